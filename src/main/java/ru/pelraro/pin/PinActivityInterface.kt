/*
 * Activity-side contract for showing a loading state and a logout-all dialog.
 */
package ru.pelraro.pin

interface PinActivityInterface {

    fun setLoadingVisible(visible: Boolean)

    fun showLogoutAllDialog()
}
