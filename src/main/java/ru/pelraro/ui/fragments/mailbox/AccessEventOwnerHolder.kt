/*
 * Receives event details of type T plus optional Bundle extras.
 */
package ru.pelraro.ui.fragments.mailbox

import android.os.Bundle

interface AccessEventOwnerHolder<in T> {
	fun handleEvent(details: T, extras: Bundle?)
}
