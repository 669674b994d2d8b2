/*
 * Adapts a nullable CustomToolbar to ToolbarWrapper. Its content group is the overflow view when
 * that is a ViewGroup, and null otherwise.
 */
package ru.pelraro.ui

import android.view.ViewGroup
import ru.pelraro.ui.fragments.mailbox.PromoteMenuHelper

class TwoPanelToolbarWrapper(private val toolbar: CustomToolbar?) : PromoteMenuHelper.ToolbarWrapper {
    override fun getToolbar(): CustomToolbar? = toolbar

    override fun getContentGroup(): ViewGroup? = toolbar?.overflowView as? ViewGroup
}
