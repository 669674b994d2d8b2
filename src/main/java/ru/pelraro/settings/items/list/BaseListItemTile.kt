/*
 * Base row for a list preference. Tapping it opens a ListPreferenceDialog keyed by the preference
 * key, and the chosen value comes back through onResult and goes to the presenter. showValue maps
 * that value to its label in the description. Subclasses must assign presenter before any click,
 * result or showValue call.
 */
package ru.pelraro.settings.items.list

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import ru.pelraro.settings.items.DialogProvider
import ru.pelraro.settings.items.text.BaseTextItem

open class BaseListItemTile(
    layoutInflater: LayoutInflater,
    private val dialogProvider: DialogProvider,
    private val titleRes: Int,
    private val valuesRes: Int,
    private val itemsRes: Int,
    private val labelsRes: Int,
    private val prefKey: String,
    private val defaultValue: String
) : BaseTextItem(layoutInflater, titleRes),
        DialogProvider.Listener,
        ListItemContract.View {

    lateinit var presenter: ListItemContract.Presenter

    init {
        // The description is visible but fully transparent, so it keeps its space until showValue
        // fades it in.
        descriptionView.apply {
            visibility = View.VISIBLE
            alpha = 0f
        }
    }

    override fun onItemClick() {
        dialogProvider.show(
            ListPreferenceDialog(titleRes, itemsRes, valuesRes, prefKey, defaultValue),
            DialogProvider.Key(code = 1, uniqueId = prefKey),
            this
        )
        presenter.onClick()
    }

    override fun onResult(requestKey: DialogProvider.Key, data: Bundle) {
        val selection = when (requestKey.uniqueId) {
            // A result for this key that carries no "value" string throws.
            prefKey -> data.getString("value") ?: throw NullPointerException()
            else -> null
        }
        selection?.let(presenter::onValueSelected)
    }

    override fun showValue(value: String) {
        with(descriptionView) {
            val values = resources.getStringArray(valuesRes)
            // The value's position in valuesRes picks the label, so both arrays must line up; for
            // example, a value at index 2 shows labels[2]. A value that is not in valuesRes gives
            // index -1, and then labels[-1] throws.
            val index = values.indexOf(value)
            val labels = resources.getStringArray(labelsRes)
            text = labels[index]
            // Only the first shown value fades in; later updates just replace the text.
            if (this.alpha == 0f) {
                val duration = resources.getInteger(
                    android.R.integer.config_shortAnimTime
                ).toLong()
                animate().alpha(1f).setDuration(duration)
            }
        }
    }
}
