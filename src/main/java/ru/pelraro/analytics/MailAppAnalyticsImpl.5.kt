package ru.pelraro.analytics

/**
 * Forwards analytics events from MailAppAnalytics to the wrapped MailAnalytics
 * instance, covering push, address book, mail view, common list, my-self meta
 * thread, and receipt and abandoned cart events.
 */
class MailAppAnalyticsImpl(
    private val analytics: MailAnalytics,
) : MailAppAnalytics {

    /**
     * Every override uses an expression body, so its return type is inferred from the delegate
     * call. If a MailAnalytics method changes its return type, the matching override's type
     * changes too and must still satisfy MailAppAnalytics. Each call runs once, synchronously, on
     * the caller's thread. Exceptions thrown by the delegate are not caught.
     */
    override fun sendNotifyOnPushFailedAnalytics(tag: String, notification: String, errorMessage: String, code: Int) = analytics.sendNotifyOnPushFailedAnalytics(tag, notification, errorMessage, code)

    override fun sendPushWithPayActionAnalytics(skin: String) = analytics.sendPushWithPayActionAnalytics(skin)

    override fun sendPushPayActionClickedAnalytics(skin: String) = analytics.sendPushPayActionClickedAnalytics(skin)

    override fun sendAddressBookSystemStateAnalytics(size: String) = analytics.sendAddressBookSystemStateAnalytics(size)

    override fun sendDBUpdateDurationAnalytics(time: String, resultName: String) = analytics.sendDBUpdateDurationAnalytics(time, resultName)

    override fun sendIMAPmatchingFailureAnalytics(domain: String, folder: String) = analytics.sendIMAPmatchingFailureAnalytics(domain, folder)

    override fun logAccount(domain: String, userOptOut: String, metaThread: String, theme: String) = analytics.logAccount(domain, userOptOut, metaThread, theme)

    /**
     * Four Booleans are mixed in with String arguments and are passed by position. Swapping
     * isSecond and isThird, for example, would still compile but record the wrong flags.
     */
    override fun sendMailboxSearchResultAnalytics(isFirst: Boolean, tab: String, isSecond: Boolean, isThird: Boolean, date: String, isFourth: Boolean, category: String) = analytics.sendMailboxSearchResultAnalytics(isFirst, tab, isSecond, isThird, date, isFourth, category)

    override fun logFolder(transport: String, inboxUnread2: String) = analytics.logFolder(transport, inboxUnread2)

    override fun logFeesUrl(action: String) = analytics.logFeesUrl(action)

    override fun sendAddressBookLocalStateAnalytics(size: String) = analytics.sendAddressBookLocalStateAnalytics(size)

    override fun sendMessageListEventAnalytics(event: String) = analytics.sendMessageListEventAnalytics(event)

    override fun logGeoUrlOpened(type: String) = analytics.logGeoUrlOpened(type)

    override fun onMailViewNotReadyForRendering(isFirst: Boolean, isSecond: Boolean, isThird: Boolean) = analytics.onMailViewNotReadyForRendering(isFirst, isSecond, isThird)

    override fun feedbackActionSend() = analytics.feedbackActionSend()

    /**
     * A null action is forwarded as null. No default value is substituted here.
     */
    override fun editMessageAction(action: String?) = analytics.editMessageAction(action)

    override fun messageViewSquashButtonClicked(isSquashed: Boolean) = analytics.messageViewSquashButtonClicked(isSquashed)

    override fun mailToMyselfActionSend() = analytics.mailToMyselfActionSend()

    override fun emojiTabSelected(tabName: String?) = analytics.emojiTabSelected(tabName)

    override fun editMessageError(error: String?) = analytics.editMessageError(error)

    override fun editMessageAttachView() = analytics.editMessageAttachView()

    /**
     * The map, or null, is handed to the delegate as is. This layer does not read, filter or copy
     * it.
     */
    override fun messageSendEnqueue(map: Map<String, String>?) = analytics.messageSendEnqueue(map)

    override fun onMailViewSettingContentNull() = analytics.onMailViewSettingContentNull()

    override fun onMailViewAppendScriptsFinishedWithContentNull() = analytics.onMailViewAppendScriptsFinishedWithContentNull()

    override fun sendEmailToMyselfSuggestionShownInAddressBookAnalytics(isShown: Boolean) = analytics.sendEmailToMyselfSuggestionShownInAddressBookAnalytics(isShown)

    override fun emailToMyselfAddressBookClicked(isClicked: Boolean) = analytics.emailToMyselfAddressBookClicked(isClicked)

    /**
     * count and countBucket are forwarded separately, and nothing here checks that they agree.
     * isMetaThread is a String, not a Boolean, and is passed through unchanged.
     */
    override fun onCommonListMarkNoSpamSelectedItems(count: Int, isMetaThread: String, countBucket: String) = analytics.onCommonListMarkNoSpamSelectedItems(count, isMetaThread, countBucket)

    override fun onCommonListMarkSpamSelectedItems(count: Int, isMetaThread: String, countBucket: String) = analytics.onCommonListMarkSpamSelectedItems(count, isMetaThread, countBucket)

    override fun onCommonListArchiveSelectedItems(count: Int, isMetaThread: String, countBucket: String) = analytics.onCommonListArchiveSelectedItems(count, isMetaThread, countBucket)

    /**
     * The argument order differs from the other common-list events: action comes first, and there
     * is no countBucket.
     */
    override fun onCommonListMarkMailsAndUnselect(action: String, count: Int, isMetaThread: String) = analytics.onCommonListMarkMailsAndUnselect(action, count, isMetaThread)

    override fun onCommonListMoveSelectedItems(count: Int, isMetaThread: String, countBucket: String) = analytics.onCommonListMoveSelectedItems(count, isMetaThread, countBucket)

    override fun onCommonListMoveToBinSelectedItems(count: Int, isMetaThread: String, countBucket: String) = analytics.onCommonListMoveToBinSelectedItems(count, isMetaThread, countBucket)

    override fun onCommonListDeleteSelectedItems(count: Int, isMetaThread: String, countBucket: String) = analytics.onCommonListDeleteSelectedItems(count, isMetaThread, countBucket)

    override fun onToMyselfMetaThreadMarkNoSpamSelectedItems(count: Int, countBucket: String) = analytics.onToMyselfMetaThreadMarkNoSpamSelectedItems(count, countBucket)

    override fun onToMyselfMetaThreadMarkSpamSelectedItems(count: Int, countBucket: String) = analytics.onToMyselfMetaThreadMarkSpamSelectedItems(count, countBucket)

    override fun onToMyselfMetaThreadArchiveSelectedItems(count: Int, countBucket: String) = analytics.onToMyselfMetaThreadArchiveSelectedItems(count, countBucket)

    override fun onToMyselfMetaThreadMarkMailsRead(count: Int) = analytics.onToMyselfMetaThreadMarkMailsRead(count)

    override fun onToMyselfMetaThreadMarkMailsUnread(count: Int) = analytics.onToMyselfMetaThreadMarkMailsUnread(count)

    override fun onToMyselfMetaThreadFlagMails(count: Int) = analytics.onToMyselfMetaThreadFlagMails(count)

    override fun onToMyselfMetaThreadUnflagMails(count: Int) = analytics.onToMyselfMetaThreadUnflagMails(count)

    override fun onToMyselfMetaThreadMoveSelectedItems(count: Int, countBucket: String) = analytics.onToMyselfMetaThreadMoveSelectedItems(count, countBucket)

    override fun onToMyselfMetaThreadMoveToBinSelectedItems(count: Int, countBucket: String) = analytics.onToMyselfMetaThreadMoveToBinSelectedItems(count, countBucket)

    /**
     * time is forwarded unchanged. No unit conversion or clock reading happens here.
     */
    override fun onCurrentFilterChanged(filter: String, time: Long) = analytics.onCurrentFilterChanged(filter, time)

    override fun onToMyselfMetaThreadFilterApplied(filter: String) = analytics.onToMyselfMetaThreadFilterApplied(filter)

    override fun onToMyselfMetaThreadSavingPreferenceSuccess(action: String) = analytics.onToMyselfMetaThreadSavingPreferenceSuccess(action)

    override fun onMetaThreadToMyselfEnabledFromPromoPlate() = analytics.onMetaThreadToMyselfEnabledFromPromoPlate()

    override fun addCategoryAlertAddFilterAlertAction(category: String?, filterName: String?, alertAction: String?) = analytics.addCategoryAlertAddFilterAlertAction(category, filterName, alertAction)

    /**
     * Three overloads share this name and differ only in whether time and third are present. Each
     * one forwards to the delegate overload with the same parameter list, so a caller's choice of
     * overload is kept.
     */
    override fun messageListBannerAction(banner: String?, time: Long, isVisible: Boolean, first: String?, second: String?, third: String?) = analytics.messageListBannerAction(banner, time, isVisible, first, second, third)

    /**
     * Has no time argument. Nothing is filled in here, and the delegate's matching overload
     * receives exactly these five values.
     */
    override fun messageListBannerAction(banner: String?, isVisible: Boolean, first: String?, second: String?, third: String?) = analytics.messageListBannerAction(banner, isVisible, first, second, third)

    /**
     * Has time but no third. The delegate's five-argument form with time is called, not the form
     * at 109.
     */
    override fun messageListBannerAction(banner: String?, time: Long, isVisible: Boolean, first: String?, second: String?) = analytics.messageListBannerAction(banner, time, isVisible, first, second)

    override fun messageListBannerView(time: Long, isVisible: Boolean, first: String?, second: String?, third: String?, fourth: String?, count: Int) = analytics.messageListBannerView(time, isVisible, first, second, third, fourth, count)

    override fun onReceiptViewShown(company: String, messageId: String, status: String, account: String, placeOfShowing: String) = analytics.onReceiptViewShown(company, messageId, status, account, placeOfShowing)

    override fun onReceiptViewExpanded(company: String, messageId: String, status: String, account: String, placeOfShowing: String) = analytics.onReceiptViewExpanded(company, messageId, status, account, placeOfShowing)

    override fun onReceiptViewCollapsed(company: String, messageId: String, status: String, account: String, placeOfShowing: String) = analytics.onReceiptViewCollapsed(company, messageId, status, account, placeOfShowing)

    override fun onReceiptViewPayButtonClicked(company: String, messageId: String, status: String, account: String, placeOfShowing: String) = analytics.onReceiptViewPayButtonClicked(company, messageId, status, account, placeOfShowing)

    /**
     * form is the first argument only in the three "clicked" receipt events that take it. The
     * remaining five arguments follow the same order as onReceiptViewShown.
     */
    override fun onReceiptViewShowReceiptClicked(form: String, company: String, messageId: String, status: String, account: String, placeOfShowing: String) = analytics.onReceiptViewShowReceiptClicked(form, company, messageId, status, account, placeOfShowing)

    override fun onReceiptViewUpdatePaymentStatusClicked(form: String, company: String, messageId: String, status: String, account: String, placeOfShowing: String) = analytics.onReceiptViewUpdatePaymentStatusClicked(form, company, messageId, status, account, placeOfShowing)

    override fun onReceiptViewShowPaymentReceiptClicked(form: String, company: String, messageId: String, status: String, account: String, placeOfShowing: String) = analytics.onReceiptViewShowPaymentReceiptClicked(form, company, messageId, status, account, placeOfShowing)

    override fun onReceiptViewFindOutMoreClicked(company: String, messageId: String, status: String, account: String, placeOfShowing: String) = analytics.onReceiptViewFindOutMoreClicked(company, messageId, status, account, placeOfShowing)

    /**
     * Unlike the other receipt events, this one takes no single status; account comes before
     * statusBefore and statusAfter. Every argument is a String and is forwarded by position, so
     * reordering parameters on either side would still compile but send the wrong values.
     */
    override fun onReceiptViewPaymentStatusChanged(company: String, messageId: String, account: String, statusBefore: String, statusAfter: String, placeOfShowing: String) = analytics.onReceiptViewPaymentStatusChanged(company, messageId, account, statusBefore, statusAfter, placeOfShowing)

    override fun onAbandonedCartShown(company: String, messageId: String, status: String, account: String, placeOfShowing: String) = analytics.onAbandonedCartShown(company, messageId, status, account, placeOfShowing)

    override fun onAbandonedCartExpanded(company: String, messageId: String, status: String, account: String, placeOfShowing: String) = analytics.onAbandonedCartExpanded(company, messageId, status, account, placeOfShowing)

    override fun onAbandonedCartCollapsed(company: String, messageId: String, status: String, account: String, placeOfShowing: String) = analytics.onAbandonedCartCollapsed(company, messageId, status, account, placeOfShowing)

    override fun onAbandonedCartBuyButtonClicked(company: String, messageId: String, status: String, account: String, placeOfShowing: String) = analytics.onAbandonedCartBuyButtonClicked(company, messageId, status, account, placeOfShowing)

    override fun onAbandonedCartShowOrderClicked(company: String, messageId: String, status: String, account: String, placeOfShowing: String) = analytics.onAbandonedCartShowOrderClicked(company, messageId, status, account, placeOfShowing)

}
