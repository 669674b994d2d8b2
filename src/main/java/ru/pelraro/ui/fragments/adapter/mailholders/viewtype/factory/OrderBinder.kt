/*
 * Fills or hides the order status line of a mail row. The shown text is the extended status if it
 * is non-empty, and otherwise a localized string looked up from a fixed map of status codes. When
 * the binder is disabled or neither source yields text, the view is set to GONE. shouldShow gives
 * the same show-or-hide answer as bind without touching any view.
 */
package ru.pelraro.ui.fragments.adapter.mailholders.viewtype.factory

import android.content.Context
import android.view.View
import android.widget.TextView

import com.my.mail.R

internal class OrderBinder(private val context: Context,
                           private val enabled: Boolean) {

    fun bind(view: TextView, orderStatus: OrderStatus) {
        if (enabled) {
            val text = resolveStatusText(orderStatus)
            if (text != null) {
                view.visibility = View.VISIBLE
                view.text = text
            } else {
                view.visibility = View.GONE
            }
        } else {
            view.visibility = View.GONE
        }
    }

    private fun resolveStatusText(status: OrderStatus): String? {
        // An empty extended status counts as absent, so the lookup falls through to the status
        // code.
        return status.getOrderExtendStatus()?.takeIf { it.isNotEmpty() } ?: getLocalizedStatus(status)
    }

    /**
     * Returns null for a null status code or for any code not in the map.
     */
    private fun getLocalizedStatus(status: OrderStatus): String? {
        return status.getOrderStatus()
            ?.let { statusTextResId[it] }
            ?.let { context.getString(it) }
    }

    fun shouldShow(orderStatus: OrderStatus): Boolean {
        return enabled && hasStatus(orderStatus)
    }

    /**
     * Must keep the same rules as resolveStatusText, so that shouldShow and bind agree on
     * visibility.
     */
    private fun hasStatus(status: OrderStatus): Boolean {
        return status.getOrderExtendStatus()?.isNotEmpty() == true ||
                status.getOrderStatus()?.let { statusTextResId.containsKey(it) } == true
    }

    companion object {
        /**
         * Keys match exactly and are case-sensitive. The map holds two code styles, snake_case and
         * Order-prefixed. Several codes share one string, for example "cancelled" and
         * "OrderCancelled", or "awaiting_payment" and "OrderPaymentDue".
         */
        private val statusTextResId = mapOf(
            "awaiting_payment" to R.string.order_status_payment,
            "waiting_to_be_sent" to R.string.order_status_dispatch,
            "sent" to R.string.order_status_sent,
            "arrived_in_country" to R.string.order_status_arrived_country,
            "arrived_in_post" to R.string.order_status_arrived_post_office,
            "confirm_delivery" to R.string.order_status_сonfirmation,
            "on_dispute" to R.string.order_status_on_dispute,
            "closed" to R.string.order_status_closed,
            "cancelled" to R.string.order_status_cancelled,
            "frozen" to R.string.order_status_paused,
            "OrderCancelled" to R.string.order_status_cancelled,
            "OrderDelivered" to R.string.order_status_delivered,
            "OrderInTransit" to R.string.order_status_transit,
            "OrderPaymentDue" to R.string.order_status_payment,
            "OrderPickupAvailable" to R.string.order_status_pick_up,
            "OrderProblem" to R.string.order_status_problem,
            "OrderProcessing" to R.string.order_status_pending,
            "OrderReturned" to R.string.order_status_returned
        )

    }
}
