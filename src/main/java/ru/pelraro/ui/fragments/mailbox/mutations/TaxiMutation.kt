/*
 * Forwards the mutation calls to the host's TaxiDelegate. It applies while the taxi view is shown,
 * apply requests a taxi, and revert removes the taxi view.
 */
package ru.pelraro.ui.fragments.mailbox.mutations

import ru.pelraro.ui.fragments.mailbox.plates.taxi.TaxiDelegate

class TaxiMutation(override val priority: Int,
                   private val host: Host) : Mutation {

    override fun revert() {
        host.taxiDelegate.removeTaxiView()
    }

    override fun apply() {
        host.taxiDelegate.requestTaxi()
    }

    override fun isApplicable() = host.taxiDelegate.isTaxiShown()

    /**
     * There is no default here, so every host must supply the delegate.
     */
    interface Host {
        val taxiDelegate: TaxiDelegate
    }
}
