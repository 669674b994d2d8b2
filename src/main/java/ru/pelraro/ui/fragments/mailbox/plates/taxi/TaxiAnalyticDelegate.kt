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
}
