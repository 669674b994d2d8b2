/*
 * Stores the bound item and styles the title by the item's isSelected flag: selected items get the
 * active color and selected typeface, and the rest get the deactivated color and default typeface.
 * Subclasses fill in their content and then call the base bind.
 */
package ru.pelraro.portal.apps.bar

import android.graphics.Typeface
import android.view.View
import android.widget.TextView

import androidx.annotation.CallSuper

import ru.pelraro.portal.apps.bar.model.SuperAppItem
import ru.pelraro.portal.kit.R

internal sealed class TextSuperAppHolder<T : SuperAppItem>(
        private val view: View,
        protected val configuration: SuperAppAdapter.Configuration,
        protected val selectedTypeface: Typeface?,
        defaultTypeface: Typeface?
) : SuperAppHolder<T>(view) {

    protected val titleView: TextView = itemView.findViewById(R.id.x)
    /**
     * Set only in bind, so reading item before the first bind throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var superAppItem: T
    protected val defaultTypeface: Typeface? = defaultTypeface

    override val item: T get() = superAppItem

    protected open fun applySelectedStyle() {
        titleView.setTextColor(configuration.activeItemColor)
        titleView.typeface = selectedTypeface
    }

    protected open fun applyDefaultStyle() {
        titleView.setTextColor(configuration.deactivatedItemColor)
        titleView.typeface = defaultTypeface
    }

    /**
     * Overrides must call this, or item stays unset and the style is never applied.
     */
    @CallSuper
    open fun bind(item: T) {
        superAppItem = item
        if (item.isSelected) {
            applySelectedStyle()
        } else {
            applyDefaultStyle()
        }
    }
}
