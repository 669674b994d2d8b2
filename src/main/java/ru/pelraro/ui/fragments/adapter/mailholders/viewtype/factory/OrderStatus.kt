/*
 * Supplies the two status strings OrderBinder reads. Either may be null.
 */
package ru.pelraro.ui.fragments.adapter.mailholders.viewtype.factory

interface OrderStatus {
    fun getOrderExtendStatus(): String?
    fun getOrderStatus(): String?
}
