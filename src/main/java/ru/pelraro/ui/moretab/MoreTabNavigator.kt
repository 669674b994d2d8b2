/*
 * Routes card clicks to the clean master, calls or payments screens.
 */
package ru.pelraro.ui.moretab

interface MoreTabNavigator {

    fun navigateToCleanMaster()
    fun navigateToCalls()
    fun navigateToPayments()

}
