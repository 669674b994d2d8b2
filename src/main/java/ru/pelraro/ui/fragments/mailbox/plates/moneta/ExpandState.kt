package ru.pelraro.ui.fragments.mailbox.plates.moneta

/**
 * Whether the user has expanded or collapsed the payment plate's rows; UNDEFINED until they do.
 */
enum class ExpandState {
    EXPANDED, COLLAPSED, UNDEFINED
}
