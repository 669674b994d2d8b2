/*
 * Defines the taxi plate contract: the presenter answers user actions, and TaxiView lists what the
 * presenter may ask the screen to do, such as adding the plate or opening taxi, app or map
 * screens.
 */
package ru.pelraro.ui.fragments.mailbox.plates.taxi

import ru.pelraro.config.Configuration.TaxiPlateConfig
import ru.pelraro.data.cmd.database.taxi.Address
import ru.pelraro.logic.content.MetaTaxi

interface TaxiPresenter {

    fun isTaxiShown(): Boolean

    fun requestTaxi()

    fun openApp()

    fun showOnMap()

    interface TaxiView {

        fun addTaxiView(address: String)

        fun bindOpenAppButton()

        fun openTaxi(address: Address, taxi: MetaTaxi, config: TaxiPlateConfig)

        fun showOnMap(taxi: MetaTaxi)

        fun openApp(address: Address, taxi: MetaTaxi, config: TaxiPlateConfig)

    }

}
