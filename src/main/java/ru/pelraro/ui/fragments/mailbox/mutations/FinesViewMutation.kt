/*
 * Implements Mutation for the fines plate. It applies while the plate is shown, apply syncs the
 * plate's visibility with the host's current visibility, and revert detaches the plate.
 */
package ru.pelraro.ui.fragments.mailbox.mutations

import ru.pelraro.ui.fragments.mailbox.plates.AbstractPlateDelegate

internal class FinesViewMutation(override val priority: Int,
                                 private val host: Host) : Mutation {

    override fun revert() {
        host.finesPlate.detachPlate()
    }

    override fun isApplicable(): Boolean {
        return host.finesPlate.isShown()
    }

    override fun apply() {
        host.finesPlate.setPlateVisible(host.isCurrentlyVisible())
    }

    /**
     * finesPlate and getThirdPlateDelegate default to each other, so a host must override at least
     * one of them.
     */
    interface Host : CurrentlyVisibleHost {
        val finesPlate: AbstractPlateDelegate
            get() = getThirdPlateDelegate()

        // The letter screen's plates are numbered in the order they are created.
        fun getThirdPlateDelegate(): AbstractPlateDelegate = finesPlate
    }
}
