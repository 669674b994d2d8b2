/*
 * Fills MoreTabListItem values from the string and drawable resources of the given context.
 */
package ru.pelraro.ui.moretab

import android.content.Context

import com.my.mail.R

internal class MoreTabListItemsFactoryImpl(private val context: Context): MoreTabListItemsFactory {

    /**
     * Only this card takes its description from the caller, and that description may be null; the
     * title and drawables still come from resources.
     */
    override fun createPaymentsItem(description: String?, clickAction: () -> Unit): MoreTabListItem {
        val title = context.getString(R.string.payments)
        return MoreTabListItem(clickAction, title, description, R.drawable.more_tab_payments, R.drawable.more_tab_payments_background)
    }

    override fun createCallsItem(clickAction: () -> Unit): MoreTabListItem {
        val title = context.getString(R.string.calls_title)
        val description = context.getString(R.string.more_tab_calls_description)
        return MoreTabListItem(clickAction, title, description, R.drawable.more_tab_calls, R.drawable.more_tab_calls_background)
    }

    /**
     * As in createCallsItem, both texts come from resources, so this card always has a
     * description.
     */
    override fun createCleanMasterItem(clickAction: () -> Unit): MoreTabListItem {
        val title = context.getString(R.string.mapp_set_manage_subscriptions)
        val description = context.getString(R.string.more_tab_cleanmaster_description)
        return MoreTabListItem(clickAction, title, description, R.drawable.more_tab_cleanmaster, R.drawable.more_tab_cleanmaster_background)
    }

}
