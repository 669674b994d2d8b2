/*
 * Declares the taxi plate's five tracking calls. Each default method maps one plate action to its
 * tracking call, so an implementer only has to supply the track methods.
 */
package ru.pelraro.ui.fragments.mailbox.plates.taxi

/**
 * The analytics events of the taxi plate.
 */
interface TaxiAnalyticDelegate {
    fun trackButtonShown()
    fun trackPlateShown()
    fun trackTaxiRequested()
    fun trackMarketOpened()
    fun trackMapOpened()

    fun showOnMapClicked() = trackMapOpened()

    fun openInstalledApp() = trackTaxiRequested()

    fun goToMarket() = trackMarketOpened()

    fun openAppButtonShown() = trackButtonShown()

    fun taxiPlateShown() = trackPlateShown()
}
