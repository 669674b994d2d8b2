/*
 * Lets one owner hold many listeners by passing each owner event to every registered listener in
 * the order they were added.
 */
package ru.pelraro.ui.popup

import android.os.Bundle

class PopupOwnerDelegate : PopupOwnerListener {

    private val listeners: MutableList<PopupOwnerListener> = mutableListOf()

    /**
     * Duplicates are kept, so a listener added twice receives each event twice.
     */
    fun addListener(listener: PopupOwnerListener) {
        listeners.add(listener)
    }

    override fun saveState(state: Bundle) {
        listeners.forEach { it.saveState(state) }
    }

    override fun onBackPressed(): Boolean {
        return if (listeners.isNotEmpty()) {
            // any stops at the first listener that returns true, so later listeners do not see
            // that back press.
            listeners.any { it.onBackPressed() }
        } else {
            false
        }
    }

    override fun onShown() {
        listeners.forEach { it.onShown() }
    }

    override fun onHidden() {
        listeners.forEach { it.onHidden() }
    }
}
