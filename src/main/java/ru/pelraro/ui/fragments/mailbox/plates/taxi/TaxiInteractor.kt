/*
 * Declares the taxi plate interactor: each request posts its outcome to its own data channel
 * instead of returning it, and checkStillInstalled by default just calls checkStillInstalledEvent.
 */
package ru.pelraro.ui.fragments.mailbox.plates.taxi

import java.util.LinkedHashMap

import ru.pelraro.logic.content.MetaTaxi
import ru.pelraro.logic.plates.taxi.Result
import ru.pelraro.march.channel.DataChannel

interface TaxiInteractor {

    val resolveStateChannel: DataChannel<Result>

    fun resolveTaxiAppState(msgId: String, metaTaxi: MetaTaxi, packageNames: LinkedHashMap<String, Boolean>)

    val stillInstalledChannel: DataChannel<Result>

    fun checkStillInstalledEvent(msgId: String, metaTaxi: MetaTaxi, packageNames: LinkedHashMap<String, Boolean>)

    fun checkStillInstalled(msgId: String, metaTaxi: MetaTaxi, packageNames: LinkedHashMap<String, Boolean>) =
        checkStillInstalledEvent(msgId, metaTaxi, packageNames)

}
