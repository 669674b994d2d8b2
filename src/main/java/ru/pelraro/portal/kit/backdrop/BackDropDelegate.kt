/*
 * Declares what a host screen needs from a backdrop: building its view, saving and restoring its
 * expanded or collapsed state, toggling status bar icon handling and expanding it on demand.
 */
package ru.pelraro.portal.kit.backdrop

import android.os.Bundle
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView

interface BackDropDelegate {

    val state: Int

    fun restoreState(savedInstanceState: Bundle?)

    fun createView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?, recyclerview: RecyclerView)

    fun setStatusBarEnabled(enabled: Boolean)

    fun expandBackDrop()

    fun saveState(outState: Bundle)
}
