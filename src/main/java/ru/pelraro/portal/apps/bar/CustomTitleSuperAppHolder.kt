/*
 * Text item holder whose title view is a TextViewWithDashedBorder, with a border color that
 * follows selection: the active color when selected and the deactivated color otherwise. The
 * layout must provide that view type, or both style methods fail on the cast.
 */
package ru.pelraro.portal.apps.bar

import android.graphics.Typeface
import android.view.View
import ru.pelraro.portal.apps.bar.model.CustomTitleSuperAppItem

internal class CustomTitleSuperAppHolder(
    view: View,
    configuration: SuperAppAdapter.Configuration,
    typeface: Typeface?,
    selectedTypeface: Typeface?
) : TextSuperAppHolder<CustomTitleSuperAppItem>(view, configuration, typeface, selectedTypeface) {

    override fun applySelectedStyle() {
        super.applySelectedStyle()
        (titleView as TextViewWithDashedBorder).setBorderColor(configuration.activeItemColor)
    }

    /**
     * Does not call super; it sets the typeface, text color and border color itself.
     */
    override fun applyDefaultStyle() {
        with(titleView) {
            this.typeface = this@CustomTitleSuperAppHolder.defaultTypeface
            this.setTextColor(configuration.deactivatedItemColor)
            (this as TextViewWithDashedBorder).setBorderColor(configuration.deactivatedItemColor)
        }
    }
}
