/*
 * Builds each of the three More-tab cards around a click action that the caller supplies.
 */
package ru.pelraro.ui.moretab

interface MoreTabListItemsFactory {

    fun createPaymentsItem(description: String?, clickAction: () -> Unit): MoreTabListItem
    fun createCallsItem(clickAction: () -> Unit): MoreTabListItem
    fun createCleanMasterItem(clickAction: () -> Unit): MoreTabListItem
}
