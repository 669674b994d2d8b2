package ru.pelraro.analytics

// Overrides that forward analytics events for abandoned carts, fines, mobile top-ups,
// Moneta payments, redesigned payment plates and taxi plate buttons to the wrapped
// MailAnalytics instance.
class MailAppAnalyticsImpl internal constructor(private val analytics: MailAnalytics) : MailAppAnalytics {

    /**
     * Every override passes its arguments to the wrapped instance in the order it received them.
     * There is no filtering, defaulting or transformation, so any validation has to happen in the
     * caller or inside MailAnalytics.
     */
    override fun onAbandonedCartUpdateStatusClicked(company: String, messageId: String, status: String, account: String, placeOfShowing: String) {
        analytics.onAbandonedCartUpdateStatusClicked(company, messageId, status, account, placeOfShowing)
    }

    override fun onAbandonedCartShowPaymentReceiptClicked(company: String, messageId: String, status: String, account: String, placeOfShowing: String) {
        analytics.onAbandonedCartShowPaymentReceiptClicked(company, messageId, status, account, placeOfShowing)
    }

    override fun onAbandonedCartFindOutMoreClicked(company: String, messageId: String, status: String, account: String, placeOfShowing: String) {
        analytics.onAbandonedCartFindOutMoreClicked(company, messageId, status, account, placeOfShowing)
    }

    /**
     * Like the other status-changed forwards, this puts account before the before/after pair and
     * has no single status argument. Every parameter is a String, so a swapped pair would still
     * compile and silently mislabel the event.
     */
    override fun onAbandonedCartPaymentStatusChanged(company: String, messageId: String, account: String, statusBefore: String, statusAfter: String, placeOfShowing: String) {
        analytics.onAbandonedCartPaymentStatusChanged(company, messageId, account, statusBefore, statusAfter, placeOfShowing)
    }

    override fun onFinesViewShown(company: String, fineSkin: String, messageId: String, status: String, account: String, placeOfShowing: String) {
        analytics.onFinesViewShown(company, fineSkin, messageId, status, account, placeOfShowing)
    }

    override fun onFinesViewExpanded(company: String, fineSkin: String, messageId: String, status: String, account: String, placeOfShowing: String) {
        analytics.onFinesViewExpanded(company, fineSkin, messageId, status, account, placeOfShowing)
    }

    override fun onFinesViewCollapsed(company: String, fineSkin: String, messageId: String, status: String, account: String, placeOfShowing: String) {
        analytics.onFinesViewCollapsed(company, fineSkin, messageId, status, account, placeOfShowing)
    }

    override fun onFinesViewPayButtonClicked(company: String, fineSkin: String, messageId: String, status: String, account: String, placeOfShowing: String) {
        analytics.onFinesViewPayButtonClicked(company, fineSkin, messageId, status, account, placeOfShowing)
    }

    override fun onFinesViewUpdateStatusClicked(company: String, fineSkin: String, messageId: String, status: String, account: String, placeOfShowing: String) {
        analytics.onFinesViewUpdateStatusClicked(company, fineSkin, messageId, status, account, placeOfShowing)
    }

    override fun onFinesViewShowPaymentReceiptClicked(company: String, fineSkin: String, messageId: String, status: String, account: String, placeOfShowing: String) {
        analytics.onFinesViewShowPaymentReceiptClicked(company, fineSkin, messageId, status, account, placeOfShowing)
    }

    override fun onFinesViewShowPhotosClicked(company: String, fineSkin: String, messageId: String, status: String, account: String, placeOfShowing: String) {
        analytics.onFinesViewShowPhotosClicked(company, fineSkin, messageId, status, account, placeOfShowing)
    }

    override fun onFinesViewCheckFinesClicked(company: String, fineSkin: String, messageId: String, status: String, account: String, placeOfShowing: String) {
        analytics.onFinesViewCheckFinesClicked(company, fineSkin, messageId, status, account, placeOfShowing)
    }

    override fun onFinesViewFindOutMoreClicked(company: String, fineSkin: String, messageId: String, status: String, account: String, placeOfShowing: String) {
        analytics.onFinesViewFindOutMoreClicked(company, fineSkin, messageId, status, account, placeOfShowing)
    }

    /**
     * The fines status change carries fineSkin right after company and ahead of messageId, the
     * same as the other fines events.
     */
    override fun onFinesViewPaymentStatusChanged(company: String, fineSkin: String, messageId: String, account: String, statusBefore: String, statusAfter: String, placeOfShowing: String) {
        analytics.onFinesViewPaymentStatusChanged(company, fineSkin, messageId, account, statusBefore, statusAfter, placeOfShowing)
    }

    /**
     * Mobile top-up events carry no status, only company, message id, account and place of
     * showing.
     */
    override fun onMobilesViewShown(company: String, messageId: String, account: String, placeOfShowing: String) {
        analytics.onMobilesViewShown(company, messageId, account, placeOfShowing)
    }

    override fun onMobilesViewExpanded(company: String, messageId: String, account: String, placeOfShowing: String) {
        analytics.onMobilesViewExpanded(company, messageId, account, placeOfShowing)
    }

    override fun onMobilesViewCollapsed(company: String, messageId: String, account: String, placeOfShowing: String) {
        analytics.onMobilesViewCollapsed(company, messageId, account, placeOfShowing)
    }

    override fun onMobilesViewRefillButtonClicked(company: String, messageId: String, account: String, placeOfShowing: String) {
        analytics.onMobilesViewRefillButtonClicked(company, messageId, account, placeOfShowing)
    }

    override fun onMonetaViewShown(company: String, provider: String, messageId: String, status: String, account: String, placeOfShowing: String) {
        analytics.onMonetaViewShown(company, provider, messageId, status, account, placeOfShowing)
    }

    override fun onMonetaViewExpanded(company: String, provider: String, messageId: String, status: String, account: String, placeOfShowing: String) {
        analytics.onMonetaViewExpanded(company, provider, messageId, status, account, placeOfShowing)
    }

    override fun onMonetaViewCollapsed(company: String, provider: String, messageId: String, status: String, account: String, placeOfShowing: String) {
        analytics.onMonetaViewCollapsed(company, provider, messageId, status, account, placeOfShowing)
    }

    override fun onMonetaViewPayButtonClicked(company: String, provider: String, messageId: String, status: String, account: String, placeOfShowing: String) {
        analytics.onMonetaViewPayButtonClicked(company, provider, messageId, status, account, placeOfShowing)
    }

    override fun onMonetaViewPaymentCenterOpened(company: String, provider: String, messageId: String, status: String, account: String, placeOfShowing: String) {
        analytics.onMonetaViewPaymentCenterOpened(company, provider, messageId, status, account, placeOfShowing)
    }

    override fun onMonetaViewUpdatePaymentStatusClicked(company: String, provider: String, messageId: String, status: String, account: String, placeOfShowing: String) {
        analytics.onMonetaViewUpdatePaymentStatusClicked(company, provider, messageId, status, account, placeOfShowing)
    }

    override fun onMonetaViewShowPaymentReceiptClicked(company: String, provider: String, messageId: String, status: String, account: String, placeOfShowing: String) {
        analytics.onMonetaViewShowPaymentReceiptClicked(company, provider, messageId, status, account, placeOfShowing)
    }

    /**
     * The Moneta status change has the same shape as the fines one, with provider in the fineSkin
     * slot.
     */
    override fun onMonetaViewPaymentStatusChanged(company: String, provider: String, messageId: String, account: String, statusBefore: String, statusAfter: String, placeOfShowing: String) {
        analytics.onMonetaViewPaymentStatusChanged(company, provider, messageId, account, statusBefore, statusAfter, placeOfShowing)
    }

    /**
     * The flags and numbers go through in declared order: firstFlag, then the three numbers, then
     * secondFlag. The neighbours share types, so a reorder would compile without error.
     */
    override fun onRedesignedPaymentPlateShown(company: String, provider: String, status: String, placeOfShowing: String, firstFlag: Boolean, firstNumber: Int, secondNumber: Int, thirdNumber: Int, secondFlag: Boolean) {
        analytics.onRedesignedPaymentPlateShown(company, provider, status, placeOfShowing, firstFlag, firstNumber, secondNumber, thirdNumber, secondFlag)
    }

    /**
     * Only the two flags are forwarded here, in the same first-then-second order as the shown
     * event.
     */
    override fun onRedesignedPaymentPlatePayButtonClicked(company: String, provider: String, placeOfShowing: String, firstFlag: Boolean, secondFlag: Boolean) {
        analytics.onRedesignedPaymentPlatePayButtonClicked(company, provider, placeOfShowing, firstFlag, secondFlag)
    }

    /**
     * The refresh, receipt and map events carry only company, provider and place of showing, with
     * no message id or account.
     */
    override fun onRedesignedPaymentPlateRefreshStatusClicked(company: String, provider: String, placeOfShowing: String) {
        analytics.onRedesignedPaymentPlateRefreshStatusClicked(company, provider, placeOfShowing)
    }

    override fun onRedesignedPaymentPlateShowReceiptClicked(company: String, provider: String, placeOfShowing: String) {
        analytics.onRedesignedPaymentPlateShowReceiptClicked(company, provider, placeOfShowing)
    }

    override fun onRedesignedPaymentPlateMapClicked(company: String, provider: String, placeOfShowing: String) {
        analytics.onRedesignedPaymentPlateMapClicked(company, provider, placeOfShowing)
    }

    /**
     * photoIndex and photosCount are forwarded as given. Nothing here checks that the index is
     * below the count.
     */
    override fun onRedesignedPaymentPlatePhotoClicked(company: String, provider: String, placeOfShowing: String, photoIndex: Int, photosCount: Int) {
        analytics.onRedesignedPaymentPlatePhotoClicked(company, provider, placeOfShowing, photoIndex, photosCount)
    }

    /**
     * days and time are forwarded unchanged as Strings. Unlike the plate events, this one carries
     * no company, account or message id.
     */
    override fun onTaxiPlateButtonShown(days: String, time: String) {
        analytics.onTaxiPlateButtonShown(days, time)
    }
}
