/*
 * Provides a wide set of void reporting entry points whose bodies are all empty, plus one piece of
 * state: the Context handed to the constructor, kept in a final field and returned unchanged by
 * getContext. Apart from the constructor and getContext, no method reads its arguments or any
 * field, so a call has no observable effect beyond evaluating its arguments at the call site. No
 * method writes shared state, so no call order is required and any method may be called before,
 * after or without the others. The class and its methods are not final, so a subclass can replace
 * any empty body by overriding its exact signature.
 */
package ru.pelraro.analytics;

import android.content.Context;

import java.util.Map;

/**
 * Methods are grouped only by the prefixes of their names, such as registration, login, callerId,
 * callsOn, ad and onFastReply. The grouping has no effect on behaviour: no method calls another,
 * and none depends on one in its group having run first.
 */
public class MailAnalytics {
    /**
     * Set once by the constructor and never reassigned, because it is final. getContext is the
     * only member of this class that reads it, so whatever reference the caller passed, including
     * null, is exactly what getContext later returns.
     */
    private final Context mContext;

    /**
     * There is no null check. new MailAnalytics(null) succeeds, and getContext() then returns
     * null. Any use of the context, and any failure caused by it, can only happen in code that
     * calls getContext, never inside this class.
     */
    public MailAnalytics(Context context) {
        mContext = context;
    }

    /**
     * Returns the reference stored at construction on every call, with no copy made here. Because
     * the field cannot change, two calls on the same instance return the identical object, so a ==
     * comparison between them is true.
     */
    public Context getContext() {
        return mContext;
    }

    /**
     * This method is protected, so only subclasses and code in ru.pelraro.analytics can call it. The
     * public methods, by contrast, can be reached from any package.
     */
    protected void oneTimeCodeView() {
    }

    /**
     * Like every void method that follows, the body is empty. It reads no field, returns nothing
     * and throws nothing itself, so adding or removing a call leaves this object's state as it
     * was.
     */
    public void searchView() {
    }

    /**
     * Neither url nor query is inspected. Null, empty strings and strings of any length are all
     * accepted alike, so any validation a caller needs must happen before this call.
     */
    public void searchEvent(String url, String query) {
    }

    public void sendLoginDomainSuggested() {
    }

    /**
     * isSkipped is a primitive boolean and cannot be null, while login and domain may be. None of
     * the three values is read by this body, so no argument combination changes the outcome.
     */
    public void sendLoginSuggestFinish(String login, String domain, boolean isSkipped) {
    }

    public void sendLoginEditStarted() {
    }

    public void sendUnsubscribeAnalytics() {
    }

    public void sendStartSending(String email) {
    }

    public void sendBannerTrackingRedirectFailedAnalytics() {
    }

    public void sendAppendingQueryParamsHandledAnalytics(String androidId) {
    }

    /**
     * The map is not read, modified or retained. The caller therefore keeps sole ownership and may
     * reuse or clear it right after the call. An empty map, an unmodifiable map and null all
     * behave the same here.
     */
    public void sendParsePushMessageError(Map<String, String> resultMessageData, String message) {
    }

    public void sendEmailWithPlateHasBeenOpened(String hostname, String code, String state) {
    }

    /**
     * resId is a plain int that this body never resolves against mContext. An invalid or zero id
     * therefore triggers no resource lookup and no resource exception inside this method.
     */
    public void sendCantShowBanner(int resId) {
    }

    public void reportInterstitial(int resId, String hostname) {
    }

    /**
     * reportShrinkFail has two overloads: this one takes two strings and the next one takes one. A
     * call with a single argument, even a bare null literal, binds to the one-parameter version,
     * because that version is the only one with one parameter.
     */
    public void reportShrinkFail(String hostname, String fileName) {
    }

    public void reportShrinkFail(String fileName) {
    }

    public void reportShrinkStart() {
    }

    public void reportShrinkSuccess() {
    }

    /**
     * width is an int with no range check here, so 0 or a negative width is accepted exactly as
     * passed, and hostname may be null.
     */
    public void reportBanner(int resId, int width, String hostname) {
    }

    public void registrationLoadCaptcha() {
    }

    public void registrationViewPassword(boolean fromRegActionLog) {
    }

    public void registrationViewReturnWeakPassword(String password) {
    }

    public void registrationCheckCode() {
    }

    public void registrationCheckCaptcha() {
    }

    public void registrationSwitchToQuestion() {
    }

    /**
     * This method is protected, unlike its public neighbours. An override may keep it protected or
     * widen it to public, but Java forbids narrowing it to package-private or private. forced is a
     * primitive, so callers must pass true or false.
     */
    protected void registrationActionRegistrationNextClick(boolean forced) {
    }

    public void registrationCaptchaView(String password) {
    }

    public void registrationResultSuccess() {
    }

    public void registrationResultError() {
    }

    public void registrationResultLoadCaptchaSuccess() {
    }

    public void registrationResultLoadCaptchaError() {
    }

    public void registrationError(String login, String errorCode) {
    }

    public void registrationCaptchaRegistrationCaptchaError() {
    }

    public void registrationCaptchaRegistrationError() {
    }

    public void registrationCaptchaRegistrationSuccess() {
    }

    public void registrationCaptchaLoadCaptcha() {
    }

    public void registrationCaptchaLoadCaptchaError() {
    }

    public void registrationCaptchaLoadCaptchaSuccess() {
    }

    public void registrationInternetRu() {
    }

    public void setInternetRuFromDeeplink() {
    }

    public void registrationOpenConfirmation() {
    }

    /**
     * Ten positional parameters: three ints, then seven booleans. Because the seven booleans share
     * one type, swapping any two of them still compiles. Call sites must therefore match this
     * order exactly: itemNumber, errorType, time, then chinese through loginContainsName.
     */
    public void registrationSignUp(int itemNumber, int errorType, int time, boolean chinese, boolean emoji, boolean numbers,
                                   boolean identicalPassword, boolean all, boolean twoCharSets, boolean loginContainsName) {
    }

    public void registrationInternetRuFromDeeplink() {
    }

    public void registrationView() {
    }

    public void registrationRequestCode() {
    }

    public void registrationCaptchaViewTypeRecapthca(String email) {
    }

    public void registrationCaptchaSwitchToSmsCode() {
    }

    public void registrationViewActionOpen(String startFrom) {
    }

    public void registrationViewLocalChecksPassed() {
    }

    public void registrationViewActionLeave() {
    }

    public void registrationMycom() {
    }

    public void messageListState(boolean mailAccountRegistered, boolean imapDownloadComplete) {
    }

    public void loginErrorInvalidLoginOrPassword() {
    }

    /**
     * loginActionSignIn has three overloads: this one-String form, a no-argument form and a
     * (String, boolean) form. loginActionSignIn("x") binds here, loginActionSignIn() binds to the
     * empty form, and loginActionSignIn("x", true) binds to the two-argument form. All three do
     * nothing.
     */
    public void loginActionSignIn(String email) {
    }

    /**
     * loginError has two overloads. This one takes login and errorCode, and the later one takes
     * only errorCode. With a single argument, the later form is always chosen, since arity decides
     * before types are compared.
     */
    public void loginError(String login, String errorCode) {
    }

    public void loginTwoFactorResult() {
    }

    public void loginTwoFactorView() {
    }

    public void loginManualSettingsResult(String result) {
    }

    public void loginManualSettingsView() {
    }

    public void loginRequiredError() {
    }

    public void loginView(String source) {
    }

    public void securityView() {
    }

    public void securityAction() {
    }

    public void securityError(String exception) {
    }

    public void checkAccountManagerResult(String result) {
    }

    public void accountManagerPanelViewSingle(String attempt, String source) {
    }

    public void accountManagerDialogueView(String source) {
    }

    public void accountManagerLimitExceeded() {
    }

    public void accountManagerPanelViewClickAction() {
    }

    public void accountManagerPanelViewMultiple(String attempt) {
    }

    public void closeAccountManagerAction() {
    }

    public void loadAdvertising(String accountType) {
    }

    public void passAuthView(String accountType, String type) {
    }

    public void ampLoadingError() {
    }

    public void oAuthTokenRefreshError(String failure) {
    }

    public void oAuthNativeEvent() {
    }

    public void mrsdkAuthOAuthWebview() {
    }

    public void marusiaAuthError(String failure) {
    }

    public void logSendingErrorAnalytics(String attachLocalPath) {
    }

    public void logSentSuccessfullyAnalytics() {
    }

    /**
     * checkMr is a primitive boolean, while message, code and login are all Strings. A numeric
     * code must therefore be converted by the caller; for example, String.valueOf(401) passes
     * "401".
     */
    public void authFailedAction(boolean checkMr, String message, String code, String login) {
    }

    /**
     * currentBackStackCount is an int that is accepted without a lower bound. A count of 0 from an
     * empty back stack is passed through as is, and the boolean currentNavigationExist is not
     * cross-checked against that count.
     */
    public void sendAuthDoneAnalytics(String screenKey, String screenTag, boolean currentNavigationExist, int currentBackStackCount) {
    }

    public void logStartSendingAnalytics(String attachmentLocalPath) {
    }

    /**
     * duration is the only numeric parameter, an int; the other six are Strings. A value kept by
     * the caller as a long must be cast down, so a long larger than Integer.MAX_VALUE (2147483647)
     * would wrap before reaching this method.
     */
    public void sendActivityAnalytic(String applicationClassName, String moduleName, String extras, String direction, int duration, String from, String screenTag) {
    }

    public void sendAttachesCount(Map<String, String> result) {
    }

    /**
     * All eleven parameters are Strings, including numeric-looking ones such as time, locationLat
     * and locationLon. A caller holding a double latitude must convert it first; for example,
     * String.valueOf(55.75) yields "55.75". Formatting and precision are decided entirely at the
     * call site.
     */
    public void sendBackgroundSessionEventAnalytics(String sessionDirection, String trackId, String time, String locationName, String locationLat, String locationLon, String locationVersion, String screenTag, String networkReachable, String sessionTime, String category) {
    }

    /**
     * The date parts sessionDay, sessionHour, sessionMonth and sessionYear are also Strings.
     * Integer.toString(9) gives "9", not "09", so any zero padding must be added by the caller,
     * because nothing here normalises the values.
     */
    public void sendUserSessionEventAnalytics(String sessionKey, String sessionDirection, String sessionId, String sessionStart, String sessionEnd, String sessionCategory, String sessionDay, String sessionHour, String sessionMonth, String sessionYear, String event) {
    }

    public void getAttachesCountAnalytics(String attachmentLocalPath) {
    }

    public void sendFragmentAnalytic(String screenKey, String instance, String fragmentContent, String outMethodResult, String forbidenOutMethod) {
    }

    /**
     * Fifteen parameters mixing types in this order: String, int, String, boolean, five Strings,
     * boolean, two Strings, then three booleans. Several same-typed runs sit next to each other,
     * so positional mistakes compile cleanly.
     */
    public void sendAppLaunchStat(String dataString, int count, String installer, boolean isFromPushNotification, String campaignId, String package2, String bannerId, String linkHash, boolean launchFlag, String isLeft, String packageString, boolean firstFlag, boolean secondFlag, boolean containsKey, boolean launchByTokenAction) {
    }

    public void sendAnalyticTokenAbsentEvent(String trackId) {
    }

    public void sendAnalyticPushTokenEvent(String pushString) {
    }

    public void sendEditModeAnalyticEvent(String action) {
    }

    public void sendRestoreAuthFlowAnalytic(String login, String result, String role) {
    }

    public void sendRestoreScheduledAnalytic(String source, String role, String login, String auth) {
    }

    public void sendAnalyticRestoreDeclined(String source, String role, String login) {
    }

    public void sendAnalyticRestoreShown(String source, String role, String login, String auth) {
    }

    public void sendDarkThemeAnalytic(String event) {
    }

    /**
     * key is the boxed Boolean, so null is accepted and a primitive true is autoboxed. This body
     * never unboxes the value, so a null causes no NullPointerException here, whereas an override
     * that tests if (key) would throw on null.
     */
    public void sendOpenAppCloudAnalytic(String category, Boolean key) {
    }

    public void onOpenDayView() {
    }

    public void onOpenAgendaView() {
    }

    public void onOpenNewTaskView() {
    }

    public void onOpenNewEventView() {
    }

    public void onOpenTasksView() {
    }

    public void onOpenCalendarView() {
    }

    public void onOpenSettingsView() {
    }

    public void onCalendarAppLoaded() {
    }

    public void onCalendarWebError() {
    }

    public void oneTimeCodeAction(String login) {
    }

    public void oneTimeCodeActionClick() {
    }

    public void restoreByCodeActionClick() {
    }

    public void oneTimeCode(String email, String dialog) {
    }

    public void emailToMyselfAddressBookClicked(boolean firstTime) {
    }

    public void searchMailsFromContact(String name) {
    }

    public void createMailAccAction() {
    }

    public void createMailAccActionClick(String type) {
    }

    public void deleteAccountError(String failure) {
    }

    public void requestDeleteAccount() {
    }

    public void openSettingsAction(boolean permissionChosen) {
    }

    public void defaultAuthTypeSettingsAction(boolean oauth) {
    }

    public void defaultAuthTypeSettingsView() {
    }

    public void defaultAuthTypeSettingsError(boolean oauth) {
    }

    public void licenseAgreement(String login) {
    }

    public void licenseAgreementAccept(String login) {
    }

    public void licenseAgreementSettingsAction(String login) {
    }

    public void startAuthAction(String message) {
    }

    public void clickSettingsItemAction(boolean manual, String message) {
    }

    public void webViewInflateError() {
    }

    public void messageListQuickAction(String type, boolean inFavorites, String name, String screenTag) {
    }

    public void messageViewRead(String screenTag) {
    }

    /**
     * The bulk-selection methods come in triples per action. The SearchResults and ThreadList
     * variants take (int amount, String type), while the MessageList variant takes (int amount,
     * String name, String masterAccount). amount has no range check, so 0 or a negative count
     * passes through.
     */
    public void archiveSelectedMailsSearchResults(int amount, String type) {
    }

    public void archiveSelectedMailsThreadList(int amount, String type) {
    }

    public void archiveSelectedMailsMessageList(int amount, String name, String masterAccount) {
    }

    public void markNoSpamSelectedItemsSearchResults(int amount, String type) {
    }

    public void markNoSpamSelectedItemsThreadList(int amount, String type) {
    }

    public void markNoSpamSelectedItemsMessageList(int amount, String name, String masterAccount) {
    }

    public void markSpamSelectedItemsSearchResults(int amount, String type) {
    }

    public void markSpamSelectedItemsThreadList(int amount, String type) {
    }

    public void markSpamSelectedItemsMessageList(int amount, String name, String masterAccount) {
    }

    /**
     * The markMailsAndUnselect methods reverse the usual order and put the String action first. In
     * the MessageList variant, amount moves to the last position: (action, name, amount). An int
     * in the wrong slot fails to compile, but swapped Strings would not.
     */
    public void markMailsAndUnselectSearchResults(String action, int amount) {
    }

    public void markMailsAndUnselectThreadList(String action, int amount) {
    }

    public void markMailsAndUnselectMessageList(String action, String name, int amount) {
    }

    public void deleteSelectedItemsSearchResults(int amount, String type) {
    }

    public void deleteSelectedItemsThreadList(int amount, String type) {
    }

    public void deleteSelectedItemsMessageList(int amount, String name, String masterAccount) {
    }

    public void moveToBinSelectedItemsSearchResults(int amount, String type) {
    }

    public void moveToBinSelectedItemsThreadList(int amount, String type) {
    }

    public void moveToBinSelectedItemsMessageList(int amount, String name, String masterAccount) {
    }

    public void moveSelectedItemsSearchResults(int amount, String type) {
    }

    public void moveSelectedItemsThreadList(int amount, String type) {
    }

    public void moveSelectedItemsMessageList(int amount, String name, String masterAccount) {
    }

    public void messageAttachAction(String screenTag) {
    }

    public void messageAttachView(String operation, String metatreadStatus) {
    }

    public void messageListAvatarsState(String state) {
    }

    public void emojiTabSelected(String emoji) {
    }

    public void smileInsertEvent() {
    }

    public void stickerInsertEvent(String sticker, String emoji) {
    }

    public void messageInThreadAction(String messageAction, String foldername, String screenTag) {
    }

    public void editMessageAction(String screenTag) {
    }

    /**
     * photos, signatures and attachments are ints, while status, attachmentFromDb and screenTag
     * are Strings. Counts are accepted as given, so a caller passing the size of an empty list
     * passes 0 with no special handling.
     */
    public void editMessageActionSend(int photos, int signatures, int attachments, String status, String attachmentFromDb, String screenTag) {
    }

    public void editMessageActionAddAttach(int sourceSelected) {
    }

    public void editMessageAttachAction(String action) {
    }

    public void editMessageAttachActionCamera() {
    }

    public void threadMessagesView(boolean authorId) {
    }

    public void editMessageAttachView() {
    }

    /**
     * The Stage variant below takes the same parameters minus isSentMessage, in the same order.
     * With five booleans in a row, a call meant for one variant but placed against the other fails
     * only if the argument count differs.
     */
    public void editMessageViewInfo(boolean isBccEmpty, boolean isCopyEmpty, boolean isSubjectEmpty, boolean isSignatureEmpty, boolean isSentMessage, String screenTag) {
    }

    public void editMessageViewInfoStage(boolean isBccEmpty, boolean isCopyEmpty, boolean isSubjectEmpty, boolean isSignatureEmpty, String screenTag) {
    }

    public void editMessageView() {
    }

    public void sharingProviderAction() {
    }

    public void editMessageShareExtension() {
    }

    /**
     * The parameter is named toString, but it does not clash with Object.toString(), because Java
     * keeps method and variable names in separate namespaces. Inside an override, toString would
     * mean this String and toString() the inherited method.
     */
    public void editMessageError(String toString) {
    }

    /**
     * messageAction has two overloads: this one takes one String, and the other takes (String,
     * boolean, String, String). Arity alone selects between them, so messageAction(null) binds
     * here without ambiguity.
     */
    public void messageAction(String action) {
    }

    public void closeSmartLockAction() {
    }

    public void smartLockActionLogin(String action) {
    }

    public void smartLockDialogueView() {
    }

    public void smartLockLimitExceededState() {
    }

    public void notificationsAction(String message) {
    }

    public void notificationsState(boolean emptyAttach) {
    }

    /**
     * userOptOutAction is overloaded with a no-argument form and a (String accountName, String
     * accounts) form. A subclass that wants to act on both must override each separately, since
     * overriding one leaves the other as this empty body.
     */
    public void userOptOutAction() {
    }

    public void userOptOutAction(String accountName, String accounts) {
    }

    public void userOptOutView() {
    }

    public void noAuthError(String autologins, String sendReportDataAfterLogin, String additionalInfoToMessage) {
    }

    public void authorizedCommandCompleteError(String email) {
    }

    public void messageListAction(String action) {
    }

    public void webViewAuthScreenLoading(String result, String category) {
    }

    public void cgiBinAuthError(String exception) {
    }

    public void settingsView(boolean isNewUserAgreementAccept, boolean serverDraftPrefs, boolean attachPV) {
    }

    public void settingsAbout() {
    }

    public void settingsNameAvatarAction(String avatarSetup) {
    }

    public void settingsNameAvatarView() {
    }

    public void settingsNameAvatarError(String version, String exception) {
    }

    public void settingsSignatureView() {
    }

    public void settingsBccAction(String action) {
    }

    public void settingsFoldersView() {
    }

    public void settingsFoldersError(String msg) {
    }

    public void settingsFiltersView() {
    }

    public void settingsFiltersError(String msg) {
    }

    public void settingsAdsAction(String action) {
    }

    public void settingsImapSentEvent(String prefs, String errorLoad) {
    }

    public void settingsHelpAction() {
    }

    public void showUnknownError() {
    }

    public void chooseImageCompressionAction(String method) {
    }

    public void cloudFixButton(String method, boolean includeInnerMessages) {
    }

    /**
     * size is a long, so an int argument widens automatically; for example, 1048576 becomes
     * 1048576L. A file length obtained as a long passes without a cast, and a negative value is
     * not rejected.
     */
    public void compressImageState(String compress, String attachType, long size) {
    }

    /**
     * This method has the same parameter type as webviewInterfaceLog near the end of the class.
     * Only the method name separates them, so a call to the wrong one still compiles, and neither
     * body touches the map.
     */
    public void webviewInterfaceError(Map<String, String> logData) {
    }

    public void prefetchBodySmartReplyEvent(boolean smartReplyRequested) {
    }

    public void sendPrefetchSmartReplyAnalyticsResult(String smartReplyResult, String reason) {
    }

    public void sendPrefetchSmartReplyAnalyticsRequest(String prefetchStartedFrom) {
    }

    public void replyWithoutSmartReply(boolean filled, boolean filledInner, boolean fromPush) {
    }

    public void smartReplySentWithEditStageAction(String type, boolean isChanged) {
    }

    public void smartReplySentWithEditAction(String type, boolean filled, boolean isChanged) {
    }

    public void smartReplySentStageAction(String type, boolean changed) {
    }

    public void smartReplySentAction(String type, boolean filled, boolean changed) {
    }

    public void sentWithoutSmartReplyStageAction(boolean filledInner, boolean fromPush2) {
    }

    public void sentWithoutSmartReplyAction(boolean filled, boolean filledInner2, boolean fromPush2) {
    }

    public void smartReplyPushClickTypeEdit(boolean fromLockScreen) {
    }

    public void smartReplyPushActionClickTypeEdit(boolean filled, boolean fromLockScreen) {
    }

    public void smartReplyPushAction(boolean filledInner, boolean fromLockScreen) {
    }

    public void smartReplyPushClickStageTypeEdit(boolean filledInner2) {
    }

    /**
     * This method and the three panel action methods below share the identical parameter list
     * (String, String, int, String, int, boolean), so only the name distinguishes them. authorId
     * is a String here, but it is a boolean in threadMessagesView and messageListView.
     */
    public void messageListPanelView(String type, String authorId, int count, String id, int position, boolean isVisibleMessagesForViewedThreads) {
    }

    /**
     * id is a long and fastAccessType an int. An int id widens to long implicitly, but a long
     * fastAccessType would need an explicit cast, which silently drops its high bits.
     */
    public void messageListBannerView(long id, boolean isFolderProvider, String curl, String purl, String pid, String banType, int fastAccessType) {
    }

    /**
     * messageListBannerAction has three overloads. messageListBannerAction("t", 7, true, "c", "p")
     * widens 7 to long and binds to the (String, long, boolean, String, String) form.
     * messageListBannerAction("t", true, "c", "p", "x") binds to the (String, boolean, String,
     * String, String) form. Six arguments select this form.
     */
    public void messageListBannerAction(String type, long id, boolean isFolderProvider, String curl, String purl, String pid) {
    }

    public void messageListBannerAction(String type, boolean isFolderProvider, String curl, String purl, String pid) {
    }

    public void messageListBannerAction(String type, long providerType, boolean authorId, String curl, String purl) {
    }

    public void messageListPanelAction1(String type, String authorId, int count, String id, int position, boolean isVisibleMessagesForViewedThreads) {
    }

    public void messageListPanelAction2(String type, String authorId, int count, String id, int position, boolean isVisibleMessagesForViewedThreads) {
    }

    public void messageListPanelActionSkip(String type, String authorId, int count, String id, int position, boolean isVisibleMessagesForViewedThreads) {
    }

    /**
     * metaThreadToolbarView is overloaded by arity: (boolean, String) here and (boolean, String,
     * String) next. The three-argument form accepts a null parentType just as this form accepts a
     * null id.
     */
    public void metaThreadToolbarView(boolean andLog, String id) {
    }

    public void metaThreadToolbarView(boolean dirtyTransactionId, String id, String parentType) {
    }

    /**
     * metaThreadToolbarAction and its sibling methods all start with a String type. The plain
     * metaThreadToolbarAction also has (String, String, String) and (String, boolean, String,
     * String) overloads near the end of the class, which the second argument's type and the count
     * tell apart.
     */
    public void metaThreadToolbarActionWithFolder(String type, boolean dirtyTransactionId, String id, String category, String folder) {
    }

    public void metaThreadToolbarActionWithCountBucket(String type, boolean dirtyTransactionId, String id, String metaThreadDataSelectionInfo2) {
    }

    public void metaThreadToolbarAction(String type, boolean dirtyTransactionId, String id) {
    }

    public void messageListSnippetsState(String messageListSnippetsState) {
    }

    public void messageListView(boolean authorId, String email) {
    }

    public void messageListUndoAction(String masterAccount) {
    }

    public void messagePageChange(String type, String folderType, String email) {
    }

    public void messageAction(String type, boolean isOutgoingMessage, String folderType, String email) {
    }

    public void messageListSelectFilter(String filterName) {
    }

    public void logUploadAttachError(String url, String fullPathToLocalStorage) {
    }

    public void messageSendEnqueue(Map<String, String> queueHttpRequest) {
    }

    public void updateCredentialsAnalytics(String account) {
    }

    public void reload() {
    }

    public void logCodeExchangeResult(String exchangeResult) {
    }

    public void logFolder(String folderType, String unreadCount) {
    }

    public void logStorageInfo(Map<String, String> fileType) {
    }

    public void logStorageInfoOther(Map<String, String> fileType) {
    }

    public void logFreeSpaceInfo(Map<String, String> spaceInfo) {
    }

    public void logAccount(String accountId, String cloudAccount, String senderDomain, String mailAccess) {
    }

    public void logGeoUrlOpened(String geoUrlOpened) {
    }

    /**
     * messageId is a long, while most other methods take message identifiers as Strings. A caller
     * holding a String id must parse it first; for example, Long.parseLong("42") gives 42L and
     * throws NumberFormatException at the call site for non-digits.
     */
    public void logMessageContentUpdate(String messageType, long messageId, String messageContentUpdate) {
    }

    public void finesURLIdSigView() {
    }

    public void sendShopfullyMessageHandled() {
    }

    public void logFeesUrl(String url) {
    }

    public void logFailedSanitizeUrl(String inputUrl) {
    }

    /**
     * errorType is a long, while errorCode and httpCode are ints. The ints are accepted without
     * range checks, so httpCode 0 or -1 passes through just as 500 would.
     */
    public void logParticularError(String errorDetails, long errorType, String finesError, String errorHeader, int errorCode, int httpCode, String cookieHeader) {
    }

    public void logHeaderCookieAbsent() {
    }

    public void logNonRedirectStatus(int statusCode) {
    }

    public void logAddRegistrationClick() {
    }

    public void logTrackPurchaseResult(String screenKey, boolean isNeedShowFindOut) {
    }

    public void logDisablingEditMode(String messageType, String messageLocalId) {
    }

    public void logEnablingEditMode(String messageType, String messageLocalId) {
    }

    public void logShrinkDeclined() {
    }

    public void registrationActionUserAgreement(boolean userAgreement) {
    }

    public void loginActionSignIn() {
    }

    public void loginActionCheck() {
    }

    public void loginActionMissclick(String loginName) {
    }

    public void loginActionImmediateCodeAuth() {
    }

    public void loginActionFocusLogin(boolean focusDown) {
    }

    public void loginActionFocusPassword(boolean focusDown) {
    }

    public void loginActionOAuthLogin(String type) {
    }

    public void loginActionSelectService(String item) {
    }

    public void loginActionViewPassword(boolean show) {
    }

    /**
     * loginActionRestorePassword is overloaded: this form adds errorCode after the two booleans,
     * and the next form omits it. Passing a null errorCode still binds here, because the argument
     * count, not the value, picks the overload.
     */
    public void loginActionRestorePassword(boolean restoreByPhone, boolean restoreByEmail, String errorCode) {
    }

    public void loginActionRestorePassword(boolean restoreByPhone, boolean restoreByEmail) {
    }

    public void loginError(String errorCode) {
    }

    public void loginMyComView() {
    }

    public void loginMyComAction(String action) {
    }

    public void loginMyComErrorInvalidCode() {
    }

    public void sendSharingRequestEmail() {
    }

    public void sendSharingRequestSms() {
    }

    public void regShareSmsChooserShown() {
    }

    public void regShareEmailChooserShown() {
    }

    public void multiSelectTutorialAction(String type) {
    }

    public void processError(String exception) {
    }

    public void processNextButtonClicked() {
    }

    public void googleAuthView() {
    }

    public void authDoneAction(boolean subscribed, String mail, String age, String sex, String service, String email, String moreInfo) {
    }

    public void showAvatarSourceDialog() {
    }

    public void showAddContactDialog() {
    }

    public void addContactDialogueAction(String action) {
    }

    public void contactInfoStartFilter(String email) {
    }

    public void contactInfoActionClicked(String serviceType, String email) {
    }

    public void contactInfoSaveContact(String email) {
    }

    public void contactInfoWriteLetter(String email) {
    }

    public void contactInfoView(String type) {
    }

    public void contactsView() {
    }

    public void messageViewEvent(boolean mailFound) {
    }

    public void sendThreadsUpdateAnalytics() {
    }

    public void sendThreadsGetMoreAnalytics() {
    }

    public void sendMessageListUpdateAnalytics() {
    }

    public void sendDomainSuggestionFlowAnalytics(String step) {
    }

    public void sendDomainClickedAnalytics(int selectedItemPosition) {
    }

    /**
     * duration is a long with no unit fixed by this code. A caller computing it as a difference of
     * two long timestamps, such as 5000L - 2000L, passes 3000L, and a negative difference is not
     * rejected.
     */
    public void messageLeave(String accountType, String folderName, long duration) {
    }

    public void loginActionSignIn(String login, boolean autologinSuccess) {
    }

    public void newEmailPopupCreateEvent() {
    }

    public void newEmailPopupView(int newMessages, boolean hasContacts) {
    }

    public void newEmailPopupCancelled(String whichTime) {
    }

    public void newEmailPopupEmailToMyselfClicked() {
    }

    public void newEmailPopupContactClicked(int position) {
    }

    public void newEmailPopupWriteEmailClicked() {
    }

    public void newEmailPopupCreateCall() {
    }

    public void newEmailPopupCreateTask() {
    }

    public void newEmailPopupContactsUpdated() {
    }

    public void newEmailPopupEmailToMyselfFunnelEvent() {
    }

    public void accountsPopupView(int accountsNumber, boolean hasContacts) {
    }

    public void accountsPopupAccountsUpdated() {
    }

    public void accountsPopupAccountClicked(int accountNumber, boolean hasHeader) {
    }

    public void accountsPopupCancelled(String whichTime) {
    }

    public void sendAppNotificationsEnableEvent(boolean isAllow) {
    }

    public void sendAppNotificationsDisableEvent(boolean isForce) {
    }

    public void sendPushRegisterSuccessAnalytics() {
    }

    /**
     * The exception is not rethrown, logged or inspected, and the call returns normally. Any
     * Exception subtype, checked or unchecked, and null are all accepted, so the caller's own
     * catch block must do any real handling.
     */
    public void sendPushRegisterFailAnalytics(Exception e) {
    }

    public void sendPushUnregisterSuccessAnalytics() {
    }

    public void sendPushUnregisterFailAnalytics(Exception e) {
    }

    /**
     * sendPushAnalytics is overloaded: this one-String form and a five-argument (String, boolean,
     * boolean, String, String) form. The two boolean flags sit next to each other there, so
     * foreground and dismissedByUser can be swapped without a compile error.
     */
    public void sendPushAnalytics(String result) {
    }

    public void sendPushAnalytics(String action, boolean foreground, boolean dismissedByUser, String text, String text2) {
    }

    public void sendPushWithPayActionAnalytics(String action) {
    }

    public void sendPushReceivedButNotShow(String message) {
    }

    public void sendPushPayActionClickedAnalytics(String action) {
    }

    public void onClickPushMessageReceivedAnalytics(String action) {
    }

    public void sendSystemNotificationsEnableEvent(boolean isAllow) {
    }

    public void sendSystemNotificationsDisableEvent(boolean isForce) {
    }

    public void sendDeleteAnalytics() {
    }

    public void sendCancelAnalytic(String location, String type, boolean shouldMove) {
    }

    public void sendMoveToBinAnalytics() {
    }

    public void confirmDeleteRequest() {
    }

    public void saveFilter(boolean actionSwipe, boolean isNoActiveFilter) {
    }

    public void editUpdateFilter(boolean isSaveFilter, boolean isNoActiveFilter) {
    }

    public void sendQuickActionAnalyticEvent(String location) {
    }

    public void onDrawerHeaderClick() {
    }

    public void editModeToggleSelection(boolean enabled) {
    }

    public void sendOnDisclaimerClickAnalyticEvent() {
    }

    /**
     * level is an int and drawer a String. The next method uses the same (int, String) shape, so a
     * call meant for one binds to the other only if its name is mistyped.
     */
    public void sendOnDrawerOpened(int level, String drawer) {
    }

    public void sendOnDrawerExpanded(int vertical, String onScreenEventsExploded) {
    }

    public void sendMessageListEventAnalytics(String type) {
    }

    public void sendQuickActionsOpenedAnalytics(boolean isEditMode, String onScreenEventsExploded) {
    }

    /**
     * time and maxTime are Strings rather than numbers. A duration of 250 ms must arrive as "250"
     * or in another format the caller chooses, since nothing here parses or compares the two.
     */
    public void sendDBUpdateDurationAnalytics(String time, String maxTime) {
    }

    public void sendRequestDurationAnalytics(String time, String maxTime) {
    }

    public void sendEmailToMyselfDropDownSuggestAnalytics(boolean withAccountChange) {
    }

    public void sendEmailToMyselfSuggestionShownAnalytics() {
    }

    public void sendEmailToMyselfSuggestionShownInAddressBookAnalytics(boolean isMultiAccountMode) {
    }

    public void sendOnEmailToMyselfClickedAnalytics(boolean isMultiAccountMode, boolean hasAddressBook) {
    }

    public void sendLibVerifyAnalytic() {
    }

    public void sendOnEnteredInMailPortalActivity(String accountLogin) {
    }

    public void sendOnStopMailPortalActivity() {
    }

    public void sendOnEnteredInSlideStackActivity(String foldersNeededSync) {
    }

    public void sendOnStopSlideStackActivity() {
    }

    public void sendMessageSentAnalytics(Map<String, String> queueHttpRequest) {
    }

    public void sendCovidClickAnalytics() {
    }

    public void sendOnlineBonusClickAnalytics() {
    }

    public void sendFinesClickAnalytics() {
    }

    public void sendPaymentCenterClickAnalytics(String type, String share_content_key) {
    }

    public void onAccountDrawerOpened() {
    }

    public void sendCalendarClickAnalytics() {
    }

    public void sendAppSize(String size) {
    }

    public void sendInstallInfoAnalytic(String accountName) {
    }

    /**
     * Eleven parameters: five booleans, then eventHasScheduled as the only String in sixth
     * position, then five more booleans. Passing a boolean in the sixth slot fails to compile,
     * which helps to catch shifted arguments at that one point.
     */
    public void sendNotificationSettingAnalytics(boolean title, boolean vibration, boolean isDnd, boolean sound, boolean calendarCategory, String eventHasScheduled, boolean eventAnswerCategory, boolean eventAnswerScheduled, boolean eventCancelCategory, boolean eventInviteCategory, boolean eventInviteScheduled) {
    }

    public void sendViewedMessagesCountAnalytic(String viewsFrequency) {
    }

    public void sendNotificationSwipedInfo(String oldNotificationText, boolean isSwiping, boolean isClick, String notificationId, String notificationType) {
    }

    public void sendFeedbackAnalytics() {
    }

    public void sendSettingsNotificationsAnalyticEvent(String action) {
    }

    public void qrWebLoginSuccess(String accountType) {
    }

    public void qrWebLoginChooseAccountShown(String fromWhere) {
    }

    public void qrWebLoginChooseAccountSelected(String actionSource) {
    }

    public void qrWebLoginChooseAccountClosed(String fromWhere) {
    }

    public void qrWebLoginNoAccountsPopupShown() {
    }

    public void qrWebLoginNoAccountsPopupLearnMoreClicked() {
    }

    public void qrWebLoginConfirmShown(String actionId) {
    }

    public void qrWebLoginConfirmOk(String actionId) {
    }

    public void qrWebLoginConfirmCancel(String actionId) {
    }

    public void qrWebLoginConfirmClosed(String actionId) {
    }

    public void qrWebLoginRequestError(String status) {
    }

    public void qrWebLoginExpiredTokenError() {
    }

    public void qrWebLoginFeatureDisabled() {
    }

    public void onTodoStarted() {
    }

    public void clickTodoMenuItem() {
    }

    public void authNavigationBackAction(String from, String foldername) {
    }

    public void authTransitionSuccessEvent(String ctx) {
    }

    /**
     * event is an int and key a boolean. The sibling methods that follow take no arguments at all,
     * so only this variant carries data into a possible override.
     */
    public void authTransitionFailedEventTransitionCookieToTokens(int event, boolean key) {
    }

    public void authTransitionFailedEventTransitionCookieToTokens2Fa() {
    }

    public void authTransitionFailedEventTransitionTokensToCookie() {
    }

    public void refreshAccessTokenFailedEvent(boolean event, String ctx) {
    }

    public void refreshTokenEvent(String currentEvent, String registrationResult) {
    }

    public void mrSdkAuthLoginQuiet(String authType) {
    }

    public void mrSdkAuthLoginQuietStatus(String status, String mode) {
    }

    public void mrSdkAuthGetAccount(String authType) {
    }

    public void mrSdkAuthGetAccountStatus(String status, String mode) {
    }

    public void mrSdkAuthView(String source) {
    }

    public void mrSdkAuthEvent(String status) {
    }

    public void mrsdkAuthSilentCode() {
    }

    public void logClickerEvent(boolean included, boolean newDesign) {
    }

    public void choseSenderEmailActionChose(String strType) {
    }

    public void choseSenderEmailActionList() {
    }

    public void sendAnalyticStartAuthScreen() {
    }

    public void sendAnalyticStartRegScreen() {
    }

    public void loginScreenAuthError(String accounts, int status) {
    }

    public void sendPermissionsInstructionFakeClick() {
    }

    public void feedbackActionSend() {
    }

    public void bottomAppBarSendSwipeAccountAnalytic(String accountType) {
    }

    public void bottomAppBarSendAccountAnalyticInvoke(String state) {
    }

    public void bottomAppBarSendFoldersAnalyticInvoke(String view) {
    }

    public void bottomAppBarLongClickAccount() {
    }

    public void bottomAppBarSendFabClickedAnalytics() {
    }

    public void experimentSimpleSignin(boolean loginViaGoogleVisible) {
    }

    public void messageViewSquashButtonClicked(boolean isCollapsed) {
    }

    public void messageViewScrollEvent() {
    }

    public void messageViewMessageWithSmartReplyOpened(boolean mailFound, boolean fromPush) {
    }

    public void messageViewSmartReplyShownView(boolean mailFound, boolean fromPush) {
    }

    public void messageViewSmartReplyShownStageView(boolean fromPush) {
    }

    public void messageViewSmartReplyClickedStage(boolean filled) {
    }

    public void messageViewSmartReplyClicked(boolean mailFound, boolean fromPush) {
    }

    public void messageViewMessageWithSmartReplyOpenedStage(boolean mailFound) {
    }

    public void sendAnalyticOnClickByImage() {
    }

    public void addCategoryAlertAddFilterAlert(String addCategoryAlert, String isNoActiveFilter) {
    }

    public void addCategoryAlertAddFilterAlertAction(String addCategoryAlert, String type, String action) {
    }

    public void addCategoryAlertActionClick(String type, String scheduledAnalyticsAction, String mail) {
    }

    public void addCategoryAlertActionAdd(String type, String scheduledAnalyticsAction, String isNoActiveFilter, String mail) {
    }

    public void addCategoryAlertAction(String type, String scheduledAnalyticsAction, String isNoActiveFilter, String mail) {
    }

    public void addCategoryAlertView(String type, String auth) {
    }

    public void sendAnalyticOnShownScreen() {
    }

    /**
     * The reinstall and update methods below share the (String fromWhere, long
     * timeFromStartUpdating) shape, except sendAnalyticAppUpdateSuccess, which takes none. An int
     * elapsed value widens to long, so 1500 arrives as 1500L.
     */
    public void sendAnalyticBackgroundReinstallApp(String fromWhere, long timeFromStartUpdating) {
    }

    public void sendAnalyticStartReinstallApp(String fromWhere, long timeFromStartUpdating) {
    }

    public void sendAnalyticClickReinstallApp(String fromWhere, long timeFromStartUpdating) {
    }

    public void sendAnalyticOnClickAppUpdateButton(String fromWhere, long timeFromStartUpdating) {
    }

    public void sendAnalyticOnCancelAppUpdate(String fromWhere, long timeFromStartUpdating) {
    }

    public void sendAnalyticAppUpdateSuccess() {
    }

    public void sendAnalyticOnNewVersionDownloaded(String fromWhere, long timeFromStartUpdating) {
    }

    public void sendAnalyticOnNotNowAppUpdate(String fromWhere, long timeFromStartUpdating) {
    }

    public void sendAnalyticOnInstallationAppFailure(String fromWhere, long timeFromStartUpdating) {
    }

    public void sendAnalyticOnInstallationAppSuccess(String fromWhere, long timeFromStartUpdating) {
    }

    public void sendAnalyticAppUpdateDialogShown(String fromWhere, long timeFromStartUpdating) {
    }

    public void sendAccountSecurityView(String accountAction) {
    }

    public void sendAccountSecuritySelectAccount(String account) {
    }

    public void sendIMAPmatchingFailureAnalytics(String isTokenValid, String errorType) {
    }

    public void sendLinkHasBeenReplacedAnalytics(String linkHash) {
    }

    public void sendAddressBookSystemStateAnalytics(String addressBookSystemState) {
    }

    public void sendAddressBookLocalStateAnalytics(String addressBookLocalState) {
    }

    /**
     * The second parameter is a long named for a permission state. An int or a char argument
     * widens to long automatically, while a boolean cannot be passed, because Java has no
     * boolean-to-long conversion.
     */
    public void onCurrentFilterChanged(String addressBookLocalState, long addressBookPermissionState) {
    }

    public void sendSmartReplyPushAnalytics(String smartReplyResult, boolean isInAppPush) {
    }

    public void sendPromotePushReceived(String smartReplyResult) {
    }

    public void sendPromotePushOpened(String type) {
    }

    public void onPostExecuteMailListRequest() {
    }

    public void onForceExit() {
    }

    public void onClearSpamActionFinished() {
    }

    public void onClearBinActionFinished() {
    }

    public void onInternalApiUrlHandled(String url) {
    }

    public void onTrustedUrlClicked(String url) {
    }

    public void sendLeelooDesignEnabledByDarkTheme() {
    }

    public void enableEditModeWithMessageListAnalytic(String type) {
    }

    public void leelooDesignPromoView() {
    }

    public void messageListPanelFirstAction(String accountType, String id, boolean isVisibleMessagesForViewedThreads) {
    }

    public void messageListPanelSecondAction(String accountType, String id, boolean isVisibleMessagesForViewedThreads) {
    }

    public void onPromoteDialogShown(String defaultMessage) {
    }

    public void onPromoteDialogCancelled(String defaultMessage) {
    }

    public void onPromoteDialogClickOnTarget(String defaultMessage) {
    }

    public void onPromoteDialogClickOutsideCircle(String login) {
    }

    public void onPromoteDialogGone(String defaultMessage) {
    }

    public void onGooglePayTransactionReset(String fromWhere, String errorMessage) {
    }

    public void onGooglePayTokenFromGoogleReceived(String location) {
    }

    public void onGooglePayTransactionStarted(String location) {
    }

    public void onGooglePayBuyWithGoogleClicked(String productLogin) {
    }

    public void onGooglePayTotalPriceDialogCancelled(String billingId) {
    }

    public void onGooglePayPaymentSuccessful(String billingId) {
    }

    public void onGooglePayPaymentFailed(String billingId) {
    }

    public void onGooglePayFeeReceivedFromServer(String billingId) {
    }

    public void onGooglePayFeeReceiveError(String billingId) {
    }

    public void onGooglePayFeeCalculatedLocally(String billingId) {
    }

    public void onGooglePayLocalFeeError(String billingId) {
    }

    /**
     * Three ints followed by four booleans. The int slots accept 0 and negatives unchanged, and
     * because the names differ only by suffix, argument order at call sites must match this list
     * exactly.
     */
    public void onAccountRegistered(int dataToAppendOnceAccount,
                                    int dataToAppendOnceProfile,
                                    int dataToAppendOnceMessage,
                                    boolean dataToAppendOnceSkin,
                                    boolean dataToAppendOnceSkinSwipe,
                                    boolean dataToAppendOnceSkinDark,
                                    boolean dataToAppendOnceMetathreads) {
    }

    public void registrationResultSuccess(String email, String mask, String mediaId, String type) {
    }

    public void oAuthWebViewEvent(String secureConnectionState) {
    }

    public void logMailClick() {
    }

    public void callsOnCreateChat() {
    }

    /**
     * Six Strings named only by position, first through sixth. Nothing in the body gives the
     * positions meaning, so their order is fixed solely by this signature and its callers.
     */
    public void callsOnCreateCall(String first, String second, String third, String fourth, String fifth, String sixth) {
    }

    public void callsOnCreateCallFromAnotherApp(String source) {
    }

    public void callsOnCreateCallFromEmail(String conferenceInfoStr) {
    }

    public void callsOnJoin(boolean isCreate) {
    }

    public void callsOnHangupClicked(String source) {
    }

    public void callsOnRejoin(boolean always) {
    }

    public void callsOnSwitchCameraClicked(String state) {
    }

    public void callsOnSwitchVideoStateClicked(String state, boolean muteVideo) {
    }

    public void callsOnSwitchAudioStateClicked(String state, boolean muteAudio) {
    }

    public void callsOnConnectionError(String reason) {
    }

    public void callsOnReturnToCallFromNotification() {
    }

    public void callsOnReturnToCallFromAnotherApp() {
    }

    public void callsOnReturnToCallFromEmail() {
    }

    public void startExportContacts() {
    }

    public void contactExportResult(String localeCode, int size) {
    }

    public void onContactExportForced() {
    }

    public void contactsOnCallsClicked() {
    }

    public void contactsCallsShown() {
    }

    public void contactNotificationView() {
    }

    public void contactNotificationAction(String action) {
    }

    public void contactNotificationAction(String action, boolean fromCaller) {
    }

    public void onPortalModeActivated() {
    }

    public void onPortalModeLeft() {
    }

    public void onPortalModePromoDialogShown() {
    }

    public void onPortalEnableButtonInSettingsShown() {
    }

    public void onPortalEnableButtonInSettingsClicked(boolean remove) {
    }

    public void onPortalOptionInAccountsMenuClicked(boolean remove) {
    }

    public void onPortalChooseAppsInSettingsShown() {
    }

    public void onAccountSelectViewByClickAddPhonePref() {
    }

    public void onAccountSelectViewByClickManageSubscriptionPref() {
    }

    public void onAccountSelectedAddPhonePref(String selectedOption) {
    }

    public void onShareAppsClick() {
    }

    public void onLoadEmptySmartReply() {
    }

    public void onLoadSmartReplyError(String exceptionS, int errorCode) {
    }

    /**
     * The blank line inside the braces makes no difference: the body runs no statement, and
     * buttonOptionClicked is not read.
     */
    public void onShowOrderDetails(boolean buttonOptionClicked) {

    }

    public void onShowOrderItemDetails(boolean buttonOptionClicked) {

    }

    public void onMailViewAppendScriptsFinishedWithContentNull() {
    }

    public void onMailViewNotReadyForRendering(boolean needHelpUserWithSafeEmail, boolean loadContentAsBackground, boolean isEncryptedStatusDecrypted) {
    }

    public void onMailViewSettingContentNull() {
    }

    /**
     * color is an int, so an opaque colour written as the hex literal 0xFF000000 compiles and
     * arrives as -16777216. Java hex literals may set the sign bit without a cast, and the body
     * does not read the value anyway.
     */
    public void onCarouselNotSupported(int color, String transitionName, String messageId, String messageType) {
    }

    public void onAddDocumentsLoading() {
    }

    public void onContactsSearchIconClicked(String sourceName) {
    }

    public void onContactsSearchIconShown(String sourceName) {
    }

    public void onOrderPlateShown() {
    }

    /**
     * numberOfAttachments is an int and attachServerId a long. The sibling click methods below
     * keep attachServerId as a long but replace the count with an int openType in first position.
     */
    public void onAttachPreviewsShown(int numberOfAttachments, String orderSlotId, long attachServerId, String attachmentType) {
    }

    public void onAttachPreviewFromListClicked(int openType, String orderSlotId, long attachServerId, String attachmentType) {
    }

    public void onAttachPreviewFromListLongClicked(int openType, String orderSlotId, long attachServerId, String attachmentType) {
    }

    public void onAttachThumbnailLoadedFromNetwork(String errorMessage) {
    }

    public void onAttachPreviewFromMailClicked(String blockId, String containingMessageIdForAnalytics) {
    }

    public void onAttachPreviewFromMailLongClicked(String blockId, String containingMessageIdForAnalytics) {
    }

    public void onErrorViewShown() {
    }

    public void onAgreementDialogShown() {
    }

    public void onAgreementPromptDialogShown() {
    }

    public void onSupportButtonClick() {
    }

    public void onShowPhonePermissionRequestView() {
    }

    public void onPhonePermissionRequest(String actionRequest) {
    }

    public void onPhonePermissionResult(String actionResult) {
    }

    /**
     * The payment-view methods from here through the collapsed and expanded variants each take six
     * Strings, except the status-change method, which takes seven. Their parameter sets are not
     * all the same, for example collapsed omits callerPackageName, so copying arguments between
     * calls needs care.
     */
    public void onMonetaViewUpdatePaymentStatusClicked(String supplierName, String subject, String callerPackageName, String domainNotUsedForTracking, String screenTag, String accountName) {
    }

    public void onMonetaViewShowPaymentReceiptClicked(String supplierName, String subject, String callerPackageName, String domainNotUsedForTracking, String screenTag, String accountName) {
    }

    public void onMonetaViewPayButtonClicked(String supplierName, String subject, String callerPackageName, String domainNotUsedForTracking, String screenTag, String accountName) {
    }

    /**
     * This is the only method in its group with seven parameters, adding oldPaymentStatus and
     * status at the front. A six-argument call meant for another member of the group cannot bind
     * here by mistake.
     */
    public void onMonetaViewPaymentStatusChanged(String oldPaymentStatus, String status, String supplierName, String subject, String callerPackageName, String domainNotUsedForTracking,
                                                 String accountName) {
    }

    public void onMonetaViewShown(String notificationId, String supplierName, String subject, String callerPackageName, String domainNotUsedForTracking, String error) {
    }

    public void onMonetaViewCollapsed(String notificationId, String supplierName, String subject, String domainNotUsedForTracking, String screenTag, String accountName) {
    }

    public void onMonetaViewExpanded(String notificationId, String supplierName, String subject, String callerPackageName, String domainNotUsedForTracking, String error) {
    }

    public void onFinesViewUpdateStatusClicked(String chargeIndex, String callerPackageName, String domainNotUsedForTracking, String screenTag, String accountName, String transactionId) {
    }

    public void onFinesViewShowPhotosClicked(String chargeIndex, String callerPackageName, String domainNotUsedForTracking, String screenTag, String accountName, String transactionId) {
    }

    public void onFinesViewShowPaymentReceiptClicked(String chargeIndex, String callerPackageName, String domainNotUsedForTracking, String screenTag, String accountName, String transactionId) {
    }

    public void onFinesViewPayButtonClicked(String chargeIndex, String callerPackageName, String domainNotUsedForTracking, String screenTag, String accountName, String transactionId) {
    }

    public void onFinesViewPaymentStatusChanged(String chargeIndex, String callerPackageName, String domainNotUsedForTracking, String screenTag, String accountName, String transactionId,
                                                String status) {
    }

    public void onFinesViewCheckFinesClicked(String transactionId, String serviceNotUsedForTracking, String callerPackageNotUsedForTracking, String messageId, String domainNotUsedForTracking,
                                             String chargeIndex) {
    }

    public void onFinesViewFindOutMoreClicked(String transactionId, String serviceNotUsedForTracking, String callerPackageNotUsedForTracking, String messageId, String domainNotUsedForTracking,
                                              String screenTag) {
    }

    public void onFinesViewCollapsed(String transactionId, String serviceNotUsedForTracking, String callerPackageNotUsedForTracking, String messageId, String domainNotUsedForTracking,
                                     String chargeIndex) {
    }

    public void onFinesViewExpanded(String transactionId, String serviceNotUsedForTracking, String callerPackageNotUsedForTracking, String messageId, String domainNotUsedForTracking,
                                    String screenTag) {
    }

    public void onFinesViewShown(String transactionId, String serviceNotUsedForTracking, String callerPackageNotUsedForTracking, String messageId, String domainNotUsedForTracking,
                                 String screenTag) {
    }

    /**
     * The final modifiers on these parameters only stop reassignment inside this body. They do not
     * affect callers, and an override may declare the same parameters without final, because Java
     * ignores that modifier when matching overrides.
     */
    public void onBannerItemClick(final long offset, final boolean fusePayments, final String transactionId, final String orderId, final String screenTag, final String listId) {
    }

    public void onAbandonedCartUpdateStatusClicked(String purchaseUid, String actionNotUsedForTracking, String callerPackageNotUsedForTracking, String messageId, String domainNotUsedForTracking) {
    }

    public void onAbandonedCartShowPaymentReceiptClicked(String purchaseUid, String actionNotUsedForTracking, String callerPackageNotUsedForTracking, String messageId,
                                                         String domainNotUsedForTracking) {
    }

    public void onAbandonedCartShowOrderClicked(String purchaseUid, String actionNotUsedForTracking, String callerPackageNotUsedForTracking, String messageId, String domainNotUsedForTracking) {
    }

    public void onAbandonedCartPaymentStatusChanged(String purchaseUid, String actionNotUsedForTracking, String callerPackageNotUsedForTracking, String messageId,
                                                    String domainNotUsedForTracking, String status) {
    }

    public void onAbandonedCartFindOutMoreClicked(String purchaseUid, String actionNotUsedForTracking, String callerPackageNotUsedForTracking, String messageId,
                                                  String domainNotUsedForTracking) {
    }

    public void onAbandonedCartCollapsed(String purchaseUid, String actionNotUsedForTracking, String callerPackageNotUsedForTracking, String messageId, String domainNotUsedForTracking) {
    }

    public void onAbandonedCartExpanded(String purchaseUid, String actionNotUsedForTracking, String callerPackageNotUsedForTracking, String messageId, String domainNotUsedForTracking) {
    }

    public void onAbandonedCartShown(String purchaseUid, String actionNotUsedForTracking, String callerPackageNotUsedForTracking, String messageId, String domainNotUsedForTracking) {
    }

    public void onAbandonedCartBuyButtonClicked(String purchaseUid, String actionNotUsedForTracking, String callerPackageNotUsedForTracking, String messageId, String domainNotUsedForTracking) {
    }

    public void onOpenMarusiaClicked(final String marusiaAppUrl) {
    }

    public void onMarusiaInstallingCancelled(final String marusiaAppUrl) {
    }

    public void onMarusiaInstalled() {
    }

    public void onQuickActionsTutorialShown() {
    }

    public void onShowSwipeQuickActionViewWithTutorial() {
    }

    public void onHideSwipeQuickActionViewWithTutorial() {
    }

    /**
     * Nine parameters: four Strings, a boolean, three ints, then a boolean. paidBanner, duration
     * and screenType share the int type, so their order at call sites is checked only by position,
     * not by type.
     */
    public void onRedesignedPaymentPlateShown(String purchaseUid, String action, String callerPackageNotUsedForTracking, String messageId, boolean expand, int paidBanner, int duration, int screenType, boolean showBanner) {
    }

    public void onRedesignedPaymentPlateShowReceiptClicked(String purchaseUid, String action, String screenTag) {
    }

    public void onRedesignedPaymentPlateMapClicked(String purchaseUid, String action, String screenTag) {
    }

    public void onRedesignedPaymentPlatePayButtonClicked(String purchaseUid, String servicePaymentSource, String supplierName, boolean screenOrientation, boolean isWxApp) {
    }

    public void onRedesignedPaymentPlateRefreshStatusClicked(String purchaseUid, String action, String screenTag) {
    }

    /**
     * saveType and saveIndex are ints with no lower bound, so an index of -1 for "nothing
     * selected", if a caller uses one, passes through unchanged.
     */
    public void onRedesignedPaymentPlatePhotoClicked(String purchaseUid, String action, String screenTag, int saveType, int saveIndex) {
    }

    public void onOpenPaymentsScannerClicked(String messageId) {
    }

    public void onPaymentsScannerShown() {
    }

    public void onPaymentsScannerHelpClicked() {
    }

    public void onPaymentsScannerFlashToggle() {
    }

    public void onPaymentsScannerInstallationCancelled(String messageId) {
    }

    public void onPaymentsScannerResultSuccess(final boolean isPayment) {
    }

    public void onPaymentsScannerResultError() {
    }

    public void onPaymentsScannerCancelled() {
    }

    public void onTaxiPlateShown(String screenTag, String dealId, String callerPackageNotUsedForTracking, String messageId) {
    }

    public void onTaxiPlateButtonShown(String type, String callerPackageNotUsedForTracking) {
    }

    public void onTaxiPlateTaxiRequested(String failure, String callerPackageNotUsedForTracking) {
    }

    public void onTaxiPlateMapOpened(String failure, String callerPackageNotUsedForTracking) {
    }

    public void onTaxiPlateMarketOpened(String screenTag, String callerPackageNotUsedForTracking) {
    }

    public void onCalendarLoadFailed() {
    }

    /**
     * From here on, the bodies carry a marker comment, but they behave exactly like the empty
     * bodies above: no statement runs, and the method returns at once.
     */
    public void contactAccessViewNotShown() {
        /* no_op */
    }

    public void contactAccessViewResolutionState(String result) {
        /* no_op */
    }

    public void pinEnterResultFailed() {
        /* no_op */
    }

    public void pinEnterResultSuccess() {
        /* no_op */
    }

    public void onReattachError(String action) {
        /* no_op */
    }

    public void onDeleteAccountView() {
        /* no_op */
    }

    /**
     * The four-String-plus-one shape here matches the receipt-view methods further down. Those
     * differ by name only, so the right method must be chosen by name, not by argument shape.
     */
    public void onMailsListPayButtonClicked(String purchaseUid, String action, String callerPackageNotUsedForTracking, String messageId, String domainNotUsedForTracking) {
        /* no_op */
    }

    public void onMailListFinesMapOpeningError() {
        /* no_op */
    }

    public void onMailListFinesMapClicked() {
        /* no_op */
    }

    public void onMailListFinesPayButtonClicked(String actionNotUsedForTracking, String callerPackageNotUsedForTracking, String messageId, String domainNotUsedForTracking, String supplierName) {
        /* no_op */
    }

    public void onMailsListCloseButtonClicked(String purchaseUid, String action, String callerPackageNotUsedForTracking, String messageId, String domainNotUsedForTracking) {
        /* no_op */
    }

    public void onMobilesViewShown(String purchaseUid, String action, String callerPackageNotUsedForTracking, String messageId) {
        /* no_op */
    }

    public void onMobilesViewExpanded(String purchaseUid, String action, String callerPackageNotUsedForTracking, String messageId) {
        /* no_op */
    }

    public void onMobilesViewCollapsed(String purchaseUid, String action, String callerPackageNotUsedForTracking, String messageId) {
        /* no_op */
    }

    public void onMobilesViewRefillButtonClicked(String purchaseUid, String action, String callerPackageNotUsedForTracking, String messageId) {
        /* no_op */
    }

    public void onPayWithCardFallbackClicked(final String billingId) {
        /* no_op */
    }

    public void onCalendarStarted() {
        /* no_op */
    }

    /**
     * selectedItemsCount is an int and messageId a String. The later flag and read/unread variants
     * drop messageId, so only this group of five carries it.
     */
    public void onToMyselfMetaThreadArchiveSelectedItems(int selectedItemsCount, String messageId) {
        /* no_op */
    }

    public void onToMyselfMetaThreadMarkNoSpamSelectedItems(int selectedItemsCount, String messageId) {
        /* no_op */
    }

    public void onToMyselfMetaThreadMarkSpamSelectedItems(int selectedItemsCount, String messageId) {
        /* no_op */
    }

    public void onToMyselfMetaThreadMoveSelectedItems(int selectedItemsCount, String messageId) {
        /* no_op */
    }

    public void onToMyselfMetaThreadMoveToBinSelectedItems(int selectedItemsCount, String messageId) {
        /* no_op */
    }

    public void onToMyselfMetaThreadSavingPreferenceSuccess(String messageId) {
        /* no_op */
    }

    public void onToMyselfMetaThreadFilterApplied(String messageId) {
        /* no_op */
    }

    public void onToMyselfOptionStateChanged(String messageId) {
        /* no_op */
    }

    public void onToMyselfMetaThreadFlagMails(int selectedItemsCount) {
        /* no_op */
    }

    public void onToMyselfMetaThreadMarkMailsRead(int selectedItemsCount) {
        /* no_op */
    }

    public void onToMyselfMetaThreadMarkMailsUnread(int selectedItemsCount) {
        /* no_op */
    }

    public void onToMyselfMetaThreadUnflagMails(int selectedItemsCount) {
        /* no_op */
    }

    /**
     * metaThreadId is a long, so an int id such as 42 widens to 42L without a cast. The same rule
     * applies to onMetaThreadFolderSelected and onMetaThreadShown below.
     */
    public void onMetaThreadOpened(long metaThreadId) {
        /* no_op */
    }

    public void onMetaThreadFolderShown() {
        /* no_op */
    }

    public void onMetaThreadFolderSelected(long folderId) {
        /* no_op */
    }

    public void onMetaThreadShown(long metaThreadId) {
        /* no_op */
    }

    public void onMetaThreadsOptionStateChanged(String messageId) {
        /* no_op */
    }

    public void onMetaThreadToMyselfEnabledFromPromoPlate() {
        /* no_op */
    }

    public void onMetaThreadsOptionShown() {
        /* no_op */
    }

    public void onMetaThreadQaClosedWithoutAction() {
        /* no_op */
    }

    public void onMetaThreadQaMarkAction() {
        /* no_op */
    }

    public void onMetaThreadQaDeleteAction() {
        /* no_op */
    }

    public void onMetaThreadQaShowAction() {
        /* no_op */
    }

    public void onAccountDrawerExpanded() {
        /* no_op */
    }

    public void onAccountDrawerAvatarClick(String reason) {
        /* no_op */
    }

    /**
     * The receipt-view methods from here share the (purchaseUid, action,
     * callerPackageNotUsedForTracking, messageId, domainNotUsedForTracking) prefix. Some then add
     * supplierName or status, and others stop at five parameters.
     */
    public void onReceiptViewUpdatePaymentStatusClicked(String purchaseUid, String action, String callerPackageNotUsedForTracking, String messageId, String domainNotUsedForTracking,
                                                        String supplierName) {
        /* no_op */
    }

    public void onReceiptViewShowReceiptClicked(String purchaseUid, String action, String callerPackageNotUsedForTracking, String messageId, String domainNotUsedForTracking, String supplierName) {
        /* no_op */
    }

    public void onReceiptViewShowPaymentReceiptClicked(String purchaseUid, String action, String callerPackageNotUsedForTracking, String messageId, String domainNotUsedForTracking,
                                                       String supplierName) {
        /* no_op */
    }

    public void onReceiptViewPaymentStatusChanged(String purchaseUid, String action, String callerPackageNotUsedForTracking, String messageId, String domainNotUsedForTracking, String status) {
        /* no_op */
    }

    public void onReceiptViewPayButtonClicked(String purchaseUid, String action, String callerPackageNotUsedForTracking, String messageId, String domainNotUsedForTracking) {
        /* no_op */
    }

    public void onReceiptViewFindOutMoreClicked(String purchaseUid, String action, String callerPackageNotUsedForTracking, String messageId, String domainNotUsedForTracking) {
        /* no_op */
    }

    public void onReceiptViewCollapsed(String purchaseUid, String action, String callerPackageNotUsedForTracking, String messageId, String domainNotUsedForTracking) {
        /* no_op */
    }

    public void onReceiptViewExpanded(String purchaseUid, String action, String callerPackageNotUsedForTracking, String messageId, String domainNotUsedForTracking) {
        /* no_op */
    }

    public void onReceiptViewShown(String purchaseUid, String action, String callerPackageNotUsedForTracking, String messageId, String domainNotUsedForTracking) {
        /* no_op */
    }

    /**
     * count is an int, typeString a String and refreshing a primitive boolean, so only typeString
     * can be null, and this body does not read it either way.
     */
    public void onFoldersBecomeVisible(boolean refreshing, String typeString, int count) {
        /* no_op */
    }

    public void onEditModeTutorialSlideShown() {
        /* no_op */
    }

    public void onEditModeTutorialListShown() {
        /* no_op */
    }

    public void onSettingsClicked(String path) {
        /* no_op */
    }

    public void onFolderClick(String folderName) {
        /* no_op */
    }

    public void onDateSelected() {
        /* no_op */
    }

    public void onClosedWithoutAction(String secondParam) {
        /* no_op */
    }

    public void onPushRegisteredAfterTokenCheck() {
        /* no_op */
    }

    public void onPushRegisteredCheckComplete(String actionName) {
        /* no_op */
    }

    public void onAuthCommandCompletedError(String exceptionOnly, String actionName) {
        /* no_op */
    }

    public void onSignupPrepareError() {
        /* no_op */
    }

    public void onRegisterWithVKC() {
        /* no_op */
    }

    public void onBindEmailOpened() {
        /* no_op */
    }

    public void onBindEmailLogin() {
        /* no_op */
    }

    public void onBindEmailRegister() {
        /* no_op */
    }

    public void onBindInitError() {
        /* no_op */
    }

    public void onRegisteredAfterAppUpgrade(String actionName) {
        /* no_op */
    }

    public void onMonetaViewPaymentCenterOpened(String action, String source, String warning, String screenTag, String screenType, String viewId) {
        /* no_op */
    }

    public void onFilterDeleted() {
        /* no_op */
    }

    public void onFolderAdded() {
        /* no_op */
    }

    public void onFolderRenamed() {
        /* no_op */
    }

    public void onFolderDeleted() {
        /* no_op */
    }

    public void onCleanMasterLoading() {
        /* no_op */
    }

    public void showImagesBtnVisible(final String messageId) {
        /* no_op */
    }

    public void showImagesBtnPressed(final String messageId) {
        /* no_op */
    }

    public void adSpinerHidedEvent(boolean profileExist, int adType) {
        /* no_op */
    }

    /**
     * Nine parameters, with booleans first, second and last and six Strings in between. The first
     * two booleans are adjacent, so isCalendar and fromNotification can be swapped without a
     * compile error.
     */
    public void onMessageShowed(boolean isCalendar, boolean fromNotification, String appName, String messageDate, String fromEmail, String to, String subject, String messageId,
                                boolean advertisement) {
        /* no_op */
    }

    public void onThemeSelected(String error) {
        /* no_op */
    }

    /**
     * The marker comments stop here, and the bodies that follow are empty braces again. Behaviour
     * is the same: each call returns at once with no effect.
     */
    public void accessErrorProfileNull() {
    }

    public void adCaseState(String adCase, String state, String source) {
    }

    public void adClickEvent(String provider, String place) {
    }

    /**
     * The ad request and receive methods below mostly take (int position, int count), sometimes
     * with a leading String error or int errorCode. No relation between position and count is
     * enforced, so position greater than or equal to count, or a negative value, passes through.
     */
    public void adFbReceiveError(String error, int position, int count) {
    }

    public void adFbReceiveOk(int position, int count) {
    }

    public void adFbRequestEvent(int position, int count) {
    }

    public void adFluReceiveEventError(String error, int position, int count) {
    }

    public void adFluReceiveEventOk(int position, int count) {
    }

    public void adFluRequestEvent(int position, int count) {
    }

    public void adGooReceiveError(int errorCode, int position, int count) {
    }

    public void adGooReceiveOk(int position, int count) {
    }

    public void adGooRequest(int position, int count) {
    }

    public void adGooRequestError(int errorCode, int position, int count) {
    }

    public void adGooRequestEvent(String provider, String place) {
    }

    public void adGooRequestOk(int position, int count) {
    }

    public void adImpressionsEvent(String provider, String place) {
    }

    public void adInterstitialClickAction(String source) {
    }

    public void adInterstitialClickFacebook(String source) {
    }

    public void adInterstitialClickFlurry(String source) {
    }

    public void adInterstitialError(int errorCode, String source) {
    }

    public void adInterstitialErrorFacebook(String error, String source) {
    }

    public void adInterstitialErrorFlurry(String error, String source) {
    }

    public void adInterstitialView(String source) {
    }

    public void adInterstitialViewFacebook(String source) {
    }

    public void adInterstitialViewFlurry(String source) {
    }

    public void adMTRequest(int position, int count) {
    }

    public void adMTRequestError(String error, int position, int count) {
    }

    public void adMTRequestOk(int position, int count) {
    }

    public void addGooReceiveEvent(String provider, String place) {
    }

    public void adsReadMsgAction() {
    }

    public void adsReadMsgView() {
    }

    public void appInstall(String source, String medium, String campaign, String content, String term, String referrer) {
    }

    public void badAdBindError(String error) {
    }

    public void badAdError(String error) {
    }

    public void badAdView(String provider, String place, String type, String reason) {
    }

    public void bonusOfflineCardBarcodeClicked(String partnerId, String cardId) {
    }

    public void bonusOfflineCardDetailsClicked(String partnerId, String cardId) {
    }

    /**
     * Both identifiers are boxed Longs, unlike the String ids of the neighbouring bonus methods. A
     * bare int literal such as 5 will not compile here, because int cannot box to Long, so callers
     * must write 5L or Long.valueOf(5). null is accepted.
     */
    public void bonusOfflineFullscreenBarcode(Long partnerId, String barcodeType, Long cardId) {
    }

    public void bonusOfflineHelpClicked(String partnerId, String cardId) {
    }

    public void bonusOfflineLoadingBarcode(String partnerId, String result) {
    }

    public void bonusOfflineLoadingImage(String partnerId, String result) {
    }

    /**
     * hasCards is a boxed Boolean here, while sendBonusOfflineOpenedAnalytic further down takes a
     * primitive boolean. Only this method accepts null, and it never unboxes the value.
     */
    public void bonusOfflineSidebarView(Boolean hasCards) {
    }

    public void bonusOfflineSwipeAddress(String partnerId, String cardId) {
    }

    public void browserScreenActionCopyLink() {
    }

    public void browserScreenActionOpenIn() {
    }

    public void browserScreenActionShare() {
    }

    public void callerIdOnCallAnswered() {
    }

    public void callerIdOnCallLogPermissionSystemDialogShown() {
    }

    public void callerIdOnCallNotAnswered() {
    }

    public void callerIdOnDbUpdated() {
    }

    public void callerIdOnDeniedPermissionCallLog() {
    }

    public void callerIdOnDeniedPermissionPhoneState() {
    }

    public void callerIdOnDisabled() {
    }

    public void callerIdOnEnabled() {
    }

    public void callerIdOnGrantedPermissionCallLog() {
    }

    public void callerIdOnGrantedPermissionPhoneState() {
    }

    public void callerIdOnIdentificationCanceled() {
    }

    public void callerIdOnIdentificationError() {
    }

    public void callerIdOnIdentified() {
    }

    public void callerIdOnIncomingCall() {
    }

    public void callerIdOnNeverAskAgainPermissionCallLog() {
    }

    public void callerIdOnNeverAskAgainPermissionPhoneState() {
    }

    public void callerIdOnNotIdentified() {
    }

    public void callerIdOnNotificationShown() {
    }

    public void callerIdOnPhoneStatePermissionSystemDialogShown() {
    }

    public void callsOnAddParticipantClicked() {
    }

    public void callsOnCancelCreateP2pCall() {
    }

    public void callsOnCancelP2pInvite() {
    }

    public void callsOnConnected(String callType) {
    }

    public void callsOnConnectionRestored(String callType) {
    }

    public void callsOnConversationOpened(String source, boolean withVideo, boolean isHost) {
    }

    public void callsOnConversationRestarted() {
    }

    public void callsOnConversationStarted() {
    }

    public void callsOnCopyCallLinkClicked(String source) {
    }

    public void callsOnCopyCallLinkFromConversationClicked(String source) {
    }

    public void callsOnDisconnected() {
    }

    public void callsOnInviteAccepted(String source) {
    }

    public void callsOnInviteCanceled() {
    }

    public void callsOnInviteDeclined(String source) {
    }

    public void callsOnInviteEnqueued() {
    }

    public void callsOnInviteRinging() {
    }

    public void callsOnInviteRingingTimeout() {
    }

    public void callsOnNotifiedChatCreated() {
    }

    public void callsOnOpenChat() {
    }

    public void callsOnP2pForeignInviteAdded() {
    }

    public void callsOnP2pForeignInviteRemoved() {
    }

    public void callsOnP2pInviteAccepted() {
    }

    public void callsOnP2pInviteCancelDone() {
    }

    public void callsOnP2pInviteCancelError() {
    }

    public void callsOnP2pInviteCanceled() {
    }

    public void callsOnP2pInviteChangedSignal() {
    }

    public void callsOnP2pInviteChangedSignalSent() {
    }

    public void callsOnP2pInviteDeclined() {
    }

    public void callsOnP2pInviteFailed() {
    }

    public void callsOnP2pInviteForbidden(String reason) {
    }

    public void callsOnP2pInviteReceived() {
    }

    public void callsOnP2pInviteSent() {
    }

    public void callsOnP2pInviteTimeout() {
    }

    public void callsOnParticipantClicked() {
    }

    public void callsOnParticipantsScrolled() {
    }

    public void callsOnProximityChanged(boolean near) {
    }

    public void callsOnQualitySurveyClosed() {
    }

    public void callsOnQualitySurveyOpened() {
    }

    public void callsOnReconnected(String callType) {
    }

    public void callsOnRetryP2pFromErrorPlateClicked() {
    }

    public void callsOnRoomCreated(String source) {
    }

    public void callsOnRoomCreationFailed() {
    }

    public void callsOnScheduleCallClicked() {
    }

    public void callsOnSendLinkByEmailClicked(String source) {
    }

    public void callsOnShareClicked(String source) {
    }

    public void callsOnShowCreateP2pCallError() {
    }

    public void callsOnShowCreateP2pDialog() {
    }

    public void callsOnShowNotP2pAnsweredPlate() {
    }

    public void callsOnShowNotP2pAnsweredScreen() {
    }

    public void callsOnStartCallClicked() {
    }

    public void callsOnStartCallWithVideoClicked() {
    }

    public void callsOnStartP2pCall() {
    }

    public void callsOnStartWithoutVideoClicked() {
    }

    public void callsOnSwitchAudioDeviceClicked(String device) {
    }

    public void callsOnTakeInviteFromQueue() {
    }

    public void contactPermissionToExportRequest(String result) {
    }

    public void failedRemoveEntryInLruCacheEvent() {
    }

    public void fileBrowserPathParsingError(String path, String uri, String error) {
    }

    public void folderListActionAppClick(String app, int position, int count) {
    }

    public void folderListActionAppView(int count) {
    }

    public void folderListNewAccountClick() {
    }

    public void folderPassRequiredError() {
    }

    public void folderSelectDialogAction(String action) {
    }

    public void imageClickedAnalytic() {
    }

    public void inMailPromoAction(String action) {
    }

    public void inMailPromoMenuOpenAction(String source) {
    }

    public void inMailPromoView(String source) {
    }

    /**
     * letterReminderAction is overloaded with four and seven Strings, and the seven-argument form
     * appends date, time and source. letterReminderDialogAction below likewise comes in three- and
     * four-String forms, so argument count alone selects the overload.
     */
    public void letterReminderAction(String action, String period, String folder, String screenTag) {
    }

    public void letterReminderAction(String action, String period, String folder, String screenTag, String date, String time, String source) {
    }

    public void letterReminderDialogAction(String action, String period, String source) {
    }

    public void letterReminderDialogAction(String action, String period, String source, String screenTag) {
    }

    public void letterReminderView(String period, String folder, String screenTag, String date, String source) {
    }

    public void licenseAgreementPrompt(String login) {
    }

    public void localConfigurationLoadError() {
    }

    public void logAuthCmdSucceed(String authType) {
    }

    public void logNewRegistrationClick() {
    }

    public void logSettingsSendProcessResponse() {
    }

    public void logSettingsSendResponseState(boolean success) {
    }

    public void logoListClick(String service) {
    }

    public void mailAppWidgetSetCounterError(int counter) {
    }

    public void mailToMyselfActionSend() {
    }

    public void messageListViewWithThread(boolean isMainFolder, boolean threadsEnabled, String folder) {
    }

    public void messageOptionMenuView() {
    }

    public void messageUndoAction(String action) {
    }

    /**
     * This overload and the next one join the earlier metaThreadToolbarAction (String, boolean,
     * String). A call with (String, String, String) binds here, while (String, boolean, String,
     * String) binds to the following form.
     */
    public void metaThreadToolbarAction(String type, String id, String parentType) {
    }

    public void metaThreadToolbarAction(String type, boolean dirtyTransactionId, String id, String parentType) {
    }

    public void moneyTransferCompose(String source, String result) {
    }

    public void moneyTransferComposeParsing(String source, String result) {
    }

    public void moneyTransferWebFormClosed(boolean success, String source) {
    }

    /**
     * moneyTransferWebFormOpen has one- and two-String overloads. A subclass overriding only one
     * of them leaves the other as this empty body.
     */
    public void moneyTransferWebFormOpen(String source) {
    }

    public void moneyTransferWebFormOpen(String source, String type) {
    }

    public void moreTabCallsShown() {
    }

    public void moreTabCleanMasterShown() {
    }

    public void moreTabOnCallsClicked() {
    }

    public void moreTabOnCleanMasterClicked() {
    }

    public void moreTabOnPaymentsClicked() {
    }

    public void moreTabPaymentsShown() {
    }

    public void moreTabShown(int itemsCount) {
    }

    public void mrimDiabledAction() {
    }

    public void mrimDisabledView() {
    }

    /**
     * duration is a String here rather than a number, and params is a Map that is neither read nor
     * kept. The caller may reuse the map freely after the call.
     */
    public void networkCommandAnalytics(String command, String status, String host, String duration, String error, Map<String, String> params) {
    }

    public void notificationFilterStateChanged(boolean enabled) {
    }

    public void notificationPromoPlateShown() {
    }

    public void notificationsDoNotDisturbAction(String action) {
    }

    public void notificationsDoNotDisturbView() {
    }

    public void onAdJsonContainsNoBanners(String slotId) {
    }

    public void onAdJsonEmptyResponse() {
    }

    public void onAdJsonInvalid() {
    }

    public void onAdJsonSuccess() {
    }

    public void onAdJsonWrongFormat() {
    }

    /**
     * The common-list methods take (int amount, String type, String folder), except
     * onCommonListMarkMailsAndUnselect, which takes (String action, int amount, String folder). An
     * int placed first in that one fails to compile.
     */
    public void onCommonListArchiveSelectedItems(int amount, String type, String folder) {
    }

    public void onCommonListDeleteSelectedItems(int amount, String type, String folder) {
    }

    public void onCommonListMarkMailsAndUnselect(String action, int amount, String folder) {
    }

    public void onCommonListMarkNoSpamSelectedItems(int amount, String type, String folder) {
    }

    public void onCommonListMarkSpamSelectedItems(int amount, String type, String folder) {
    }

    public void onCommonListMoveSelectedItems(int amount, String type, String folder) {
    }

    public void onCommonListMoveToBinSelectedItems(int amount, String type, String folder) {
    }

    public void onContactExportStatusChange(String status) {
    }

    /**
     * Each fast-reply method from here has an InThread twin with an identical parameter list, so
     * only the name records whether the event came from a thread. Most take (boolean
     * hasSmartReplies, boolean fromPush), two adjacent booleans that can be swapped without error.
     */
    public void onFastReplyCancel(String reason, String source, boolean inThread) {
    }

    public void onFastReplyCleanInput(boolean hasSmartReplies, boolean fromPush) {
    }

    public void onFastReplyCleanInputInThread(boolean hasSmartReplies, boolean fromPush) {
    }

    public void onFastReplyCloseEdit(boolean hasSmartReplies, boolean fromPush) {
    }

    public void onFastReplyCloseEditInThread(boolean hasSmartReplies, boolean fromPush) {
    }

    public void onFastReplyItemClicked(boolean hasSmartReplies, boolean fromPush) {
    }

    public void onFastReplyItemClickedEdit(boolean hasSmartReplies, boolean fromPush) {
    }

    public void onFastReplyItemClickedEditInThread(boolean hasSmartReplies, boolean fromPush) {
    }

    public void onFastReplyItemClickedInThread(boolean hasSmartReplies, boolean fromPush) {
    }

    public void onFastReplyItemClickedSend(boolean hasSmartReplies, boolean fromPush) {
    }

    public void onFastReplyItemClickedSendInThread(boolean hasSmartReplies, boolean fromPush) {
    }

    public void onFastReplyOpenFullScreenEdit(boolean hasSmartReplies, boolean fromPush) {
    }

    public void onFastReplyOpenFullScreenEditInThread(boolean hasSmartReplies, boolean fromPush) {
    }

    public void onFastReplyScrollDetected(boolean hasSmartReplies, boolean fromPush) {
    }

    public void onFastReplyScrollDetectedInThread(boolean hasSmartReplies, boolean fromPush) {
    }

    /**
     * The send variants add a third boolean, edited, after the usual pair. That makes three
     * adjacent booleans, whose order is checked only by position.
     */
    public void onFastReplySendClicked(boolean hasSmartReplies, boolean fromPush, boolean edited) {
    }

    public void onFastReplySendClickedInThread(boolean hasSmartReplies, boolean fromPush, boolean edited) {
    }

    /**
     * count is an int that precedes the two booleans. A count of 0 is accepted, and nothing ties
     * it to hasSmartReplies.
     */
    public void onFastReplyShown(int count, boolean hasSmartReplies, boolean fromPush) {
    }

    public void onFastReplyShownInThread(int count, boolean hasSmartReplies, boolean fromPush) {
    }

    public void onFastReplyToggleToCarousel(boolean hasSmartReplies, boolean fromPush) {
    }

    public void onFastReplyToggleToCarouselInThread(boolean hasSmartReplies, boolean fromPush) {
    }

    public void onFastReplyToggleToEdit(boolean hasSmartReplies, boolean fromPush) {
    }

    public void onFastReplyToggleToEditInThread(boolean hasSmartReplies, boolean fromPush) {
    }

    public void onMailHeaderViewHolderClick(String action, String folder, String screenTag) {
    }

    public void onMenuOpenedStatistics(boolean opened) {
    }

    public void onNewEmailClipboardSuggestApplied(String source, boolean hasContacts) {
    }

    public void onNewEmailClipboardSuggestDismissed(String source, boolean hasContacts, boolean byUser) {
    }

    public void onNewEmailClipboardSuggestShown(String source, boolean hasContacts) {
    }

    public void onPaymentChooserCancelled(String source) {
    }

    public void onPaymentMethodSelected(String method, String source, String messageId) {
    }

    public void onVideocallsInMenuClicked() {
    }

    public void operationConfirmDialogCancel(String operation) {
    }

    public void operationConfirmDialogConfirm(String operation) {
    }

    public void operationConfirmDialogShow(String operation) {
    }

    public void operationConfirmDialogToggleCheckBox(String operation) {
    }

    public void outdateSendingConfirmationAction(String action) {
    }

    public void outdateSendingConfirmationView() {
    }

    public void partnerBuildEvent(String partner, String event) {
    }

    public void permissionReqInstrAction(String action) {
    }

    public void permissionsRequiredActionEnabled() {
    }

    public void permissionsRequiredView() {
    }

    public void phoneNumberAction(String action) {
    }

    public void phoneNumberError(String error) {
    }

    public void phoneNumberView() {
    }

    /**
     * Three ints in a row: position, accountsCount and unreadCount. Swapping any two still
     * compiles, and position is not checked against accountsCount.
     */
    public void portalWidgetAccountClicked(int position, int accountsCount, int unreadCount) {
    }

    public void portalWidgetMailToMyselfClicked() {
    }

    public void portalWidgetNetworkRequestError() {
    }

    public void portalWidgetNetworkRequestSuccess() {
    }

    public void portalWidgetNewEmailClicked() {
    }

    public void portalWidgetOpenCurrencies() {
    }

    public void portalWidgetOpenSearch() {
    }

    public void portalWidgetOpenWeather() {
    }

    public void portalWidgetRemoved() {
    }

    public void portalWidgetRetryButtonClicked() {
    }

    public void portalWidgetSignInClicked() {
    }

    /**
     * width and height are ints accepted as passed, so 0 or negative sizes raise nothing here.
     */
    public void portalWidgetUpdate(int width, int height) {
    }

    public void profileShareErrorInternal(String packageName, String error) {
    }

    public void profileShareErrorInvalidCertificate(String packageName) {
    }

    public void profileShareErrorUnknownPackage(String packageName) {
    }

    public void profileShareNoProfiles(String packageName) {
    }

    public void profileShareOk(String packageName, int profilesCount) {
    }

    /**
     * Six parameters with booleans in second-to-last and third slots. foreground and
     * fromLockScreen are separated by two Strings, so a shift of one argument produces a type
     * error.
     */
    public void pushAction(String action, String type, boolean foreground, String source, String folder, boolean fromLockScreen) {
    }

    public void quickActionDeleteThread(boolean isThread, String folder) {
    }

    public void quickActionMarkNoSpamThread(boolean isThread, String folder) {
    }

    public void quickActionMarkSpamThread(boolean isThread, String folder) {
    }

    public void quickActionMarkThread(boolean isThread, String mark, String folder) {
    }

    public void quickActionMoveThread(boolean isThread, String folder) {
    }

    public void quickActionMoveToBinThread(boolean isThread, String folder) {
    }

    public void rateAppResult(String result) {
    }

    public void rateAppView() {
    }

    public void registrationCaptchaDoneClick() {
    }

    public void requestMakeCall() {
    }

    public void scheduleSendAction(String action) {
    }

    public void scheduleSendActionCancel(String source) {
    }

    public void scheduleSendActionOk(String source, String time) {
    }

    public void scheduleSendError() {
    }

    public void scheduleSendSuccess(String source) {
    }

    public void searchActionToggleAdvancedSearch() {
    }

    public void searchRecentAction() {
    }

    public void searchRecentView() {
    }

    /**
     * searchResultListClickAction, searchUserStartSearchAction and sendUserStartSearch share the
     * list (String, boolean, boolean, String, boolean, String). sendMailboxSearchResultAnalytics
     * adds a leading boolean success to that same sequence.
     */
    public void searchResultListClickAction(String searchType, boolean unread, boolean flagged, String folder, boolean withAttach, String screenTag) {
    }

    public void searchResultsListQuickAction(String action, boolean isThread) {
    }

    public void searchUserStartSearchAction(String searchType, boolean unread, boolean flagged, String folder, boolean withAttach, String screenTag) {
    }

    public void sendBonusActivityOpenedAnalytics(String source) {
    }

    public void sendBonusCardBackButtonClickedAnalytic(String partnerId, String cardId) {
    }

    public void sendBonusCardClickedAnalytic(String partnerId, String cardId) {
    }

    public void sendBonusCrossClickedAnalytic(String source) {
    }

    public void sendBonusDiscountsListIsShown(String source, int discountsCount) {
    }

    public void sendBonusHasBeenPromotedInToolbarAnalytic() {
    }

    public void sendBonusNoDiscountsErrorAnalytic() {
    }

    public void sendBonusNoInternetErrorAnalytic() {
    }

    public void sendBonusOfflineOpenedAnalytic(boolean hasCards) {
    }

    public void sendBonusPromoViewClickedAnalytic() {
    }

    public void sendBonusPromoViewShownAnalytic() {
    }

    public void sendBonusRetryButtonClickedAnalytic() {
    }

    public void sendBonusSeeDiscountsButtonClickedAction() {
    }

    public void sendBonusTermOfAgreementClicked() {
    }

    public void sendBonusWelcomeScreenOpenedAction() {
    }

    public void sendConnectionSamplings(Map<String, String> samplings) {
    }

    public void sendMailboxSearchResultAnalytics(boolean success, String searchType, boolean unread, boolean flagged, String folder, boolean withAttach,
                                                 String screenTag) {
    }

    public void sendMarkNoSpamAnalytics() {
    }

    public void sendMarkSpamAnalytics() {
    }

    public void sendMessageListGetMoreAnalytics() {
    }

    /**
     * count is an int with no bound, and reason, type and account may each be null, because the
     * body reads none of them.
     */
    public void sendNotifyOnPushFailedAnalytics(String reason, String type, String account, int count) {
    }

    public void sendOpenDisclaimerDialogViewAnalyticEvent() {
    }

    public void sendParsingConfigError(String section, String value, String error) {
    }

    public void sendPaymentCenterShownAnalytics(String type, String source) {
    }

    public void sendPaymentPlateAnalytics(String action, String type, String source, String messageId, String screenTag) {
    }

    public void sendThemeEnabled(boolean enabled) {
    }

    public void sendUserStartSearch(String searchType, boolean unread, boolean flagged, String folder, boolean withAttach, String screenTag) {
    }

    public void signOutAction() {
    }

    public void smartLockResult(String result) {
    }

    public void smsLibverifyAction() {
    }

    public void socialLinksView(String source) {
    }

    public void storageAccessNotShown() {
    }

    public void storageAccessViewResolutionState(String result) {
    }

    public void threadEditLogAction(String action, String folder) {
    }

    public void toggleMailDarkMode(boolean enabled, String source) {
    }

    /**
     * The map of apps is not iterated, copied or stored, so its size has no cost here, and the
     * caller keeps full ownership of it.
     */
    public void trackInstalledAppsAnalytic(Map<String, String> apps) {
    }

    public void unsubscribeDeletePromoAction() {
    }

    public void unsubscribeDeletePromoResult(String result) {
    }

    public void webviewInterfaceLog(Map<String, String> logData) {
    }

    /**
     * Like every method above it, this one returns immediately. A new entry point can therefore be
     * added after it without changing the existing ones, and overriding it in a subclass is the
     * only way to give it behaviour.
     */
    public void welcomeView() {
    }
}
