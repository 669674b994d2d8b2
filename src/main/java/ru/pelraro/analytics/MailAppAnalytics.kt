/*
 * Declares one interface, MailAppAnalytics, whose methods each stand for an analytics event and
 * carry that event's details as plain values: strings, numbers, flags and string maps. Calls go
 * one way, from a caller into whatever implementation it holds. The interface keeps no state, and
 * it asks for no order of calls. Eight methods have bodies: an empty one for the money-transfer
 * form opening, and seven thread-screen forms that reduce a folder list to a flag and pass it to
 * the matching abstract method. Everything else is left to the implementation, including how null,
 * empty or zero values are recorded.
 */
package ru.pelraro.analytics

import ru.pelraro.data.entities.MailBoxFolder

/**
 * Each user event has its own method with no return value, so a caller learns nothing about
 * whether an event was delivered. An implementation must provide every member except
 * moneyTransferWebFormOpen and the thread screen's forms of the quick actions, which have bodies.
 */
interface MailAppAnalytics {

    /**
     * Takes no arguments, so an implementation can record only that a send succeeded, not which
     * message it was; the failure event below carries just an error string, and the id-bearing
     * send events are separate calls.
     */
    fun logSentSuccessfullyAnalytics()

    fun logSendingErrorAnalytics(errorMessage: String)

    /**
     * This method and logStartSendingAnalytics have the same shape, one non-null String. The
     * compiler cannot tell one kind of id from another, so the method name alone decides which
     * event a value lands in.
     */
    fun sendStartSending(id: String)

    fun logStartSendingAnalytics(messageId: String)

    /**
     * Any Int is accepted. The interface does no range check, so a value outside the usual HTTP
     * redirect set reaches the implementation as it is.
     */
    fun logNonRedirectStatus(status: Int)

    fun logGeoUrlOpened(url: String)

    fun logFeesUrl(url: String)

    /**
     * Only the URL string is passed, with no reason or exception, so the implementation sees which
     * input failed but not why.
     */
    fun logFailedSanitizeUrl(url: String)

    fun logHeaderCookieAbsent()

    /**
     * The code is a non-null Int, but the message may be null. An implementation must record an
     * error that has a code and no text, for example code 3 with message null.
     */
    fun adInterstitialError(code: Int, message: String?)

    fun adInterstitialView(name: String?)

    fun adInterstitialClickAction(name: String?)

    /**
     * These six interstitial methods with provider suffixes take only nullable strings, unlike
     * adInterstitialError above, which takes an Int code. Every id and code here may arrive as
     * null and must be handled that way.
     */
    fun adInterstitialErrorFacebook(id: String?, code: String?)

    fun adInterstitialViewFacebook(id: String?)

    fun adInterstitialClickFacebook(id: String?)

    fun adInterstitialErrorFlurry(id: String?, code: String?)

    fun adInterstitialViewFlurry(id: String?)

    fun adInterstitialClickFlurry(id: String?)

    /**
     * Id and format arrive as nullable Strings here, while adGooRequest and its siblings below
     * take the same two values as non-null Ints. A caller holding an Int must pick the Int family
     * or convert the value first.
     */
    fun adGooRequestEvent(adId: String?, format: String?)

    fun adsReadMsgAction()

    fun adsReadMsgView()

    /**
     * The four request families (MT, Fb, Goo, Flu) each pass id and format as Ints in that order.
     * Because both are Int, adMTRequest(format, id) compiles just as well, so argument order is
     * kept only by the caller.
     */
    fun adMTRequest(id: Int, format: Int)

    fun adMTRequestOk(id: Int, format: Int)

    /**
     * The error forms differ by family: the MT, Fb and Flu families take a nullable message string
     * first, while the Goo family takes an Int error code. A caller moving code between families
     * has to change the argument type, not only the name.
     */
    fun adMTRequestError(message: String?, id: Int, format: Int)

    fun adFbRequestEvent(id: Int, format: Int)

    fun adFbReceiveOk(id: Int, format: Int)

    fun adFbReceiveError(message: String?, id: Int, format: Int)

    fun adGooRequest(id: Int, format: Int)

    fun adGooRequestOk(id: Int, format: Int)

    /**
     * Three Ints in a row: error, id, format. A call adGooRequestError(3, 7, 1) records error 3
     * for id 7 and format 1. Swapping any two of them still compiles, so named arguments are the
     * only guard against a mix-up.
     */
    fun adGooRequestError(error: Int, id: Int, format: Int)

    fun adGooReceiveOk(id: Int, format: Int)

    fun adGooReceiveError(error: Int, id: Int, format: Int)

    fun adFluRequestEvent(id: Int, format: Int)

    fun adFluReceiveEventOk(id: Int, format: Int)

    fun adFluReceiveEventError(message: String?, id: Int, format: Int)

    /**
     * Impressions and clicks share one shape of two nullable strings. adCaseState adds a nullable
     * state in front, so its second argument is the id, not the provider.
     */
    fun adImpressionsEvent(id: String?, adProvider: String?)

    fun adClickEvent(id: String?, adProvider: String?)

    fun adCaseState(state: String?, id: String?, adProvider: String?)

    /**
     * The Boolean comes first and the Int id second, the reverse of the id-first order used by the
     * request families above.
     */
    fun adSpinerHidedEvent(state: Boolean, id: Int)

    /**
     * Here the provider is a non-null String, while the badAd methods below accept null. A
     * nullable provider value must be resolved before it is passed here.
     */
    fun reportBanner(id: Int, format: Int, adProvider: String)

    fun reportInterstitial(id: Int, adProvider: String)

    fun badAdBindError(adProvider: String?)

    fun badAdError(adProvider: String?)

    /**
     * All four arguments are nullable Strings in the order provider, title, description, reason. A
     * swap compiles without warning, so the order is kept only by the caller.
     */
    fun badAdView(adProvider: String?, title: String?, description: String?, reason: String?)

    fun reportShrinkStart()

    /**
     * There are two overloads. This one needs a non-null reason, and the one below takes only the
     * email. reportShrinkFail(email, null) does not compile, so a caller with no reason has to
     * call the one-argument form.
     */
    fun reportShrinkFail(email: String?, reason: String)

    fun reportShrinkFail(email: String?)

    fun reportShrinkSuccess()

    fun logShrinkDeclined()

    /**
     * Disabling and enabling edit mode share this shape of two nullable strings, account name then
     * email. Only the method name tells the two events apart.
     */
    fun logDisablingEditMode(accName: String?, email: String?)

    fun logEnablingEditMode(accName: String?, email: String?)

    /**
     * The message id is a Long here, while logParticularError takes it as a Long and its document
     * id separately as a String. The error and response strings sit on either side of the id.
     */
    fun logMessageContentUpdate(error: String, messageId: Long, response: String)

    fun logUploadAttachError(error: String, actionId: String)

    /**
     * Seven parameters: five Strings, one Long and two Ints. threadSize and folderId are adjacent
     * Ints, so swapping them compiles. Named arguments keep the order checked.
     */
    fun logParticularError(error: String, messageId: Long, messageDocId: String, errorReason: String, threadSize: Int, folderId: Int, url: String)

    fun logAuthCmdSucceed(stg: String)

    fun logCodeExchangeResult(result: String)

    fun welcomeView()

    fun accessErrorProfileNull()

    fun loginMyComView()

    /**
     * The stage is a free String. The interface defines no set of stage values.
     */
    fun loginMyComAction(stage: String)

    fun loginMyComErrorInvalidCode()

    fun loginActionOAuthLogin(accType: String)

    fun licenseAgreement(paramType: String)

    fun licenseAgreementPrompt(action: String)

    fun licenseAgreementSettingsAction(action: String?)

    fun licenseAgreementAccept(paramType: String)

    fun restoreByCodeActionClick()

    fun oneTimeCodeActionClick()

    /**
     * There are two overloads. One String argument picks this form (account type). A String
     * followed by a Boolean picks the email-and-code form below.
     */
    fun loginActionSignIn(accType: String)

    fun loginActionSignIn(email: String, codeAuth: Boolean)

    /**
     * Two Booleans come before the account type. loginActionRestorePassword(true, false, t) and
     * loginActionRestorePassword(false, true, t) both compile, so the flag order is kept only by
     * the caller.
     */
    fun loginActionRestorePassword(codeAuth: Boolean, regPhone: Boolean, accType: String)

    fun loginActionMissclick(accType: String)

    fun loginRequiredError()

    fun logAddRegistrationClick()

    fun logNewRegistrationClick()

    fun permissionsRequiredView()

    fun permissionsRequiredActionEnabled()

    fun qrWebLoginFeatureDisabled()

    fun qrWebLoginExpiredTokenError()

    /**
     * Every QR web-login event with an outcome or screen carries a non-null authType. The four
     * events without one (disabled feature, expired token, and the two no-accounts popup events)
     * cannot say which kind applied.
     */
    fun qrWebLoginRequestError(authType: String)

    fun qrWebLoginSuccess(authType: String)

    fun qrWebLoginNoAccountsPopupShown()

    fun qrWebLoginNoAccountsPopupLearnMoreClicked()

    fun qrWebLoginChooseAccountShown(authType: String)

    fun qrWebLoginChooseAccountClosed(authType: String)

    fun qrWebLoginChooseAccountSelected(authType: String)

    fun qrWebLoginConfirmShown(authType: String)

    fun qrWebLoginConfirmOk(authType: String)

    fun qrWebLoginConfirmCancel(authType: String)

    fun qrWebLoginConfirmClosed(authType: String)

    fun regShareEmailChooserShown()

    fun regShareSmsChooserShown()

    fun sendSharingRequestEmail()

    fun sendSharingRequestSms()

    /**
     * Both arguments are Strings, error first and type second. This is the reverse of how the QR
     * events name the type alone, and a swap compiles.
     */
    fun loginError(authError: String, authType: String)

    fun processError(errorType: String)

    fun processNextButtonClicked()

    fun registrationCaptchaViewTypeRecapthca(providerType: String)

    fun registrationMycom()

    fun pinEnterActionFailed()

    fun pinEnterResultFailed()

    fun pinEnterResultSuccess()

    /**
     * The old account's id and setup come before the new account's. sendAnalyticRestoreDeclined
     * drops the trailing newAccSetup, so it has three parameters instead of four.
     */
    fun sendRestoreScheduledAnalytic(oldAccId: String, oldAccSetup: String, newAccId: String, newAccSetup: String)

    fun sendAnalyticRestoreDeclined(oldAccId: String, oldAccSetup: String, newAccId: String)

    fun sendAnalyticRestoreShown(oldAccId: String, oldAccSetup: String, newAccId: String, newAccSetup: String)

    /**
     * Unlike the three restore methods above, this one puts newAccSetup before oldAccSetup. All
     * three arguments are Strings, so copying the argument order from the others compiles and
     * records the two setups swapped.
     */
    fun sendRestoreAuthFlowAnalytic(state: String, newAccSetup: String, oldAccSetup: String)

    fun showAddContactDialog()

    fun addContactDialogueAction(action: String?)

    fun searchEvent(email: String?, eventType: String?)

    fun contactPermissionToExportRequest(state: String)

    fun contactExportStarted()

    /**
     * The result is an Int. The interface does not define which values mean success or failure.
     */
    fun contactExportAttemptionResult(email: String, result: Int)

    fun onContactExportTurnedOff()

    fun onContactExportTurnedOn()

    fun onContactExportForced()

    fun contactsView()

    fun authNavigationBackAction(route: String, currentFragment: String)

    /**
     * The Boolean comes first and the error string last. route and currentFragment keep the same
     * order as in authNavigationBackAction, so shared values can be passed in the same positions.
     */
    fun authFailedAction(passwordError: Boolean, route: String, currentFragment: String, error: String)

    /**
     * One Boolean, five non-null Strings and one nullable String. singleStepEnabled is the only
     * argument that may be null, while twoStepEnabled and passwordChangeEnabled may not.
     */
    fun authDoneAction(loginAccess: Boolean, newAccount: String, login: String, password: String, singleStepEnabled: String?, twoStepEnabled: String,
                       passwordChangeEnabled: String)

    fun ampLoadingError()

    /**
     * The argument is a map of string pairs, not a single URL string. A caller passes all its
     * details as entries, and the implementation decides which keys to read.
     */
    fun webviewInterfaceError(url: Map<String, String>)

    fun letterReminderView(content: String?, currentFragment: String?, mailAddress: String?, messageId: String?, version: String?)

    fun addCategoryAlertView(category: String?, version: String?)

    /**
     * Both letterReminderAction overloads take only nullable Strings, so the number of arguments
     * alone selects one. Seven arguments reach this form. Four reach the one below, where the
     * three values after action mean currentFragment, mailAddress and messageId, not category.
     */
    fun letterReminderAction(action: String?, category: String?, currentFragment: String?, mailAddress: String?, messageId: String?, selectSenderCheckbox: String?, selectThemeCheckbox: String?)

    fun letterReminderAction(action: String?, currentFragment: String?, mailAddress: String?, messageId: String?)

    /**
     * Same overload rule: three arguments select this (action, category, version) form, and four
     * select the one below. In the four-argument form the second argument is currentFragment, not
     * category.
     */
    fun letterReminderDialogAction(action: String?, category: String?, version: String?)

    fun letterReminderDialogAction(action: String?, currentFragment: String?, mailAddress: String?, messageId: String?)

    fun addCategoryAlertAddFilterAlert(filterAlert: String?, version: String?)

    fun addCategoryAlertAddFilterAlertAction(action: String?, subject: String?, from: String?)

    /**
     * Four nullable Strings. addCategoryAlertAction below has the same count and the same types,
     * so only the method name decides whether the second value is read as type or currentFragment.
     */
    fun addCategoryAlertActionAdd(action: String?, type: String?, version: String?, currentFragment: String?)

    fun addCategoryAlertAction(action: String?, currentFragment: String?, mailAddress: String?, messageId: String?)

    fun addCategoryAlertActionClick(action: String?, currentFragment: String?, version: String?)

    fun addGooReceiveEvent(id: String?, adProvider: String?)

    /**
     * Each bulk action (move to bin, mark spam, delete, archive, move, mark not spam) has three
     * forms. The message-list form adds mailAddress between the count and folderType, and the
     * thread-list and search forms omit it.
     */
    fun moveToBinSelectedItemsMessageList(mailsCount: Int, mailAddress: String, folderType: String)

    fun moveToBinSelectedItemsThreadList(mailsCount: Int, folderType: String)

    fun moveToBinSelectedItemsSearchResults(mailsCount: Int, folderType: String)

    fun markSpamSelectedItemsMessageList(mailsCount: Int, mailAddress: String, folderType: String)

    fun markSpamSelectedItemsThreadList(mailsCount: Int, folderType: String)

    fun markSpamSelectedItemsSearchResults(mailsCount: Int, folderType: String)

    fun deleteSelectedItemsMessageList(mailsCount: Int, mailAddress: String, folderType: String)

    fun deleteSelectedItemsThreadList(mailsCount: Int, folderType: String)

    fun deleteSelectedItemsSearchResults(mailsCount: Int, folderType: String)

    fun archiveSelectedMailsMessageList(mailsCount: Int, mailAddress: String, folderType: String)

    fun archiveSelectedMailsThreadList(mailsCount: Int, folderType: String)

    fun archiveSelectedMailsSearchResults(mailsCount: Int, folderType: String)

    fun moveSelectedItemsMessageList(mailsCount: Int, mailAddress: String, folderType: String)

    fun moveSelectedItemsThreadList(mailsCount: Int, folderType: String)

    fun moveSelectedItemsSearchResults(mailsCount: Int, folderType: String)

    fun markNoSpamSelectedItemsMessageList(mailsCount: Int, mailAddress: String, folderType: String)

    fun markNoSpamSelectedItemsThreadList(mailsCount: Int, folderType: String)

    fun markNoSpamSelectedItemsSearchResults(mailsCount: Int, folderType: String)

    /**
     * Here mailAddress comes before mailsCount, while onCommonListMarkMailsAndUnselect puts the
     * count first. Because the count is an Int and the address a String, putting them in the wrong
     * order fails to compile instead of recording wrong data.
     */
    fun markMailsAndUnselectMessageList(actionType: String, mailAddress: String, mailsCount: Int)

    fun markMailsAndUnselectSearchResults(actionType: String, mailsCount: Int)

    fun markMailsAndUnselectThreadList(actionType: String, mailsCount: Int)

    /**
     * The onCommonList methods take the message-list form's three values in the same order: count,
     * address, folder type.
     */
    fun onCommonListDeleteSelectedItems(mailsCount: Int, mailAddress: String, folderType: String)

    fun onCommonListArchiveSelectedItems(mailsCount: Int, mailAddress: String, folderType: String)

    fun onCommonListMoveSelectedItems(mailsCount: Int, mailAddress: String, folderType: String)

    fun onCommonListMoveToBinSelectedItems(mailsCount: Int, mailAddress: String, folderType: String)

    fun onCommonListMarkNoSpamSelectedItems(mailsCount: Int, mailAddress: String, folderType: String)

    fun onCommonListMarkSpamSelectedItems(mailsCount: Int, mailAddress: String, folderType: String)

    fun onCommonListMarkMailsAndUnselect(actionType: String, mailsCount: Int, mailAddress: String)

    /**
     * The count arrives as a String here, unlike the Int counts above. A caller holding 5 must
     * pass "5".
     */
    fun enableEditModeWithMessageListAnalytic(mailsCount: String)

    /**
     * The flag says whether an item is being checked or unchecked; the interface passes no item
     * identity.
     */
    fun editModeToggleSelection(isCheck: Boolean)

    /**
     * type may be null while login is required. A call can report the login flag even with no
     * type.
     */
    fun cloudFixButton(type: String?, login: Boolean)

    fun loginActionImmediateCodeAuth()

    /**
     * The count is a String here too. getAttachesCountAnalytics below also takes its count as a
     * String and, despite its name, returns nothing.
     */
    fun sendViewedMessagesCountAnalytic(count: String)

    fun sendPushAnalytics(pushCommand: String)

    fun sendPushReceivedButNotShow(reason: String)

    fun sendSmartReplyPushAnalytics(emailHash: String, isFirstInConversation: Boolean)

    fun sendFeedbackAnalytics()

    fun getAttachesCountAnalytics(attachesCount: String)

    /**
     * The free-space, storage and other-storage events share this one map signature. The keys each
     * carries are defined only by the caller, and the method name is what separates the three.
     */
    fun logFreeSpaceInfo(storageInfo: Map<String, String>)

    fun logStorageInfo(storageInfo: Map<String, String>)

    fun logStorageInfoOther(storageInfo: Map<String, String>)

    fun logMailClick()

    /**
     * Two independent Booleans give four possible reports, for example click true with spamHint
     * false.
     */
    fun logClickerEvent(click: Boolean, spamHint: Boolean)

    /**
     * Three Booleans and six Strings. hasBanner and isMailShare lead and isServiceHasPriority
     * trails. The six Strings in between can be swapped without a compile error.
     */
    fun onMessageShowed(hasBanner: Boolean, isMailShare: Boolean, adsType: String, adsArea: String, urlType: String, conversionAction: String,
                        businessArea: String, service: String, isServiceHasPriority: Boolean)

    fun setInternetRuFromDeeplink()

    fun sendSettingsNotificationsAnalyticEvent(label: String?)

    /**
     * The system and in-app notification toggles each have separate enable and disable events,
     * four in all, and each carries only isImportant. Which toggle changed and in which direction
     * lives in the method name, not in an argument.
     */
    fun sendSystemNotificationsEnableEvent(isImportant: Boolean)

    fun sendSystemNotificationsDisableEvent(isImportant: Boolean)

    fun sendAppNotificationsEnableEvent(isImportant: Boolean)

    fun sendAppNotificationsDisableEvent(isImportant: Boolean)

    /**
     * Ten Booleans and one String (actionLabel, sixth). The Booleans sit in two runs of five
     * around the label, so a swap inside either run compiles. Named arguments are the practical
     * guard.
     */
    fun sendNotificationSettingAnalytics(disableNewMessage: Boolean, isSystemNotificationEnable: Boolean, isNewMessageEnabled: Boolean,
                                         isEmailEnabled: Boolean, isFromEnabled: Boolean, actionLabel: String, isCanShowEmail: Boolean,
                                         isCanShowFrom: Boolean, isAllNotificationEnabled: Boolean, allEmails: Boolean, allFroms: Boolean)

    fun sendPromotePushReceived(push: String)

    fun sendPromotePushOpened(push: String)

    fun onSettingsClicked(label: String?)

    fun sendQuickActionAnalyticEvent(action: String?)

    /**
     * This is the Boolean form that the folder-list overload near the end forwards to. An override
     * here also receives the calls made through that list form.
     */
    fun sendQuickActionsOpenedAnalytics(quickActionsEnabled: Boolean, label: String)

    fun onDrawerHeaderClick()

    fun onShareAppsClick()

    /**
     * Two flags, tab first and contacts second, giving four cases.
     */
    fun sendOnEmailToMyselfClickedAnalytics(isTab: Boolean, hasContacts: Boolean)

    /**
     * The single Boolean is named email. Its meaning beyond its name is not shown.
     */
    fun sendEmailToMyselfSuggestionShownInAddressBookAnalytics(email: Boolean)

    fun sendEmailToMyselfSuggestionShownAnalytics()

    fun sendEmailToMyselfDropDownSuggestAnalytics(emailToMyself: Boolean)

    fun onAccountDrawerAvatarClick(action: String)

    fun onAccountDrawerOpened()

    fun onAccountDrawerExpanded()

    fun onSupportButtonClick()

    fun onPortalChooseAppsInSettingsShown()

    fun onTodoStarted()

    fun onVideocallsInMenuClicked()

    fun onPortalModePromoDialogShown()

    /**
     * This event and onPortalOptionInAccountsMenuClicked carry the new state as enabling. The same
     * method records both turning on and turning off.
     */
    fun onPortalEnableButtonInSettingsClicked(enabling: Boolean)

    fun onPortalEnableButtonInSettingsShown()

    fun onPortalOptionInAccountsMenuClicked(enabling: Boolean)

    fun onPortalModeActivated()

    fun onPortalModeLeft()

    fun onFolderClick(folderDigitName: String)

    fun onTrustedUrlClicked(url: String)

    fun onFolderDeleted()

    fun onFilterDeleted()

    fun onFolderRenamed()

    fun onFolderAdded()

    /**
     * Each fast-reply event has an InThread twin with identical parameters, so the method name
     * alone records where it happened. The shown events lead with an Int letter count. The rest
     * carry only the smartReplyEnabled and isIgnored pair.
     */
    fun onFastReplyShown(letters: Int, smartReplyEnabled: Boolean, isIgnored: Boolean)

    fun onFastReplyShownInThread(letters: Int, smartReplyEnabled: Boolean, isIgnored: Boolean)

    fun onFastReplyOpenFullScreenEdit(smartReplyEnabled: Boolean, isIgnored: Boolean)

    fun onFastReplyOpenFullScreenEditInThread(smartReplyEnabled: Boolean, isIgnored: Boolean)

    fun onFastReplyItemClicked(smartReplyEnabled: Boolean, isIgnored: Boolean)

    fun onFastReplyItemClickedInThread(smartReplyEnabled: Boolean, isIgnored: Boolean)

    fun onFastReplyToggleToEdit(smartReplyEnabled: Boolean, isIgnored: Boolean)

    fun onFastReplyToggleToEditInThread(smartReplyEnabled: Boolean, isIgnored: Boolean)

    fun onFastReplyItemClickedEdit(smartReplyEnabled: Boolean, isIgnored: Boolean)

    fun onFastReplyItemClickedEditInThread(smartReplyEnabled: Boolean, isIgnored: Boolean)

    fun onFastReplyScrollDetected(smartReplyEnabled: Boolean, isIgnored: Boolean)

    fun onFastReplyScrollDetectedInThread(smartReplyEnabled: Boolean, isIgnored: Boolean)

    fun onFastReplyCloseEdit(smartReplyEnabled: Boolean, isIgnored: Boolean)

    fun onFastReplyCloseEditInThread(smartReplyEnabled: Boolean, isIgnored: Boolean)

    fun onFastReplyItemClickedSend(smartReplyEnabled: Boolean, isIgnored: Boolean)

    fun onFastReplyItemClickedSendInThread(smartReplyEnabled: Boolean, isIgnored: Boolean)

    fun onFastReplyCleanInput(smartReplyEnabled: Boolean, isIgnored: Boolean)

    fun onFastReplyCleanInputInThread(smartReplyEnabled: Boolean, isIgnored: Boolean)

    fun onFastReplyToggleToCarousel(smartReplyEnabled: Boolean, isIgnored: Boolean)

    fun onFastReplyToggleToCarouselInThread(smartReplyEnabled: Boolean, isIgnored: Boolean)

    /**
     * Three Booleans in the order smartReplyEnabled, isBodyEdited, isFirst. The InThread twin
     * keeps that order, and a swap within it compiles.
     */
    fun onFastReplySendClicked(smartReplyEnabled: Boolean, isBodyEdited: Boolean, isFirst: Boolean)

    fun onFastReplySendClickedInThread(smartReplyEnabled: Boolean, isBodyEdited: Boolean, isFirst: Boolean)

    fun onLoadEmptySmartReply()

    /**
     * The email id is a String and the code an Int, so their order is checked by the compiler.
     */
    fun onLoadSmartReplyError(emailId: String, code: Int)

    fun onPostExecuteMailListRequest()

    fun onOpenCalendarView()

    fun onCalendarStarted()

    fun onOpenAgendaView()

    fun onOpenDayView()

    fun onCalendarWebError()

    fun onCalendarLoadFailed()

    fun onReattachError(error: String)

    fun onCalendarAppLoaded()

    fun inMailPromoView(scenario: String?)

    fun inMailPromoMenuOpenAction(scenario: String?)

    fun inMailPromoAction(action: String?)

    fun webviewInterfaceLog(params: Map<String, String>)

    fun leelooDesignPromoView()

    /**
     * countObjectFirst is an Int but countObjectSecond is a nullable String, and bannersCount is
     * an Int again. The view, skip and two action events of this panel share that six-argument
     * shape.
     */
    fun messageListPanelView(actionFirstId: String?, actionSecondId: String?, countObjectFirst: Int, countObjectSecond: String?, bannersCount: Int, hasCountDown: Boolean)

    /**
     * The first and second action events take non-null action ids and only three arguments. A
     * caller holding the nullable ids used by the view event must resolve null before calling
     * these.
     */
    fun messageListPanelFirstAction(actionFirstId: String, actionSecondId: String, hasCountDown: Boolean)

    fun messageListPanelSecondAction(actionFirstId: String, actionSecondId: String, hasCountDown: Boolean)

    fun messageListPanelActionSkip(actionFirstId: String?, actionSecondId: String?, countObjectFirst: Int, countObjectSecond: String?, bannersCount: Int, hasCountDown: Boolean)

    fun messageListPanelAction1(actionFirstId: String?, actionSecondId: String?, countObjectFirst: Int, countObjectSecond: String?, bannersCount: Int, hasCountDown: Boolean)

    fun messageListPanelAction2(actionFirstId: String?, actionSecondId: String?, countObjectFirst: Int, countObjectSecond: String?, bannersCount: Int, hasCountDown: Boolean)

    /**
     * The request and result events both take a non-null String outcome. The interface does not
     * tie the values of one to the other.
     */
    fun onPhonePermissionRequest(requestResult: String)

    fun onShowPhonePermissionRequestView()

    fun onPhonePermissionResult(requestResult: String)

    fun onHideSwipeQuickActionViewWithTutorial()

    fun onShowSwipeQuickActionViewWithTutorial()

    fun onAddDocumentsLoading()

    fun onCleanMasterLoading()

    fun contactsOnCallsClicked()

    /**
     * The shown and clicked events both carry a device id string and nothing about the search
     * itself.
     */
    fun onContactsSearchIconShown(deviceId: String)

    fun onContactsSearchIconClicked(deviceId: String)

    /**
     * The error string comes first even when success is true, so a caller has to pass some String,
     * possibly empty, on success.
     */
    fun logTrackPurchaseResult(error: String, success: Boolean)

    fun logFolder(email: String, folderName: String)

    fun loadAdvertising(scenario: String)


    // Metathread analytics
    fun onMetaThreadShown(threadId: Long)

    /**
     * Shown, opened and folder-selected take the thread id as a Long. The folder-shown and
     * quick-action events below take no id.
     */
    fun onMetaThreadOpened(threadId: Long)

    fun onMetaThreadFolderSelected(threadId: Long)

    fun onMetaThreadFolderShown()

    fun onMetaThreadQaShowAction()

    fun onMetaThreadQaMarkAction()

    fun onMetaThreadQaDeleteAction()

    fun onMetaThreadQaClosedWithoutAction()

    fun onMetaThreadToMyselfEnabledFromPromoPlate()

    /**
     * Two overloads: two arguments give (metaThread, scenario) and three give (metaThread, folder,
     * threadId). Both String slots are nullable, so the argument count alone decides how the
     * second String is read.
     */
    fun metaThreadToolbarView(metaThread: Boolean, scenario: String?)

    fun metaThreadToolbarView(metaThread: Boolean, folder: String?, threadId: String?)

    /**
     * Three overloads share this name. (String?, Boolean, String?) differs from the one below only
     * in its second parameter. metaThreadToolbarAction(a, null, f) picks the String? form, because
     * null is not a Boolean, while passing true picks this one.
     */
    fun metaThreadToolbarAction(action: String?, metaThread: Boolean, folder: String?)

    fun metaThreadToolbarAction(action: String?, folder: String?, scenario: String?)

    /**
     * The destination folder comes before the source folder. Both are nullable Strings, so a swap
     * compiles.
     */
    fun metaThreadToolbarActionWithFolder(action: String?, metaThread: Boolean, folderTo: String?, folderFrom: String?, threadId: String?)

    fun metaThreadToolbarAction(action: String?, metaThread: Boolean, folder: String?, scenario: String?)

    /**
     * countBucket is a String, not a number, so any bucketing happens before the call.
     */
    fun metaThreadToolbarActionWithCountBucket(action: String?, metaThread: Boolean, folder: String?, countBucket: String?)

    /**
     * metaThread is a String here, while the toolbar and thread-view events take it as a Boolean.
     * A caller holding the flag must convert it.
     */
    fun messagePageChange(metaThread: String, folder: String, scenario: String)

    fun onMetaThreadsOptionStateChanged(scenario: String?)

    fun threadMessagesView(metaThread: Boolean)

    // To Myself metathread analytics
    fun onToMyselfOptionStateChanged(scenario: String?)

    /**
     * Each to-myself bulk action carries an Int count. The archive, bin, spam, not-spam and move
     * forms also take a folder type, and the mark and flag forms do not.
     */
    fun onToMyselfMetaThreadMarkMailsRead(count: Int)

    fun onToMyselfMetaThreadMarkMailsUnread(count: Int)

    fun onToMyselfMetaThreadFlagMails(count: Int)

    fun onToMyselfMetaThreadUnflagMails(count: Int)

    fun onToMyselfMetaThreadArchiveSelectedItems(count: Int, folderType: String)

    fun onToMyselfMetaThreadMoveToBinSelectedItems(count: Int, folderType: String)

    fun onToMyselfMetaThreadMarkSpamSelectedItems(count: Int, folderType: String)

    fun onToMyselfMetaThreadMarkNoSpamSelectedItems(count: Int, folderType: String)

    fun onToMyselfMetaThreadMoveSelectedItems(count: Int, folderType: String)

    fun onToMyselfMetaThreadFilterApplied(filterType: String)

    fun onToMyselfMetaThreadSavingPreferenceSuccess(scenario: String)

    /**
     * Shown, dismissed and applied share target and isCorporate. Only dismissal adds isSessionRead
     * as a third argument.
     */
    fun onNewEmailClipboardSuggestShown(target: String, isCorporate: Boolean)

    fun onNewEmailClipboardSuggestDismissed(target: String, isCorporate: Boolean, isSessionRead: Boolean)

    fun onNewEmailClipboardSuggestApplied(target: String, isCorporate: Boolean)

    /**
     * The four mobile-view events take four Strings in the same order. The current counter value
     * is passed as text, not as a number.
     */
    fun onMobilesViewShown(category: String, mailId: String, status: String, currentCounterValue: String)

    fun onMobilesViewCollapsed(category: String, mailId: String, status: String, currentCounterValue: String)

    fun onMobilesViewExpanded(category: String, mailId: String, status: String, currentCounterValue: String)

    fun onMobilesViewRefillButtonClicked(category: String, mailId: String, status: String, currentCounterValue: String)

    fun onOpenNewEventView()

    fun onOpenNewTaskView()

    fun onOpenTasksView()

    fun onOpenSettingsView()

    fun onDateSelected()

    fun onErrorViewShown()

    fun reload()

    fun onDeleteAccountView()

    fun requestDeleteAccount()

    /**
     * The confirm-dialog events (show, cancel, checkbox toggle, confirm) carry only a nullable
     * type. Events from one dialog can be matched only by that type value.
     */
    fun operationConfirmDialogShow(type: String?)

    fun operationConfirmDialogCancel(type: String?)

    fun operationConfirmDialogToggleCheckBox(type: String?)

    fun operationConfirmDialogConfirm(type: String?)

    fun newEmailPopupEmailToMyselfFunnelEvent()

    fun newEmailPopupCreateTask()

    fun newEmailPopupCreateCall()

    /**
     * The position is the only argument. The interface does not check whether it lies inside the
     * list.
     */
    fun newEmailPopupContactClicked(positionInListViewFromTop1Based: Int)

    fun newEmailPopupContactsUpdated()

    fun newEmailPopupWriteEmailClicked()

    fun newEmailPopupCancelled(howDismissed: String?)

    fun newEmailPopupEmailToMyselfClicked()

    /**
     * The contact total and the fake-data flag travel together. The same count can arrive with
     * either flag value.
     */
    fun newEmailPopupView(totalContactsIncludingEmailToMyself: Int, isFakeData: Boolean)

    fun newEmailPopupCreateEvent()

    /**
     * The position comes with hasLogo. accountsPopupView below takes its own total and isFakeData,
     * in the same order as newEmailPopupView.
     */
    fun accountsPopupAccountClicked(positionInListViewFromTop1Based: Int, hasLogo: Boolean)

    fun accountsPopupAccountsUpdated()

    fun accountsPopupCancelled(howDismissed: String?)

    fun accountsPopupView(totalAccountsIncludingEmailToMyself: Int, isFakeData: Boolean)

    /**
     * hasLogo, then a nullable how, then the folder count as an Int.
     */
    fun onFoldersBecomeVisible(hasLogo: Boolean, how: String?, folderCount: Int)

    fun onVideocallsSurveyOpened()

    fun onVideocallsSurveyClosed()

    /**
     * The password complexity is passed as an Int. The interface gives it no range.
     */
    fun sendAuthDoneAnalytics(email: String, accountType: String, enableAuth2sm: Boolean, passwordComplexity: Int)

    fun emailToMyselfAddressBookClicked(isEmailToMyselfFirst: Boolean)

    /**
     * Three Ints, then four Booleans. accountType, authFrom and authTo can be swapped without a
     * compile error, and so can the four account flags.
     */
    fun onAccountRegistered(accountType: Int, authFrom: Int, authTo: Int, accountHasMyMail: Boolean, accountHasOtherImapMail: Boolean,
                            accountHasGmailMail: Boolean, accountHasCorpMail: Boolean)

    fun onAccountSelectViewByClickAddPhonePref()

    fun onAccountSelectViewByClickManageSubscriptionPref()

    fun onAccountSelectedAddPhonePref(mailAddress: String?)

    fun createMailAccActionClick(service: String)

    /**
     * Fifteen parameters: eight Strings, one Int (showmessageid) and six Booleans. Several Strings
     * sit next to each other, such as launchSource, mycom and from, so only named arguments stop
     * them being passed in the wrong order.
     */
    fun sendAppLaunchStat(scenario: String, showmessageid: Int, activity: String, otherForMail: Boolean, messageId: String, launchSource: String,
                          mycom: String, from: String, isPush: Boolean, pushType: String, pushId: String, isSplashOn: Boolean, isCancelLaunch: Boolean,
                          isSplashReinstall: Boolean, isImportError: Boolean)

    /**
     * The account id is a Long here, unlike the String account values used elsewhere.
     */
    fun onCurrentFilterChanged(source: String, accountID: Long)

    /**
     * A Long id, a Boolean and then four Strings (type, image, case id, proposal data). The four
     * Strings can be swapped without a compile error.
     */
    fun onBannerItemClick(sMsgId: Long, isSponsored: Boolean, sType: String, sImage: String, sCaseId: String, proposalData: String)

    fun notificationPromoPlateShown()

    fun mrSdkAuthView(message: String)

    fun mrSdkAuthGetAccount(message: String)

    /**
     * Status comes before email in both status events. Both are Strings, so a swap compiles.
     */
    fun mrSdkAuthGetAccountStatus(status: String, email: String)

    fun mrSdkAuthLoginQuiet(email: String)

    fun mrSdkAuthLoginQuietStatus(status: String, email: String)

    fun mrsdkAuthOAuthWebview()

    fun mrsdkAuthSilentCode()

    fun experimentSimpleSignin(value: Boolean)

    /**
     * Four Strings. show and shown are both text, not flags, and the three other taxi-plate events
     * take only emailHash and senderDomain.
     */
    fun onTaxiPlateShown(taxiPartner: String, senderDomain: String, show: String, shown: String)

    fun onTaxiPlateButtonShown(emailHash: String, senderDomain: String)

    fun onTaxiPlateTaxiRequested(emailHash: String, senderDomain: String)

    fun onTaxiPlateMapOpened(emailHash: String, senderDomain: String)

    fun onTaxiPlateMarketOpened(emailHash: String, senderDomain: String)

    /**
     * The payment scanner and the app opened next each have an open event and a cancelled-install
     * event that take a source String. Only the second app has a separate installed event, and
     * that one takes no argument.
     */
    fun onOpenPaymentsScannerClicked(source: String)

    fun onPaymentsScannerInstallationCancelled(source: String)

    fun onOpenMarusiaClicked(source: String)

    fun onMarusiaInstalled()

    fun onMarusiaInstallingCancelled(source: String)

    fun notificationsAction(label: String?)

    fun notificationsDoNotDisturbView()

    fun notificationsDoNotDisturbAction(action: String?)

    /**
     * The do-not-disturb state is passed as a Boolean. notificationsDoNotDisturbAction takes a
     * nullable action string instead.
     */
    fun notificationsState(doNotDisturb: Boolean)

    /**
     * Two overloads: one argument gives the action alone, and four give action, type as a Boolean,
     * sender and subject. messageAction(null) picks this form.
     */
    fun messageAction(action: String?)

    fun messageAttachAction(action: String?)

    fun messageAttachView(action: String?, typeview: String?)

    fun contactNotificationView()

    /**
     * contactNotificationAction also has a one-argument form further down. A call with one
     * nullable String picks that one, and adding the Boolean headers picks this one.
     */
    fun contactNotificationAction(label: String?, headers: Boolean)

    fun messageAction(action: String?, type: Boolean, sender: String?, subject: String?)

    fun messageListAction(action: String?)

    fun messageUndoAction(action: String)

    fun editMessageView()

    fun editMessageAction(action: String?)

    fun messageListSelectFilter(label: String?)

    fun messageListView(rtl: Boolean, scenario: String)

    fun messageListUndoAction(scenario: String)

    /**
     * The thread flag is the only difference from messageListView, and both keep rtl first and
     * scenario last.
     */
    fun messageListViewWithThread(rtl: Boolean, threadEnable: Boolean, scenario: String)

    /**
     * Five Booleans and then style. The Booleans can be swapped without a compile error.
     * ccShownExpandedFieldCount is a Boolean despite its name.
     */
    fun editMessageViewInfo(fromShownInCC: Boolean, recipientsEmpty: Boolean,
                            toShown: Boolean, ccShownExpandedFieldCount: Boolean,
                            recipientsNumberLimitExceeded: Boolean, style: String)

    /**
     * Three Int recipient counts (to, cc, bcc), three nullable Strings and a success flag.
     * editMessageActionSend(2, 0, 1, ...) records two to, no cc and one bcc, and swapping the
     * counts still compiles.
     */
    fun editMessageActionSend(recipientCountTo: Int, recipientCountCc: Int, recipientCountBcc: Int,
                              recipientsSource: String?, recipientsType: String?, style: String?, success: Boolean)

    fun editMessageActionAddAttach(count: Int)

    fun editMessageAttachView()

    fun editMessageAttachAction(action: String?)

    fun editMessageAttachActionCamera()

    fun editMessageError(source: String?)

    fun editMessageShareExtension()

    /**
     * canBeSetAsMainProfile is an Int, not a Boolean. The interface does not fix its values.
     */
    fun profileShareOk(address: String?, canBeSetAsMainProfile: Int)

    fun profileShareNoProfiles(domain: String?)

    fun profileShareErrorInternal(address: String?, exception: String?)

    fun profileShareErrorInvalidCertificate(domain: String?)

    fun profileShareErrorUnknownPackage(domain: String?)

    fun contactNotificationAction(action: String?)

    fun contactAccessViewResolutionState(state: String?)

    fun contactAccessViewNotShown()

    fun storageAccessViewResolutionState(state: String?)

    fun storageAccessNotShown()

    fun outdateSendingConfirmationAction(action: String)

    fun outdateSendingConfirmationView()

    fun permissionReqInstrAction(action: String?)

    /**
     * The Booleans sit at the third and sixth positions among nullable Strings. Putting isGrouped
     * in place of folder fails to compile, which guards part of the order.
     */
    fun pushAction(action: String?, pushType: String?, isGrouped: Boolean, folder: String?, source: String?, isSmartReply: Boolean)

    fun threadEditLogAction(action: String, messageId: String)

    fun unsubscribeDeletePromoAction()

    fun unsubscribeDeletePromoResult(status: String)

    fun securityView()

    fun securityAction()

    fun securityError(error: String?)

    fun choseSenderEmailActionList()

    fun choseSenderEmailActionChose(action: String?)

    fun sendPushRegisterSuccessAnalytics()

    fun sendPushUnregisterSuccessAnalytics()

    /**
     * The exception object itself is passed, not its message. The implementation decides what to
     * extract, and null is not allowed.
     */
    fun sendPushRegisterFailAnalytics(exception: Exception)

    fun sendPushUnregisterFailAnalytics(exception: Exception)

    /**
     * This overload of sendPushAnalytics takes five arguments. One String argument selects the
     * pushCommand form near the top instead.
     */
    fun sendPushAnalytics(mrptrCommand: String, fromDeeplink: Boolean, recognized: Boolean, action: String, screen: String)

    fun partnerBuildEvent(event: String, buildType: String)

    fun sendLinkHasBeenReplacedAnalytics(action: String)

    fun sendPaymentCenterShownAnalytics(caller: String, method: String)

    fun sendPaymentCenterClickAnalytics(caller: String, method: String)

    fun sendMarkNoSpamAnalytics()

    fun sendMarkSpamAnalytics()

    fun sendThreadsUpdateAnalytics()

    fun sendThreadsGetMoreAnalytics()

    fun sendMessageListUpdateAnalytics()

    fun sendMessageListGetMoreAnalytics()

    fun sendPushWithPayActionAnalytics(action: String)

    fun sendMessageSentAnalytics(count: Map<String, String>)

    fun sendAttachesCount(attachesCountSent: Map<String, String>)

    fun sharingProviderAction()

    /**
     * customData is typed to allow null keys, unlike the String-keyed maps elsewhere. An
     * implementation that turns keys into event parameter names must handle a null key.
     */
    fun networkCommandAnalytics(commandName: String?, paramName: String?, paramValue: String?,
                                resultType: String?, recipient: String?, customData: Map<String?, String>)

    /**
     * The prefetch request and result both take a non-null buffer id, so an implementation can
     * pair them by it. The sent events below accept a null id.
     */
    fun sendPrefetchSmartReplyAnalyticsRequest(buffId: String)

    fun sendPrefetchSmartReplyAnalyticsResult(buffId: String, result: String)

    fun smartReplySentAction(buffId: String?, smartReplySelected: Boolean,
                             smartReplyVisible: Boolean)

    fun smartReplySentStageAction(buffId: String?, smartReplySelected: Boolean)

    fun smartReplySentWithEditAction(buffId: String?, smartReplySelected: Boolean,
                                     smartReplyVisible: Boolean)

    fun smartReplySentWithEditStageAction(buffId: String?, smartReplySelected: Boolean)

    fun sendAppSize(appSize: String)

    fun messageListSnippetsState(state: String?)

    fun messageListAvatarsState(state: String?)

    fun showUnknownError()

    fun finesURLIdSigView()

    fun sendLibVerifyAnalytic()

    fun sendCovidClickAnalytics()

    fun sendFinesClickAnalytics()

    fun sendCalendarClickAnalytics()

    fun sendOnlineBonusClickAnalytics()

    fun onBindEmailOpened()

    fun onBindEmailLogin()

    fun onBindEmailRegister()

    fun onBindInitError()

    /**
     * email and provider are Strings and appPresent is a Boolean, the only non-text value.
     */
    fun sendCancelAnalytic(email: String, provider: String, appPresent: Boolean)

    fun onCarouselNotSupported(viewId: Int, name: String, caseId: String, mailviewProjectParam: String)

    /**
     * The ad JSON outcomes are five separate methods. Only the no-banners case carries a value, an
     * email.
     */
    fun onAdJsonContainsNoBanners(email: String)

    fun onAdJsonEmptyResponse()

    fun onAdJsonInvalid()

    fun onAdJsonWrongFormat()

    fun onAdJsonSuccess()

    fun onEditModeTutorialListShown()

    fun onEditModeTutorialSlideShown()

    fun onAgreementDialogShown()

    fun onAgreementPromptDialogShown()

    fun onMailViewAppendScriptsFinishedWithContentNull()

    fun onMailViewSettingContentNull()

    /**
     * Three readiness Booleans give eight combinations. The caller reports all three even when
     * only one is false.
     */
    fun onMailViewNotReadyForRendering(contentReady: Boolean, scriptsReady: Boolean, pageLoaded: Boolean)

    /**
     * The list-side preview events take an Int version, a String type, the mail size as a Long and
     * a String mode. The mail-side events below take two descriptive Strings instead.
     */
    fun onAttachPreviewsShown(version: Int, attachType: String, mailSize: Long, previewMode: String)

    fun onAttachPreviewFromListLongClicked(version: Int, attachType: String, mailSize: Long, previewMode: String)

    fun onAttachPreviewFromMailLongClicked(viewClassNameThatCanHandleLongPress: String, onAttachPreviewReadyThreadName: String)

    fun onAttachPreviewFromListClicked(version: Int, attachType: String, mailSize: Long, previewMode: String)

    fun onAttachPreviewFromMailClicked(viewToSendClickTo: String, onAttachPreviewReadyThreadName: String)

    fun onAttachThumbnailLoadedFromNetwork(attachType: String)

    fun webViewInflateError()

    fun onMailListFinesMapClicked()

    fun onMailListFinesMapOpeningError()

    fun onMailHeaderViewHolderClick(version: String, collapsed: String, scenario: String)

    fun onMailListFinesPayButtonClicked(version: String, collapsed: String, scenario: String, status: String, category: String)

    fun chooseImageCompressionAction(compressionStage: String)

    /**
     * The initial dimensions arrive as a String and the result size as a Long.
     */
    fun compressImageState(reason: String, initialDim: String, resultSize: Long)

    fun prefetchBodySmartReplyEvent(isSmartReplyAvailable: Boolean)

    fun sendAppendingQueryParamsHandledAnalytics(emailAddress: String)

    fun moneyTransferWebFormClosed(success: Boolean, moneyTransferSystems: String?)

    /**
     * Both arguments of the compose event are non-null, while the parsing event below takes both
     * as nullable.
     */
    fun moneyTransferCompose(result: String, moneyTransferSystems: String)

    fun moneyTransferComposeParsing(result: String?, moneyTransferSystems: String?)

    /**
     * The empty body means an implementation that does not override it records nothing when the
     * form opens. The call still compiles and returns normally.
     */
    fun moneyTransferWebFormOpen(moneyTransferSystems: String?) {}

    fun moneyTransferWebFormAction(action: String?, domain: String?)

    fun messageViewScrollEvent()

    fun smartReplyPushClickTypeEdit(shown: Boolean)

    fun smartReplyPushClickStageTypeEdit(shown: Boolean)

    fun smartReplyPushActionClickTypeEdit(enable: Boolean, canEdit: Boolean)

    /**
     * Three Booleans in the order isPush, isEdit, canEdit. The stage form drops canEdit, and
     * replyWithoutSmartReply keeps all three.
     */
    fun sentWithoutSmartReplyAction(isPush: Boolean, isEdit: Boolean, canEdit: Boolean)

    fun sentWithoutSmartReplyStageAction(isPush: Boolean, isEdit: Boolean)

    fun replyWithoutSmartReply(isPush: Boolean, isEdit: Boolean, canEdit: Boolean)

    fun messageViewSquashButtonClicked(hasSignature: Boolean)

    /**
     * The two Booleans are hasSignature and forTotal. The stage versions of shown and clicked keep
     * only hasSignature.
     */
    fun messageViewSmartReplyClicked(hasSignature: Boolean, forTotal: Boolean)

    fun messageViewSmartReplyShownView(hasSignature: Boolean, forTotal: Boolean)

    fun messageViewSmartReplyShownStageView(hasSignature: Boolean)

    fun messageViewSmartReplyClickedStage(hasSignature: Boolean)

    fun messageViewMessageWithSmartReplyOpened(closed: Boolean, forTotal: Boolean)

    fun messageListBannerAction(version: String?, opened: Boolean, scenario: String?, rtl: String?,
                                title: String?)

    fun messageListBannerView(rtl: Long, opened: Boolean, scenario: String?, rtl2: String?,
                              title: String?, subtitle: String?, buttonsCount: Int)

    fun messageViewRead(typeRead: String?)

    fun messageViewEvent(twoStepAuth: Boolean)

    fun smartReplyPushAction(enable: Boolean, canEdit: Boolean)

    fun messageViewMessageWithSmartReplyOpenedStage(canEdit: Boolean)

    /**
     * Three messageListBannerAction overloads exist. The five-argument forms differ in their
     * second parameter: Boolean opened at the top, Long bannerId here. messageListBannerAction(v,
     * 42L, true, s, c) reaches this form. A sixth String title selects the next one.
     */
    fun messageListBannerAction(version: String?, bannerId: Long, opened: Boolean, scenario: String?, compact: String?)

    fun messageListBannerAction(version: String?, bannerId: Long, opened: Boolean, scenario: String?, compact: String?, title: String?)

    fun onSignupPrepareError()

    /**
     * Four Booleans and three Strings, interleaved. A caller that swaps two adjacent Strings, such
     * as where and shareLocation, still compiles.
     */
    fun sendMailboxSearchResultAnalytics(email: Boolean, category: String,
                                         hasUnread: Boolean, hasAttaches: Boolean,
                                         where: String, consumer: Boolean,
                                         shareLocation: String)

    /**
     * filter and rtl are both Strings and come last. rtl here is text, not a flag.
     */
    fun sendNotificationSwipedInfo(scenario: String, isRead: Boolean,
                                   isSearchOn: Boolean, filter: String,
                                   rtl: String)

    fun searchActionToggleAdvancedSearch()

    fun searchResultsListQuickAction(action: String?, isRead: Boolean)

    /**
     * The click, start-search and start-search-action events have the same six-parameter shape.
     * The click and action forms accept nulls in the String slots, while sendUserStartSearch does
     * not.
     */
    fun searchResultListClickAction(emailType: String?, hasPhotos: Boolean, hasPdfs: Boolean,
                                    areaType: String?, isUnread: Boolean, scenario: String?)

    fun sendUserStartSearch(emailType: String, hasPhotos: Boolean, hasPdfs: Boolean,
                            areaType: String, isUnread: Boolean, scenario: String)

    fun searchUserStartSearchAction(actionType: String?, hasPhotos: Boolean, hasPdfs: Boolean,
                                    areaType: String?, isUnread: Boolean, scenario: String?)

    fun searchRecentView()

    fun searchView()

    fun searchRecentAction()

    fun onMetaThreadsOptionShown()

    fun messageInThreadAction(actionType: String, area: String, scenario: String)

    /**
     * The bottom-bar account and folder events take a source String. The long-click and FAB events
     * take nothing.
     */
    fun bottomAppBarSendAccountAnalyticInvoke(source: String)

    fun bottomAppBarSendSwipeAccountAnalytic(source: String)

    fun bottomAppBarLongClickAccount()

    fun bottomAppBarSendFabClickedAnalytics()

    fun bottomAppBarSendFoldersAnalyticInvoke(source: String)

    fun logSettingsSendResponseState(success: Boolean)

    fun logSettingsSendProcessResponse()

    fun emojiTabSelected(tabName: String?)

    fun smileInsertEvent()

    fun stickerInsertEvent(pack: String?, stickerId: String?)

    /**
     * These ten install and update methods share the shape (packageName, versionCode as a Long).
     * The eleventh, sendAnalyticAppUpdateSuccess, carries neither value.
     */
    fun sendAnalyticPushTokenEvent(productpack: String)

    fun sendAnalyticTokenAbsentEvent(packageName: String)

    fun sendAnalyticOnNewVersionDownloaded(packageName: String, versionCode: Long)

    fun sendAnalyticOnClickAppUpdateButton(packageName: String, versionCode: Long)

    fun sendAnalyticOnNotNowAppUpdate(packageName: String, versionCode: Long)

    fun sendAnalyticOnCancelAppUpdate(packageName: String, versionCode: Long)

    fun sendAnalyticAppUpdateDialogShown(packageName: String, versionCode: Long)

    fun sendAnalyticClickReinstallApp(packageName: String, versionCode: Long)

    fun sendAnalyticStartReinstallApp(packageName: String, versionCode: Long)

    fun sendAnalyticOnInstallationAppFailure(packageName: String, versionCode: Long)

    fun sendAnalyticOnInstallationAppSuccess(packageName: String, versionCode: Long)

    fun sendAnalyticBackgroundReinstallApp(packageName: String, versionCode: Long)

    fun sendAnalyticAppUpdateSuccess()

    fun sendAnalyticStartAuthScreen()

    fun sendAnalyticStartRegScreen()

    fun sendAnalyticOnShownScreen()

    fun sendAnalyticOnClickByImage()

    /**
     * The duration events pass the time as a String named timestamp. Any formatting is left to the
     * caller.
     */
    fun sendDBUpdateDurationAnalytics(dbName: String, timestamp: String)

    fun sendRequestDurationAnalytics(requestName: String, timestamp: String)

    fun sendOnStopMailPortalActivity()

    fun sendOnStopSlideStackActivity()

    fun sendOnEnteredInMailPortalActivity(feature: String)

    fun sendOnEnteredInSlideStackActivity(feature: String)

    fun onOrderPlateShown()

    fun sendDomainSuggestionFlowAnalytics(scenario: String?)

    fun onAuthCommandCompletedError(domain: String, imapStatus: String)

    fun sendDomainClickedAnalytics(position: Int)

    fun sendCantShowBanner(resultCode: Int)

    fun sendInstallInfoAnalytic(appId: String)

    /**
     * isServiceLabel is a nullable Boolean, so the event can carry true, false or no value.
     */
    fun sendOpenAppCloudAnalytic(openAction: String, isServiceLabel: Boolean?)

    /**
     * Three Strings and then an Int error code. The Strings can be swapped without a compile
     * error.
     */
    fun sendNotifyOnPushFailedAnalytics(mobileOperator: String, operatorVersion: String,
                                        androidVersion: String, errorCode: Int)

    fun sendIMAPmatchingFailureAnalytics(domain: String, server: String)

    fun sendParsingConfigError(domain: String, xmlWithSettings: String, matchingDomain: String)

    fun sendPushPayActionClickedAnalytics(pushPayResult: String)

    /**
     * Eleven String parameters. Any two can be swapped without a compile error, so named arguments
     * are the only check on order.
     */
    fun sendBackgroundSessionEventAnalytics(inBackground: String, emalComposed: String,
                                            reply: String, replyALl: String, forward: String,
                                            composeShare: String, emailWithPhotos: String,
                                            emailWithoutPhotos: String, cloudUpload: String,
                                            cloudDownload: String, attachPreview: String)

    /**
     * Eleven Strings again, with the same risk. tabSpam, tabPromo and tabGroups sit next to each
     * other and are the easiest to mix up.
     */
    fun sendUserSessionEventAnalytics(emailOpened: String, threadOpened: String,
                                      moveToSpam: String, moveFromSpam: String,
                                      moveToFolder: String, moveToBin: String,
                                      tabSpam: String,
                                      tabPromo: String,
                                      tabGroups: String,
                                      deleteMoved: String, chooseFilter: String)

    fun sendBannerTrackingRedirectFailedAnalytics()

    /**
     * These eight methods share six String parameters in one order. Only the status-change event
     * adds a seventh, status, so values can be passed the same way across the family.
     */
    fun onMonetaViewShown(successful: String, failed: String, declined: String, prepare: String,
                          created: String, edit: String)

    fun onMonetaViewExpanded(successful: String, failed: String, declined: String, prepare: String,
                             created: String, edit: String)

    fun onMonetaViewCollapsed(successful: String, failed: String, declined: String, prepare: String,
                              created: String, edit: String)

    fun onMonetaViewPayButtonClicked(successful: String, failed: String, declined: String,
                                     prepare: String, created: String, edit: String)

    fun onMonetaViewPaymentStatusChanged(successful: String, failed: String, declined: String,
                                         prepare: String, created: String, edit: String,
                                         status: String)

    fun onMonetaViewUpdatePaymentStatusClicked(successful: String, failed: String,
                                               declined: String, prepare: String,
                                               created: String, edit: String)

    fun onMonetaViewPaymentCenterOpened(successful: String, failed: String, declined: String,
                                        prepare: String, created: String, edit: String)

    fun onMonetaViewShowPaymentReceiptClicked(successful: String, failed: String, declined: String,
                                              prepare: String, created: String, edit: String)

    /**
     * The nine receipt-view methods start with the same five Strings. The status-change event and
     * the three receipt or status button events add caseId as a sixth.
     */
    fun onReceiptViewShown(emailHash: String, senderDomain: String, cardGuid: String, shownAtBody: String, scenario: String)

    fun onReceiptViewExpanded(emailHash: String, senderDomain: String, cardGuid: String, shownAtBody: String, scenario: String)

    fun onReceiptViewCollapsed(emailHash: String, senderDomain: String, cardGuid: String, shownAtBody: String, scenario: String)

    fun onReceiptViewPaymentStatusChanged(emailHash: String, senderDomain: String, cardGuid: String, shownAtBody: String, scenario: String, caseId: String)

    fun onReceiptViewShowReceiptClicked(emailHash: String, senderDomain: String, cardGuid: String, shownAtBody: String, scenario: String, caseId: String)

    fun onReceiptViewFindOutMoreClicked(emailHash: String, senderDomain: String, cardGuid: String, shownAtBody: String, scenario: String)

    fun onReceiptViewPayButtonClicked(emailHash: String, senderDomain: String, cardGuid: String, shownAtBody: String, scenario: String)

    fun onReceiptViewUpdatePaymentStatusClicked(emailHash: String, senderDomain: String, cardGuid: String, shownAtBody: String, scenario: String, caseId: String)

    fun onReceiptViewShowPaymentReceiptClicked(emailHash: String, senderDomain: String, cardGuid: String, shownAtBody: String, scenario: String, caseId: String)

    fun onMailsListPayButtonClicked(categoryId: String, paymentId: String, documents: String, actCaseId: String, paymentType: String)

    fun onMailsListCloseButtonClicked(categoryId: String, paymentId: String, action: String, actCaseId: String, paymentType: String)

    /**
     * The ten fines-view methods start with the same five Strings. Four add status as the sixth
     * and the rest add caseId there. The status-change event also appends buttonText. Since status
     * and caseId are both Strings, passing one for the other compiles.
     */
    fun onFinesViewShown(emailHash: String, senderDomain: String, cardGuid: String, shownAtBody: String, scenario: String, status: String)

    fun onFinesViewExpanded(emailHash: String, senderDomain: String, cardGuid: String, shownAtBody: String, scenario: String, status: String)

    fun onFinesViewCollapsed(emailHash: String, senderDomain: String, cardGuid: String, shownAtBody: String, scenario: String, status: String)

    fun onFinesViewPaymentStatusChanged(emailHash: String, senderDomain: String, cardGuid: String, shownAtBody: String, scenario: String, caseId: String, buttonText: String)

    fun onFinesViewShowPhotosClicked(emailHash: String, senderDomain: String, cardGuid: String, shownAtBody: String, scenario: String, caseId: String)

    fun onFinesViewShowPaymentReceiptClicked(emailHash: String, senderDomain: String, cardGuid: String, shownAtBody: String, scenario: String, caseId: String)

    fun onFinesViewFindOutMoreClicked(emailHash: String, senderDomain: String, cardGuid: String, shownAtBody: String, scenario: String, status: String)

    fun onFinesViewCheckFinesClicked(emailHash: String, senderDomain: String, cardGuid: String, shownAtBody: String, scenario: String, caseId: String)

    fun onFinesViewUpdateStatusClicked(emailHash: String, senderDomain: String, cardGuid: String, shownAtBody: String, scenario: String, caseId: String)

    fun onFinesViewPayButtonClicked(emailHash: String, senderDomain: String, cardGuid: String, shownAtBody: String, scenario: String, caseId: String)

    /**
     * Of the nine abandoned-cart events, only the status-change event adds caseId. The other eight
     * share the five-String shape.
     */
    fun onAbandonedCartShown(emailHash: String, senderDomain: String, cardGuid: String, shownAtBody: String, scenario: String)

    fun onAbandonedCartExpanded(emailHash: String, senderDomain: String, cardGuid: String, shownAtBody: String, scenario: String)

    fun onAbandonedCartCollapsed(emailHash: String, senderDomain: String, cardGuid: String, shownAtBody: String, scenario: String)

    fun onAbandonedCartPaymentStatusChanged(emailHash: String, senderDomain: String, cardGuid: String, shownAtBody: String, scenario: String, caseId: String)

    fun onAbandonedCartShowPaymentReceiptClicked(emailHash: String, senderDomain: String, cardGuid: String, shownAtBody: String, scenario: String)

    fun onAbandonedCartShowOrderClicked(emailHash: String, senderDomain: String, cardGuid: String, shownAtBody: String, scenario: String)

    fun onAbandonedCartFindOutMoreClicked(emailHash: String, senderDomain: String, cardGuid: String, shownAtBody: String, scenario: String)

    fun onAbandonedCartUpdateStatusClicked(emailHash: String, senderDomain: String, cardGuid: String, shownAtBody: String, scenario: String)

    fun onAbandonedCartBuyButtonClicked(emailHash: String, senderDomain: String, cardGuid: String, shownAtBody: String, scenario: String)

    /**
     * Four Strings, a Boolean, three Int exit counts and a Boolean. The three Ints can be swapped
     * without a compile error.
     */
    fun onRedesignedPaymentPlateShown(emailHashId: String, cardGuid: String, categoryText: String, docText: String,
                                      signedState: Boolean, exitedBeta: Int, exitedClassic: Int,
                                      exitedOldWay: Int, tappedOnIcon: Boolean)

    fun onRedesignedPaymentPlateShowReceiptClicked(emailHashId: String, cardGuid: String, categoryText: String)

    fun onRedesignedPaymentPlatePhotoClicked(emailHashId: String, cardGuid: String, categoryText: String, exitedBeta: Int, exitedOldWay: Int)

    fun onRedesignedPaymentPlateRefreshStatusClicked(emailHashId: String, cardGuid: String, categoryText: String)

    /**
     * The two trailing Booleans are isFromIcon and canCreatePayment.
     */
    fun onRedesignedPaymentPlatePayButtonClicked(emailHashId: String, cardGuid: String, categoryText: String, isFromIcon: Boolean, canCreatePayment: Boolean)

    fun onRedesignedPaymentPlateMapClicked(emailHashId: String, cardGuid: String, categoryText: String)

    fun onForceExit()

    /**
     * All three arguments may be null, unlike the non-null forms of the redesigned-plate events
     * above.
     */
    fun sendEmailWithPlateHasBeenOpened(emailHashId: String?, cardGuid: String?, categoryText: String?)

    fun onMenuOpenedStatistics(sendingFailedEmails: Boolean)

    fun contactInfoView(action: String)

    fun contactInfoActionClicked(actionType: String, author: String)

    fun contactInfoSaveContact(author: String)

    fun contactInfoWriteLetter(author: String)

    fun contactInfoStartFilter(filterType: String)

    fun contactsCallsShown()

    fun confirmDeleteRequest()

    fun deleteAccountError(error: String)

    /**
     * The Boolean comes first and the action may be null.
     */
    fun clickSettingsItemAction(profileSettings: Boolean, profileSettingsAction: String?)

    fun settingsAbout()

    fun settingsImapSentEvent(asImapSent: String?, sizeExceed: String?)

    fun settingsBccAction(action: String?)

    fun settingsNameAvatarView()

    fun settingsNameAvatarAction(action: String?)

    fun settingsNameAvatarError(view: String?, action: String?)

    fun signOutAction()

    fun settingsSignatureView()

    fun settingsFoldersView()

    fun settingsFoldersError(action: String)

    fun settingsFiltersView()

    fun settingsFiltersError(action: String)

    fun showAvatarSourceDialog()

    fun openSettingsAction(fromAccountMenu: Boolean)

    fun showImagesBtnPressed(type: String?)

    fun showImagesBtnVisible(type: String?)

    fun scheduleSendSuccess(accAnalytic: String?)

    fun scheduleSendError()

    /**
     * Four Strings, with messageId first. A swap compiles.
     */
    fun logAccount(messageId: String, type: String, account: String, accOriginAnalytic: String)

    fun scheduleSendAction(action: String?)

    fun scheduleSendActionOk(action: String?, time: String?)

    fun scheduleSendActionCancel(action: String?)

    fun saveFilter(accountIsCorp: Boolean, accountIsYahoo: Boolean)

    fun editUpdateFilter(accountIsColor: Boolean, accountIsYahoo: Boolean)

    fun localConfigurationLoadError()

    /**
     * Six Strings in the order source, medium, campaign, content, term, referrer. Named arguments
     * keep them in place.
     */
    fun appInstall(source: String, medium: String, campaign: String, content: String, term: String, referrer: String)

    fun bonusOfflineCardBarcodeClicked(partner: String, cardId: String)

    fun bonusOfflineCardDetailsClicked(partner: String, cardId: String)

    /**
     * cardId is a Long here, while the other offline-card events take it as a String. duration is
     * a Long as well.
     */
    fun bonusOfflineFullscreenBarcode(duration: Long, partner: String, cardId: Long)

    fun bonusOfflineHelpClicked(partner: String, cardId: String)

    fun bonusOfflineLoadingBarcode(partner: String, result: String)

    fun bonusOfflineLoadingImage(partner: String, result: String)

    /**
     * hasCards is a nullable Boolean, so the view can report that the card state is unknown.
     * sendBonusOfflineOpenedAnalytic takes a plain Boolean.
     */
    fun bonusOfflineSidebarView(hasCards: Boolean?)

    fun bonusOfflineSwipeAddress(partner: String, cardId: String)

    fun browserScreenActionCopyLink()

    fun browserScreenActionOpenIn()

    fun browserScreenActionShare()

    fun clickTodoMenuItem()

    fun defaultAuthTypeSettingsAction(enabled: Boolean)

    fun defaultAuthTypeSettingsError(enabled: Boolean)

    fun defaultAuthTypeSettingsView()

    fun feedbackActionSend()

    /**
     * The app name, then its position and the total count as Ints. Position and count can be
     * swapped without a compile error.
     */
    fun folderListActionAppClick(app: String, position: Int, count: Int)

    fun folderListActionAppView(count: Int)

    fun folderListNewAccountClick()

    fun folderPassRequiredError()

    fun folderSelectDialogAction(action: String)

    fun imageClickedAnalytic()

    fun logoListClick(action: String)

    fun mailAppWidgetSetCounterError(count: Int)

    fun mailToMyselfActionSend()

    fun marusiaAuthError(error: String)

    /**
     * The duration is a Long, and the interface does not state its unit.
     */
    fun messageLeave(folder: String?, scenario: String?, duration: Long)

    fun messageListQuickAction(action: String?, isRead: Boolean, folder: String?, scenario: String?)

    fun messageListState(threadsEnabled: Boolean, hasUnread: Boolean)

    fun messageOptionMenuView()

    /**
     * Like networkCommandAnalytics, this map allows null keys.
     */
    fun messageSendEnqueue(params: Map<String?, String>)

    fun moreTabCallsShown()

    fun moreTabCleanMasterShown()

    fun moreTabOnCallsClicked()

    fun moreTabOnCleanMasterClicked()

    fun moreTabOnPaymentsClicked()

    fun moreTabPaymentsShown()

    fun moreTabShown(itemsCount: Int)

    fun multiSelectTutorialAction(action: String)

    fun notificationFilterStateChanged(enabled: Boolean)

    fun onClearBinActionFinished()

    fun onClearSpamActionFinished()

    fun onClickPushMessageReceivedAnalytics(pushType: String)

    fun onClosedWithoutAction(source: String)

    fun onInternalApiUrlHandled(url: String?)

    /**
     * The five promote-dialog events each take a feature String, so one feature's events can be
     * grouped by it.
     */
    fun onPromoteDialogCancelled(feature: String)

    fun onPromoteDialogClickOnTarget(feature: String)

    fun onPromoteDialogClickOutsideCircle(feature: String)

    fun onPromoteDialogGone(feature: String)

    fun onPromoteDialogShown(feature: String)

    fun onPushRegisteredAfterTokenCheck()

    fun onPushRegisteredCheckComplete(result: String)

    fun onQuickActionsTutorialShown()

    fun onRegisterWithVKC()

    fun onRegisteredAfterAppUpgrade(result: String)

    fun onShowOrderDetails(expanded: Boolean)

    fun onShowOrderItemDetails(expanded: Boolean)

    fun onThemeSelected(theme: String)

    fun passAuthView(authType: String, scenario: String)

    fun phoneNumberAction(action: String?)

    fun phoneNumberError(error: String?)

    fun phoneNumberView()

    /**
     * Three Ints: position, account count, unread count. A swap compiles.
     */
    fun portalWidgetAccountClicked(position: Int, accountsCount: Int, unreadCount: Int)

    fun portalWidgetMailToMyselfClicked()

    fun portalWidgetNetworkRequestError()

    fun portalWidgetNetworkRequestSuccess()

    fun portalWidgetNewEmailClicked()

    fun portalWidgetOpenCurrencies()

    fun portalWidgetOpenSearch()

    fun portalWidgetOpenWeather()

    fun portalWidgetRemoved()

    fun portalWidgetRetryButtonClicked()

    fun portalWidgetSignInClicked()

    /**
     * Width comes before height, both as Ints.
     */
    fun portalWidgetUpdate(width: Int, height: Int)

    /**
     * The six abstract Boolean-flag quick-action forms are what the folder-list forms below
     * forward to. An implementation that overrides only these still records every call made
     * through the list forms.
     */
    fun quickActionDeleteThread(metaThread: Boolean, folder: String)

    fun quickActionMarkNoSpamThread(metaThread: Boolean, folder: String)

    fun quickActionMarkSpamThread(metaThread: Boolean, folder: String)

    fun quickActionMarkThread(metaThread: Boolean, folder: String, markType: String)

    fun quickActionMoveThread(metaThread: Boolean, folder: String)

    fun quickActionMoveToBinThread(metaThread: Boolean, folder: String)

    /*
     * The thread screen's forms: it passes its selected folders (the current folder when the whole
     * folder is selected, else none) where the others pass the flag; the flag is whether any is
     * selected.
     */
    fun quickActionDeleteThread(folders: List<MailBoxFolder>, folder: String) =
        quickActionDeleteThread(folders.isNotEmpty(), folder)

    /**
     * Each list form tests only whether the list is empty. A list of three folders and a list of
     * one both become true, an empty list becomes false, and the folder entries themselves are
     * never read.
     */
    fun quickActionMarkNoSpamThread(folders: List<MailBoxFolder>, folder: String) =
        quickActionMarkNoSpamThread(folders.isNotEmpty(), folder)

    fun quickActionMarkSpamThread(folders: List<MailBoxFolder>, folder: String) =
        quickActionMarkSpamThread(folders.isNotEmpty(), folder)

    /**
     * The mark form also forwards markType unchanged, so the only difference from the Boolean form
     * is how the flag is obtained.
     */
    fun quickActionMarkThread(folders: List<MailBoxFolder>, folder: String, markType: String) =
        quickActionMarkThread(folders.isNotEmpty(), folder, markType)

    fun quickActionMoveThread(folders: List<MailBoxFolder>, folder: String) =
        quickActionMoveThread(folders.isNotEmpty(), folder)

    fun quickActionMoveToBinThread(folders: List<MailBoxFolder>, folder: String) =
        quickActionMoveToBinThread(folders.isNotEmpty(), folder)

    /**
     * The same reduction applied to the quick-actions-opened event: a non-empty list gives true,
     * an empty one gives false, and the label is forwarded as it is.
     */
    fun sendQuickActionsOpenedAnalytics(folders: List<MailBoxFolder>, label: String) =
        sendQuickActionsOpenedAnalytics(folders.isNotEmpty(), label)

    fun rateAppResult(result: String)

    fun rateAppView()

    fun requestMakeCall()

    fun searchMailsFromContact(source: String)

    fun sendAccountSecuritySelectAccount(source: String?)

    fun sendAccountSecurityView(source: String?)

    /**
     * Six Strings and one Int count in fifth place. The Strings before and after the count can be
     * swapped without a compile error.
     */
    fun sendActivityAnalytic(activity: String, action: String, source: String, scenario: String, count: Int, state: String, label: String)

    fun sendAddressBookLocalStateAnalytics(state: String)

    fun sendAddressBookSystemStateAnalytics(state: String)

    fun sendBonusActivityOpenedAnalytics(source: String)

    fun sendBonusCardBackButtonClickedAnalytic(partner: String, cardId: String)

    fun sendBonusCardClickedAnalytic(partner: String, cardId: String)

    fun sendBonusCrossClickedAnalytic(screen: String)

    fun sendBonusDiscountsListIsShown(source: String, count: Int)

    fun sendBonusHasBeenPromotedInToolbarAnalytic()

    fun sendBonusNoDiscountsErrorAnalytic()

    fun sendBonusNoInternetErrorAnalytic()

    fun sendBonusOfflineOpenedAnalytic(hasCards: Boolean)

    fun sendBonusPromoViewClickedAnalytic()

    fun sendBonusPromoViewShownAnalytic()

    fun sendBonusRetryButtonClickedAnalytic()

    fun sendBonusSeeDiscountsButtonClickedAction()

    fun sendBonusTermOfAgreementClicked()

    fun sendBonusWelcomeScreenOpenedAction()

    fun sendConnectionSamplings(samplings: Map<String, String>)

    fun sendDarkThemeAnalytic(theme: String?)

    fun sendDeleteAnalytics()

    fun sendEditModeAnalyticEvent(action: String?)

    /**
     * The fragment event takes five Strings, like the activity event minus count and state.
     */
    fun sendFragmentAnalytic(fragment: String, action: String, source: String, scenario: String, label: String)

    fun sendLoginDomainSuggested()

    fun sendLoginEditStarted()

    fun sendMessageListEventAnalytics(event: String)

    fun sendMoveToBinAnalytics()

    fun sendOnDisclaimerClickAnalyticEvent()

    /**
     * The opened and expanded drawer events share the shape (Int count, String source).
     */
    fun sendOnDrawerExpanded(accountsCount: Int, source: String)

    fun sendOnDrawerOpened(accountsCount: Int, source: String)

    fun sendOpenDisclaimerDialogViewAnalyticEvent()

    /**
     * The push data map comes first and a separate error string second.
     */
    fun sendParsePushMessageError(pushData: Map<String, String>, error: String)

    /**
     * Five nullable Strings, with action first. A swap compiles.
     */
    fun sendPaymentPlateAnalytics(action: String?, emailHash: String?, senderDomain: String?, cardGuid: String?, scenario: String?)

    fun sendPermissionsInstructionFakeClick()

    fun sendThemeEnabled(enabled: Boolean)

    fun sendUnsubscribeAnalytics()

    fun settingsAdsAction(action: String?)

    fun settingsHelpAction()

    /**
     * Three Booleans: accounts, pin, dark theme.
     */
    fun settingsView(hasAccounts: Boolean, hasPin: Boolean, darkTheme: Boolean)

    fun smsLibverifyAction()

    fun socialLinksView(source: String?)

    /**
     * The new state comes first and the nullable source second.
     */
    fun toggleMailDarkMode(enabled: Boolean, source: String?)

    fun trackInstalledAppsAnalytic(installedApps: Map<String, String>)

    fun updateCredentialsAnalytics(result: String)

    fun userOptOutAction()

    /**
     * Two overloads: userOptOutAction() takes nothing, while this form takes action and source,
     * both nullable. userOptOutAction(null, null) therefore reaches this form.
     */
    fun userOptOutAction(action: String?, source: String?)

    /**
     * Takes nothing, like the no-argument opt-out action.
     */
    fun userOptOutView()
}
