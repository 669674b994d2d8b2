/*
 * Merges the eight mutation host interfaces into one type, so that a single screen object can
 * serve as the host for each of those mutations.
 */
package ru.pelraro.ui.fragments.mailbox.mutations

internal interface MailViewMutationHost :
    AbandonedCartViewMutation.Host,
    CategoryViewMutation.Host,
    FinesViewMutation.Host,
    MobilesPaymentViewMutation.Host,
    MonetaMutation.Host,
    NotificationFilterPromoMutation.Host,
    ReceiptViewMutation.Host,
    TaxiMutation.Host {

    // What the letter screen also answers under this host.
    fun refreshOnUi() {}
    /**
     * Without an override, the thread id is empty and the account is null.
     */
    fun getThreadId(): String = ""
    fun getMailAccount(): String? = null
}
