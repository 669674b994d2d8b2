/*
 * Inflates the shared text_item layout, sets the title, and routes a tap anywhere on the row to
 * the subclass's onItemClick.
 */
package ru.pelraro.settings.items.text

import android.view.LayoutInflater
import android.widget.TextView
import ru.pelraro.settings.R

abstract class BaseTextItem(
    layoutInflater: LayoutInflater,
    private val title: Int
) {

    private val rootView = layoutInflater.inflate(R.layout.text_item, null)
    /**
     * Subclasses decide what the description shows and whether it is visible.
     */
    val descriptionView : TextView

    init {
        rootView.findViewById<TextView>(R.id.settings_title)
            .setText(title)
        descriptionView = rootView.findViewById(R.id.settings_description)
        rootView.setOnClickListener {
            onItemClick()
        }
    }

    abstract fun onItemClick()

    /**
     * Returns the inflated row so it can be placed in a parent, since inflate was given no parent.
     */
    fun getRootView() = rootView

}
