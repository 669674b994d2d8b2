/*
 * Declares the two ways a plate opens a URL: payment page or custom tab.
 */
package ru.pelraro.ui.fragments.mailbox.plates.navigation

interface PlatesNavigator {
    fun openPaymentPage(url: String)

    fun openInCustomTab(url: String)
}
