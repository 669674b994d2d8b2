/*
 * Provides the current clipboard contents, or null when none exist.
 */
package ru.pelraro.ui.fragments.mailbox.newmail.clipboard

interface ClipboardRepository {
    fun getData(): ClipboardData?
}
