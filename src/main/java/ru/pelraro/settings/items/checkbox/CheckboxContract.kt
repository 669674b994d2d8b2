/*
 * Pairs a view that shows a checkbox state with a presenter that receives toggles.
 */
package ru.pelraro.settings.items.checkbox

interface CheckboxContract {
    interface View{
        fun showChecked(checked : Boolean)
    }

    interface Presenter{
        fun onToggle()
    }
}
