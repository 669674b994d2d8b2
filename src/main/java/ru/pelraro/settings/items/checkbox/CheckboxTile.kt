/*
 * Builds a settings row from the checkbox layout and acts as the view of a checkbox presenter. It
 * fills in the title and an optional description, then makes a click anywhere on the row toggle
 * the value. The checkbox is only set through showChecked, so it mirrors the stored preference.
 */
package ru.pelraro.settings.items.checkbox

import android.view.LayoutInflater
import android.view.View
import android.widget.CheckBox
import android.widget.TextView
import ru.pelraro.settings.R
import ru.pelraro.settings.items.ItemsPresenterFactory

class CheckboxTile(
    layoutInflater: LayoutInflater,
    presenterFactory: ItemsPresenterFactory,
    titleRes: Int,
    descriptionRes: Int?,
    prefKey: String,
    defaultValue: Boolean
) : CheckboxContract.View {

    /**
     * Inflated with no parent, so the caller must add rootView to a container.
     */
    val rootView: View = layoutInflater.inflate(R.layout.checkbox_item, null)

    private val checkBox: CheckBox

    private val presenter: CheckboxContract.Presenter

    override fun showChecked(checked: Boolean) {
        checkBox.isChecked = checked
    }

    init {
        rootView.findViewById<TextView>(R.id.title).setText(titleRes)
        // The description is only filled in and made visible when a resource is given.
        if (descriptionRes != null) rootView.findViewById<TextView>(R.id.description)
            .apply {
                setText(descriptionRes)
                visibility = View.VISIBLE
            }

        // checkBox must be assigned before the presenter is created, because the presenter
        // observes the channel in its init and may call showChecked right away.
        checkBox = rootView.findViewById(R.id.checkbox)
        presenter = presenterFactory.createCheckboxPresenter(this, prefKey, defaultValue)
        rootView.setOnClickListener { presenter.onToggle() }
    }
}
