/*
 * Holder for title items: bind writes the item's title into the title view, then hands over to the
 * base bind, which stores the item and applies the selected or default style.
 */
package ru.pelraro.portal.apps.bar

import android.graphics.Typeface
import android.view.View

import ru.pelraro.portal.apps.bar.model.TitleSuperAppItem

internal class TitleSuperAppHolder(
        view: View,
        configuration: SuperAppAdapter.Configuration,
        selectedTypeface: Typeface?,
        defaultTypeface: Typeface?
) : TextSuperAppHolder<TitleSuperAppItem>(view, configuration, selectedTypeface, defaultTypeface) {

    override fun bind(item: TitleSuperAppItem) {
        titleView.text = item.title
        super.bind(item)
    }
}
