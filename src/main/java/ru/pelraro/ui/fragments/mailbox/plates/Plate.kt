/*
 * Lets any plate report whether it is currently shown on screen.
 */
package ru.pelraro.ui.fragments.mailbox.plates

interface Plate {
	fun isShown(): Boolean
}
