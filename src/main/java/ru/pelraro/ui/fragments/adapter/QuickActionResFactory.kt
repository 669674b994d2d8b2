/*
 * Supplies quick action icons, creating a new LeelooQuickActionIcons on each createIcons call.
 */
package ru.pelraro.ui.fragments.adapter

import android.content.Context

class QuickActionResFactory(private val context: Context) {

    fun createIcons(): QuickActionIcons {
        return LeelooQuickActionIcons()
    }
}
