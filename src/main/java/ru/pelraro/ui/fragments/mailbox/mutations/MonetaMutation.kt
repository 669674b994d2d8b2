/*
 * Implements Mutation for the moneta plate. It applies only while the plate is shown, apply sets
 * the plate's visibility from whether the host is visible, and revert detaches the plate.
 */
package ru.pelraro.ui.fragments.mailbox.mutations

import ru.pelraro.ui.fragments.mailbox.plates.AbstractPlateDelegate

internal class MonetaMutation(override val priority: Int,
                              private val host: Host) : Mutation {

    override fun revert() {
        host.monetaPlate.detachPlate()
    }

    override fun isApplicable(): Boolean {
        return host.monetaPlate.isShown()
    }

    override fun apply() {
        host.monetaPlate.setPlateVisible(host.isCurrentlyVisible())
    }

    /**
     * monetaPlate and getFifthPlateDelegate default to each other, so an implementing host
     * supplies one of them.
     */
    interface Host : CurrentlyVisibleHost {
        val monetaPlate: AbstractPlateDelegate
            get() = getFifthPlateDelegate()

        // The letter screen's plates are numbered in the order they are created.
        fun getFifthPlateDelegate(): AbstractPlateDelegate = monetaPlate
    }

}
