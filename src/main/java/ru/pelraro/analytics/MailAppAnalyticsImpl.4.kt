package ru.pelraro.analytics

/**
 * Thin adapter from MailAppAnalytics onto MailAnalytics. Apart from lastSendSource it keeps no
 * state, and every override forwards its arguments unchanged and in the same order. Nullable
 * arguments reach MailAnalytics as null, because nothing here checks or substitutes defaults.
 */
class MailAppAnalyticsImpl(private val analytics: MailAnalytics) : MailAppAnalytics {
    /**
     * Starts as null. Only editMessageActionSend and smartReplyPushAction assign it, and only ever
     * to SMART_REPLY. Nothing in this class resets it, so once set it stays SMART_REPLY for the
     * life of this instance.
     */
    private var lastSendSource: SendSource? = null

    /**
     * Has a single constant, so lastSendSource can only be null or SMART_REPLY.
     */
    enum class SendSource {
        SMART_REPLY
    }

    override fun logUploadAttachError(
        reason: String,
        attachClass: String
    ) {
        analytics.logUploadAttachError(reason, attachClass)
    }

    override fun sendAppNotificationsDisableEvent(systemNotificationEnable: Boolean) {
        analytics.sendAppNotificationsDisableEvent(systemNotificationEnable)
    }

    override fun sendAppNotificationsEnableEvent(systemNotificationEnable: Boolean) {
        analytics.sendAppNotificationsEnableEvent(systemNotificationEnable)
    }

    override fun sendSystemNotificationsEnableEvent(appNotificationEnabled: Boolean) {
        analytics.sendSystemNotificationsEnableEvent(appNotificationEnabled)
    }

    override fun sendSystemNotificationsDisableEvent(appNotificationEnabled: Boolean) {
        analytics.sendSystemNotificationsDisableEvent(appNotificationEnabled)
    }
    
    override fun sendNotificationSettingAnalytics(
        isEnabled: Boolean,
        vibrate: Boolean,
        sound: Boolean,
        newMailSign: Boolean,
        hideSender: Boolean,
        soundEnabledFromApp: String,
        clickFlatCards: Boolean,
        systemNotificationChannelsEnabled: Boolean,
        vibrationByFirebase: Boolean,
        soundByFirebase: Boolean,
        p2pEnabled: Boolean
    ) {
        // Eleven positional arguments, ten of them Boolean. Swapping any two Booleans still
        // compiles, so the order here must match the parameter order of MailAnalytics exactly.
        analytics.sendNotificationSettingAnalytics(isEnabled, vibrate, sound, newMailSign, hideSender, soundEnabledFromApp, clickFlatCards, systemNotificationChannelsEnabled, vibrationByFirebase, soundByFirebase, p2pEnabled)
    }

    override fun addCategoryAlertAddFilterAlert(scope: String?, status: String?) {
        analytics.addCategoryAlertAddFilterAlert(scope, status)
    }

    override fun addCategoryAlertAction(scope: String?, action: String?, from: String?, to: String?) {
        analytics.addCategoryAlertAction(scope, action, from, to)
    }

    override fun addCategoryAlertActionAdd(scope: String?, action: String?, from: String?, to: String?) {
        analytics.addCategoryAlertActionAdd(scope, action, from, to)
    }

    /**
     * The four messageListPanel* methods share this six-argument shape and forward it in the same
     * order. lastOpenScreen and messageCount are both Int, so swapping them would still compile.
     */
    override fun messageListPanelView(loadingType: String?, mailPropertyMode: String?, lastOpenScreen: Int, status: String?, messageCount: Int, isUnreadFiltered: Boolean) {
        analytics.messageListPanelView(loadingType, mailPropertyMode, lastOpenScreen, status, messageCount, isUnreadFiltered)
    }

    override fun messageListPanelAction1(loadingType: String?, mailPropertyMode: String?, lastOpenScreen: Int, status: String?, messageCount: Int, isUnreadFiltered: Boolean) {
        analytics.messageListPanelAction1(loadingType, mailPropertyMode, lastOpenScreen, status, messageCount, isUnreadFiltered)
    }

    override fun messageListPanelAction2(loadingType: String?, mailPropertyMode: String?, lastOpenScreen: Int, status: String?, messageCount: Int, isUnreadFiltered: Boolean) {
        analytics.messageListPanelAction2(loadingType, mailPropertyMode, lastOpenScreen, status, messageCount, isUnreadFiltered)
    }

    override fun messageListPanelActionSkip(loadingType: String?, mailPropertyMode: String?, lastOpenScreen: Int, status: String?, messageCount: Int, isUnreadFiltered: Boolean) {
        analytics.messageListPanelActionSkip(loadingType, mailPropertyMode, lastOpenScreen, status, messageCount, isUnreadFiltered)
    }

    override fun profileShareOk(action: String?, packagesCount: Int) {
        analytics.profileShareOk(action, packagesCount)
     }

    override fun profileShareNoProfiles(errorMessage: String?) {
        analytics.profileShareNoProfiles(errorMessage)
    }

    override fun profileShareErrorUnknownPackage(errorMessage: String?) {
        analytics.profileShareErrorUnknownPackage(errorMessage)
    }

    override fun profileShareErrorInvalidCertificate(errorMessage: String?) {
        analytics.profileShareErrorInvalidCertificate(errorMessage)
      }

    override fun profileShareErrorInternal(errorMessage: String?, action: String?) {
        analytics.profileShareErrorInternal(errorMessage, action)
    }

    override fun moneyTransferWebFormClosed(
        sentRequest: Boolean,
        mailTo: String?
    ) {
        analytics.moneyTransferWebFormClosed(sentRequest, mailTo)
    }

    override fun moneyTransferComposeParsing(mailTo: String?, result: String?) {
        analytics.moneyTransferComposeParsing(mailTo, result)
    }

    override fun moneyTransferWebFormAction(mailTo: String?, status: String?) {
        analytics.moneyTransferWebFormOpen(mailTo, status)
    }

    override fun onSettingsClicked(url: String?) {
        analytics.onSettingsClicked(url)
    }

    override fun messageAttachView(currentResponseId: String?, type: String?) {
        analytics.messageAttachView(currentResponseId, type)
    }

    override fun sendOnEmailToMyselfClickedAnalytics(
        editTextContentIsEmpty: Boolean,
        containsServiceData: Boolean
    ) {
        analytics.sendOnEmailToMyselfClickedAnalytics(
            editTextContentIsEmpty,
            containsServiceData
        )
    }

    /**
     * The smartReply flag is not part of the forwarded event. It only affects lastSendSource.
     */
    override fun editMessageActionSend(
        isAuthorized: Int,
        filesCount: Int,
        recipientsCount: Int,
        platform: String?,
        appVersion: String?,
        authErrorAnalyticInfo: String?,
        smartReply: Boolean
    ) {
        // A false value leaves lastSendSource as it was and does not clear it. A later
        // non-smart-reply send still sees SMART_REPLY if one was recorded earlier.
        if (smartReply) {
            lastSendSource = SendSource.SMART_REPLY
        }
        // This forwards six of the seven parameters. smartReply is dropped, and the rest keep
        // their declared order.
        analytics.editMessageActionSend(
            isAuthorized,
            filesCount,
            recipientsCount,
            platform,
            appVersion,
            authErrorAnalyticInfo
        )
    }

    override fun editMessageActionAddAttach(status: Int) {
        analytics.editMessageActionAddAttach(status)
    }

    override fun sendAccountSecuritySelectAccount(status: String?) {
        analytics.sendAccountSecuritySelectAccount(status)
    }

    override fun sendAccountSecurityView(status: String?) {
        analytics.sendAccountSecurityView(status)
    }

    override fun onAccountSelectViewByClickManageSubscriptionPref() {
        analytics.onAccountSelectViewByClickManageSubscriptionPref()
    }

    override fun onAccountSelectViewByClickAddPhonePref() {
        analytics.onAccountSelectViewByClickAddPhonePref()
    }

    override fun onAccountSelectedAddPhonePref(code : String?) {
        analytics.onAccountSelectedAddPhonePref(code)
    }

    override fun scheduleSendError() {
        analytics.scheduleSendError()
    }

    override fun scheduleSendSuccess(scheduleDate: String?) {
        analytics.scheduleSendSuccess(scheduleDate)
    }

    override fun scheduleSendActionOk(from: String?, to: String?) {
        analytics.scheduleSendActionOk(from, to)
    }

    override fun scheduleSendAction(from: String?) {
        analytics.scheduleSendAction(from)
    }

    override fun scheduleSendActionCancel(from: String?) {
        analytics.scheduleSendActionCancel(from)
    }

    /**
     * The same map reference is handed on, because this class makes no copy. Changes the caller
     * makes afterwards are visible to whatever MailAnalytics holds on to.
     */
    override fun webviewInterfaceLog(params: Map<String, String>) {
        analytics.webviewInterfaceLog(params)
    }

    override fun webviewInterfaceError(params: Map<String, String>) {
        analytics.webviewInterfaceError(params)
    }

    override fun phoneNumberView() {
        analytics.phoneNumberView()
    }

    override fun settingsFiltersView() {
        analytics.settingsFiltersView()
    }

    override fun settingsFoldersView() {
        analytics.settingsFoldersView()
    }

    override fun editMessageAttachAction(action: String?) {
        analytics.editMessageAttachAction(action)
    }

    override fun sendEditModeAnalyticEvent(viewName: String?) {
        analytics.sendEditModeAnalyticEvent(viewName)
    }

    override fun moneyTransferWebFormOpen(status: String?) {
        analytics.moneyTransferWebFormOpen(status)
    }

    override fun onEditModeTutorialListShown() {
        analytics.onEditModeTutorialListShown()
    }

    override fun onEditModeTutorialSlideShown() {
        analytics.onEditModeTutorialSlideShown()
    }

    override fun sendQuickActionAnalyticEvent(tutorialName: String?) {
        analytics.sendQuickActionAnalyticEvent(tutorialName)
    }

    override fun onQuickActionsTutorialShown() {
        analytics.onQuickActionsTutorialShown()
    }

    override fun onShowSwipeQuickActionViewWithTutorial() {
        analytics.onShowSwipeQuickActionViewWithTutorial()
    }

    override fun onHideSwipeQuickActionViewWithTutorial() {
        analytics.onHideSwipeQuickActionViewWithTutorial()
    }

    override fun messageAttachAction(action: String?) {
        analytics.messageAttachAction(action)
    }

    override fun sharingProviderAction() {
        analytics.sharingProviderAction()
    }

    override fun networkCommandAnalytics(
        tag: String?,
        folderId: String?,
        messageId: String?,
        operation: String?,
        info: String?,
        additionalInfo: Map<String, String>?
    ) {
        // tag, folderId, messageId, operation and info are all String?, so the compiler cannot
        // catch a reordering. additionalInfo may be null and is passed on as null.
        analytics.networkCommandAnalytics(tag, folderId, messageId, operation, info, additionalInfo)
    }

    override fun pushAction(
        typePushMessage: String?,
        typePush: String?,
        isP2P: Boolean,
        profileId: String?,
        status: String?,
        networkAvailable: Boolean
    ) {
        // The three String? arguments and the two Booleans each share a type, so argument order is
        // the only thing tying a value to its field.
        analytics.pushAction(typePushMessage, typePush, isP2P, profileId, status, networkAvailable)
    }

    override fun smartReplyPushAction(isPayloadProcessedSuccessfully: Boolean, blocked: Boolean) {
        // This is set before the event is forwarded, and it is set whatever
        // isPayloadProcessedSuccessfully and blocked are. A failed or blocked push still marks the
        // source as SMART_REPLY.
        lastSendSource = SendSource.SMART_REPLY
        analytics.smartReplyPushAction(isPayloadProcessedSuccessfully, blocked)
    }

    override fun loginRequiredError() {
        analytics.loginRequiredError()
    }

    override fun operationConfirmDialogShow(type: String?) {
        analytics.operationConfirmDialogShow(type)
    }

    override fun operationConfirmDialogToggleCheckBox(type: String?) {
        analytics.operationConfirmDialogToggleCheckBox(type)
    }

    override fun operationConfirmDialogConfirm(type: String?) {
        analytics.operationConfirmDialogConfirm(type)
    }

    override fun operationConfirmDialogCancel(type: String?) {
        analytics.operationConfirmDialogCancel(type)
    }

    override fun folderPassRequiredError() {
        analytics.folderPassRequiredError()
    }

    /**
     * Each app-update event passes ruleName and value through as given. value is a Long and is not
     * range-checked here.
     */
    override fun sendAnalyticAppUpdateDialogShown(ruleName: String, value: Long) {
        analytics.sendAnalyticAppUpdateDialogShown(ruleName, value)
    }

    override fun sendAnalyticOnClickAppUpdateButton(ruleName: String, value: Long) {
        analytics.sendAnalyticOnClickAppUpdateButton(ruleName, value)
    }

    override fun sendAnalyticOnNewVersionDownloaded(ruleName: String, value: Long) {
        analytics.sendAnalyticOnNewVersionDownloaded(ruleName, value)
    }

    override fun sendAnalyticStartReinstallApp(ruleName: String, value: Long) {
        analytics.sendAnalyticStartReinstallApp(ruleName, value)
    }

    override fun sendAnalyticClickReinstallApp(ruleName: String, value: Long) {
        analytics.sendAnalyticClickReinstallApp(ruleName, value)
    }

    override fun sendAnalyticBackgroundReinstallApp(ruleName: String, value: Long) {
        analytics.sendAnalyticBackgroundReinstallApp(ruleName, value)
    }

    override fun sendAnalyticOnInstallationAppFailure(ruleName: String, value: Long) {
        analytics.sendAnalyticOnInstallationAppFailure(ruleName, value)
    }

    override fun sendAnalyticOnInstallationAppSuccess(ruleName: String, value: Long) {
        analytics.sendAnalyticOnInstallationAppSuccess(ruleName, value)
    }

    override fun sendAnalyticOnNotNowAppUpdate(ruleName: String, value: Long) {
        analytics.sendAnalyticOnNotNowAppUpdate(ruleName, value)
    }

    override fun sendAnalyticOnCancelAppUpdate(ruleName: String, value: Long) {
        analytics.sendAnalyticOnCancelAppUpdate(ruleName, value)
    }

    override fun sendAnalyticAppUpdateSuccess() {
        analytics.sendAnalyticAppUpdateSuccess()
    }

    override fun sendPrefetchSmartReplyAnalyticsRequest(retryCounter: String) {
        analytics.sendPrefetchSmartReplyAnalyticsRequest(retryCounter)
    }

    override fun sendPrefetchSmartReplyAnalyticsResult(
        retryCounter: String,
        status: String
    ) {
        analytics.sendPrefetchSmartReplyAnalyticsResult(retryCounter, status)
    }

    override fun sendBannerTrackingRedirectFailedAnalytics() {
        analytics.sendBannerTrackingRedirectFailedAnalytics()
    }

    override fun sendMarkSpamAnalytics() {
        analytics.sendMarkSpamAnalytics()
    }

    override fun sendMarkNoSpamAnalytics() {
        analytics.sendMarkNoSpamAnalytics()
    }

    override fun sendMoveToBinAnalytics() {
        analytics.sendMoveToBinAnalytics()
    }

    override fun sendDeleteAnalytics() {
        analytics.sendDeleteAnalytics()
    }

    override fun sendUnsubscribeAnalytics() {
        analytics.sendUnsubscribeAnalytics()
    }

    override fun sendMessageListUpdateAnalytics() {
        analytics.sendMessageListUpdateAnalytics()
    }

    override fun sendMessageListGetMoreAnalytics() {
        analytics.sendMessageListGetMoreAnalytics()
    }

    override fun sendThreadsUpdateAnalytics() {
        analytics.sendThreadsUpdateAnalytics()
    }

    override fun sendThreadsGetMoreAnalytics() {
        analytics.sendThreadsGetMoreAnalytics()
    }

    override fun onMetaThreadOpened(metaThreadSize: Long) {
        analytics.onMetaThreadOpened(metaThreadSize)
    }

    override fun onMetaThreadQaMarkAction() {
        analytics.onMetaThreadQaMarkAction()
    }

    override fun onMetaThreadQaDeleteAction() {
        analytics.onMetaThreadQaDeleteAction()
    }

    override fun onMetaThreadQaClosedWithoutAction() {
        analytics.onMetaThreadQaClosedWithoutAction()
    }

    override fun onMetaThreadQaShowAction() {
        analytics.onMetaThreadQaShowAction()
    }

    override fun sendMessageSentAnalytics(params: Map<String, String>) {
        analytics.sendMessageSentAnalytics(params)
    }

    override fun trackInstalledAppsAnalytic(params: Map<String, String>) {
        analytics.trackInstalledAppsAnalytic(params)
    }

    /**
     * code, retryCount and type are forwarded in that order. code and retryCount are both Int, so
     * they must not be swapped.
     */
    override fun reportBanner(code: Int, retryCount: Int, type: String) {
        analytics.reportBanner(code, retryCount, type)
    }

    override fun reportInterstitial(adCode: Int, type: String) {
        analytics.reportInterstitial(adCode, type)
    }

    override fun onCarouselNotSupported(
        stuff: Int,
        type: String,
        name: String,
        quantity: String
    ) {
        analytics.onCarouselNotSupported(stuff, type, name, quantity)
    }

    override fun getAttachesCountAnalytics(result: String) {
        analytics.getAttachesCountAnalytics(result)
    }

    override fun logStartSendingAnalytics(reason: String) {
        analytics.logStartSendingAnalytics(reason)
    }

    override fun logSentSuccessfullyAnalytics() {
        analytics.logSentSuccessfullyAnalytics()
    }

    override fun logSendingErrorAnalytics(reason: String) {
        analytics.logSendingErrorAnalytics(reason)
    }

    /**
     * The duration arrives already formatted as a String. No parsing or unit conversion happens
     * here, so the caller decides the format, for example "250" for 250 ms.
     */
    override fun sendRequestDurationAnalytics(durationMilliseconds: String, requestName: String) {
        analytics.sendRequestDurationAnalytics(durationMilliseconds, requestName)
    }

    override fun sendUserSessionEventAnalytics(
        errorsCount: String,
        appCrashes: String,
        apiRX: String,
        apiTX: String,
        apiTXsend: String,
        adSlotRX: String,
        adSlotTX: String,
        adLinkRX: String,
        adLinkTX: String,
        appTrafficRx: String,
        appTrafficTx: String
    ) {
        // All eleven counters are Strings, so any reordering compiles silently. The order must
        // mirror the MailAnalytics signature, including the RX/TX pairs for api, adSlot, adLink
        // and appTraffic.
        analytics.sendUserSessionEventAnalytics(
            errorsCount,
            appCrashes,
            apiRX,
            apiTX,
            apiTXsend,
            adSlotRX,
            adSlotTX,
            adLinkRX,
            adLinkTX,
            appTrafficRx,
            appTrafficTx
        )
    }

    override fun sendBackgroundSessionEventAnalytics(
        errorsCount: String,
        appCrashes: String,
        apiRX: String,
        apiTX: String,
        apiTXsend: String,
        adSlotRX: String,
        adSlotTX: String,
        adLinkRX: String,
        adLinkTX: String,
        appTrafficRx: String,
        appTrafficTx: String
    ) {
        // This has the same eleven-String layout as sendUserSessionEventAnalytics, with the same
        // ordering constraint. Keep the two in step when a counter is added or removed.
        analytics.sendBackgroundSessionEventAnalytics(
            errorsCount,
            appCrashes,
            apiRX,
            apiTX,
            apiTXsend,
            adSlotRX,
            adSlotTX,
            adLinkRX,
            adLinkTX,
            appTrafficRx,
            appTrafficTx
        )
    }

    override fun sendAnalyticRestoreShown(
        timePassed: String,
        restoreType: String,
        isRestore: String,
        moreThanOne: String
    ) {
        // All four values are Strings, including the flag-like isRestore and moreThanOne, so they
        // are not validated or converted here.
        analytics.sendAnalyticRestoreShown(
            timePassed,
            restoreType,
            isRestore,
            moreThanOne
        )
    }

    override fun sendPushReceivedButNotShow(error: String) {
        analytics.sendPushReceivedButNotShow(error)
    }

    /**
     * prefetch is forwarded as given. Unlike smartReplyPushAction, this method does not touch
     * lastSendSource.
     */
    override fun sendSmartReplyPushAnalytics(stage: String, prefetch: Boolean) {
        analytics.sendSmartReplyPushAnalytics(stage, prefetch)
    }
}
