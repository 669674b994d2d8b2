/*
 * Implements Mutation for the notification filter promo. It applies when the host says the promo
 * is available, apply shows it, and revert does nothing.
 */
package ru.pelraro.ui.fragments.mailbox.mutations

internal class NotificationFilterPromoMutation(override val priority: Int,
                                               private val host: Host) : Mutation {

    override fun isApplicable() = host.isFilterPromoAvailable()

    override fun apply() {
        host.showFilterPromo()
    }

    override fun revert() {

    }

    interface Host {
        /**
         * The short names forward to the longer ones, which default to false and to a no-op, so a
         * host that overrides neither never shows the promo.
         */
        fun isFilterPromoAvailable(): Boolean = shouldShowNotificationPromo()
        fun showFilterPromo() = showNotificationPromo()

        // The names the letter screen answers under.
        fun shouldShowNotificationPromo(): Boolean = false
        fun showNotificationPromo() {}
    }
}
