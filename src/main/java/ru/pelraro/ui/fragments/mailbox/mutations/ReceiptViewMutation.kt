package ru.pelraro.ui.fragments.mailbox.mutations

import ru.pelraro.ui.fragments.mailbox.plates.AbstractPlateDelegate

internal class ReceiptViewMutation(override val priority: Int,
                                   private val host: Host) : Mutation {

    override fun revert() {
        host.receiptPlate.detachPlate()
    }

    override fun isApplicable(): Boolean {
        return host.receiptPlate.isShown()
    }

    override fun apply() {
        // The plate stays hidden while the host is not currently visible; revert detaches it
        // instead.
        host.receiptPlate.setPlateVisible(host.isCurrentlyVisible())
    }

    interface Host : CurrentlyVisibleHost {
        val receiptPlate: AbstractPlateDelegate
            get() = getFirstPlateDelegate()

        // The letter screen's plates are numbered in the order they are created.
        fun getFirstPlateDelegate(): AbstractPlateDelegate = receiptPlate
    }

}
