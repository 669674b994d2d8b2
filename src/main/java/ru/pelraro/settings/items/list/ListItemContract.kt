/*
 * Declares a view that shows a list value and a presenter that receives selections and clicks.
 */
package ru.pelraro.settings.items.list

interface ListItemContract {
    interface View {
        fun showValue(value: String)
    }

    interface Presenter {
        fun onValueSelected(value: String)
        fun onClick()
    }
}
