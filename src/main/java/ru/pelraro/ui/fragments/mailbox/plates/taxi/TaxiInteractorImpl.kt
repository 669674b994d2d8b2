/*
 * Resolves taxi plate state through the data manager and publishes each result on a data channel.
 * Both request methods make the same resolveTaxiPlate call inside the accessor and differ only in
 * which channel receives the result, letting listeners tell a first resolve from a later re-check.
 */
package ru.pelraro.ui.fragments.mailbox.plates.taxi

import java.util.LinkedHashMap

import ru.pelraro.logic.content.DataManager
import ru.pelraro.logic.content.InteractorAccessInvoker
import ru.pelraro.logic.content.MetaTaxi
import ru.pelraro.logic.plates.taxi.Result
import ru.pelraro.march.channel.DataChannel
import ru.pelraro.march.interactor.Interactor

class TaxiInteractorImpl(private val accessor: InteractorAccessInvoker, private val dataManager: DataManager) : Interactor(), TaxiInteractor {

    override val resolveStateChannel: DataChannel<Result> = dataChannel()

    override fun resolveTaxiAppState(msgId: String, metaTaxi: MetaTaxi, packageNames: LinkedHashMap<String, Boolean>) {
        accessor.access {
            dataManager.resolveTaxiPlate(packageNames, msgId, metaTaxi, object : DataManager.TaxiAddressesListener {
                override fun onAddressesResolved(result: Result) {
                    resolveStateChannel.value = result
                }
            })
        }
    }

    override val stillInstalledChannel: DataChannel<Result> = dataChannel()

    /**
     * Identical to resolveTaxiAppState except that the result goes to stillInstalledChannel.
     */
    override fun checkStillInstalledEvent(msgId: String, metaTaxi: MetaTaxi, packageNames: LinkedHashMap<String, Boolean>) {
        accessor.access {
            dataManager.resolveTaxiPlate(packageNames, msgId, metaTaxi, object : DataManager.TaxiAddressesListener {
                override fun onAddressesResolved(result: Result) {
                    stillInstalledChannel.value = result
                }
            })
        }
    }

}
