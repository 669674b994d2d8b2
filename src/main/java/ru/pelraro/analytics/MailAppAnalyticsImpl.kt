/*
 * Implements MailAppAnalytics by handing each event to the MailAnalytics passed to the
 * constructor. Most methods make one delegate call with the same arguments in the same order. A
 * few rename the event on the way, add a fixed argument, send nothing at all, or send a second
 * event. The only state is lastSendSource, which links calls. The smart-reply send paths set it,
 * and sendCancelAnalytic reads it to add a fast-reply cancel event and then clears it, so each
 * mark affects only the next cancel.
 */
package ru.pelraro.analytics



// Forwards analytics events to the injected MailAnalytics.
class MailAppAnalyticsImpl(private val analytics: MailAnalytics) : MailAppAnalytics {
    /**
     * Block-bodied overrides like this one discard whatever the delegate call returns and return
     * Unit. Expression-bodied overrides further down return the delegate's result instead.
     */
    override fun onOpenMarusiaClicked(nextStage: String) {
        analytics.onOpenMarusiaClicked(nextStage)
    }

    override fun onMarusiaInstalled() {
        analytics.onMarusiaInstalled()
    }

    /**
     * reason is a non-null String here, unlike most string arguments in this class, so callers
     * must always supply a value. No default is substituted in this layer.
     */
    override fun onMarusiaInstallingCancelled(reason: String) {
        analytics.onMarusiaInstallingCancelled(reason)
    }

    override fun marusiaAuthError(reason: String) {
        analytics.marusiaAuthError(reason)
    }

    /**
     * The videocall menu event keeps its name on the delegate side. The two survey methods below
     * do not.
     */
    override fun onVideocallsInMenuClicked() {
        analytics.onVideocallsInMenuClicked()
    }

    /**
     * The interface name and the delegate name differ here. A survey open reported through this
     * method arrives at the delegate as callsOnQualitySurveyOpened, so searching the delegate for
     * onVideocallsSurveyOpened finds nothing.
     */
    override fun onVideocallsSurveyOpened() {
        analytics.callsOnQualitySurveyOpened()
    }

    /**
     * This mirrors the open case: the close event is renamed to callsOnQualitySurveyClosed on its
     * way to the delegate.
     */
    override fun onVideocallsSurveyClosed() {
        analytics.callsOnQualitySurveyClosed()
    }

    /**
     * The four arguments pass in declaration order. The three nullable strings reach the delegate
     * as null when they are null, and isMetaThread is the only argument that always carries a
     * value.
     */
    override fun messageListQuickAction(actionType: String?, isMetaThread: Boolean, countBucketInThread: String?, countBucketTotal: String?) {
        analytics.messageListQuickAction(actionType, isMetaThread, countBucketInThread, countBucketTotal)
    }

    override fun messageOptionMenuView() {
        analytics.messageOptionMenuView()
    }

    override fun ampLoadingError() {
        analytics.ampLoadingError()
    }

    /**
     * The Stage variant takes only sendSmartReplyAsReport, while messageViewSmartReplyClicked
     * below also carries isThreadExpanded. They are separate calls, and neither one ever sends the
     * other's event.
     */
    override fun messageViewSmartReplyClickedStage(sendSmartReplyAsReport: Boolean) {
        analytics.messageViewSmartReplyClickedStage(sendSmartReplyAsReport)
    }

    override fun messageViewSmartReplyClicked(isThreadExpanded: Boolean, sendSmartReplyAsReport: Boolean) {
        analytics.messageViewSmartReplyClicked(isThreadExpanded, sendSmartReplyAsReport)
    }

    /**
     * stage is nullable and reaches the delegate without a default, so a null stage arrives as
     * null. The pressed event below follows the same rule.
     */
    override fun showImagesBtnVisible(stage: String?) {
        analytics.showImagesBtnVisible(stage)
    }

    override fun showImagesBtnPressed(stage: String?) {
        analytics.showImagesBtnPressed(stage)
    }

    override fun finesURLIdSigView() {
        analytics.finesURLIdSigView()
    }

    /**
     * This is one of two messageAction overloads and takes only a stage. The four-argument
     * overload further down carries an action type, thread expansion and two count buckets. Kotlin
     * picks the overload from the argument list, and each reaches the delegate overload of the
     * same shape.
     */
    override fun messageAction(stage: String?) {
        analytics.messageAction(stage)
    }

    override fun messageViewEvent(viewSourceIsWidget: Boolean) {
        analytics.messageViewEvent(viewSourceIsWidget)
    }

    /**
     * enabled and stage travel together, so the delegate sees the new dark-mode state alongside
     * the stage string.
     */
    override fun toggleMailDarkMode(enabled: Boolean, stage: String?) {
        analytics.toggleMailDarkMode(enabled, stage)
    }

    override fun adsReadMsgView() {
        analytics.adsReadMsgView()
    }

    override fun adsReadMsgAction() {
        analytics.adsReadMsgAction()
    }

    /**
     * There are two contactNotificationAction overloads. This one adds isAccepted, and the next
     * sends only the action. Each routes to the delegate overload with the same parameter list.
     */
    override fun contactNotificationAction(action: String?, isAccepted: Boolean) {
        analytics.contactNotificationAction(action, isAccepted)
    }

    override fun contactNotificationAction(action: String?) {
        analytics.contactNotificationAction(action)
    }

    override fun contactNotificationView() {
        analytics.contactNotificationView()
    }

    /**
     * Three Booleans sit in a row, so their order here must match the delegate's parameter order;
     * swapping two of them would still compile.
     */
    override fun replyWithoutSmartReply(hasActivatedTemplateSelection: Boolean, isThreadExpanded: Boolean, sendSmartReplyAsReport: Boolean) {
        analytics.replyWithoutSmartReply(hasActivatedTemplateSelection, isThreadExpanded, sendSmartReplyAsReport)
    }

    override fun addContactDialogueAction(action: String?) {
        analytics.addContactDialogueAction(action)
    }

    /**
     * viewCount is a Long passed straight through. timeSpentBucket is already a bucket label
     * string, so no bucketing happens in this class.
     */
    override fun messageLeave(mode: String?, timeSpentBucket: String?, viewCount: Long) {
        analytics.messageLeave(mode, timeSpentBucket, viewCount)
    }

    override fun messageViewRead(value: String?) {
        analytics.messageViewRead(value)
    }

    /**
     * action, category and stage are nullable strings in this order. addCategoryAlertView below
     * drops action and keeps category, then stage.
     */
    override fun addCategoryAlertActionClick(action: String?, category: String?, stage: String?) {
        analytics.addCategoryAlertActionClick(action, category, stage)
    }

    override fun addCategoryAlertView(category: String?, stage: String?) {
        analytics.addCategoryAlertView(category, stage)
    }

    /**
     * Like the clicked pair above, the opened event has a full form with isThreadExpanded and a
     * Stage form with only sendSmartReplyAsReport. Callers decide which one to call.
     */
    override fun messageViewMessageWithSmartReplyOpened(isThreadExpanded: Boolean, sendSmartReplyAsReport: Boolean) {
        analytics.messageViewMessageWithSmartReplyOpened(isThreadExpanded, sendSmartReplyAsReport)
    }

    override fun messageViewMessageWithSmartReplyOpenedStage(sendSmartReplyAsReport: Boolean) {
        analytics.messageViewMessageWithSmartReplyOpenedStage(sendSmartReplyAsReport)
    }

    /**
     * This is the second messageAction overload; the stage-only version is above. Here
     * isThreadExpanded sits between actionType and the two count-bucket strings.
     */
    override fun messageAction(actionType: String?, isThreadExpanded: Boolean, countBucketInThread: String?, countBucketTotal: String?) {
        analytics.messageAction(actionType, isThreadExpanded, countBucketInThread, countBucketTotal)
    }

    override fun messageListAction(stage: String?) {
        analytics.messageListAction(stage)
    }

    /**
     * metaThreadToolbarView has two overloads. This one adds countBucketTotal after feature, while
     * the two-argument form further down stops at feature.
     */
    override fun metaThreadToolbarView(isMetaThreadsEnabled: Boolean, feature: String?, countBucketTotal: String?) {
        analytics.metaThreadToolbarView(isMetaThreadsEnabled, feature, countBucketTotal)
    }

    /**
     * The WithFolder variant appends srcFolderFeature after countBucketInThread. Its first four
     * arguments match the four-argument metaThreadToolbarAction that follows.
     */
    override fun metaThreadToolbarActionWithFolder(actionType: String?, isThreadExpanded: Boolean, viewSource: String?, countBucketInThread: String?, srcFolderFeature: String?) {
        analytics.metaThreadToolbarActionWithFolder(actionType, isThreadExpanded, viewSource, countBucketInThread, srcFolderFeature)
    }

    /**
     * metaThreadToolbarAction has three overloads here: (actionType, isThreadExpanded, viewSource,
     * countBucketInThread), (actionType, viewSource, feature) and (actionType, isThreadExpanded,
     * viewSource). Each goes to the delegate overload with the same types.
     */
    override fun metaThreadToolbarAction(actionType: String?, isThreadExpanded: Boolean, viewSource: String?, countBucketInThread: String?) {
        analytics.metaThreadToolbarAction(actionType, isThreadExpanded, viewSource, countBucketInThread)
    }

    /**
     * This overload has no thread-expansion flag, and its second and third strings are viewSource
     * and feature. A call with three strings therefore resolves here.
     */
    override fun metaThreadToolbarAction(actionType: String?, viewSource: String?, feature: String?) {
        analytics.metaThreadToolbarAction(actionType, viewSource, feature)
    }

    override fun searchView() {
        analytics.searchView()
    }

    /**
     * searchState comes before stage. Both are nullable, and both reach the delegate in this
     * order.
     */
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

    /**
     * The six arguments mix Booleans and nullable strings. searchUserStartSearchAction below takes
     * an identical list, so the two differ only in which delegate event they trigger.
     */
    override fun searchResultListClickAction(stage: String?, isMetaThread: Boolean, hasSearchResultsByFolders: Boolean, countBucketTotal: String?, hasSearchResultsByAttachments: Boolean, countBucketFromContacts: String?) {
        analytics.searchResultListClickAction(stage, isMetaThread, hasSearchResultsByFolders, countBucketTotal, hasSearchResultsByAttachments, countBucketFromContacts)
    }

    override fun searchUserStartSearchAction(stage: String?, isMetaThread: Boolean, hasSearchResultsByFolders: Boolean, countBucketTotal: String?, hasSearchResultsByAttachments: Boolean, countBucketFromContacts: String?) {
        analytics.searchUserStartSearchAction(stage, isMetaThread, hasSearchResultsByFolders, countBucketTotal, hasSearchResultsByAttachments, countBucketFromContacts)
    }

    /**
     * The parameter list is the same as the four-argument metaThreadToolbarAction above, but the
     * method name differs, so the delegate receives a separate event.
     */
    override fun metaThreadToolbarActionWithCountBucket(actionType: String?, isThreadExpanded: Boolean, viewSource: String?, countBucketInThread: String?) {
        analytics.metaThreadToolbarActionWithCountBucket(actionType, isThreadExpanded, viewSource, countBucketInThread)
    }

    override fun metaThreadToolbarAction(actionType: String?, isThreadExpanded: Boolean, viewSource: String?) {
        analytics.metaThreadToolbarAction(actionType, isThreadExpanded, viewSource)
    }

    override fun metaThreadToolbarView(isMetaThreadsEnabled: Boolean, feature: String?) {
        analytics.metaThreadToolbarView(isMetaThreadsEnabled, feature)
    }

    /**
     * In the sent-without-smart-reply pair, the full form carries three flags and the Stage form
     * two. isMarkedRead appears only in the Stage form.
     */
    override fun sentWithoutSmartReplyAction(isSmartReplyEditedByButton: Boolean, isRepliedFromThread: Boolean, hasSetMark: Boolean) {
        analytics.sentWithoutSmartReplyAction(isSmartReplyEditedByButton, isRepliedFromThread, hasSetMark)
    }

    override fun sentWithoutSmartReplyStageAction(hasSetMark: Boolean, isMarkedRead: Boolean) {
        analytics.sentWithoutSmartReplyStageAction(hasSetMark, isMarkedRead)
    }

    /**
     * Smart-reply sent events come as four methods: sent and sent-with-edit, each with a full form
     * that has isRepliedFromThread and a Stage form without it. messageTemplate is nullable in all
     * four.
     */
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

    /**
     * Of the three push-edit methods, ActionClick carries both flags, ClickStage only hasSetMark
     * and Click only isMarkedRead.
     */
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

    /**
     * stickerId comes before stage, and either may be null.
     */
    override fun stickerInsertEvent(stickerId: String?, stage: String?) {
        analytics.stickerInsertEvent(stickerId, stage)
    }

    override fun choseSenderEmailActionList() {
        analytics.choseSenderEmailActionList()
    }

    /**
     * serviceType and step are non-null here, so this event always carries both values.
     */
    override fun passAuthView(serviceType: String, step: String) {
        analytics.passAuthView(serviceType, step)
    }

    /**
     * All five values are strings, including size and maxSize, so any formatting of sizes happens
     * before this call.
     */
    override fun sendFragmentAnalytic(name: String, activityName: String, size: String, maxKey: String, maxSize: String) {
        analytics.sendFragmentAnalytic(name, activityName, size, maxKey, maxSize)
    }

    /**
     * count is the only Int among the seven arguments; the other size figures arrive already as
     * strings.
     */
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

    /**
     * bonusId and bargainId are Longs on either side of account. The partner-based bonusOffline
     * methods below take (partner, account) instead.
     */
    override fun bonusOfflineFullscreenBarcode(bonusId: Long, account: String, bargainId: Long) {
        analytics.bonusOfflineFullscreenBarcode(bonusId, account, bargainId)
    }

    /**
     * Six offline-bonus events share the (partner, account) order. sendBonusCardClickedAnalytic
     * further down takes the same two values the other way round.
     */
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

    /**
     * errorType and num are both nullable strings passed by position, so swapping them would still
     * compile.
     */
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

    /**
     * The default-auth error and action events carry only hasDefaultAuth, and the view event above
     * carries nothing.
     */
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

    /**
     * userOptOutAction has this two-argument overload and a no-argument one. Each reaches the
     * matching delegate overload.
     */
    override fun userOptOutAction(errorType: String?, stage: String?) {
        analytics.userOptOutAction(errorType, stage)
    }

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

    /**
     * stage comes before errorType here, whereas userOptOutAction above lists errorType first. The
     * order matters because both are nullable strings.
     */
    override fun settingsImapSentEvent(stage: String?, errorType: String?) {
        analytics.settingsImapSentEvent(stage, errorType)
    }

    /**
     * Three Booleans describe settings state in a fixed order: push snippets, bcc, avatars.
     */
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

    /**
     * clicked comes before stage.
     */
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
     * The interface's pinEnterActionFailed is reported as the delegate's pinEnterResultFailed.
     * That is the same delegate call pinEnterResultFailed makes further down, so downstream the
     * two cannot be told apart.
     */
    override fun pinEnterActionFailed() {
        analytics.pinEnterResultFailed()
    }

    /**
     * The four nullable strings come in the order error, unit, view, stage.
     */
    override fun badAdView(error: String?, unit: String?, view: String?, stage: String?) {
        analytics.badAdView(error, unit, view, stage)
    }

    /**
     * errorHash arrives as an Int and is passed as is; no hashing happens in this class.
     */
    override fun sendCantShowBanner(errorHash: Int) {
        analytics.sendCantShowBanner(errorHash)
    }

    override fun badAdError(error: String?) {
        analytics.badAdError(error)
    }

    /**
     * beforeLoadDurationBucket is already an Int bucket when it arrives here.
     */
    override fun adSpinerHidedEvent(success: Boolean, beforeLoadDurationBucket: Int) {
        analytics.adSpinerHidedEvent(success, beforeLoadDurationBucket)
    }

    override fun badAdBindError(view: String?) {
        analytics.badAdBindError(view)
    }

    /**
     * The ad request and receive events share a trailing (requestBucket, successBucket) pair of
     * Ints. Error variants put an errorCode string in front of it.
     */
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
        analytics.adGooReceiveOk(requestBucket, successBucket)
    }

    /**
     * adGooRequestError and adGooReceiveError put waitBucket before the request and success
     * buckets, unlike the other ad bucket events.
     */
    override fun adGooRequestError(waitBucket: Int, requestBucket: Int, successBucket: Int) {
        analytics.adGooRequestError(waitBucket, requestBucket, successBucket)
    }

    /**
     * addGooReceiveEvent and adGooRequestEvent both take (errorCode, type) as nullable strings.
     * Each method name is kept unchanged on the delegate side.
     */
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

    /**
     * adInterstitialError takes errorCode as an Int. The Facebook and Flurry interstitial error
     * variants further down take a nullable string error instead.
     */
    override fun adInterstitialError(errorCode: Int, screen: String?) {
        analytics.adInterstitialError(errorCode, screen)
    }

    override fun adInterstitialClickAction(screen: String?) {
        analytics.adInterstitialClickAction(screen)
    }

    override fun adGooRequestEvent(errorCode: String?, type: String?) {
        analytics.adGooRequestEvent(errorCode, type)
    }

    /**
     * The click and impression events take the same two strings in the same order.
     */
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

    /**
     * Names where the latest send came from. It has a single constant. The when in
     * sendCancelAnalytic has no else branch, so a new constant only produces a source-specific
     * event once a matching branch is added there.
     */
    enum class SendSource {
        SMART_REPLY
    }

    /**
     * Holds the source mark between a send and the next sendCancelAnalytic. It starts as null.
     * editMessageActionSend sets it to SMART_REPLY when its smartReply flag is true, and
     * smartReplyPushAction, onFastReplySendClicked and onFastReplySendClickedInThread set it every
     * time. It is reset to null only in sendCancelAnalytic, which is also the only method that
     * reads it.
     */
    private var lastSendSource: SendSource? = null

    /**
     * From here most overrides use expression bodies, so each returns whatever the delegate call
     * returns. That inferred type has to fit the interface's declared return type, or the override
     * stops compiling.
     */
    override fun sendOpenDisclaimerDialogViewAnalyticEvent() =
        analytics.sendOpenDisclaimerDialogViewAnalyticEvent()

    override fun smsLibverifyAction() = analytics.smsLibverifyAction()

    /**
     * The contact and storage access state events each take one nullable state string.
     */
    override fun contactAccessViewResolutionState(state: String?) =
        analytics.contactAccessViewResolutionState(state)

    override fun storageAccessViewResolutionState(state: String?) =
        analytics.storageAccessViewResolutionState(state)

    /**
     * The Facebook and Flurry interstitial events share their shapes: error takes (adType, error),
     * and click and view take only adType.
     */
    override fun adInterstitialErrorFacebook(adType: String?, error: String?) =
        analytics.adInterstitialErrorFacebook(adType, error)

    override fun adInterstitialClickFacebook(adType: String?) =
        analytics.adInterstitialClickFacebook(adType)

    override fun adInterstitialViewFacebook(adType: String?) =
        analytics.adInterstitialViewFacebook(adType)

    override fun adInterstitialErrorFlurry(adType: String?, error: String?) =
        analytics.adInterstitialErrorFlurry(adType, error)

    override fun adInterstitialClickFlurry(adType: String?) =
        analytics.adInterstitialClickFlurry(adType)

    override fun adInterstitialViewFlurry(adType: String?) =
        analytics.adInterstitialViewFlurry(adType)

    override fun sendPermissionsInstructionFakeClick() =
        analytics.sendPermissionsInstructionFakeClick()

    override fun onShowPhonePermissionRequestView() = analytics.onShowPhonePermissionRequestView()

    /**
     * onPhonePermissionRequest and onPhonePermissionResult both take a non-null action string.
     */
    override fun onPhonePermissionRequest(action: String) =
        analytics.onPhonePermissionRequest(action)

    override fun onPhonePermissionResult(action: String) = analytics.onPhonePermissionResult(action)

    override fun permissionsRequiredView() = analytics.permissionsRequiredView()

    override fun permissionsRequiredActionEnabled() = analytics.permissionsRequiredActionEnabled()

    override fun permissionReqInstrAction(action: String?) =
        analytics.permissionReqInstrAction(action)

    /**
     * adCase, state and source are three nullable strings in this order.
     */
    override fun adCaseState(adCase: String?, state: String?, source: String?) =
        analytics.adCaseState(adCase, state, source)

    override fun messageListState(isUnread: Boolean, isThreaded: Boolean) =
        analytics.messageListState(isUnread, isThreaded)

    override fun cloudFixButton(button: String?, isEnabled: Boolean) =
        analytics.cloudFixButton(button, isEnabled)

    /**
     * hasPhone and hasEmail come before the step string; swapping the two Booleans would still
     * compile.
     */
    override fun loginActionRestorePassword(
        hasPhone: Boolean,
        hasEmail: Boolean,
        step: String
    ) = analytics.loginActionRestorePassword(hasPhone, hasEmail, step)

    override fun oneTimeCodeActionClick() = analytics.oneTimeCodeActionClick()

    override fun authNavigationBackAction(step: String, type: String) =
        analytics.authNavigationBackAction(step, type)

    override fun loginActionImmediateCodeAuth() = analytics.loginActionImmediateCodeAuth()

    /**
     * loginActionSignIn has two overloads. This one adds isRestore, and the next sends only the
     * step.
     */
    override fun loginActionSignIn(step: String, isRestore: Boolean) =
        analytics.loginActionSignIn(step, isRestore)

    override fun loginActionSignIn(step: String) = analytics.loginActionSignIn(step)

    override fun loginActionMissclick(step: String) = analytics.loginActionMissclick(step)

    override fun createMailAccActionClick(step: String) = analytics.createMailAccActionClick(step)

    /**
     * error comes first and step second.
     */
    override fun loginError(error: String, step: String) = analytics.loginError(error, step)

    override fun loginMyComView() = analytics.loginMyComView()

    override fun loginMyComErrorInvalidCode() = analytics.loginMyComErrorInvalidCode()

    override fun loginMyComAction(action: String) = analytics.loginMyComAction(action)

    override fun loginActionOAuthLogin(type: String) = analytics.loginActionOAuthLogin(type)

    /**
     * isRestore is a Boolean here, while authDoneAction below takes isRestore as a String. Callers
     * must supply different types for the two events.
     */
    override fun authFailedAction(
        isRestore: Boolean,
        domain: String,
        authType: String,
        failType: String
    ) = analytics.authFailedAction(isRestore, domain, authType, failType)

    /**
     * The seven arguments are forwarded in order. source is the only nullable one, and
     * isNewAccount is the only Boolean.
     */
    override fun authDoneAction(
        isNewAccount: Boolean,
        restoreType: String,
        isRestore: String,
        moreThanOne: String,
        source: String?,
        domain: String,
        authType: String
    ) = analytics.authDoneAction(
        isNewAccount,
        restoreType,
        isRestore,
        moreThanOne,
        source,
        domain,
        authType
    )

    override fun onAgreementDialogShown() = analytics.onAgreementDialogShown()

    override fun sendBonusTermOfAgreementClicked() = analytics.sendBonusTermOfAgreementClicked()

    override fun sendBonusSeeDiscountsButtonClickedAction() =
        analytics.sendBonusSeeDiscountsButtonClickedAction()

    override fun sendBonusWelcomeScreenOpenedAction() =
        analytics.sendBonusWelcomeScreenOpenedAction()

    override fun sendBonusPromoViewClickedAnalytic() = analytics.sendBonusPromoViewClickedAnalytic()

    override fun sendBonusPromoViewShownAnalytic() = analytics.sendBonusPromoViewShownAnalytic()

    override fun sendBonusOfflineOpenedAnalytic(isOffline: Boolean) =
        analytics.sendBonusOfflineOpenedAnalytic(isOffline)

    override fun sendBonusRetryButtonClickedAnalytic() =
        analytics.sendBonusRetryButtonClickedAnalytic()

    override fun sendBonusNoInternetErrorAnalytic() = analytics.sendBonusNoInternetErrorAnalytic()

    override fun sendBonusNoDiscountsErrorAnalytic() =
        analytics.sendBonusNoDiscountsErrorAnalytic()

    /**
     * account comes before partner here, while the card back-button event below and the
     * bonusOffline events take partner first.
     */
    override fun sendBonusCardClickedAnalytic(account: String, partner: String) =
        analytics.sendBonusCardClickedAnalytic(account, partner)

    override fun sendBonusDiscountsListIsShown(account: String, discountCount: Int) =
        analytics.sendBonusDiscountsListIsShown(account, discountCount)

    override fun sendBonusCardBackButtonClickedAnalytic(partner: String, account: String) =
        analytics.sendBonusCardBackButtonClickedAnalytic(partner, account)

    override fun sendBonusCrossClickedAnalytic(location: String) =
        analytics.sendBonusCrossClickedAnalytic(location)

    override fun sendBonusActivityOpenedAnalytics(from: String) =
        analytics.sendBonusActivityOpenedAnalytics(from)

    /**
     * messageUndoAction and messageListUndoAction are separate events that take the same single
     * action string.
     */
    override fun messageUndoAction(action: String) = analytics.messageUndoAction(action)

    override fun messageListUndoAction(action: String) = analytics.messageListUndoAction(action)

    override fun chooseImageCompressionAction(scaleSize: String) =
        analytics.chooseImageCompressionAction(scaleSize)

    override fun rateAppResult(result: String) = analytics.rateAppResult(result)

    override fun rateAppView() = analytics.rateAppView()

    override fun outdateSendingConfirmationAction(action: String) =
        analytics.outdateSendingConfirmationAction(action)

    override fun licenseAgreementPrompt(action: String) = analytics.licenseAgreementPrompt(action)

    /**
     * The first and second panel actions share the (panelName, location, isSelected) list.
     */
    override fun messageListPanelSecondAction(
        panelName: String,
        location: String,
        isSelected: Boolean
    ) = analytics.messageListPanelSecondAction(panelName, location, isSelected)

    override fun messageListPanelFirstAction(
        panelName: String,
        location: String,
        isSelected: Boolean
    ) = analytics.messageListPanelFirstAction(panelName, location, isSelected)

    override fun licenseAgreementAccept(contact: String) = analytics.licenseAgreementAccept(contact)

    override fun licenseAgreement(action: String) = analytics.licenseAgreement(action)

    override fun folderSelectDialogAction(folder: String) = analytics.folderSelectDialogAction(folder)

    override fun signOutAction() = analytics.signOutAction()

    /**
     * The folder and filter settings errors take the error's class name as a string, so callers
     * turn the error into a name before calling.
     */
    override fun settingsFoldersError(errorClassName: String) =
        analytics.settingsFoldersError(errorClassName)

    override fun settingsFiltersError(errorClassName: String) =
        analytics.settingsFiltersError(errorClassName)

    override fun bottomAppBarSendFabClickedAnalytics() =
        analytics.bottomAppBarSendFabClickedAnalytics()

    override fun bottomAppBarSendFoldersAnalyticInvoke(from: String) =
        analytics.bottomAppBarSendFoldersAnalyticInvoke(from)

    override fun bottomAppBarSendAccountAnalyticInvoke(from: String) =
        analytics.bottomAppBarSendAccountAnalyticInvoke(from)

    override fun bottomAppBarLongClickAccount() = analytics.bottomAppBarLongClickAccount()

    override fun bottomAppBarSendSwipeAccountAnalytic(side: String) =
        analytics.bottomAppBarSendSwipeAccountAnalytic(side)

    override fun storageAccessNotShown() = analytics.storageAccessNotShown()

    override fun contactAccessViewNotShown() = analytics.contactAccessViewNotShown()

    override fun logNewRegistrationClick() = analytics.logNewRegistrationClick()

    override fun welcomeView() = analytics.welcomeView()

    /**
     * The arguments come in the order messageId, action, account.
     */
    override fun messageInThreadAction(messageId: String, action: String, account: String) =
        analytics.messageInThreadAction(messageId, action, account)

    override fun threadMessagesView(isThreaded: Boolean) = analytics.threadMessagesView(isThreaded)

    override fun outdateSendingConfirmationView() = analytics.outdateSendingConfirmationView()

    override fun onAgreementPromptDialogShown() = analytics.onAgreementPromptDialogShown()

    override fun sendBonusHasBeenPromotedInToolbarAnalytic() =
        analytics.sendBonusHasBeenPromotedInToolbarAnalytic()

    override fun onMenuOpenedStatistics(isOpened: Boolean) =
        analytics.onMenuOpenedStatistics(isOpened)

    /**
     * messageListView sends thread mode and folder name. messageListViewWithThread puts an unread
     * flag in front of the same two.
     */
    override fun messageListView(isThreadMode: Boolean, folderName: String) =
        analytics.messageListView(isThreadMode, folderName)

    override fun messageListViewWithThread(
        isUnread: Boolean,
        isThreaded: Boolean,
        folderName: String
    ) = analytics.messageListViewWithThread(isUnread, isThreaded, folderName)

    override fun moneyTransferCompose(action: String, messageType: String) =
        analytics.moneyTransferCompose(action, messageType)

    override fun contactsView() = analytics.contactsView()

    override fun multiSelectTutorialAction(actionName: String) =
        analytics.multiSelectTutorialAction(actionName)

    override fun leelooDesignPromoView() = analytics.leelooDesignPromoView()

    /**
     * The pay and close clicks in the mail list share (account, messageId, skin, merchant,
     * status). The fines pay event further down puts account last instead.
     */
    override fun onMailsListPayButtonClicked(
        account: String,
        messageId: String,
        skin: String,
        merchant: String,
        status: String
    ) = analytics.onMailsListPayButtonClicked(account, messageId, skin, merchant, status)

    override fun onMailsListCloseButtonClicked(
        account: String,
        messageId: String,
        skin: String,
        merchant: String,
        status: String
    ) = analytics.onMailsListCloseButtonClicked(account, messageId, skin, merchant, status)

    override fun sendThemeEnabled(isEnabled: Boolean) = analytics.sendThemeEnabled(isEnabled)

    override fun onThemeSelected(theme: String) = analytics.onThemeSelected(theme)

    override fun onFolderClick(folderName: String) = analytics.onFolderClick(folderName)

    /**
     * Nine arguments, with Booleans at both ends and six non-null strings in between. Only their
     * order tells the strings apart.
     */
    override fun onMessageShowed(
        isThreaded: Boolean,
        isOpened: Boolean,
        trustedUrlName: String,
        currentMailIdOrEmpty: String,
        currentAccount: String,
        mailFolderCategory: String,
        mailCategory: String,
        currentMessageCategory: String,
        isAttached: Boolean
    ) = analytics.onMessageShowed(
        isThreaded,
        isOpened,
        trustedUrlName,
        currentMailIdOrEmpty,
        currentAccount,
        mailFolderCategory,
        mailCategory,
        currentMessageCategory,
        isAttached
    )

    override fun pinEnterResultFailed() = analytics.pinEnterResultFailed()

    override fun pinEnterResultSuccess() = analytics.pinEnterResultSuccess()

    override fun sendAnalyticOnShownScreen() = analytics.sendAnalyticOnShownScreen()

    override fun sendAnalyticStartRegScreen() = analytics.sendAnalyticStartRegScreen()

    override fun sendAnalyticStartAuthScreen() = analytics.sendAnalyticStartAuthScreen()

    override fun sendAnalyticOnClickByImage() = analytics.sendAnalyticOnClickByImage()

    override fun sendLoginEditStarted() = analytics.sendLoginEditStarted()

    override fun imageClickedAnalytic() = analytics.imageClickedAnalytic()

    override fun logMailClick() = analytics.logMailClick()

    override fun logoListClick(service: String) = analytics.logoListClick(service)

    /**
     * Each mr-sdk auth event takes callerPackageName first, and the Status variants add a status
     * string after it.
     */
    override fun mrSdkAuthView(callerPackageName: String) = analytics.mrSdkAuthView(callerPackageName)

    override fun mrSdkAuthGetAccount(callerPackageName: String) =
        analytics.mrSdkAuthGetAccount(callerPackageName)

    override fun mrSdkAuthGetAccountStatus(callerPackageName: String, status: String) =
        analytics.mrSdkAuthGetAccountStatus(callerPackageName, status)

    override fun mrSdkAuthLoginQuiet(callerPackageName: String) =
        analytics.mrSdkAuthLoginQuiet(callerPackageName)

    override fun mrSdkAuthLoginQuietStatus(callerPackageName: String, status: String) =
        analytics.mrSdkAuthLoginQuietStatus(callerPackageName, status)

    override fun qrWebLoginFeatureDisabled() = analytics.qrWebLoginFeatureDisabled()

    override fun qrWebLoginNoAccountsPopupShown() = analytics.qrWebLoginNoAccountsPopupShown()

    override fun qrWebLoginNoAccountsPopupLearnMoreClicked() =
        analytics.qrWebLoginNoAccountsPopupLearnMoreClicked()

    /**
     * The QR web login choose-account and confirm events each take a single step string.
     */
    override fun qrWebLoginChooseAccountShown(step: String) =
        analytics.qrWebLoginChooseAccountShown(step)

    override fun qrWebLoginChooseAccountSelected(step: String) =
        analytics.qrWebLoginChooseAccountSelected(step)

    override fun qrWebLoginChooseAccountClosed(step: String) =
        analytics.qrWebLoginChooseAccountClosed(step)

    override fun qrWebLoginConfirmShown(step: String) = analytics.qrWebLoginConfirmShown(step)

    override fun qrWebLoginConfirmClosed(step: String) = analytics.qrWebLoginConfirmClosed(step)

    override fun qrWebLoginConfirmOk(step: String) = analytics.qrWebLoginConfirmOk(step)

    override fun qrWebLoginConfirmCancel(step: String) = analytics.qrWebLoginConfirmCancel(step)

    override fun qrWebLoginRequestError(error: String) = analytics.qrWebLoginRequestError(error)

    override fun qrWebLoginExpiredTokenError() = analytics.qrWebLoginExpiredTokenError()

    override fun qrWebLoginSuccess(step: String) = analytics.qrWebLoginSuccess(step)

    override fun reportShrinkStart() = analytics.reportShrinkStart()

    override fun reportShrinkSuccess() = analytics.reportShrinkSuccess()

    /**
     * reportShrinkFail has two overloads; the second adds classFailed after the nullable result.
     */
    override fun reportShrinkFail(result: String?) = analytics.reportShrinkFail(result)

    override fun reportShrinkFail(result: String?, classFailed: String) = analytics.reportShrinkFail(result, classFailed)

    /**
     * sendPushAnalytics has this one-string overload and a five-argument overload further down.
     * The compiler picks one by argument list.
     */
    override fun sendPushAnalytics(type: String) = analytics.sendPushAnalytics(type)

    override fun sendPromotePushReceived(type: String) = analytics.sendPromotePushReceived(type)

    override fun sendPromotePushOpened(type: String) = analytics.sendPromotePushOpened(type)

    override fun sendLibVerifyAnalytic() = analytics.sendLibVerifyAnalytic()

    /**
     * Sends the full edit-view event first and then, only for drafts, a second Stage event.
     */
    override fun editMessageViewInfo(
        isNew: Boolean,
        isReply: Boolean,
        isForward: Boolean,
        isDraft: Boolean,
        isAttach: Boolean,
        sendMessageType: String
    ) {
        // This call is made every time, with isDraft included as given.
        analytics.editMessageViewInfo(isNew, isReply, isForward, isDraft, isAttach, sendMessageType)
        // Only drafts get the extra event. For example, isNew=false with isDraft=true sends
        // editMessageViewInfo and then editMessageViewInfoStage(false, isReply, isForward,
        // isAttach, sendMessageType). With isDraft=false only the first call is made.
        if (isDraft) {
            // isDraft is left out of this call because it is always true at this point.
            analytics.editMessageViewInfoStage(isNew, isReply, isForward, isAttach, sendMessageType)
        }
    }

    override fun editMessageShareExtension() = analytics.editMessageShareExtension()

    override fun editMessageView() = analytics.editMessageView()

    override fun onMetaThreadFolderSelected(folderId: Long) = analytics.onMetaThreadFolderSelected(folderId)

    override fun onMetaThreadFolderShown() = analytics.onMetaThreadFolderShown()

    override fun partnerBuildEvent(current: String, first: String) = analytics.partnerBuildEvent(current, first)

    /**
     * restoreType, isRestore and moreThanOne are strings in this order. The restore-declined,
     * restore-scheduled and restore-shown events use the same trio.
     */
    override fun sendRestoreAuthFlowAnalytic(restoreType: String, isRestore: String, moreThanOne: String) =
        analytics.sendRestoreAuthFlowAnalytic(restoreType, isRestore, moreThanOne)

    /**
     * All six arguments are strings, so their order is the only thing that separates them.
     */
    override fun appInstall(
        appVersion: String,
        platform: String,
        osVersion: String,
        language: String,
        deviceName: String,
        region: String
    ) = analytics.appInstall(appVersion, platform, osVersion, language, deviceName, region)

    override fun sendStartSending(type: String) = analytics.sendStartSending(type)

    /**
     * Reports a cancel and, when the last marked send was a smart reply, a fast-reply cancel too.
     * It consumes the mark.
     */
    override fun sendCancelAnalytic(type: String, action: String, isCanceled: Boolean) {
        // The general cancel event goes out first on every call, whatever lastSendSource holds.
        analytics.sendCancelAnalytic(type, action, isCanceled)
        // When the mark is null nothing more is sent. For example, after onFastReplySendClicked,
        // sendCancelAnalytic("t", "undo", true) sends sendCancelAnalytic and then
        // onFastReplyCancel with those same three values.
        lastSendSource?.let { sendSource ->
            when (sendSource) {
                // The fast-reply cancel receives the same type, action and isCanceled values as
                // the general event.
                SendSource.SMART_REPLY -> analytics.onFastReplyCancel(type, action, isCanceled)
            }
        }

        // The mark is reset on every call, so one mark yields at most one fast-reply cancel. A
        // second sendCancelAnalytic with no new smart-reply send in between sends only the general
        // event.
        lastSendSource = null
    }

    override fun logFailedSanitizeUrl(page: String) = analytics.logFailedSanitizeUrl(page)

    override fun logClickerEvent(isFirst: Boolean, isSecond: Boolean) = analytics.logClickerEvent(isFirst, isSecond)

    override fun accessErrorProfileNull() = analytics.accessErrorProfileNull()

    override fun sendAppendingQueryParamsHandledAnalytics(name: String) =
        analytics.sendAppendingQueryParamsHandledAnalytics(name)

    override fun sendLinkHasBeenReplacedAnalytics(name: String) = analytics.sendLinkHasBeenReplacedAnalytics(name)

    override fun prefetchBodySmartReplyEvent(isEnabled: Boolean) = analytics.prefetchBodySmartReplyEvent(isEnabled)

    override fun browserScreenActionCopyLink() = analytics.browserScreenActionCopyLink()

    override fun browserScreenActionOpenIn() = analytics.browserScreenActionOpenIn()

    override fun browserScreenActionShare() = analytics.browserScreenActionShare()

    /**
     * messageTime is a Long between account and messageId.
     */
    override fun logMessageContentUpdate(account: String, messageTime: Long, messageId: String) =
        analytics.logMessageContentUpdate(account, messageTime, messageId)

    override fun registrationMycom() = analytics.registrationMycom()

    override fun registrationCaptchaViewTypeRecapthca(flow: String) = analytics.registrationCaptchaViewTypeRecapthca(flow)

    override fun messagePageChange(pageChangeMethod: String, messageId: String, account: String) =
        analytics.messagePageChange(pageChangeMethod, messageId, account)

    override fun experimentSimpleSignin(isEnabled: Boolean) = analytics.experimentSimpleSignin(isEnabled)

    override fun unsubscribeDeletePromoAction() = analytics.unsubscribeDeletePromoAction()

    override fun unsubscribeDeletePromoResult(code: String) = analytics.unsubscribeDeletePromoResult(code)

    /**
     * quality and attachName are strings, and attachSize is a Long.
     */
    override fun compressImageState(quality: String, attachName: String, attachSize: Long) =
        analytics.compressImageState(quality, attachName, attachSize)

    /**
     * isAllAttachesPrefetched is a string, not a Boolean. attachSize is a Long and attachSizeMb a
     * string, so a raw size and a formatted size travel together.
     */
    override fun logParticularError(
        isAllAttachesPrefetched: String,
        attachSize: Long,
        attachExtension: String,
        attachSizeMb: String,
        count: Int,
        total: Int,
        errorMessage: String
    ) = analytics.logParticularError(
        isAllAttachesPrefetched,
        attachSize,
        attachExtension,
        attachSizeMb,
        count,
        total,
        errorMessage
    )

    override fun logCodeExchangeResult(result: String) = analytics.logCodeExchangeResult(result)

    /**
     * isSuccess and the Int code are separate arguments.
     */
    override fun sendAuthDoneAnalytics(domain: String, source: String, isSuccess: Boolean, code: Int) =
        analytics.sendAuthDoneAnalytics(domain, source, isSuccess, code)

    override fun onMetaThreadShown(threadId: Long) = analytics.onMetaThreadShown(threadId)

    /**
     * isAvailable is a nullable Boolean, so three states can reach the delegate: true, false and
     * null.
     */
    override fun sendOpenAppCloudAnalytic(viewCase: String, isAvailable: Boolean?) =
        analytics.sendOpenAppCloudAnalytic(viewCase, isAvailable)

    override fun folderListNewAccountClick() = analytics.folderListNewAccountClick()

    override fun logShrinkDeclined() = analytics.logShrinkDeclined()

    override fun onTrustedUrlClicked(urlType: String) = analytics.onTrustedUrlClicked(urlType)

    /**
     * timeTillShow comes before the restore trio.
     */
    override fun sendRestoreScheduledAnalytic(timeTillShow: String, restoreType: String, isRestore: String, moreThanOne: String) =
        analytics.sendRestoreScheduledAnalytic(timeTillShow, restoreType, isRestore, moreThanOne)

    override fun logTrackPurchaseResult(id: String, isSuccess: Boolean) = analytics.logTrackPurchaseResult(id, isSuccess)

    override fun sendEmailToMyselfDropDownSuggestAnalytics(isEnabled: Boolean) =
        analytics.sendEmailToMyselfDropDownSuggestAnalytics(isEnabled)

    override fun sendParsingConfigError(fieldName: String, reason: String, actionTaken: String) =
        analytics.sendParsingConfigError(fieldName, reason, actionTaken)

    override fun webViewInflateError() = analytics.webViewInflateError()

    override fun folderListActionAppClick(appName: String, position: Int, count: Int) =
        analytics.folderListActionAppClick(appName, position, count)

    override fun sendInstallInfoAnalytic(packageName: String) = analytics.sendInstallInfoAnalytic(packageName)

    override fun mailAppWidgetSetCounterError(count: Int) = analytics.mailAppWidgetSetCounterError(count)

    override fun localConfigurationLoadError() = analytics.localConfigurationLoadError()

    /**
     * Fifteen positional arguments, with Booleans and strings interleaved. Several strings hold
     * flag-like values, such as areNotificationsEnabled and isAdvertisingEnabled, while isFirst to
     * isSixth are Booleans. Any change to the order must be made in step with the delegate.
     */
    override fun sendAppLaunchStat(
        orientation: String,
        count: Int,
        accountsDomain: String,
        isFirst: Boolean,
        areNotificationsEnabled: String,
        isAdvertisingEnabled: String,
        isMetathreadsEnabled: String,
        isToMyselfMetaThreadEnabled: String,
        isSecond: Boolean,
        design: String,
        nightTheme: String,
        isThird: Boolean,
        isFourth: Boolean,
        isFifth: Boolean,
        isSixth: Boolean
    ) = analytics.sendAppLaunchStat(
        orientation,
        count,
        accountsDomain,
        isFirst,
        areNotificationsEnabled,
        isAdvertisingEnabled,
        isMetathreadsEnabled,
        isToMyselfMetaThreadEnabled,
        isSecond,
        design,
        nightTheme,
        isThird,
        isFourth,
        isFifth,
        isSixth
    )

    /**
     * This layer hands the samplings map on as the caller's own reference, without copying it. The
     * storage and free-space methods below do the same with their maps.
     */
    override fun sendConnectionSamplings(samplings: Map<String, String>) = analytics.sendConnectionSamplings(samplings)

    override fun logStorageInfo(params: Map<String, String>) = analytics.logStorageInfo(params)

    override fun logStorageInfoOther(params: Map<String, String>) = analytics.logStorageInfoOther(params)

    override fun logFreeSpaceInfo(params: Map<String, String>) = analytics.logFreeSpaceInfo(params)

    /**
     * This is the five-argument sendPushAnalytics; sendNotificationSwipedInfo takes the same list.
     */
    override fun sendPushAnalytics(hasSmartReplies: String, isFirst: Boolean, isSecond: Boolean, pushType: String, category: String) =
        analytics.sendPushAnalytics(hasSmartReplies, isFirst, isSecond, pushType, category)

    override fun sendNotificationSwipedInfo(hasSmartReplies: String, isFirst: Boolean, isSecond: Boolean, pushType: String, category: String) =
        analytics.sendNotificationSwipedInfo(hasSmartReplies, isFirst, isSecond, pushType, category)

    override fun sendAnalyticRestoreDeclined(restoreType: String, isRestore: String, moreThanOne: String) =
        analytics.sendAnalyticRestoreDeclined(restoreType, isRestore, moreThanOne)

    override fun onRegisteredAfterAppUpgrade(result: String) = analytics.onRegisteredAfterAppUpgrade(result)

    override fun sendPushRegisterSuccessAnalytics() = analytics.sendPushRegisterSuccessAnalytics()

    /**
     * The exception object itself is passed on, not a message derived from it. The unregister
     * failure below does the same.
     */
    override fun sendPushRegisterFailAnalytics(ex: Exception) = analytics.sendPushRegisterFailAnalytics(ex)

    override fun sendPushUnregisterSuccessAnalytics() = analytics.sendPushUnregisterSuccessAnalytics()

    override fun sendPushUnregisterFailAnalytics(ex: Exception) = analytics.sendPushUnregisterFailAnalytics(ex)

    override fun onPushRegisteredAfterTokenCheck() = analytics.onPushRegisteredAfterTokenCheck()

    override fun onPushRegisteredCheckComplete(result: String) = analytics.onPushRegisteredCheckComplete(result)

    override fun onClickPushMessageReceivedAnalytics(pushMessageType: String) =
        analytics.onClickPushMessageReceivedAnalytics(pushMessageType)

    override fun sendParsePushMessageError(data: Map<String, String>, error: String) =
        analytics.sendParsePushMessageError(data, error)

    override fun sendAttachesCount(params: Map<String, String>) = analytics.sendAttachesCount(params)

    override fun onAdJsonInvalid() = analytics.onAdJsonInvalid()

    override fun onAdJsonWrongFormat() = analytics.onAdJsonWrongFormat()

    override fun onAdJsonEmptyResponse() = analytics.onAdJsonEmptyResponse()

    override fun onAdJsonSuccess() = analytics.onAdJsonSuccess()

    /**
     * Only the no-banners outcome carries an argument, segmentValue; the other ad JSON outcomes
     * take none.
     */
    override fun onAdJsonContainsNoBanners(segmentValue: String) = analytics.onAdJsonContainsNoBanners(segmentValue)

    override fun logHeaderCookieAbsent() = analytics.logHeaderCookieAbsent()

    override fun logNonRedirectStatus(status: Int) = analytics.logNonRedirectStatus(status)

    override fun onPostExecuteMailListRequest() = analytics.onPostExecuteMailListRequest()

    override fun logAuthCmdSucceed(status: String) = analytics.logAuthCmdSucceed(status)

    override fun logSettingsSendProcessResponse() = analytics.logSettingsSendProcessResponse()

    override fun logSettingsSendResponseState(isSuccess: Boolean) = analytics.logSettingsSendResponseState(isSuccess)

    override fun sendAnalyticTokenAbsentEvent(type: String) = analytics.sendAnalyticTokenAbsentEvent(type)

    override fun sendAnalyticPushTokenEvent(status: String) = analytics.sendAnalyticPushTokenEvent(status)

    override fun onLoadSmartReplyError(error: String, code: Int) = analytics.onLoadSmartReplyError(error, code)

    override fun onReattachError(errorReason: String) = analytics.onReattachError(errorReason)

    override fun logUploadAttachError(
        reason: String,
        attachClass: String
    ) {
        analytics.logUploadAttachError(reason, attachClass)
    }

    /**
     * The app-notification events take the system setting as their flag, and the
     * system-notification events below take the app setting. Each event therefore carries the
     * state of the other switch.
     */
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
    

    /**
     * Eleven arguments, ten of them Booleans. soundEnabledFromApp is the only string and sits
     * sixth, so the order must match the delegate exactly.
     */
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
        analytics.sendNotificationSettingAnalytics(isEnabled, vibrate, sound, newMailSign, hideSender, soundEnabledFromApp, clickFlatCards, systemNotificationChannelsEnabled, vibrationByFirebase, soundByFirebase, p2pEnabled)
    }

    override fun addCategoryAlertAddFilterAlert(scope: String?, status: String?) {
        analytics.addCategoryAlertAddFilterAlert(scope, status)
    }

    /**
     * addCategoryAlertAction and its Add variant share (scope, action, from, to).
     */
    override fun addCategoryAlertAction(scope: String?, action: String?, from: String?, to: String?) {
        analytics.addCategoryAlertAction(scope, action, from, to)
    }

    override fun addCategoryAlertActionAdd(scope: String?, action: String?, from: String?, to: String?) {
        analytics.addCategoryAlertActionAdd(scope, action, from, to)
    }

    /**
     * The four message-list panel events share one six-argument list, in which lastOpenScreen and
     * messageCount are Ints.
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

    /**
     * The internal error variant adds action after errorMessage; the other profile-share errors
     * take errorMessage alone.
     */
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

    /**
     * The interface's web-form action is reported as the delegate's two-argument
     * moneyTransferWebFormOpen(mailTo, status). The one-argument moneyTransferWebFormOpen further
     * down reaches a different overload of the same delegate name.
     */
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
     * Forwards the send event and may mark it as a smart-reply send.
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
        // The mark is set only when smartReply is true. A false value leaves lastSendSource as it
        // was, including a mark left by an earlier smart-reply path.
        if (smartReply) {
            lastSendSource = SendSource.SMART_REPLY
        }
        // smartReply itself is not passed on; the delegate receives the other six values.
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

    /**
     * from comes before to, and both are nullable.
     */
    override fun scheduleSendActionOk(from: String?, to: String?) {
        analytics.scheduleSendActionOk(from, to)
    }

    override fun scheduleSendAction(from: String?) {
        analytics.scheduleSendAction(from)
    }

    override fun scheduleSendActionCancel(from: String?) {
        analytics.scheduleSendActionCancel(from)
    }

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

    /**
     * This one-argument form has no mailTo; moneyTransferWebFormAction above takes the
     * two-argument route.
     */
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

    /**
     * additionalInfo is a Map<String?, String>, so its keys may be null. It is handed on as given.
     */
    override fun networkCommandAnalytics(
        tag: String?,
        folderId: String?,
        messageId: String?,
        operation: String?,
        info: String?,
        additionalInfo: Map<String?, String>
    ) {
        // tag, folderId, messageId, operation and info are all String?, so the compiler cannot
        // catch a reordering.
        analytics.networkCommandAnalytics(tag, folderId, messageId, operation, info, additionalInfo)
    }

    /**
     * The order is typePushMessage, typePush, then isP2P, with networkAvailable last.
     */
    override fun pushAction(
        typePushMessage: String?,
        typePush: String?,
        isP2P: Boolean,
        profileId: String?,
        status: String?,
        networkAvailable: Boolean
    ) {
        analytics.pushAction(typePushMessage, typePush, isP2P, profileId, status, networkAvailable)
    }

    /**
     * Marks every smart-reply push action as a smart-reply send.
     */
    override fun smartReplyPushAction(isPayloadProcessedSuccessfully: Boolean, blocked: Boolean) {
        // The mark is set before the event is forwarded, whatever isPayloadProcessedSuccessfully
        // and blocked hold. Even a blocked push makes the next sendCancelAnalytic add a fast-reply
        // cancel.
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
     * The app-update events share (ruleName, value), with value a Long. Only
     * sendAnalyticAppUpdateSuccess takes no arguments.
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

    /**
     * retryCounter is a string; the result event below adds status after it.
     */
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
     * reportBanner takes (code, retryCount, type). reportInterstitial drops retryCount and names
     * the code adCode.
     */
    override fun reportBanner(code: Int, retryCount: Int, type: String) {
        analytics.reportBanner(code, retryCount, type)
    }

    override fun reportInterstitial(adCode: Int, type: String) {
        analytics.reportInterstitial(adCode, type)
    }

    /**
     * The first argument is an Int, and the other three are strings.
     */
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
     * durationMilliseconds arrives as a string, so no arithmetic happens here.
     */
    override fun sendRequestDurationAnalytics(durationMilliseconds: String, requestName: String) {
        analytics.sendRequestDurationAnalytics(durationMilliseconds, requestName)
    }

    /**
     * Eleven strings. sendBackgroundSessionEventAnalytics takes the same list, so the two differ
     * only in which delegate method runs.
     */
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

    /**
     * timePassed comes first, followed by the restore trio.
     */
    override fun sendAnalyticRestoreShown(
        timePassed: String,
        restoreType: String,
        isRestore: String,
        moreThanOne: String
    ) {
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

    override fun sendSmartReplyPushAnalytics(stage: String, prefetch: Boolean) {
        analytics.sendSmartReplyPushAnalytics(stage, prefetch)
    }

    /**
     * The order is tag, notification, errorMessage, then code as an Int.
     */
    override fun sendNotifyOnPushFailedAnalytics(tag: String, notification: String, errorMessage: String, code: Int) = analytics.sendNotifyOnPushFailedAnalytics(tag, notification, errorMessage, code)

    override fun sendPushWithPayActionAnalytics(skin: String) = analytics.sendPushWithPayActionAnalytics(skin)

    override fun sendPushPayActionClickedAnalytics(skin: String) = analytics.sendPushPayActionClickedAnalytics(skin)

    override fun sendAddressBookSystemStateAnalytics(size: String) = analytics.sendAddressBookSystemStateAnalytics(size)

    override fun sendDBUpdateDurationAnalytics(time: String, resultName: String) = analytics.sendDBUpdateDurationAnalytics(time, resultName)

    override fun sendIMAPmatchingFailureAnalytics(domain: String, folder: String) = analytics.sendIMAPmatchingFailureAnalytics(domain, folder)

    override fun logAccount(domain: String, userOptOut: String, metaThread: String, theme: String) = analytics.logAccount(domain, userOptOut, metaThread, theme)

    /**
     * Seven arguments alternate between Booleans and strings: isFirst, tab, isSecond, isThird,
     * date, isFourth, category.
     */
    override fun sendMailboxSearchResultAnalytics(isFirst: Boolean, tab: String, isSecond: Boolean, isThird: Boolean, date: String, isFourth: Boolean, category: String) = analytics.sendMailboxSearchResultAnalytics(isFirst, tab, isSecond, isThird, date, isFourth, category)

    override fun logFolder(transport: String, inboxUnread2: String) = analytics.logFolder(transport, inboxUnread2)

    override fun logFeesUrl(action: String) = analytics.logFeesUrl(action)

    override fun sendAddressBookLocalStateAnalytics(size: String) = analytics.sendAddressBookLocalStateAnalytics(size)

    override fun sendMessageListEventAnalytics(event: String) = analytics.sendMessageListEventAnalytics(event)

    override fun logGeoUrlOpened(type: String) = analytics.logGeoUrlOpened(type)

    override fun onMailViewNotReadyForRendering(isFirst: Boolean, isSecond: Boolean, isThird: Boolean) = analytics.onMailViewNotReadyForRendering(isFirst, isSecond, isThird)

    override fun feedbackActionSend() = analytics.feedbackActionSend()

    override fun editMessageAction(action: String?) = analytics.editMessageAction(action)

    override fun messageViewSquashButtonClicked(isSquashed: Boolean) = analytics.messageViewSquashButtonClicked(isSquashed)

    override fun mailToMyselfActionSend() = analytics.mailToMyselfActionSend()

    override fun emojiTabSelected(tabName: String?) = analytics.emojiTabSelected(tabName)

    override fun editMessageError(error: String?) = analytics.editMessageError(error)

    override fun editMessageAttachView() = analytics.editMessageAttachView()

    /**
     * The map's type allows null keys, like the additionalInfo map in networkCommandAnalytics.
     */
    override fun messageSendEnqueue(map: Map<String?, String>) = analytics.messageSendEnqueue(map)

    override fun onMailViewSettingContentNull() = analytics.onMailViewSettingContentNull()

    override fun onMailViewAppendScriptsFinishedWithContentNull() = analytics.onMailViewAppendScriptsFinishedWithContentNull()

    override fun sendEmailToMyselfSuggestionShownInAddressBookAnalytics(isShown: Boolean) = analytics.sendEmailToMyselfSuggestionShownInAddressBookAnalytics(isShown)

    override fun emailToMyselfAddressBookClicked(isClicked: Boolean) = analytics.emailToMyselfAddressBookClicked(isClicked)

    /**
     * The common-list bulk events share (count, isMetaThread, countBucket), with isMetaThread a
     * string. onCommonListMarkMailsAndUnselect instead puts action first and drops countBucket.
     */
    override fun onCommonListMarkNoSpamSelectedItems(count: Int, isMetaThread: String, countBucket: String) = analytics.onCommonListMarkNoSpamSelectedItems(count, isMetaThread, countBucket)

    override fun onCommonListMarkSpamSelectedItems(count: Int, isMetaThread: String, countBucket: String) = analytics.onCommonListMarkSpamSelectedItems(count, isMetaThread, countBucket)

    override fun onCommonListArchiveSelectedItems(count: Int, isMetaThread: String, countBucket: String) = analytics.onCommonListArchiveSelectedItems(count, isMetaThread, countBucket)

    override fun onCommonListMarkMailsAndUnselect(action: String, count: Int, isMetaThread: String) = analytics.onCommonListMarkMailsAndUnselect(action, count, isMetaThread)

    override fun onCommonListMoveSelectedItems(count: Int, isMetaThread: String, countBucket: String) = analytics.onCommonListMoveSelectedItems(count, isMetaThread, countBucket)

    override fun onCommonListMoveToBinSelectedItems(count: Int, isMetaThread: String, countBucket: String) = analytics.onCommonListMoveToBinSelectedItems(count, isMetaThread, countBucket)

    override fun onCommonListDeleteSelectedItems(count: Int, isMetaThread: String, countBucket: String) = analytics.onCommonListDeleteSelectedItems(count, isMetaThread, countBucket)

    /**
     * The to-myself meta thread events for spam, no-spam, archive, move and move-to-bin take a
     * count and a countBucket. Mark read or unread and flag or unflag take only the count.
     */
    override fun onToMyselfMetaThreadMarkNoSpamSelectedItems(count: Int, countBucket: String) = analytics.onToMyselfMetaThreadMarkNoSpamSelectedItems(count, countBucket)

    override fun onToMyselfMetaThreadMarkSpamSelectedItems(count: Int, countBucket: String) = analytics.onToMyselfMetaThreadMarkSpamSelectedItems(count, countBucket)

    override fun onToMyselfMetaThreadArchiveSelectedItems(count: Int, countBucket: String) = analytics.onToMyselfMetaThreadArchiveSelectedItems(count, countBucket)

    override fun onToMyselfMetaThreadMarkMailsRead(count: Int) = analytics.onToMyselfMetaThreadMarkMailsRead(count)

    override fun onToMyselfMetaThreadMarkMailsUnread(count: Int) = analytics.onToMyselfMetaThreadMarkMailsUnread(count)

    override fun onToMyselfMetaThreadFlagMails(count: Int) = analytics.onToMyselfMetaThreadFlagMails(count)

    override fun onToMyselfMetaThreadUnflagMails(count: Int) = analytics.onToMyselfMetaThreadUnflagMails(count)

    override fun onToMyselfMetaThreadMoveSelectedItems(count: Int, countBucket: String) = analytics.onToMyselfMetaThreadMoveSelectedItems(count, countBucket)

    override fun onToMyselfMetaThreadMoveToBinSelectedItems(count: Int, countBucket: String) = analytics.onToMyselfMetaThreadMoveToBinSelectedItems(count, countBucket)

    override fun onCurrentFilterChanged(filter: String, time: Long) = analytics.onCurrentFilterChanged(filter, time)

    override fun onToMyselfMetaThreadFilterApplied(filter: String) = analytics.onToMyselfMetaThreadFilterApplied(filter)

    override fun onToMyselfMetaThreadSavingPreferenceSuccess(action: String) = analytics.onToMyselfMetaThreadSavingPreferenceSuccess(action)

    override fun onMetaThreadToMyselfEnabledFromPromoPlate() = analytics.onMetaThreadToMyselfEnabledFromPromoPlate()

    override fun addCategoryAlertAddFilterAlertAction(category: String?, filterName: String?, alertAction: String?) = analytics.addCategoryAlertAddFilterAlertAction(category, filterName, alertAction)

    /**
     * messageListBannerAction has three overloads: with time and three strings, without time, and
     * with time and two strings. Kotlin resolves them by argument count and types, and each lands
     * on the delegate overload of the same shape.
     */
    override fun messageListBannerAction(banner: String?, time: Long, isVisible: Boolean, first: String?, second: String?, third: String?) = analytics.messageListBannerAction(banner, time, isVisible, first, second, third)

    override fun messageListBannerAction(banner: String?, isVisible: Boolean, first: String?, second: String?, third: String?) = analytics.messageListBannerAction(banner, isVisible, first, second, third)

    override fun messageListBannerAction(banner: String?, time: Long, isVisible: Boolean, first: String?, second: String?) = analytics.messageListBannerAction(banner, time, isVisible, first, second)

    /**
     * Seven arguments, with count as an Int last.
     */
    override fun messageListBannerView(time: Long, isVisible: Boolean, first: String?, second: String?, third: String?, fourth: String?, count: Int) = analytics.messageListBannerView(time, isVisible, first, second, third, fourth, count)

    /**
     * The receipt and abandoned-cart events share (company, messageId, status, account,
     * placeOfShowing).
     */
    override fun onReceiptViewShown(company: String, messageId: String, status: String, account: String, placeOfShowing: String) = analytics.onReceiptViewShown(company, messageId, status, account, placeOfShowing)

    override fun onReceiptViewExpanded(company: String, messageId: String, status: String, account: String, placeOfShowing: String) = analytics.onReceiptViewExpanded(company, messageId, status, account, placeOfShowing)

    override fun onReceiptViewCollapsed(company: String, messageId: String, status: String, account: String, placeOfShowing: String) = analytics.onReceiptViewCollapsed(company, messageId, status, account, placeOfShowing)

    override fun onReceiptViewPayButtonClicked(company: String, messageId: String, status: String, account: String, placeOfShowing: String) = analytics.onReceiptViewPayButtonClicked(company, messageId, status, account, placeOfShowing)

    /**
     * In the three receipt click events that carry a form string, it comes first.
     */
    override fun onReceiptViewShowReceiptClicked(form: String, company: String, messageId: String, status: String, account: String, placeOfShowing: String) = analytics.onReceiptViewShowReceiptClicked(form, company, messageId, status, account, placeOfShowing)

    override fun onReceiptViewUpdatePaymentStatusClicked(form: String, company: String, messageId: String, status: String, account: String, placeOfShowing: String) = analytics.onReceiptViewUpdatePaymentStatusClicked(form, company, messageId, status, account, placeOfShowing)

    override fun onReceiptViewShowPaymentReceiptClicked(form: String, company: String, messageId: String, status: String, account: String, placeOfShowing: String) = analytics.onReceiptViewShowPaymentReceiptClicked(form, company, messageId, status, account, placeOfShowing)

    override fun onReceiptViewFindOutMoreClicked(company: String, messageId: String, status: String, account: String, placeOfShowing: String) = analytics.onReceiptViewFindOutMoreClicked(company, messageId, status, account, placeOfShowing)

    /**
     * The status-change events drop status and put account before statusBefore and statusAfter.
     * account moves from fourth to third place compared with the sibling events.
     */
    override fun onReceiptViewPaymentStatusChanged(company: String, messageId: String, account: String, statusBefore: String, statusAfter: String, placeOfShowing: String) = analytics.onReceiptViewPaymentStatusChanged(company, messageId, account, statusBefore, statusAfter, placeOfShowing)

    override fun onAbandonedCartShown(company: String, messageId: String, status: String, account: String, placeOfShowing: String) = analytics.onAbandonedCartShown(company, messageId, status, account, placeOfShowing)

    override fun onAbandonedCartExpanded(company: String, messageId: String, status: String, account: String, placeOfShowing: String) = analytics.onAbandonedCartExpanded(company, messageId, status, account, placeOfShowing)

    override fun onAbandonedCartCollapsed(company: String, messageId: String, status: String, account: String, placeOfShowing: String) = analytics.onAbandonedCartCollapsed(company, messageId, status, account, placeOfShowing)

    override fun onAbandonedCartBuyButtonClicked(company: String, messageId: String, status: String, account: String, placeOfShowing: String) = analytics.onAbandonedCartBuyButtonClicked(company, messageId, status, account, placeOfShowing)

    override fun onAbandonedCartShowOrderClicked(company: String, messageId: String, status: String, account: String, placeOfShowing: String) = analytics.onAbandonedCartShowOrderClicked(company, messageId, status, account, placeOfShowing)

    /**
     * This one is block-bodied, unlike the abandoned-cart methods before it, so it returns Unit.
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

    override fun onAbandonedCartPaymentStatusChanged(company: String, messageId: String, account: String, statusBefore: String, statusAfter: String, placeOfShowing: String) {
        analytics.onAbandonedCartPaymentStatusChanged(company, messageId, account, statusBefore, statusAfter, placeOfShowing)
    }

    /**
     * The fines events insert fineSkin after company; otherwise they follow the receipt order.
     */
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
     * As with receipts, the status change puts account before the two status values, here at
     * fourth place instead of fifth.
     */
    override fun onFinesViewPaymentStatusChanged(company: String, fineSkin: String, messageId: String, account: String, statusBefore: String, statusAfter: String, placeOfShowing: String) {
        analytics.onFinesViewPaymentStatusChanged(company, fineSkin, messageId, account, statusBefore, statusAfter, placeOfShowing)
    }

    /**
     * The mobiles events carry no status, only company, messageId, account and placeOfShowing.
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

    /**
     * The moneta events insert provider after company.
     */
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

    override fun onMonetaViewPaymentStatusChanged(company: String, provider: String, messageId: String, account: String, statusBefore: String, statusAfter: String, placeOfShowing: String) {
        analytics.onMonetaViewPaymentStatusChanged(company, provider, messageId, account, statusBefore, statusAfter, placeOfShowing)
    }

    /**
     * Nine arguments, with Booleans at fifth and ninth place and three Ints between them. The
     * names are only ordinal, so the order is all that separates them.
     */
    override fun onRedesignedPaymentPlateShown(company: String, provider: String, status: String, placeOfShowing: String, firstFlag: Boolean, firstNumber: Int, secondNumber: Int, thirdNumber: Int, secondFlag: Boolean) {
        analytics.onRedesignedPaymentPlateShown(company, provider, status, placeOfShowing, firstFlag, firstNumber, secondNumber, thirdNumber, secondFlag)
    }

    override fun onRedesignedPaymentPlatePayButtonClicked(company: String, provider: String, placeOfShowing: String, firstFlag: Boolean, secondFlag: Boolean) {
        analytics.onRedesignedPaymentPlatePayButtonClicked(company, provider, placeOfShowing, firstFlag, secondFlag)
    }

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
     * photoIndex comes before photosCount.
     */
    override fun onRedesignedPaymentPlatePhotoClicked(company: String, provider: String, placeOfShowing: String, photoIndex: Int, photosCount: Int) {
        analytics.onRedesignedPaymentPlatePhotoClicked(company, provider, placeOfShowing, photoIndex, photosCount)
    }

    /**
     * days and time lead every taxi event; onTaxiPlateShown adds city and account after them.
     */
    override fun onTaxiPlateButtonShown(days: String, time: String) {
        analytics.onTaxiPlateButtonShown(days, time)
    }

    override fun onTaxiPlateShown(days: String, time: String, city: String, account: String) {
        analytics.onTaxiPlateShown(days, time, city, account)
    }

    override fun onTaxiPlateTaxiRequested(days: String, time: String) {
        analytics.onTaxiPlateTaxiRequested(days, time)
    }

    override fun onTaxiPlateMarketOpened(days: String, time: String) {
        analytics.onTaxiPlateMarketOpened(days, time)
    }

    override fun onTaxiPlateMapOpened(days: String, time: String) {
        analytics.onTaxiPlateMapOpened(days, time)
    }

    /**
     * Most fast-reply events share (providerSupportsQuickResponse, isWriteConfirmationEnabled).
     * The Shown variants add a leading count, and the send-clicked variants put isAuto between the
     * two.
     */
    override fun onFastReplyShown(count: Int, providerSupportsQuickResponse: Boolean, isWriteConfirmationEnabled: Boolean) {
        analytics.onFastReplyShown(count, providerSupportsQuickResponse, isWriteConfirmationEnabled)
    }

    override fun onFastReplyToggleToEdit(providerSupportsQuickResponse: Boolean, isWriteConfirmationEnabled: Boolean) {
        analytics.onFastReplyToggleToEdit(providerSupportsQuickResponse, isWriteConfirmationEnabled)
    }

    override fun onFastReplyToggleToCarousel(providerSupportsQuickResponse: Boolean, isWriteConfirmationEnabled: Boolean) {
        analytics.onFastReplyToggleToCarousel(providerSupportsQuickResponse, isWriteConfirmationEnabled)
    }

    override fun onFastReplyScrollDetected(providerSupportsQuickResponse: Boolean, isWriteConfirmationEnabled: Boolean) {
        analytics.onFastReplyScrollDetected(providerSupportsQuickResponse, isWriteConfirmationEnabled)
    }

    override fun onFastReplyItemClicked(providerSupportsQuickResponse: Boolean, isWriteConfirmationEnabled: Boolean) {
        analytics.onFastReplyItemClicked(providerSupportsQuickResponse, isWriteConfirmationEnabled)
    }

    override fun onFastReplyItemClickedSend(providerSupportsQuickResponse: Boolean, isWriteConfirmationEnabled: Boolean) {
        analytics.onFastReplyItemClickedSend(providerSupportsQuickResponse, isWriteConfirmationEnabled)
    }

    override fun onFastReplyItemClickedEdit(providerSupportsQuickResponse: Boolean, isWriteConfirmationEnabled: Boolean) {
        analytics.onFastReplyItemClickedEdit(providerSupportsQuickResponse, isWriteConfirmationEnabled)
    }

    override fun onFastReplyOpenFullScreenEdit(providerSupportsQuickResponse: Boolean, isWriteConfirmationEnabled: Boolean) {
        analytics.onFastReplyOpenFullScreenEdit(providerSupportsQuickResponse, isWriteConfirmationEnabled)
    }

    override fun onFastReplyCleanInput(providerSupportsQuickResponse: Boolean, isWriteConfirmationEnabled: Boolean) {
        analytics.onFastReplyCleanInput(providerSupportsQuickResponse, isWriteConfirmationEnabled)
    }

    override fun onLoadEmptySmartReply() {
        analytics.onLoadEmptySmartReply()
    }

    /**
     * Together with its in-thread variant, this is the only fast-reply event that touches
     * lastSendSource.
     */
    override fun onFastReplySendClicked(providerSupportsQuickResponse: Boolean, isAuto: Boolean, isWriteConfirmationEnabled: Boolean) {
        // The mark is set before forwarding and regardless of isAuto, so automatic and manual
        // sends both mark the next cancel.
        lastSendSource = SendSource.SMART_REPLY
        analytics.onFastReplySendClicked(providerSupportsQuickResponse, isAuto, isWriteConfirmationEnabled)
    }

    override fun onFastReplyCloseEdit(providerSupportsQuickResponse: Boolean, isWriteConfirmationEnabled: Boolean) {
        analytics.onFastReplyCloseEdit(providerSupportsQuickResponse, isWriteConfirmationEnabled)
    }

    override fun onFastReplyShownInThread(count: Int, providerSupportsQuickResponse: Boolean, isWriteConfirmationEnabled: Boolean) {
        analytics.onFastReplyShownInThread(count, providerSupportsQuickResponse, isWriteConfirmationEnabled)
    }

    override fun onFastReplyToggleToEditInThread(providerSupportsQuickResponse: Boolean, isWriteConfirmationEnabled: Boolean) {
        analytics.onFastReplyToggleToEditInThread(providerSupportsQuickResponse, isWriteConfirmationEnabled)
    }

    override fun onFastReplyToggleToCarouselInThread(providerSupportsQuickResponse: Boolean, isWriteConfirmationEnabled: Boolean) {
        analytics.onFastReplyToggleToCarouselInThread(providerSupportsQuickResponse, isWriteConfirmationEnabled)
    }

    override fun onFastReplyScrollDetectedInThread(providerSupportsQuickResponse: Boolean, isWriteConfirmationEnabled: Boolean) {
        analytics.onFastReplyScrollDetectedInThread(providerSupportsQuickResponse, isWriteConfirmationEnabled)
    }

    override fun onFastReplyItemClickedInThread(providerSupportsQuickResponse: Boolean, isWriteConfirmationEnabled: Boolean) {
        analytics.onFastReplyItemClickedInThread(providerSupportsQuickResponse, isWriteConfirmationEnabled)
    }

    override fun onFastReplyItemClickedSendInThread(providerSupportsQuickResponse: Boolean, isWriteConfirmationEnabled: Boolean) {
        analytics.onFastReplyItemClickedSendInThread(providerSupportsQuickResponse, isWriteConfirmationEnabled)
    }

    override fun onFastReplyItemClickedEditInThread(providerSupportsQuickResponse: Boolean, isWriteConfirmationEnabled: Boolean) {
        analytics.onFastReplyItemClickedEditInThread(providerSupportsQuickResponse, isWriteConfirmationEnabled)
    }

    override fun onFastReplyOpenFullScreenEditInThread(providerSupportsQuickResponse: Boolean, isWriteConfirmationEnabled: Boolean) {
        analytics.onFastReplyOpenFullScreenEditInThread(providerSupportsQuickResponse, isWriteConfirmationEnabled)
    }

    override fun onFastReplyCleanInputInThread(providerSupportsQuickResponse: Boolean, isWriteConfirmationEnabled: Boolean) {
        analytics.onFastReplyCleanInputInThread(providerSupportsQuickResponse, isWriteConfirmationEnabled)
    }

    override fun onFastReplyCloseEditInThread(providerSupportsQuickResponse: Boolean, isWriteConfirmationEnabled: Boolean) {
        analytics.onFastReplyCloseEditInThread(providerSupportsQuickResponse, isWriteConfirmationEnabled)
    }

    /**
     * The in-thread send sets the same SMART_REPLY mark as the non-thread send, so the later
     * cancel cannot tell them apart.
     */
    override fun onFastReplySendClickedInThread(providerSupportsQuickResponse: Boolean, isAuto: Boolean, isWriteConfirmationEnabled: Boolean) {
        lastSendSource = SendSource.SMART_REPLY
        analytics.onFastReplySendClickedInThread(providerSupportsQuickResponse, isAuto, isWriteConfirmationEnabled)
    }

    override fun onCalendarStarted() {
        analytics.onCalendarStarted()
    }

    override fun onTodoStarted() {
        analytics.onTodoStarted()
    }

    override fun onDateSelected() {
        analytics.onDateSelected()
    }

    override fun onOpenDayView() {
        analytics.onOpenDayView()
    }

    override fun onOpenAgendaView() {
        analytics.onOpenAgendaView()
    }

    override fun onOpenSettingsView() {
        analytics.onOpenSettingsView()
    }

    override fun onOpenTasksView() {
        analytics.onOpenTasksView()
    }

    override fun onOpenNewEventView() {
        analytics.onOpenNewEventView()
    }

    override fun onOpenNewTaskView() {
        analytics.onOpenNewTaskView()
    }

    override fun onOpenCalendarView() {
        analytics.onOpenCalendarView()
    }

    override fun onCalendarWebError() {
        analytics.onCalendarWebError()
    }

    override fun onCalendarLoadFailed() {
        analytics.onCalendarLoadFailed()
    }

    override fun onErrorViewShown() {
        analytics.onErrorViewShown()
    }

    override fun onForceExit() {
        analytics.onForceExit()
    }

    override fun reload() {
        analytics.reload()
    }

    override fun onCalendarAppLoaded() {
        analytics.onCalendarAppLoaded()
    }

    override fun onPromoteDialogShown(featureName: String) {
        analytics.onPromoteDialogShown(featureName)
    }

    override fun onPromoteDialogClickOnTarget(featureName: String) {
        analytics.onPromoteDialogClickOnTarget(featureName)
    }

    override fun onPromoteDialogClickOutsideCircle(featureName: String) {
        analytics.onPromoteDialogClickOutsideCircle(featureName)
    }

    override fun onPromoteDialogGone(featureName: String) {
        analytics.onPromoteDialogGone(featureName)
    }

    override fun onPromoteDialogCancelled(featureName: String) {
        analytics.onPromoteDialogCancelled(featureName)
    }

    /**
     * account comes last here, while onMailsListPayButtonClicked puts account first.
     */
    override fun onMailListFinesPayButtonClicked(
        messageId: String,
        skin: String,
        merchant: String,
        status: String,
        account: String
    ) {
        analytics.onMailListFinesPayButtonClicked(
            messageId,
            skin,
            merchant,
            status,
            account
        )
    }

    override fun onMailListFinesMapClicked() {
        analytics.onMailListFinesMapClicked()
    }

    override fun onMailListFinesMapOpeningError() {
        analytics.onMailListFinesMapOpeningError()
    }

    override fun onAddDocumentsLoading() {
        analytics.onAddDocumentsLoading()
    }

    override fun onCleanMasterLoading() {
        analytics.onCleanMasterLoading()
    }

    override fun onInternalApiUrlHandled(url: String?) {
        analytics.onInternalApiUrlHandled(url)
    }

    /**
     * Seven nullable strings. The other letterReminderAction overload takes four, so Kotlin picks
     * between them by argument count.
     */
    override fun letterReminderAction(
        action: String?,
        unsubscribeAction: String?,
        reminderDelay: String?,
        category: String?,
        url: String?,
        messageType: String?,
        inUnsubscribeDialog: String?
    ) {
        analytics.letterReminderAction(
            action,
            unsubscribeAction,
            reminderDelay,
            category,
            url,
            messageType,
            inUnsubscribeDialog
        )
    }

    override fun letterReminderAction(
        action: String?,
        selectedView: String?,
        appWidgetsPosition: String?,
        inUnsubscribeDialog: String?
    ) {
        analytics.letterReminderAction(action, selectedView, appWidgetsPosition, inUnsubscribeDialog)
    }

    /**
     * The two letterReminderDialogAction overloads take three and four nullable strings.
     */
    override fun letterReminderDialogAction(
        action: String?,
        source: String?,
        learnMoreUrl: String?
    ) {
        analytics.letterReminderDialogAction(action, source, learnMoreUrl)
    }

    override fun letterReminderDialogAction(
        action: String?,
        viewId: String?,
        reminderDelay: String?,
        learnMoreUrl: String?
    ) {
        analytics.letterReminderDialogAction(action, viewId, reminderDelay, learnMoreUrl)
    }

    override fun letterReminderView(
        source: String?,
        messageType: String?,
        reminderDelay: String?,
        category: String?,
        url: String?
    ) {
        analytics.letterReminderView(source, messageType, reminderDelay, category, url)
    }

    override fun choseSenderEmailActionChose(domain: String?) {
        analytics.choseSenderEmailActionChose(domain)
    }

    override fun sendDomainSuggestionFlowAnalytics(screenType: String?) {
        analytics.sendDomainSuggestionFlowAnalytics(screenType)
    }

    override fun sendDomainClickedAnalytics(domainType: Int) {
        analytics.sendDomainClickedAnalytics(domainType)
    }

    override fun sendLoginDomainSuggested() {
        analytics.sendLoginDomainSuggested()
    }

    /**
     * state is a nullable Boolean, so null reaches the delegate as a third value.
     */
    override fun bonusOfflineSidebarView(state: Boolean?) {
        analytics.bonusOfflineSidebarView(state)
    }

    override fun onShowOrderDetails(toShow: Boolean) {
        analytics.onShowOrderDetails(toShow)
    }

    override fun onShowOrderItemDetails(toShow: Boolean) {
        analytics.onShowOrderItemDetails(toShow)
    }

    override fun onOrderPlateShown() {
        analytics.onOrderPlateShown()
    }

    override fun accountsPopupView(accounts: Int, profileExists: Boolean) {
        analytics.accountsPopupView(accounts, profileExists)
    }

    override fun accountsPopupAccountClicked(accounts: Int, profileExists: Boolean) {
        analytics.accountsPopupAccountClicked(accounts, profileExists)
    }

    override fun accountsPopupAccountsUpdated() {
        analytics.accountsPopupAccountsUpdated()
    }

    override fun accountsPopupCancelled(click: String?) {
        analytics.accountsPopupCancelled(click)
    }

    override fun newEmailPopupView(contactCount: Int, profileExists: Boolean) {
        analytics.newEmailPopupView(contactCount, profileExists)
    }

    override fun newEmailPopupContactClicked(badgesCount: Int) {
        analytics.newEmailPopupContactClicked(badgesCount)
    }

    override fun newEmailPopupEmailToMyselfClicked() {
        analytics.newEmailPopupEmailToMyselfClicked()
    }

    override fun newEmailPopupWriteEmailClicked() {
        analytics.newEmailPopupWriteEmailClicked()
    }

    override fun newEmailPopupContactsUpdated() {
        analytics.newEmailPopupContactsUpdated()
    }

    override fun newEmailPopupCancelled(click: String?) {
        analytics.newEmailPopupCancelled(click)
    }

    override fun newEmailPopupCreateCall() {
        analytics.newEmailPopupCreateCall()
    }

    override fun newEmailPopupCreateEvent() {
        analytics.newEmailPopupCreateEvent()
    }

    override fun newEmailPopupCreateTask() {
        analytics.newEmailPopupCreateTask()
    }

    override fun restoreByCodeActionClick() {
        analytics.restoreByCodeActionClick()
    }

    /**
     * from is a Boolean here, not a string.
     */
    override fun openSettingsAction(from: Boolean) {
        analytics.openSettingsAction(from)
    }

    override fun sendFeedbackAnalytics() {
        analytics.sendFeedbackAnalytics()
    }

    override fun sendCalendarClickAnalytics() {
        analytics.sendCalendarClickAnalytics()
    }

    override fun sendCovidClickAnalytics() {
        analytics.sendCovidClickAnalytics()
    }

    override fun sendFinesClickAnalytics() {
        analytics.sendFinesClickAnalytics()
    }

    override fun clickTodoMenuItem() {
        analytics.clickTodoMenuItem()
    }

    override fun sendOnlineBonusClickAnalytics() {
        analytics.sendOnlineBonusClickAnalytics()
    }

    override fun sendPaymentCenterShownAnalytics(unpaidBillsBase: String, unpaidBillsDetailed: String) {
        analytics.sendPaymentCenterShownAnalytics(unpaidBillsBase, unpaidBillsDetailed)
    }

    override fun sendPaymentCenterClickAnalytics(unpaidBillsBase: String, unpaidBillsDetailed: String) {
        analytics.sendPaymentCenterClickAnalytics(unpaidBillsBase, unpaidBillsDetailed)
    }

    override fun sendPaymentPlateAnalytics(
        type: String?,
        groupName: String?,
        subGroupName: String?,
        datesRange: String?,
        dsp: String?
    ) {
        analytics.sendPaymentPlateAnalytics(
            type,
            groupName,
            subGroupName,
            datesRange,
            dsp
        )
    }

    override fun sendEmailWithPlateHasBeenOpened(financialEntity: String?, date: String?, entryPoint: String?) {
        analytics.sendEmailWithPlateHasBeenOpened(financialEntity, date, entryPoint)
    }

    override fun messageViewSmartReplyShownView(shownFrom: Boolean, isWriteConfirmationEnabled: Boolean) {
        analytics.messageViewSmartReplyShownView(shownFrom, isWriteConfirmationEnabled)
    }

    override fun messageViewSmartReplyShownStageView(isAutoListEmpty: Boolean) {
        analytics.messageViewSmartReplyShownStageView(isAutoListEmpty)
    }

    override fun messageViewScrollEvent() {
        analytics.messageViewScrollEvent()
    }

    override fun inMailPromoView(id: String?) {
        analytics.inMailPromoView(id)
    }

    override fun inMailPromoAction(id: String?) {
        analytics.inMailPromoAction(id)
    }

    override fun inMailPromoMenuOpenAction(id: String?) {
        analytics.inMailPromoMenuOpenAction(id)
    }

    override fun logAddRegistrationClick() {
        analytics.logAddRegistrationClick()
    }

    override fun regShareSmsChooserShown() {
        analytics.regShareSmsChooserShown()
    }

    override fun regShareEmailChooserShown() {
        analytics.regShareEmailChooserShown()
    }

    override fun onAccountDrawerAvatarClick(accountState: String) {
        analytics.onAccountDrawerAvatarClick(accountState)
    }

    override fun threadEditLogAction(action: String, place: String) {
        analytics.threadEditLogAction(action, place)
    }

    /**
     * currentTime is a Long and comes first, followed by a Boolean and four strings.
     */
    override fun onBannerItemClick(
        currentTime: Long,
        hasOffsetSinceShown: Boolean,
        adIndex: String,
        adSourceFromHolder: String,
        adTypeFromHolder: String,
        trackModel: String
    ) {
        analytics.onBannerItemClick(
            currentTime,
            hasOffsetSinceShown,
            adIndex,
            adSourceFromHolder,
            adTypeFromHolder,
            trackModel
        )
    }

    override fun editModeToggleSelection(filterRead: Boolean) {
        analytics.editModeToggleSelection(filterRead)
    }

    /**
     * These bulk message-list events take (count, metaThreadFolder, evaluate).
     * markMailsAndUnselectMessageList puts count last instead.
     */
    override fun markSpamSelectedItemsMessageList(count: Int, metaThreadFolder: String, evaluate: String) {
        analytics.markSpamSelectedItemsMessageList(count, metaThreadFolder, evaluate)
    }

    override fun archiveSelectedMailsMessageList(count: Int, metaThreadFolder: String, evaluate: String) {
        analytics.archiveSelectedMailsMessageList(count, metaThreadFolder, evaluate)
    }

    override fun markMailsAndUnselectMessageList(metaThreadFolder: String, nameForLogger: String, count: Int) {
        analytics.markMailsAndUnselectMessageList(metaThreadFolder, nameForLogger, count)
    }

    override fun moveSelectedItemsMessageList(count: Int, metaThreadFolder: String, evaluate: String) {
        analytics.moveSelectedItemsMessageList(count, metaThreadFolder, evaluate)
    }

    override fun moveToBinSelectedItemsMessageList(count: Int, metaThreadFolder: String, evaluate: String) {
        analytics.moveToBinSelectedItemsMessageList(count, metaThreadFolder, evaluate)
    }

    override fun deleteSelectedItemsMessageList(count: Int, metaThreadFolder: String, evaluate: String) {
        analytics.deleteSelectedItemsMessageList(count, metaThreadFolder, evaluate)
    }

    override fun onFilterDeleted() {
        analytics.onFilterDeleted()
    }

    override fun onFoldersBecomeVisible(isFromSubscribe: Boolean, groupedByGlobalFilters: String?, positionInFlatList: Int) {
        analytics.onFoldersBecomeVisible(isFromSubscribe, groupedByGlobalFilters, positionInFlatList)
    }

    override fun showAddContactDialog() {
        analytics.showAddContactDialog()
    }

    override fun enableEditModeWithMessageListAnalytic(metaThreadFolder: String) {
        analytics.enableEditModeWithMessageListAnalytic(metaThreadFolder)
    }

    /**
     * Enabling and disabling edit mode take the same (reason, folderIdForAnalytics) pair.
     */
    override fun logEnablingEditMode(reason: String?, folderIdForAnalytics: String?) {
        analytics.logEnablingEditMode(reason, folderIdForAnalytics)
    }

    override fun logDisablingEditMode(reason: String?, folderIdForAnalytics: String?) {
        analytics.logDisablingEditMode(reason, folderIdForAnalytics)
    }

    override fun saveFilter(isSmartFilter: Boolean, isJustCreated: Boolean) {
        analytics.saveFilter(isSmartFilter, isJustCreated)
    }

    override fun processNextButtonClicked() {
        analytics.processNextButtonClicked()
    }

    override fun sendSharingRequestEmail() = analytics.sendSharingRequestEmail()

    override fun sendSharingRequestSms() = analytics.sendSharingRequestSms()

    override fun processError(errorType: String) = analytics.processError(errorType)

    override fun contactPermissionToExportRequest(state: String) = analytics.contactPermissionToExportRequest(state)

    /**
     * Sends nothing: the body is Unit, so calling this has no effect on the delegate.
     */
    override fun contactExportStarted() = Unit

    /**
     * This is renamed on the way and reaches the delegate's contactExportResult with email, then
     * result.
     */
    override fun contactExportAttemptionResult(email: String, result: Int) = analytics.contactExportResult(email, result)

    /**
     * The off and on toggles share one delegate method and differ only in the fixed string
     * argument, "off" here.
     */
    override fun onContactExportTurnedOff() = analytics.onContactExportStatusChange("off")

    /**
     * This is the same delegate method as the off toggle, called with "on".
     */
    override fun onContactExportTurnedOn() = analytics.onContactExportStatusChange("on")

    override fun onContactExportForced() = analytics.onContactExportForced()

    /**
     * The thread-list and search-results bulk pairs share (mailsCount, folderType).
     */
    override fun moveToBinSelectedItemsThreadList(mailsCount: Int, folderType: String) = analytics.moveToBinSelectedItemsThreadList(mailsCount, folderType)

    override fun moveToBinSelectedItemsSearchResults(mailsCount: Int, folderType: String) = analytics.moveToBinSelectedItemsSearchResults(mailsCount, folderType)

    override fun markSpamSelectedItemsThreadList(mailsCount: Int, folderType: String) = analytics.markSpamSelectedItemsThreadList(mailsCount, folderType)

    override fun markSpamSelectedItemsSearchResults(mailsCount: Int, folderType: String) = analytics.markSpamSelectedItemsSearchResults(mailsCount, folderType)

    override fun deleteSelectedItemsThreadList(mailsCount: Int, folderType: String) = analytics.deleteSelectedItemsThreadList(mailsCount, folderType)

    override fun deleteSelectedItemsSearchResults(mailsCount: Int, folderType: String) = analytics.deleteSelectedItemsSearchResults(mailsCount, folderType)

    override fun archiveSelectedMailsThreadList(mailsCount: Int, folderType: String) = analytics.archiveSelectedMailsThreadList(mailsCount, folderType)

    override fun archiveSelectedMailsSearchResults(mailsCount: Int, folderType: String) = analytics.archiveSelectedMailsSearchResults(mailsCount, folderType)

    override fun moveSelectedItemsThreadList(mailsCount: Int, folderType: String) = analytics.moveSelectedItemsThreadList(mailsCount, folderType)

    override fun moveSelectedItemsSearchResults(mailsCount: Int, folderType: String) = analytics.moveSelectedItemsSearchResults(mailsCount, folderType)

    /**
     * This message-list variant puts mailAddress between mailsCount and folderType; the
     * thread-list and search-results variants below have no address.
     */
    override fun markNoSpamSelectedItemsMessageList(mailsCount: Int, mailAddress: String, folderType: String) = analytics.markNoSpamSelectedItemsMessageList(mailsCount, mailAddress, folderType)

    override fun markNoSpamSelectedItemsThreadList(mailsCount: Int, folderType: String) = analytics.markNoSpamSelectedItemsThreadList(mailsCount, folderType)

    override fun markNoSpamSelectedItemsSearchResults(mailsCount: Int, folderType: String) = analytics.markNoSpamSelectedItemsSearchResults(mailsCount, folderType)

    /**
     * actionType comes before mailsCount, the reverse of the count-first bulk events above.
     */
    override fun markMailsAndUnselectSearchResults(actionType: String, mailsCount: Int) = analytics.markMailsAndUnselectSearchResults(actionType, mailsCount)

    override fun markMailsAndUnselectThreadList(actionType: String, mailsCount: Int) = analytics.markMailsAndUnselectThreadList(actionType, mailsCount)

    override fun sendViewedMessagesCountAnalytic(count: String) = analytics.sendViewedMessagesCountAnalytic(count)

    override fun setInternetRuFromDeeplink() = analytics.setInternetRuFromDeeplink()

    override fun sendQuickActionsOpenedAnalytics(quickActionsEnabled: Boolean, label: String) = analytics.sendQuickActionsOpenedAnalytics(quickActionsEnabled, label)

    override fun onDrawerHeaderClick() = analytics.onDrawerHeaderClick()

    override fun onShareAppsClick() = analytics.onShareAppsClick()

    override fun onAccountDrawerOpened() = analytics.onAccountDrawerOpened()

    override fun onAccountDrawerExpanded() = analytics.onAccountDrawerExpanded()

    override fun onSupportButtonClick() = analytics.onSupportButtonClick()

    override fun onPortalChooseAppsInSettingsShown() = analytics.onPortalChooseAppsInSettingsShown()

    override fun onPortalModePromoDialogShown() = analytics.onPortalModePromoDialogShown()

    override fun onPortalEnableButtonInSettingsClicked(enabling: Boolean) = analytics.onPortalEnableButtonInSettingsClicked(enabling)

    override fun onPortalEnableButtonInSettingsShown() = analytics.onPortalEnableButtonInSettingsShown()

    override fun onPortalOptionInAccountsMenuClicked(enabling: Boolean) = analytics.onPortalOptionInAccountsMenuClicked(enabling)

    override fun onPortalModeActivated() = analytics.onPortalModeActivated()

    override fun onPortalModeLeft() = analytics.onPortalModeLeft()

    override fun onFolderDeleted() = analytics.onFolderDeleted()

    override fun onFolderRenamed() = analytics.onFolderRenamed()

    override fun onFolderAdded() = analytics.onFolderAdded()

    override fun contactsOnCallsClicked() = analytics.contactsOnCallsClicked()

    override fun onContactsSearchIconShown(deviceId: String) = analytics.onContactsSearchIconShown(deviceId)

    override fun onContactsSearchIconClicked(deviceId: String) = analytics.onContactsSearchIconClicked(deviceId)

    override fun loadAdvertising(scenario: String) = analytics.loadAdvertising(scenario)

    override fun onNewEmailClipboardSuggestShown(target: String, isCorporate: Boolean) = analytics.onNewEmailClipboardSuggestShown(target, isCorporate)

    override fun onNewEmailClipboardSuggestDismissed(target: String, isCorporate: Boolean, isSessionRead: Boolean) = analytics.onNewEmailClipboardSuggestDismissed(target, isCorporate, isSessionRead)

    override fun onNewEmailClipboardSuggestApplied(target: String, isCorporate: Boolean) = analytics.onNewEmailClipboardSuggestApplied(target, isCorporate)

    override fun onDeleteAccountView() = analytics.onDeleteAccountView()

    override fun requestDeleteAccount() = analytics.requestDeleteAccount()

    /**
     * Seven arguments: three Ints followed by four Booleans.
     */
    override fun onAccountRegistered(accountType: Int, authFrom: Int, authTo: Int, accountHasMyMail: Boolean, accountHasOtherImapMail: Boolean, accountHasGmailMail: Boolean, accountHasCorpMail: Boolean) = analytics.onAccountRegistered(accountType, authFrom, authTo, accountHasMyMail, accountHasOtherImapMail, accountHasGmailMail, accountHasCorpMail)

    override fun notificationPromoPlateShown() = analytics.notificationPromoPlateShown()

    override fun onOpenPaymentsScannerClicked(source: String) = analytics.onOpenPaymentsScannerClicked(source)

    override fun onPaymentsScannerInstallationCancelled(source: String) = analytics.onPaymentsScannerInstallationCancelled(source)

    override fun sendAppSize(appSize: String) = analytics.sendAppSize(appSize)

    override fun showUnknownError() = analytics.showUnknownError()

    /**
     * The attach preview list events share (version, attachType, mailSize, previewMode), with
     * mailSize a Long. The from-mail events take two strings instead.
     */
    override fun onAttachPreviewsShown(version: Int, attachType: String, mailSize: Long, previewMode: String) = analytics.onAttachPreviewsShown(version, attachType, mailSize, previewMode)

    override fun onAttachPreviewFromListLongClicked(version: Int, attachType: String, mailSize: Long, previewMode: String) = analytics.onAttachPreviewFromListLongClicked(version, attachType, mailSize, previewMode)

    override fun onAttachPreviewFromMailLongClicked(viewClassNameThatCanHandleLongPress: String, onAttachPreviewReadyThreadName: String) = analytics.onAttachPreviewFromMailLongClicked(viewClassNameThatCanHandleLongPress, onAttachPreviewReadyThreadName)

    override fun onAttachPreviewFromListClicked(version: Int, attachType: String, mailSize: Long, previewMode: String) = analytics.onAttachPreviewFromListClicked(version, attachType, mailSize, previewMode)

    override fun onAttachPreviewFromMailClicked(viewToSendClickTo: String, onAttachPreviewReadyThreadName: String) = analytics.onAttachPreviewFromMailClicked(viewToSendClickTo, onAttachPreviewReadyThreadName)

    override fun onAttachThumbnailLoadedFromNetwork(attachType: String) = analytics.onAttachThumbnailLoadedFromNetwork(attachType)

    override fun onMailHeaderViewHolderClick(version: String, collapsed: String, scenario: String) = analytics.onMailHeaderViewHolderClick(version, collapsed, scenario)

    /**
     * Booleans and strings are interleaved here, so the order has to match the delegate.
     */
    override fun sendUserStartSearch(emailType: String, hasPhotos: Boolean, hasPdfs: Boolean, areaType: String, isUnread: Boolean, scenario: String) = analytics.sendUserStartSearch(emailType, hasPhotos, hasPdfs, areaType, isUnread, scenario)

    override fun sendOnStopMailPortalActivity() = analytics.sendOnStopMailPortalActivity()

    override fun sendOnStopSlideStackActivity() = analytics.sendOnStopSlideStackActivity()

    override fun sendOnEnteredInMailPortalActivity(feature: String) = analytics.sendOnEnteredInMailPortalActivity(feature)

    override fun sendOnEnteredInSlideStackActivity(feature: String) = analytics.sendOnEnteredInSlideStackActivity(feature)

    override fun onAuthCommandCompletedError(domain: String, imapStatus: String) = analytics.onAuthCommandCompletedError(domain, imapStatus)

    override fun contactInfoView(action: String) = analytics.contactInfoView(action)

    override fun contactInfoActionClicked(actionType: String, author: String) = analytics.contactInfoActionClicked(actionType, author)

    override fun contactInfoSaveContact(author: String) = analytics.contactInfoSaveContact(author)

    override fun contactInfoWriteLetter(author: String) = analytics.contactInfoWriteLetter(author)

    override fun contactInfoStartFilter(filterType: String) = analytics.contactInfoStartFilter(filterType)

    override fun contactsCallsShown() = analytics.contactsCallsShown()

    override fun confirmDeleteRequest() = analytics.confirmDeleteRequest()

    override fun deleteAccountError(error: String) = analytics.deleteAccountError(error)

    override fun showAvatarSourceDialog() = analytics.showAvatarSourceDialog()

    override fun editUpdateFilter(accountIsColor: Boolean, accountIsYahoo: Boolean) = analytics.editUpdateFilter(accountIsColor, accountIsYahoo)

    override fun moreTabCallsShown() = analytics.moreTabCallsShown()

    override fun moreTabCleanMasterShown() = analytics.moreTabCleanMasterShown()

    override fun moreTabOnCallsClicked() = analytics.moreTabOnCallsClicked()

    override fun moreTabOnCleanMasterClicked() = analytics.moreTabOnCleanMasterClicked()

    override fun moreTabOnPaymentsClicked() = analytics.moreTabOnPaymentsClicked()

    override fun moreTabPaymentsShown() = analytics.moreTabPaymentsShown()

    override fun moreTabShown(itemsCount: Int) = analytics.moreTabShown(itemsCount)

    override fun notificationFilterStateChanged(enabled: Boolean) = analytics.notificationFilterStateChanged(enabled)

    override fun onClearBinActionFinished() = analytics.onClearBinActionFinished()

    override fun onClearSpamActionFinished() = analytics.onClearSpamActionFinished()

    override fun onClosedWithoutAction(source: String) = analytics.onClosedWithoutAction(source)

    /**
     * Three Ints in the order position, accountsCount, unreadCount.
     */
    override fun portalWidgetAccountClicked(position: Int, accountsCount: Int, unreadCount: Int) = analytics.portalWidgetAccountClicked(position, accountsCount, unreadCount)

    override fun portalWidgetMailToMyselfClicked() = analytics.portalWidgetMailToMyselfClicked()

    override fun portalWidgetNetworkRequestError() = analytics.portalWidgetNetworkRequestError()

    override fun portalWidgetNetworkRequestSuccess() = analytics.portalWidgetNetworkRequestSuccess()

    override fun portalWidgetNewEmailClicked() = analytics.portalWidgetNewEmailClicked()

    override fun portalWidgetOpenCurrencies() = analytics.portalWidgetOpenCurrencies()

    override fun portalWidgetOpenSearch() = analytics.portalWidgetOpenSearch()

    override fun portalWidgetOpenWeather() = analytics.portalWidgetOpenWeather()

    override fun portalWidgetRemoved() = analytics.portalWidgetRemoved()

    override fun portalWidgetRetryButtonClicked() = analytics.portalWidgetRetryButtonClicked()

    override fun portalWidgetSignInClicked() = analytics.portalWidgetSignInClicked()

    override fun portalWidgetUpdate(width: Int, height: Int) = analytics.portalWidgetUpdate(width, height)

    /**
     * The quick-action thread events take metaThread, then folder; quickActionMarkThread adds
     * markType after them.
     */
    override fun quickActionDeleteThread(metaThread: Boolean, folder: String) = analytics.quickActionDeleteThread(metaThread, folder)

    override fun quickActionMarkNoSpamThread(metaThread: Boolean, folder: String) = analytics.quickActionMarkNoSpamThread(metaThread, folder)

    override fun quickActionMarkSpamThread(metaThread: Boolean, folder: String) = analytics.quickActionMarkSpamThread(metaThread, folder)

    override fun quickActionMarkThread(metaThread: Boolean, folder: String, markType: String) = analytics.quickActionMarkThread(metaThread, folder, markType)

    override fun quickActionMoveThread(metaThread: Boolean, folder: String) = analytics.quickActionMoveThread(metaThread, folder)

    override fun quickActionMoveToBinThread(metaThread: Boolean, folder: String) = analytics.quickActionMoveToBinThread(metaThread, folder)

    override fun requestMakeCall() = analytics.requestMakeCall()

    override fun searchMailsFromContact(source: String) = analytics.searchMailsFromContact(source)

    /**
     * accountsCount comes before source; the drawer-opened event below uses the same order.
     */
    override fun sendOnDrawerExpanded(accountsCount: Int, source: String) = analytics.sendOnDrawerExpanded(accountsCount, source)

    override fun sendOnDrawerOpened(accountsCount: Int, source: String) = analytics.sendOnDrawerOpened(accountsCount, source)

    override fun updateCredentialsAnalytics(result: String) = analytics.updateCredentialsAnalytics(result)
}
