/*
 * Defines the clipboard snapshot as its timestamp and optional text.
 */
package ru.pelraro.ui.fragments.mailbox.newmail.clipboard

interface ClipboardData {
    val timestamp: Long
    val text: String?
}
