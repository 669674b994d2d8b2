/*
 * Joins the five plate-delegate hosts into one type, leaving out the category, promo and taxi
 * hosts.
 */
package ru.pelraro.ui.fragments.mailbox.mutations

internal interface ThreadMessagesHost : AbandonedCartViewMutation.Host,
        FinesViewMutation.Host,
        MobilesPaymentViewMutation.Host,
        MonetaMutation.Host,
        ReceiptViewMutation.Host
