/*
 * Implements Mutation for the mobile payment plate. It is applicable while the plate is shown,
 * apply sets the plate's visibility from the host's current visibility, and revert detaches the
 * plate.
 */
package ru.pelraro.ui.fragments.mailbox.mutations

import ru.pelraro.ui.fragments.mailbox.plates.AbstractPlateDelegate

internal class MobilesPaymentViewMutation(override val priority: Int,
                                          private val host: Host) : Mutation {

    override fun revert() {
        host.mobilesPaymentPlate.detachPlate()
    }

    override fun isApplicable(): Boolean {
        return host.mobilesPaymentPlate.isShown()
    }

    override fun apply() {
        host.mobilesPaymentPlate.setPlateVisible(host.isCurrentlyVisible())
    }

    /**
     * mobilesPaymentPlate reads getFourthPlateDelegate, and that function reads the property back,
     * so a host overrides one of the two.
     */
    interface Host : CurrentlyVisibleHost {
        val mobilesPaymentPlate: AbstractPlateDelegate
            get() = getFourthPlateDelegate()

        // The letter screen's plates are numbered in the order they are created.
        fun getFourthPlateDelegate(): AbstractPlateDelegate = mobilesPaymentPlate
    }
}
