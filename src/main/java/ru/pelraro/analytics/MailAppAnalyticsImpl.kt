package ru.pelraro.analytics

// Forwards analytics events to the injected MailAnalytics.
class MailAppAnalyticsImpl(private val analytics: MailAnalytics) : MailAppAnalytics {
    override fun onOpenMarusiaClicked(nextStage: String) {
        analytics.onOpenMarusiaClicked(nextStage)
    }

    override fun onMarusiaInstalled() {
        analytics.onMarusiaInstalled()
    }

    override fun onMarusiaInstallingCancelled(reason: String) {
        analytics.onMarusiaInstallingCancelled(reason)
    }

    override fun marusiaAuthError(reason: String) {
        analytics.marusiaAuthError(reason)
    }

    override fun onVideocallsInMenuClicked() {
        analytics.onVideocallsInMenuClicked()
    }

    /**
     * The survey events are renamed on the way through. Opening reaches MailAnalytics as
     * callsOnQualitySurveyOpened, not under a videocalls name.
     */
    override fun onVideocallsSurveyOpened() {
        analytics.callsOnQualitySurveyOpened()
    }

    /**
     * Closing likewise goes out as callsOnQualitySurveyClosed. Keep it paired with the opened
     * event above if either is renamed.
     */
    override fun onVideocallsSurveyClosed() {
        analytics.callsOnQualitySurveyClosed()
    }

    override fun messageListQuickAction(actionType: String?, isMetaThread: Boolean, countBucketInThread: String?, countBucketTotal: String?) {
        analytics.messageListQuickAction(actionType, isMetaThread, countBucketInThread, countBucketTotal)
    }

    override fun messageOptionMenuView() {
        analytics.messageOptionMenuView()
    }

    override fun ampLoadingError() {
        analytics.ampLoadingError()
    }

    override fun messageViewSmartReplyClickedStage(sendSmartReplyAsReport: Boolean) {
        analytics.messageViewSmartReplyClickedStage(sendSmartReplyAsReport)
    }

    override fun messageViewSmartReplyClicked(isThreadExpanded: Boolean, sendSmartReplyAsReport: Boolean) {
        analytics.messageViewSmartReplyClicked(isThreadExpanded, sendSmartReplyAsReport)
    }

    override fun showImagesBtnVisible(stage: String?) {
        analytics.showImagesBtnVisible(stage)
    }

    override fun showImagesBtnPressed(stage: String?) {
        analytics.showImagesBtnPressed(stage)
    }

    override fun finesURLIdSigView() {
        analytics.finesURLIdSigView()
    }

    override fun messageAction(stage: String?) {
        analytics.messageAction(stage)
    }

    override fun messageViewEvent(viewSourceIsWidget: Boolean) {
        analytics.messageViewEvent(viewSourceIsWidget)
    }

    override fun toggleMailDarkMode(enabled: Boolean, stage: String?) {
        analytics.toggleMailDarkMode(enabled, stage)
    }

    override fun adsReadMsgView() {
        analytics.adsReadMsgView()
    }

    override fun adsReadMsgAction() {
        analytics.adsReadMsgAction()
    }

    override fun contactNotificationAction(action: String?, isAccepted: Boolean) {
        analytics.contactNotificationAction(action, isAccepted)
    }

    /**
     * This one-argument overload forwards to the one-argument MailAnalytics overload. No
     * isAccepted value is supplied for it, so callers choose which of the two forms is reported.
     */
    override fun contactNotificationAction(action: String?) {
        analytics.contactNotificationAction(action)
    }

    override fun contactNotificationView() {
        analytics.contactNotificationView()
    }

    override fun replyWithoutSmartReply(hasActivatedTemplateSelection: Boolean, isThreadExpanded: Boolean, sendSmartReplyAsReport: Boolean) {
        analytics.replyWithoutSmartReply(hasActivatedTemplateSelection, isThreadExpanded, sendSmartReplyAsReport)
    }

    override fun addContactDialogueAction(action: String?) {
        analytics.addContactDialogueAction(action)
    }

    override fun messageLeave(mode: String?, timeSpentBucket: String?, viewCount: Long) {
        analytics.messageLeave(mode, timeSpentBucket, viewCount)
    }

    override fun messageViewRead(value: String?) {
        analytics.messageViewRead(value)
    }

    override fun addCategoryAlertActionClick(action: String?, category: String?, stage: String?) {
        analytics.addCategoryAlertActionClick(action, category, stage)
    }

    override fun addCategoryAlertView(category: String?, stage: String?) {
        analytics.addCategoryAlertView(category, stage)
    }

    override fun messageViewMessageWithSmartReplyOpened(isThreadExpanded: Boolean, sendSmartReplyAsReport: Boolean) {
        analytics.messageViewMessageWithSmartReplyOpened(isThreadExpanded, sendSmartReplyAsReport)
    }

    override fun messageViewMessageWithSmartReplyOpenedStage(sendSmartReplyAsReport: Boolean) {
        analytics.messageViewMessageWithSmartReplyOpenedStage(sendSmartReplyAsReport)
    }

    /**
     * This four-argument messageAction and messageAction(stage) go to separate MailAnalytics
     * overloads. isThreadExpanded and both count buckets are passed only through this form.
     */
    override fun messageAction(actionType: String?, isThreadExpanded: Boolean, countBucketInThread: String?, countBucketTotal: String?) {
        analytics.messageAction(actionType, isThreadExpanded, countBucketInThread, countBucketTotal)
    }

    override fun messageListAction(stage: String?) {
        analytics.messageListAction(stage)
    }

    override fun metaThreadToolbarView(isMetaThreadsEnabled: Boolean, feature: String?, countBucketTotal: String?) {
        analytics.metaThreadToolbarView(isMetaThreadsEnabled, feature, countBucketTotal)
    }

    /**
     * This form is the only toolbar action that passes srcFolderFeature.
     */
    override fun metaThreadToolbarActionWithFolder(actionType: String?, isThreadExpanded: Boolean, viewSource: String?, countBucketInThread: String?, srcFolderFeature: String?) {
        analytics.metaThreadToolbarActionWithFolder(actionType, isThreadExpanded, viewSource, countBucketInThread, srcFolderFeature)
    }

    override fun metaThreadToolbarAction(actionType: String?, isThreadExpanded: Boolean, viewSource: String?, countBucketInThread: String?) {
        analytics.metaThreadToolbarAction(actionType, isThreadExpanded, viewSource, countBucketInThread)
    }

    /**
     * This overload carries feature but neither isThreadExpanded nor a count bucket.
     */
    override fun metaThreadToolbarAction(actionType: String?, viewSource: String?, feature: String?) {
        analytics.metaThreadToolbarAction(actionType, viewSource, feature)
    }

    override fun searchView() {
        analytics.searchView()
    }

    override fun searchEvent(searchState: String?, stage: String?) {
        analytics.searchEvent(searchState, stage)
    }

    override fun searchActionToggleAdvancedSearch() {
        analytics.searchActionToggleAdvancedSearch()
    }

    override fun searchRecentView() {
        analytics.searchRecentView()
    }

    override fun searchRecentAction() {
        analytics.searchRecentAction()
    }

    override fun searchResultsListQuickAction(actionType: String?, isMetaThread: Boolean) {
        analytics.searchResultsListQuickAction(actionType, isMetaThread)
    }

    override fun searchResultListClickAction(stage: String?, isMetaThread: Boolean, hasSearchResultsByFolders: Boolean, countBucketTotal: String?, hasSearchResultsByAttachments: Boolean, countBucketFromContacts: String?) {
        analytics.searchResultListClickAction(stage, isMetaThread, hasSearchResultsByFolders, countBucketTotal, hasSearchResultsByAttachments, countBucketFromContacts)
    }

    override fun searchUserStartSearchAction(stage: String?, isMetaThread: Boolean, hasSearchResultsByFolders: Boolean, countBucketTotal: String?, hasSearchResultsByAttachments: Boolean, countBucketFromContacts: String?) {
        analytics.searchUserStartSearchAction(stage, isMetaThread, hasSearchResultsByFolders, countBucketTotal, hasSearchResultsByAttachments, countBucketFromContacts)
    }

    /**
     * The parameters match the four-argument metaThreadToolbarAction, but the call goes to a
     * differently named MailAnalytics method. The two are not interchangeable.
     */
    override fun metaThreadToolbarActionWithCountBucket(actionType: String?, isThreadExpanded: Boolean, viewSource: String?, countBucketInThread: String?) {
        analytics.metaThreadToolbarActionWithCountBucket(actionType, isThreadExpanded, viewSource, countBucketInThread)
    }

    /**
     * metaThreadToolbarAction has three overloads here, and each reaches the MailAnalytics
     * overload with the same parameter list. Which fields are reported depends on the one the
     * caller picks. This form carries no count bucket and no feature.
     */
    override fun metaThreadToolbarAction(actionType: String?, isThreadExpanded: Boolean, viewSource: String?) {
        analytics.metaThreadToolbarAction(actionType, isThreadExpanded, viewSource)
    }

    /**
     * This is the same as the three-argument metaThreadToolbarView above, minus countBucketTotal.
     * Each form reaches its own MailAnalytics overload.
     */
    override fun metaThreadToolbarView(isMetaThreadsEnabled: Boolean, feature: String?) {
        analytics.metaThreadToolbarView(isMetaThreadsEnabled, feature)
    }

    override fun sentWithoutSmartReplyAction(isSmartReplyEditedByButton: Boolean, isRepliedFromThread: Boolean, hasSetMark: Boolean) {
        analytics.sentWithoutSmartReplyAction(isSmartReplyEditedByButton, isRepliedFromThread, hasSetMark)
    }

    override fun sentWithoutSmartReplyStageAction(hasSetMark: Boolean, isMarkedRead: Boolean) {
        analytics.sentWithoutSmartReplyStageAction(hasSetMark, isMarkedRead)
    }

    override fun smartReplySentAction(messageTemplate: String?, isRepliedFromThread: Boolean, hasSetMark: Boolean) {
        analytics.smartReplySentAction(messageTemplate, isRepliedFromThread, hasSetMark)
    }

    override fun smartReplySentStageAction(messageTemplate: String?, hasSetMark: Boolean) {
        analytics.smartReplySentStageAction(messageTemplate, hasSetMark)
    }

    override fun smartReplySentWithEditAction(messageTemplate: String?, isRepliedFromThread: Boolean, hasSetMark: Boolean) {
        analytics.smartReplySentWithEditAction(messageTemplate, isRepliedFromThread, hasSetMark)
    }

    override fun smartReplySentWithEditStageAction(messageTemplate: String?, hasSetMark: Boolean) {
        analytics.smartReplySentWithEditStageAction(messageTemplate, hasSetMark)
    }

    override fun smartReplyPushActionClickTypeEdit(hasSetMark: Boolean, isMarkedRead: Boolean) {
        analytics.smartReplyPushActionClickTypeEdit(hasSetMark, isMarkedRead)
    }

    override fun smartReplyPushClickStageTypeEdit(hasSetMark: Boolean) {
        analytics.smartReplyPushClickStageTypeEdit(hasSetMark)
    }

    override fun smartReplyPushClickTypeEdit(isMarkedRead: Boolean) {
        analytics.smartReplyPushClickTypeEdit(isMarkedRead)
    }

    override fun newEmailPopupEmailToMyselfFunnelEvent() {
        analytics.newEmailPopupEmailToMyselfFunnelEvent()
    }

    override fun editMessageAttachActionCamera() {
        analytics.editMessageAttachActionCamera()
    }

    override fun smileInsertEvent() {
        analytics.smileInsertEvent()
    }

    override fun stickerInsertEvent(stickerId: String?, stage: String?) {
        analytics.stickerInsertEvent(stickerId, stage)
    }

    override fun choseSenderEmailActionList() {
        analytics.choseSenderEmailActionList()
    }

    override fun passAuthView(serviceType: String, step: String) {
        analytics.passAuthView(serviceType, step)
    }

    override fun sendFragmentAnalytic(name: String, activityName: String, size: String, maxKey: String, maxSize: String) {
        analytics.sendFragmentAnalytic(name, activityName, size, maxKey, maxSize)
    }

    override fun sendActivityAnalytic(name: String, size: String, maxKey: String, maxSize: String, count: Int, maxFragment: String, maxFragmentSize: String) {
        analytics.sendActivityAnalytic(name, size, maxKey, maxSize, count, maxFragment, maxFragmentSize)
    }

    override fun mrsdkAuthOAuthWebview() {
        analytics.mrsdkAuthOAuthWebview()
    }

    override fun mrsdkAuthSilentCode() {
        analytics.mrsdkAuthSilentCode()
    }

    override fun onBindEmailOpened() {
        analytics.onBindEmailOpened()
    }

    override fun onBindEmailLogin() {
        analytics.onBindEmailLogin()
    }

    override fun onBindEmailRegister() {
        analytics.onBindEmailRegister()
    }

    override fun onBindInitError() {
        analytics.onBindInitError()
    }

    override fun onSignupPrepareError() {
        analytics.onSignupPrepareError()
    }

    override fun onRegisterWithVKC() {
        analytics.onRegisterWithVKC()
    }

    override fun bonusOfflineFullscreenBarcode(bonusId: Long, account: String, bargainId: Long) {
        analytics.bonusOfflineFullscreenBarcode(bonusId, account, bargainId)
    }

    override fun bonusOfflineHelpClicked(partner: String, account: String) {
        analytics.bonusOfflineHelpClicked(partner, account)
    }

    override fun bonusOfflineCardBarcodeClicked(partner: String, account: String) {
        analytics.bonusOfflineCardBarcodeClicked(partner, account)
    }

    override fun bonusOfflineCardDetailsClicked(partner: String, account: String) {
        analytics.bonusOfflineCardDetailsClicked(partner, account)
    }

    override fun bonusOfflineSwipeAddress(partner: String, account: String) {
        analytics.bonusOfflineSwipeAddress(partner, account)
    }

    override fun bonusOfflineLoadingImage(partner: String, account: String) {
        analytics.bonusOfflineLoadingImage(partner, account)
    }

    override fun bonusOfflineLoadingBarcode(partner: String, account: String) {
        analytics.bonusOfflineLoadingBarcode(partner, account)
    }

    override fun settingsAbout() {
        analytics.settingsAbout()
    }

    override fun settingsNameAvatarError(errorType: String?, num: String?) {
        analytics.settingsNameAvatarError(errorType, num)
    }

    override fun settingsNameAvatarView() {
        analytics.settingsNameAvatarView()
    }

    override fun settingsNameAvatarAction(stage: String?) {
        analytics.settingsNameAvatarAction(stage)
    }

    override fun phoneNumberAction(stage: String?) {
        analytics.phoneNumberAction(stage)
    }

    override fun settingsAdsAction(stage: String?) {
        analytics.settingsAdsAction(stage)
    }

    override fun defaultAuthTypeSettingsView() {
        analytics.defaultAuthTypeSettingsView()
    }

    override fun defaultAuthTypeSettingsError(hasDefaultAuth: Boolean) {
        analytics.defaultAuthTypeSettingsError(hasDefaultAuth)
    }

    override fun defaultAuthTypeSettingsAction(hasDefaultAuth: Boolean) {
        analytics.defaultAuthTypeSettingsAction(hasDefaultAuth)
    }

    override fun phoneNumberError(errorType: String?) {
        analytics.phoneNumberError(errorType)
    }

    override fun licenseAgreementSettingsAction(stage: String?) {
        analytics.licenseAgreementSettingsAction(stage)
    }

    override fun userOptOutAction(errorType: String?, stage: String?) {
        analytics.userOptOutAction(errorType, stage)
    }

    /**
     * The no-argument userOptOutAction goes to its own MailAnalytics overload. No errorType or
     * stage is filled in on its behalf.
     */
    override fun userOptOutAction() {
        analytics.userOptOutAction()
    }

    override fun sendSettingsNotificationsAnalyticEvent(stage: String?) {
        analytics.sendSettingsNotificationsAnalyticEvent(stage)
    }

    override fun userOptOutView() {
        analytics.userOptOutView()
    }

    override fun notificationsState(hasDoNotDisturb: Boolean) {
        analytics.notificationsState(hasDoNotDisturb)
    }

    override fun notificationsDoNotDisturbView() {
        analytics.notificationsDoNotDisturbView()
    }

    override fun notificationsDoNotDisturbAction(stage: String?) {
        analytics.notificationsDoNotDisturbAction(stage)
    }

    override fun notificationsAction(stage: String?) {
        analytics.notificationsAction(stage)
    }

    override fun securityView() {
        analytics.securityView()
    }

    override fun securityAction() {
        analytics.securityAction()
    }

    override fun securityError(errorType: String?) {
        analytics.securityError(errorType)
    }

    override fun settingsImapSentEvent(stage: String?, errorType: String?) {
        analytics.settingsImapSentEvent(stage, errorType)
    }

    override fun settingsView(hasPushSnippets: Boolean, hasBcc: Boolean, hasAvatars: Boolean) {
        analytics.settingsView(hasPushSnippets, hasBcc, hasAvatars)
    }

    override fun messageListSnippetsState(stage: String?) {
        analytics.messageListSnippetsState(stage)
    }

    override fun settingsBccAction(stage: String?) {
        analytics.settingsBccAction(stage)
    }

    override fun messageListAvatarsState(stage: String?) {
        analytics.messageListAvatarsState(stage)
    }

    override fun settingsHelpAction() {
        analytics.settingsHelpAction()
    }

    override fun sendDarkThemeAnalytic(stage: String?) {
        analytics.sendDarkThemeAnalytic(stage)
    }

    override fun clickSettingsItemAction(clicked: Boolean, stage: String?) {
        analytics.clickSettingsItemAction(clicked, stage)
    }

    override fun onMetaThreadsOptionShown() {
        analytics.onMetaThreadsOptionShown()
    }

    override fun onMetaThreadsOptionStateChanged(stage: String?) {
        analytics.onMetaThreadsOptionStateChanged(stage)
    }

    override fun onToMyselfOptionStateChanged(stage: String?) {
        analytics.onToMyselfOptionStateChanged(stage)
    }

    override fun settingsSignatureView() {
        analytics.settingsSignatureView()
    }

    override fun socialLinksView(type: String?) {
        analytics.socialLinksView(type)
    }

    /**
     * The names differ here: a failed PIN entry reported through pinEnterActionFailed goes out as
     * pinEnterResultFailed. Renaming either side leaves the other unchanged.
     */
    override fun pinEnterActionFailed() {
        analytics.pinEnterResultFailed()
    }

    override fun badAdView(error: String?, unit: String?, view: String?, stage: String?) {
        analytics.badAdView(error, unit, view, stage)
    }

    override fun sendCantShowBanner(errorHash: Int) {
        analytics.sendCantShowBanner(errorHash)
    }

    override fun badAdError(error: String?) {
        analytics.badAdError(error)
    }

    override fun adSpinerHidedEvent(success: Boolean, beforeLoadDurationBucket: Int) {
        analytics.adSpinerHidedEvent(success, beforeLoadDurationBucket)
    }

    override fun badAdBindError(view: String?) {
        analytics.badAdBindError(view)
    }

    override fun adFbReceiveError(errorCode: String?, requestBucket: Int, successBucket: Int) {
        analytics.adFbReceiveError(errorCode, requestBucket, successBucket)
    }

    override fun adFbReceiveOk(requestBucket: Int, successBucket: Int) {
        analytics.adFbReceiveOk(requestBucket, successBucket)
    }

    override fun adFbRequestEvent(requestBucket: Int, successBucket: Int) {
        analytics.adFbRequestEvent(requestBucket, successBucket)
    }

    override fun adFluReceiveEventOk(requestBucket: Int, successBucket: Int) {
        analytics.adFluReceiveEventOk(requestBucket, successBucket)
    }

    override fun adFluRequestEvent(requestBucket: Int, successBucket: Int) {
        analytics.adFluRequestEvent(requestBucket, successBucket)
    }

    override fun adFluReceiveEventError(errorCode: String?, requestBucket: Int, successBucket: Int) {
        analytics.adFluReceiveEventError(errorCode, requestBucket, successBucket)
    }

    override fun adGooReceiveOk(requestBucket: Int, successBucket: Int) {
        analytics.adGooRequestOk(requestBucket, successBucket)
    }

    override fun adGooRequestError(waitBucket: Int, requestBucket: Int, successBucket: Int) {
        analytics.adGooRequestError(waitBucket, requestBucket, successBucket)
    }

    override fun addGooReceiveEvent(errorCode: String?, type: String?) {
        analytics.addGooReceiveEvent(errorCode, type)
    }

    override fun adGooReceiveError(waitBucket: Int, requestBucket: Int, successBucket: Int) {
        analytics.adGooReceiveError(waitBucket, requestBucket, successBucket)
    }

    override fun adGooRequest(requestBucket: Int, successBucket: Int) {
        analytics.adGooRequest(requestBucket, successBucket)
    }

    override fun adGooRequestOk(requestBucket: Int, successBucket: Int) {
        analytics.adGooRequestOk(requestBucket, successBucket)
    }

    override fun adInterstitialView(screen: String?) {
        analytics.adInterstitialView(screen)
    }

    override fun adInterstitialError(errorCode: Int, screen: String?) {
        analytics.adInterstitialError(errorCode, screen)
    }

    override fun adInterstitialClickAction(screen: String?) {
        analytics.adInterstitialClickAction(screen)
    }

    override fun adGooRequestEvent(errorCode: String?, type: String?) {
        analytics.adGooRequestEvent(errorCode, type)
    }

    override fun adClickEvent(impressionBucket: String?, relevantPosts: String?) {
        analytics.adClickEvent(impressionBucket, relevantPosts)
    }

    override fun adImpressionsEvent(impressionBucket: String?, relevantPosts: String?) {
        analytics.adImpressionsEvent(impressionBucket, relevantPosts)
    }

    override fun messageListSelectFilter(stage: String?) {
        analytics.messageListSelectFilter(stage)
    }

    override fun adMTRequest(requestBucket: Int, successBucket: Int) {
        analytics.adMTRequest(requestBucket, successBucket)
    }

    override fun adMTRequestError(errorCode: String?, requestBucket: Int, successBucket: Int) {
        analytics.adMTRequestError(errorCode, requestBucket, successBucket)
    }

    override fun adMTRequestOk(requestBucket: Int, successBucket: Int) {
        analytics.adMTRequestOk(requestBucket, successBucket)
    }

    override fun folderListActionAppView(unreadFoldersCount: Int) {
        analytics.folderListActionAppView(unreadFoldersCount)
    }

    override fun sendEmailToMyselfSuggestionShownAnalytics() {
        analytics.sendEmailToMyselfSuggestionShownAnalytics()
    }

    override fun sendOnDisclaimerClickAnalyticEvent() {
        analytics.sendOnDisclaimerClickAnalyticEvent()
    }

    enum class SendSource {
        SMART_REPLY
    }

    private var lastSendSource: SendSource? = null

}
