/*
 * Binds a ScopeItem to a row whose scope checkbox shows the capitalized description and is checked
 * when the row is selected.
 */
package com.vk.superapp.browser.internal.ui.scopes

import android.view.View
import android.widget.CheckBox

import com.vk.core.ui.adapter.Binder
import com.vk.core.ui.adapter.ViewReferrer
import com.vk.superapp.bridges.dto.ScopeItem
import com.vk.superapp.browser.R

internal class ScopeBinder : Binder<ScopeItem>() {

    override fun onCreate(itemView: View): ViewReferrer {
        return ViewReferrer().also {
            it.addView(itemView)
        }
    }

    /**
     * Binding without a selection state leaves the row untouched, because content is set only by
     * the overload that receives selected.
     */
    override fun onBind(referrer: ViewReferrer, item: ScopeItem, position: Int) {}

    override fun onBind(referrer: ViewReferrer, item: ScopeItem, position: Int, selected: Boolean) {
        super.onBind(referrer, item, position, selected)
        referrer.getView<CheckBox>(R.id.scope).apply {
            text = item.description.capitalize()
            isChecked = selected
        }
    }
}
