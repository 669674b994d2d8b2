package ru.pelraro.analytics;

import android.content.Context;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Every override follows one pattern. It collects the event's parameters as string pairs in an
 * ordered map and passes them to the EventLogger that AnalyticsLogger returns for the current
 * context. When that context is a DummyContext, nothing is logged and the map is discarded.
 */
public class MailAnalyticsImpl extends MailAnalytics {

    @Override
    public void registrationCaptchaRegistrationSuccess() {
        // getContext() is read once, so the same instance decides the DummyContext skip and is
        // passed to getEventLogger.
        final Context mContext = getContext();
        // LinkedHashMap keeps insertion order, so the logger receives the keys in the order they
        // are put here: "Result" first, then "Place".
        final Map<String, String> data = new LinkedHashMap<>();
        // The success and error captcha events share the event name "RegistrationCaptcha_Result"
        // and the fixed "Place" value. Only the "Result" value tells them apart.
        data.put("Result","RegistrationSuccess");
        data.put("Place","RegistrationCaptcha");
        // The map is built before this check, so a DummyContext call still pays for building it
        // and then logs nothing.
        if(!(mContext instanceof DummyContext)){
            // The logger is looked up on every call rather than kept in a field, so each event
            // goes to whatever logger matches the context read above.
            final EventLogger eventLogger = AnalyticsLogger.getEventLogger(mContext);
            eventLogger.logEvent("RegistrationCaptcha_Result", data);
        }
    }

    @Override
    public void registrationCaptchaRegistrationCaptchaError() {
        final Context mContext = getContext();
        final Map<String, String> data = new LinkedHashMap<>();
        data.put("Result","RegistrationCaptchaError");
        data.put("Place","RegistrationCaptcha");
        if(!(mContext instanceof DummyContext)){
            final EventLogger eventLogger = AnalyticsLogger.getEventLogger(mContext);
            eventLogger.logEvent("RegistrationCaptcha_Result", data);
        }
    }

    @Override
    public void registrationViewLocalChecksPassed() {
        final Context mContext = getContext();
        final Map<String, String> data = new LinkedHashMap<>();
        data.put("Action","LocalChecksPassed");
        data.put("Place","Registration");
        if(!(mContext instanceof DummyContext)){
            final EventLogger eventLogger = AnalyticsLogger.getEventLogger(mContext);
            eventLogger.logEvent("Registration_View", data);
        }
    }

    @Override
    public void registrationViewPassword(boolean passwordViewed) {
        final Context mContext = getContext();
        final Map<String, String> data = new LinkedHashMap<>();
        data.put("Action", "View_Password");
        data.put("Place", "Registration");
        // The boolean is sent as text, "true" or "false".
        data.put("State", String.valueOf(passwordViewed));
        if(!(mContext instanceof DummyContext)){
            final EventLogger eventLogger = AnalyticsLogger.getEventLogger(mContext);
            eventLogger.logEvent("Registration_Action", data);
        }
    }

    /**
     * Three counts and seven flags are all sent as text under one "Registration_Action" event, in
     * the fixed key order below.
     */
    @Override
    public void registrationSignUp(int clientErrorCount, int serverErrorCount, int nextButtonClickedCount, boolean suggestedMailClicked, boolean suggestedMailUsed, boolean emailErrorsReported, boolean firstNameErrorsReported, boolean lastNameErrorsReported, boolean genderErrorsReported, boolean dateOfBirthErrorsReported) {
        final Context mContext = getContext();
        final Map<String, String> data = new LinkedHashMap<>();
        data.put("Action", "SignUp");
        data.put("Place", "Registration");
        // Counts are not checked before conversion. Zero and negative values pass through as "0"
        // or "-5", for example.
        data.put("LocalErrorsCount", String.valueOf(clientErrorCount));
        data.put("ServerErrorsCount", String.valueOf(serverErrorCount));
        data.put("NextButtonClicksCount", String.valueOf(nextButtonClickedCount));
        data.put("HasExistingEmailErrors", String.valueOf(suggestedMailClicked));
        data.put("HasNameErrors", String.valueOf(suggestedMailUsed));
        data.put("HasSecondNameErrors", String.valueOf(emailErrorsReported));
        data.put("HasGenderErrors", String.valueOf(firstNameErrorsReported));
        data.put("SuggestedEmailClicked", String.valueOf(lastNameErrorsReported));
        data.put("SuggestedEmailUsed", String.valueOf(genderErrorsReported));
        data.put("BirthDayWasChosen", String.valueOf(dateOfBirthErrorsReported));
        if(!(mContext instanceof DummyContext)){
            final EventLogger eventLogger = AnalyticsLogger.getEventLogger(mContext);
            eventLogger.logEvent("Registration_Action", data);
        }
    }

    @Override
    public void localConfigurationLoadError() {
        final Context mContext = getContext();
        // Events without parameters still pass a map, but it is empty rather than null.
        final Map<String, String> data = new LinkedHashMap<>();
        if(!(mContext instanceof DummyContext)){
            final EventLogger eventLogger = AnalyticsLogger.getEventLogger(mContext);
            eventLogger.logEvent("LocalConfigurationLoad_Error", data);
        }
    }

    @Override
    public void mailAppWidgetSetCounterError(int i) {
        final Context mContext = getContext();
        final Map<String, String> data = new LinkedHashMap<>();
        // The int is sent in decimal, so 7 becomes "7".
        data.put("counter", String.valueOf(i));
        if(!(mContext instanceof DummyContext)){
            final EventLogger eventLogger = AnalyticsLogger.getEventLogger(mContext);
            eventLogger.logEvent("MailAppWidget_setCounter_Error", data);
        }
    }

    @Override
    public void sendInstallInfoAnalytic(String source) {
        final Context mContext = getContext();
        final Map<String, String> data = new LinkedHashMap<>();
        // String.valueOf on a null String returns the text "null", so "packagename" is always
        // present, even when source is null.
        data.put("packagename", String.valueOf(source));
        if(!(mContext instanceof DummyContext)){
            final EventLogger eventLogger = AnalyticsLogger.getEventLogger(mContext);
            eventLogger.logEvent("InstallLaunchSource_Action", data);
        }

    }

    @Override
    public void folderListActionAppClick(String packagename, int slot, int page) {
        final Context mContext = getContext();
        final Map<String, String> data = new LinkedHashMap<>();
        data.put("Action", "App_Click");
        data.put("App_name", String.valueOf(packagename));
        data.put("adPosition", String.valueOf(slot));
        data.put("slot", String.valueOf(page));
        if(!(mContext instanceof DummyContext)){
            final EventLogger eventLogger = AnalyticsLogger.getEventLogger(mContext);
            eventLogger.logEvent("FolderList_Action", data);
        }
    }

    @Override
    public void webViewInflateError() {
        final Context mContext = getContext();
        final Map<String, String> data = new LinkedHashMap<>();
        if(!(mContext instanceof DummyContext)){
            final EventLogger eventLogger = AnalyticsLogger.getEventLogger(mContext);
            eventLogger.logEvent("WebView_Inflate_Error", data);
        }
    }

    @Override
    public void sendParsingConfigError(String value, String action, String error) {
        final Context mContext = getContext();
        final Map<String, String> data = new LinkedHashMap<>();
        // The null rule applies to all three fields, so every key is always present. A null error,
        // for example, is sent as "action_taken"="null".
        data.put("field_full_name", String.valueOf(value));
        data.put("reason", String.valueOf(action));
        data.put("action_taken", String.valueOf(error));
        if(!(mContext instanceof DummyContext)){
            final EventLogger eventLogger = AnalyticsLogger.getEventLogger(mContext);
            eventLogger.logEvent("ConfigParsingError_Event", data);
        }
    }

    @Override
    public void sendEmailToMyselfDropDownSuggestAnalytics(boolean contains) {
        final Context mContext = getContext();
        final Map<String, String> data = new LinkedHashMap<>();
        data.put("email_forced", String.valueOf(contains));
        if(!(mContext instanceof DummyContext)){
            final EventLogger eventLogger = AnalyticsLogger.getEventLogger(mContext);
            eventLogger.logEvent("EmailToMyselfAutoComplete_View", data);
        }
    }

    @Override
    public void logTrackPurchaseResult(String productId, boolean restore) {
        final Context mContext = getContext();
        final Map<String, String> data = new LinkedHashMap<>();
        data.put("subscriptionId", String.valueOf(productId));
        // The boolean is sent as "true" or "false".
        data.put("isTracked", String.valueOf(restore));
        if(!(mContext instanceof DummyContext)){
            final EventLogger eventLogger = AnalyticsLogger.getEventLogger(mContext);
            eventLogger.logEvent("SubscriptionPurchased_Event", data);
        }
    }

    @Override
    public void sendRestoreScheduledAnalytic(String timeTillNotification, String logType, String source, String number) {
        final Context mContext = getContext();
        final Map<String, String> data = new LinkedHashMap<>();
        data.put("TimeTillNotify", String.valueOf(timeTillNotification));
        data.put("RestoreType", String.valueOf(logType));
        data.put("IsRestore", String.valueOf(source));
        data.put("HasActiveAcc", String.valueOf(number));
        if(!(mContext instanceof DummyContext)){
            final EventLogger eventLogger = AnalyticsLogger.getEventLogger(mContext);
            eventLogger.logEvent("RestoreScheduled_Action", data);
        }
    }

    @Override
    public void onTrustedUrlClicked(String trustedStatus) {
        final Context mContext = getContext();
        final Map<String, String> data = new LinkedHashMap<>();
        data.put("type", String.valueOf(trustedStatus));
        if(!(mContext instanceof DummyContext)){
            final EventLogger eventLogger = AnalyticsLogger.getEventLogger(mContext);
            eventLogger.logEvent("TrustedURLClick_Action", data);
        }
    }

    @Override
    public void logShrinkDeclined() {
        final Context mContext = getContext();
        final Map<String, String> data = new LinkedHashMap<>();
        if(!(mContext instanceof DummyContext)){
            final EventLogger eventLogger = AnalyticsLogger.getEventLogger(mContext);
            eventLogger.logEvent("ShrinkDeclined_Event", data);
        }
    }

    @Override
    public void folderListNewAccountClick() {
        final Context mContext = getContext();
        final Map<String, String> data = new LinkedHashMap<>();
        if(!(mContext instanceof DummyContext)){
            final EventLogger eventLogger = AnalyticsLogger.getEventLogger(mContext);
            eventLogger.logEvent("FolderList_New_Account_Click_Action", data);
        }
    }

    @Override
    public void sendOpenAppCloudAnalytic(String login, Boolean values) {
        final Context mContext = getContext();
        final Map<String, String> data = new LinkedHashMap<>();
        data.put("viewCase", String.valueOf(login));
        data.put("installed", String.valueOf(values));
        if(!(mContext instanceof DummyContext)){
            final EventLogger eventLogger = AnalyticsLogger.getEventLogger(mContext);
            eventLogger.logEvent("CloudFixButton_Action", data);
        }
    }

    @Override
    public void onMetaThreadShown(long index) {
        final Context mContext = getContext();
        final Map<String, String> data = new LinkedHashMap<>();
        // The long is sent in decimal. Large values stay exact because no floating-point step is
        // involved.
        data.put("folder_id", String.valueOf(index));
        if(!(mContext instanceof DummyContext)){
            final EventLogger eventLogger = AnalyticsLogger.getEventLogger(mContext);
            eventLogger.logEvent("MetaThread_View", data);
        }
    }

    @Override
    public void sendAuthDoneAnalytics(String domain, String source, boolean value, int id) {
        final Context mContext = getContext();
        final Map<String, String> data = new LinkedHashMap<>();
        data.put("Domain", String.valueOf(domain));
        data.put("Source", String.valueOf(source));
        data.put("Account_Exists", String.valueOf(value));
        // The int id is sent in decimal, for example 2 becomes "2".
        data.put("Account_Number", String.valueOf(id));
        if(!(mContext instanceof DummyContext)){
            final EventLogger eventLogger = AnalyticsLogger.getEventLogger(mContext);
            eventLogger.logEvent("Total_Auth_Done_Action", data);
        }
    }

    @Override
    public void logCodeExchangeResult(String n) {
        final Context mContext = getContext();
        final Map<String, String> data = new LinkedHashMap<>();
        data.put("CodeExchangeResult", String.valueOf(n));
        if(!(mContext instanceof DummyContext)){
            final EventLogger eventLogger = AnalyticsLogger.getEventLogger(mContext);
            eventLogger.logEvent("MRSDKAuth_Event", data);
        }
    }

    @Override
    public void logParticularError(String attachExists, long messageId, String extension, String size, int is_request, int is_download, String message) {
        final Context mContext = getContext();
        final Map<String, String> data = new LinkedHashMap<>();
        data.put("all_attaches_exists", String.valueOf(attachExists));
        data.put("folder_id", String.valueOf(messageId));
        data.put("attach_ext", String.valueOf(extension));
        data.put("attach_size", String.valueOf(size));
        data.put("times_requested", String.valueOf(is_request));
        data.put("times_downloaded", String.valueOf(is_download));
        data.put("reason", String.valueOf(message));
        if(!(mContext instanceof DummyContext)){
            final EventLogger eventLogger = AnalyticsLogger.getEventLogger(mContext);
            eventLogger.logEvent("Attach_Download_v4_Error", data);
        }
    }

    @Override
    public void compressImageState(String compress, String extension, long size) {
        final Context mContext = getContext();
        final Map<String, String> data = new LinkedHashMap<>();
        // The long size becomes decimal text, and null strings become "null".
        data.put("Quality", String.valueOf(compress));
        data.put("Attach_name",String.valueOf(extension));
        data.put("Processing_Time",String.valueOf(size));
        if(!(mContext instanceof DummyContext)){
            final EventLogger eventLogger = AnalyticsLogger.getEventLogger(mContext);
            eventLogger.logEvent("Compress_Image_State", data);
        }
    }

    @Override
    public void unsubscribeDeletePromoResult(String status) {
        final Context mContext = getContext();
        final Map<String, String> data = new LinkedHashMap<>();
        data.put("code", String.valueOf(status));
        if(!(mContext instanceof DummyContext)){
            final EventLogger eventLogger = AnalyticsLogger.getEventLogger(mContext);
            eventLogger.logEvent("UnsubscribeDeletePromo_Result", data);
        }
    }

    @Override
    public void unsubscribeDeletePromoAction() {
        final Context mContext = getContext();
        final Map<String, String> data = new LinkedHashMap<>();
        if(!(mContext instanceof DummyContext)){
            final EventLogger eventLogger = AnalyticsLogger.getEventLogger(mContext);
            eventLogger.logEvent("UnsubscribeDeletePromo_Action", data);
        }
    }

    @Override
    public void experimentSimpleSignin(boolean d) {
        final Context mContext = getContext();
        final Map<String, String> data = new LinkedHashMap<>();
        data.put("isExperiment",String.valueOf(d));
        if(!(mContext instanceof DummyContext)){
            final EventLogger eventLogger = AnalyticsLogger.getEventLogger(mContext);
            eventLogger.logEvent("Experiment_simple_signin_Event", data);
        }
    }

    @Override
    public void messagePageChange(String from, String id, String mailUrl) {
        final Context mContext = getContext();
        final Map<String, String> data = new LinkedHashMap<>();
        // A second map feeds the radar event. It holds everything in data plus "message_id" and
        // "account".
        final Map<String, String> ce_data = new LinkedHashMap<>();
        ce_data.put("Action","PageChange");
        // data gets only "Action" and "PageChangeMethod". The message id and account never reach
        // logEvent.
        data.put("Action", "PageChange");
        ce_data.put("PageChangeMethod",String.valueOf(from));
        data.put("PageChangeMethod", String.valueOf(from));
        ce_data.put("message_id", String.valueOf(id));
        ce_data.put("account", String.valueOf(mailUrl));
        if(!(mContext instanceof DummyContext)){
            final EventLogger eventLogger = AnalyticsLogger.getEventLogger(mContext);
            // Both calls use the event name "Message_Action". The plain event is sent first, then
            // the radar event with the fuller map. A DummyContext skips both together.
            eventLogger.logEvent("Message_Action", data);
            eventLogger.logRadarEvent("Message_Action", ce_data);
        }
    }

    @Override
    public void registrationCaptchaViewTypeRecapthca(String currentMethod) {
        final Context mContext = getContext();
        final Map<String, String> data = new LinkedHashMap<>();
        // "type" is always "recaptcha". Only "from" varies, and a null currentMethod is sent as
        // "null".
        data.put("type","recaptcha");
        data.put("from",String.valueOf(currentMethod));
        if(!(mContext instanceof DummyContext)){
            final EventLogger eventLogger = AnalyticsLogger.getEventLogger(mContext);
            eventLogger.logEvent("RegistrationCaptcha_View", data);
        }
    }

    @Override
    public void registrationMycom() {
        final Context mContext = getContext();
        final Map<String, String> data = new LinkedHashMap<>();
        if(!(mContext instanceof DummyContext)){
            final EventLogger eventLogger = AnalyticsLogger.getEventLogger(mContext);
            eventLogger.logEvent("RegistrationMycom_View", data);
        }
    }

    @Override
    public void logMessageContentUpdate(String account, long folderId, String messageId) {
        final Context mContext = getContext();
        final Map<String, String> data = new LinkedHashMap<>();
        // Keys here are upper case, unlike most other events, and must match exactly wherever this
        // event is read.
        data.put("ACCOUNT",String.valueOf(account));
        data.put("FOLDER_ID", String.valueOf(folderId));
        data.put("MESSAGE_ID", String.valueOf(messageId));
        if(!(mContext instanceof DummyContext)){
            final EventLogger eventLogger = AnalyticsLogger.getEventLogger(mContext);
            eventLogger.logEvent("Message_content_updated_Event", data);
        }
    }

    @Override
    public void browserScreenActionShare() {
        final Context mContext = getContext();
        final Map<String, String> data = new LinkedHashMap<>();
        // The three BrowserScreen methods share the event name "BrowserScreen_Action". They differ
        // only in the "Action" value: "Share", "OpenIn" or "CopyLink".
        data.put("Action","Share");
        if(!(mContext instanceof DummyContext)){
            final EventLogger eventLogger = AnalyticsLogger.getEventLogger(mContext);
            eventLogger.logEvent("BrowserScreen_Action", data);
        }
    }

    @Override
    public void browserScreenActionOpenIn() {
        final Context mContext = getContext();
        final Map<String, String> data = new LinkedHashMap<>();
        data.put("Action","OpenIn");
        if(!(mContext instanceof DummyContext)){
            final EventLogger eventLogger = AnalyticsLogger.getEventLogger(mContext);
            eventLogger.logEvent("BrowserScreen_Action", data);
        }
    }

    @Override
    public void browserScreenActionCopyLink() {
        final Context mContext = getContext();
        final Map<String, String> data = new LinkedHashMap<>();
        data.put("Action","CopyLink");
        if(!(mContext instanceof DummyContext)){
            final EventLogger eventLogger = AnalyticsLogger.getEventLogger(mContext);
            eventLogger.logEvent("BrowserScreen_Action", data);
        }
    }

    @Override
    public void prefetchBodySmartReplyEvent(boolean prefetch) {
        final Context mContext = getContext();
        final Map<String, String> data = new LinkedHashMap<>();
        data.put("hasSmartReply",String.valueOf(prefetch));
        if(!(mContext instanceof DummyContext)){
            final EventLogger eventLogger = AnalyticsLogger.getEventLogger(mContext);
            eventLogger.logEvent("PrefetchBodySmartReply_Event", data);
        }
    }

    @Override
    public void sendLinkHasBeenReplacedAnalytics(String s) {
        final Context mContext = getContext();
        final Map<String, String> data = new LinkedHashMap<>();
        data.put("name",String.valueOf(s));
        if(!(mContext instanceof DummyContext)){
            final EventLogger eventLogger = AnalyticsLogger.getEventLogger(mContext);
            eventLogger.logEvent("LinkReplaced_Action", data);
        }
    }

    @Override
    public void sendAppendingQueryParamsHandledAnalytics(String s) {
        final Context mContext = getContext();
        final Map<String, String> data = new LinkedHashMap<>();
        data.put("name",String.valueOf(s));
        if(!(mContext instanceof DummyContext)){
            final EventLogger eventLogger = AnalyticsLogger.getEventLogger(mContext);
            eventLogger.logEvent("AppendingQueryParamsHandled_Action", data);
        }
    }

    @Override
    public void accessErrorProfileNull() {
        final Context mContext = getContext();
        final Map<String, String> data = new LinkedHashMap<>();
        if(!(mContext instanceof DummyContext)){
            final EventLogger eventLogger = AnalyticsLogger.getEventLogger(mContext);
            eventLogger.logEvent("Access_Error_Profile_Null_Error", data);
        }
    }

    @Override
    public void logClickerEvent(boolean hasUrl, boolean fromBrowser) {
        final Context mContext = getContext();
        final Map<String, String> data = new LinkedHashMap<>();
        // Both booleans are sent as "true" or "false".
        data.put("clicker",String.valueOf(hasUrl));
        data.put("trusted", String.valueOf(fromBrowser));
        if(!(mContext instanceof DummyContext)){
            final EventLogger eventLogger = AnalyticsLogger.getEventLogger(mContext);
            eventLogger.logEvent("ReadViewOpenURL_Action", data);
        }
    }

    @Override
    public void logFailedSanitizeUrl(String hostname) {
        final Context mContext = getContext();
        final Map<String, String> data = new LinkedHashMap<>();
        data.put("page",String.valueOf(hostname));
        if(!(mContext instanceof DummyContext)){
            final EventLogger eventLogger = AnalyticsLogger.getEventLogger(mContext);
            eventLogger.logEvent("Sanitize_Cookie_Error", data);
        }
    }

    @Override
    public void sendCancelAnalytic(String sendType, String cancelType, boolean contains) {
        final Context mContext = getContext();
        final Map<String, String> data = new LinkedHashMap<>();
        data.put("sendType",String.valueOf(sendType));
        data.put("afterAction", String.valueOf(cancelType));
        // The two strings may be null and are then sent as "null". The boolean is sent as "true"
        // or "false".
        data.put("fromSnackbar", String.valueOf(contains));
        if(!(mContext instanceof DummyContext)){
            final EventLogger eventLogger = AnalyticsLogger.getEventLogger(mContext);
            eventLogger.logEvent("SendCancel_Action", data);
        }
    }

    @Override
    public void sendStartSending(String sendAnalytics) {
        final Context mContext = getContext();
        final Map<String, String> data = new LinkedHashMap<>();
        data.put("sendType",String.valueOf(sendAnalytics));
        if(!(mContext instanceof DummyContext)){
            final EventLogger eventLogger = AnalyticsLogger.getEventLogger(mContext);
            eventLogger.logEvent("ShowSendingNotification_State", data);
        }
    }

    @Override
    public void appInstall(String version, String alias, String androidSdkInt, String date, String model, String carrierName) {
        final Context mContext = getContext();
        final Map<String, String> data = new LinkedHashMap<>();
        data.put("Version", String.valueOf(version));
        data.put("Platform", String.valueOf(alias));
        data.put("OS_Version", String.valueOf(androidSdkInt));
        data.put("Language", String.valueOf(date));
        data.put("Device_Model", String.valueOf(model));
        data.put("getRegion", String.valueOf(carrierName));
        if(!(mContext instanceof DummyContext)){
            final EventLogger eventLogger = AnalyticsLogger.getEventLogger(mContext);
            eventLogger.logEvent("AppInstall_State", data);
        }
    }

    @Override
    public void sendRestoreAuthFlowAnalytic(String logType, String source, String number) {
        final Context mContext = getContext();
        final Map<String, String> data = new LinkedHashMap<>();
        data.put("RestoreType",String.valueOf(logType));
        data.put("IsRestore", String.valueOf(source));
        data.put("HasActiveAcc", String.valueOf(number));
        if(!(mContext instanceof DummyContext)){
            final EventLogger eventLogger = AnalyticsLogger.getEventLogger(mContext);
            eventLogger.logEvent("RestoreNotificationClicked_Action", data);
        }
    }

    @Override
    public void partnerBuildEvent(String version, String buildDate) {
        final Context mContext = getContext();
        final Map<String, String> data = new LinkedHashMap<>();
        // Both values are copied as text, with null becoming "null".
        data.put("Current",String.valueOf(version));
        data.put("First", String.valueOf(buildDate));
        if(!(mContext instanceof DummyContext)){
            final EventLogger eventLogger = AnalyticsLogger.getEventLogger(mContext);
            eventLogger.logEvent("PartnerBuild_Event", data);
        }
    }

    @Override
    public void onMetaThreadFolderShown() {
        final Context mContext = getContext();
        final Map<String, String> data = new LinkedHashMap<>();
        if(!(mContext instanceof DummyContext)){
            final EventLogger eventLogger = AnalyticsLogger.getEventLogger(mContext);
            eventLogger.logEvent("MetaThread_Folder_View", data);
        }
    }

    @Override
    public void onMetaThreadFolderSelected(long index) {
        final Context mContext = getContext();
        final Map<String, String> data = new LinkedHashMap<>();
        data.put("folder_id",String.valueOf(index));
        if(!(mContext instanceof DummyContext)){
            final EventLogger eventLogger = AnalyticsLogger.getEventLogger(mContext);
            eventLogger.logEvent("MetaThread_Folder_Click_Action", data);
        }
    }

    @Override
    public void editMessageView() {
        final Context mContext = getContext();
        final Map<String, String> data = new LinkedHashMap<>();
        if(!(mContext instanceof DummyContext)){
            final EventLogger eventLogger = AnalyticsLogger.getEventLogger(mContext);
            eventLogger.logEvent("EditMessage_View", data);
        }
    }

    @Override
    public void editMessageShareExtension() {
        final Context mContext = getContext();
        final Map<String, String> data = new LinkedHashMap<>();
        if(!(mContext instanceof DummyContext)){
            final EventLogger eventLogger = AnalyticsLogger.getEventLogger(mContext);
            eventLogger.logEvent("EditMessage_ShareExtension_View", data);
        }
    }

    @Override
    public void editMessageViewInfo(boolean viewExist, boolean fulmar_status, boolean local_viewexist, boolean special, boolean doted, String back_status) {
        final Context mContext = getContext();
        final Map<String, String> data = new LinkedHashMap<>();
        data.put("HasReplies",String.valueOf(viewExist));
        data.put("PushReply", String.valueOf(fulmar_status));
        data.put("SmartPushReply", String.valueOf(local_viewexist));
        data.put("Stage", String.valueOf(special));
        data.put("IsDefault", String.valueOf(doted));
        data.put("type", String.valueOf(back_status));
        if(!(mContext instanceof DummyContext)){
            final EventLogger eventLogger = AnalyticsLogger.getEventLogger(mContext);
            eventLogger.logEvent("EditMessage_View", data);
        }
    }

    @Override
    public void editMessageViewInfoStage(boolean viewExist, boolean fulmar_status, boolean local_viewexist, boolean doted, String screen_shown) {
        final Context mContext = getContext();
        final Map<String, String> data = new LinkedHashMap<>();
        data.put("HasReplies",String.valueOf(viewExist));
        data.put("PushReply", String.valueOf(fulmar_status));
        data.put("SmartPushReply", String.valueOf(local_viewexist));
        data.put("IsDefault", String.valueOf(doted));
        data.put("type", String.valueOf(screen_shown));
        if(!(mContext instanceof DummyContext)){
            final EventLogger eventLogger = AnalyticsLogger.getEventLogger(mContext);
            eventLogger.logEvent("EditMessageStage_View", data);
        }

    }

    @Override
    public void sendLibVerifyAnalytic() {
        final Context mContext = getContext();
        final Map<String, String> data = new LinkedHashMap<>();
        if(!(mContext instanceof DummyContext)){
            final EventLogger eventLogger = AnalyticsLogger.getEventLogger(mContext);
            eventLogger.logEvent("DeliveredToLibVerify_Event", data);
        }
    }

    @Override
    public void sendParsePushMessageError(Map<String, String> value, String extraInfo) {
        final Context mContext = getContext();
        final Map<String, String> data = new LinkedHashMap<>();
        data.put("Bundle", String.valueOf(value));
        data.put("stackTrace", String.valueOf(extraInfo));
        if(!(mContext instanceof DummyContext)){
            final EventLogger eventLogger = AnalyticsLogger.getEventLogger(mContext);
            eventLogger.logEvent("Parse_Push_Message_Error_Error", data);
        }
    }

}
