/*
 * A divider entry whose string form is just its label.
 */
package ru.pelraro.ui.fragments.adapter

class OptionDivider(val label: String) {
    override fun toString(): String = label
}
