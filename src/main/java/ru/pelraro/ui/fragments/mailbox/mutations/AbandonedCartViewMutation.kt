/*
 * Implements Mutation for the abandoned-cart plate. It applies only while that plate is shown,
 * apply makes it visible or hidden to match the host's current visibility, and revert detaches it.
 */
package ru.pelraro.ui.fragments.mailbox.mutations

import ru.pelraro.ui.fragments.mailbox.plates.AbstractPlateDelegate

internal class AbandonedCartViewMutation(override val priority: Int,
                                         private val host: Host) : Mutation {

    override fun isApplicable() = host.abandonedCartPlate.isShown()

    override fun apply() {
        host.abandonedCartPlate.setPlateVisible(host.isCurrentlyVisible())
    }

    override fun revert() {
        host.abandonedCartPlate.detachPlate()
    }

    /**
     * The property and getSecondPlateDelegate each default to the other, so an implementer has to
     * override one of them.
     */
    interface Host : CurrentlyVisibleHost {
        val abandonedCartPlate: AbstractPlateDelegate
            get() = getSecondPlateDelegate()

        // The letter screen's plates are numbered in the order they are created.
        fun getSecondPlateDelegate(): AbstractPlateDelegate = abandonedCartPlate
    }

}
