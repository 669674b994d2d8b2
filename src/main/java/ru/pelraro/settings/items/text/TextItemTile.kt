/*
 * Builds a static settings row with a title, an optional description, and a presenter that
 * navigates when the row is tapped.
 */
package ru.pelraro.settings.items.text

import android.view.LayoutInflater
import android.view.View
import ru.pelraro.march.internal.navigation.Navigation
import ru.pelraro.settings.items.ItemsPresenterFactory

class TextItemTile(
    layoutInflater: LayoutInflater,
    presenterFactory: ItemsPresenterFactory,
    navigation: Navigation,
    private val textId: Int,
    description : Int?
) : BaseTextItem(layoutInflater, textId) {

    private val presenter: TextItemPresenter

    init {
        // When description is null, the view is left as the layout inflated it; otherwise its text
        // is set and it is made visible.
        if(description != null){
            descriptionView.setText(description)
            descriptionView.visibility = View.VISIBLE
        }
        presenter = presenterFactory.createTextItemPresenter(navigation)
    }

    override fun onItemClick() {
        presenter.onClick()
    }
}
