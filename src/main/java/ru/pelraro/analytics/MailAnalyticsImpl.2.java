package ru.pelraro.analytics;

import android.content.Context;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Every method reads the context once and builds a LinkedHashMap, so parameters reach the logger
 * in the order they are put. It logs only when that context is not a DummyContext. A null context
 * is not an instance of DummyContext, so it is passed on to AnalyticsLogger.getEventLogger.
 * String.valueOf turns a null argument into the text "null", so fixed keys never carry a null
 * value. Booleans become "true" or "false" and ints become decimal digits.
 */
public class MailAnalyticsImpl extends MailAnalytics {

    /**
     * Logs the same event name and parameters as editMessageAttachAction("Camera").
     */
    @Override
    public void editMessageAttachActionCamera() {
        Context context = getContext();
        Map<String, String> params = new LinkedHashMap<>();
        params.put("Action", "Camera");
        if(!(context instanceof DummyContext))
            AnalyticsLogger.getEventLogger(context)
                    .logEvent("EditMessage_Attach_Action", params);
    }

    /**
     * Logs with an empty map rather than null. The same holds for every method here that puts no
     * parameters.
     */
    @Override
    public void smileInsertEvent() {
        Context context = getContext();
        Map<String, String> params = new LinkedHashMap<>();
        if(!(context instanceof DummyContext))
            AnalyticsLogger.getEventLogger(context)
                    .logEvent("SmileInsert_Event", params);
    }

    @Override
    public void stickerInsertEvent(String from, String packName) {
        Context context = getContext();
        Map<String, String> params = new LinkedHashMap<>();
        params.put("from", String.valueOf(from));
        params.put("PackName", String.valueOf(packName));
        if(!(context instanceof DummyContext))
            AnalyticsLogger.getEventLogger(context)
                    .logEvent("StickerInsert_Event", params);
    }

    @Override
    public void choseSenderEmailActionList() {
        Context context = getContext();
        Map<String, String> params = new LinkedHashMap<>();
        params.put("action", "list");
        if(!(context instanceof DummyContext))
            AnalyticsLogger.getEventLogger(context)
                    .logEvent("ChoseSenderEmail_Action", params);
    }

    @Override
    public void networkCommandAnalytics(String eventPart, String requestName, String time,
                                        String networkClass, String deviceAge, Map<String, String> addMap) {
        Context context = getContext();
        // The event name is eventPart followed by "_Event", so "Sync" gives "Sync_Event". A null
        // eventPart gives "null_Event".
        String event = new StringBuffer().append(eventPart).append("_Event").toString();
        Map<String, String> params = new LinkedHashMap<>();
        params.put("request_name", String.valueOf(requestName));
        params.put("time", String.valueOf(time));
        params.put("Network class", String.valueOf(networkClass));
        params.put("Device Age", String.valueOf(deviceAge));
        // Entries from addMap are added after the four fixed keys. A key already present, such as
        // "time", takes the value from addMap but keeps its earlier position, because
        // LinkedHashMap keeps the first insertion order when a value is overwritten. Values from
        // addMap do not pass through String.valueOf. A null addMap makes putAll throw
        // NullPointerException before anything is logged.
        params.putAll(addMap);
        if(!(context instanceof DummyContext))
            AnalyticsLogger.getEventLogger(context)
                    .logEvent(event, params);
    }

    @Override
    public void pushAction(String actionName, String hasSmartRepliesExtra,
                           boolean keyguardLocked, String pushType, String type, boolean isDefault) {
        Context context = getContext();
        Map<String, String> params = new LinkedHashMap<>();
        params.put("Action", String.valueOf(actionName));
        params.put("hasSmartReplies", String.valueOf(hasSmartRepliesExtra));
        // The key is "stage", but its value is the keyguardLocked flag as "true" or "false".
        params.put("stage", String.valueOf(keyguardLocked));
        params.put("pushType", String.valueOf(pushType));
        // The type argument is logged under the key "category".
        params.put("category", String.valueOf(type));
        params.put("isDefault", String.valueOf(isDefault));
        if(!(context instanceof DummyContext))
            AnalyticsLogger.getEventLogger(context)
                    .logEvent("Push_Action", params);
    }

    @Override
    public void smartReplyPushAction(boolean keyguardLocked, boolean isDefault) {
        Context context = getContext();
        Map<String, String> params = new LinkedHashMap<>();
        params.put("Action", "Click");
        params.put("Type", "Send");
        params.put("stage", String.valueOf(keyguardLocked));
        params.put("isDefault", String.valueOf(isDefault));
        if(!(context instanceof DummyContext))
            AnalyticsLogger.getEventLogger(context)
                    .logEvent("SmartReplyPush_Action", params);
    }

    @Override
    public void loginRequiredError() {
        Context context = getContext();
        Map<String, String> params = new LinkedHashMap<>();
        if(!(context instanceof DummyContext))
            AnalyticsLogger.getEventLogger(context)
                    .logEvent("LoginRequired_Error", params);
    }

    @Override
    public void operationConfirmDialogShow(String id) {
        Context context = getContext();
        // For id "Delete" the event name is "Delete_View". A null id gives "null_View".
        String event = new StringBuffer().append(id).append("_View").toString();
        Map<String, String> params = new LinkedHashMap<>();
        if(!(context instanceof DummyContext))
            AnalyticsLogger.getEventLogger(context)
                    .logEvent(event, params);
    }

    /**
     * Toggle, confirm and cancel all log id followed by "_Action" with no parameters, so in the
     * logged data only the id separates them.
     */
    @Override
    public void operationConfirmDialogToggleCheckBox(String id) {
        Context context = getContext();
        String event = new StringBuffer().append(id).append("_Action").toString();
        Map<String, String> params = new LinkedHashMap<>();
        if(!(context instanceof DummyContext))
            AnalyticsLogger.getEventLogger(context)
                    .logEvent(event, params);
    }

    @Override
    public void operationConfirmDialogConfirm(String id) {
        Context context = getContext();
        String event = new StringBuffer().append(id).append("_Action").toString();
        Map<String, String> params = new LinkedHashMap<>();
        if(!(context instanceof DummyContext))
            AnalyticsLogger.getEventLogger(context)
                    .logEvent(event, params);
    }

    @Override
    public void operationConfirmDialogCancel(String id) {
        Context context = getContext();
        String event = new StringBuffer().append(id).append("_Action").toString();
        Map<String, String> params = new LinkedHashMap<>();
        if(!(context instanceof DummyContext))
            AnalyticsLogger.getEventLogger(context)
                    .logEvent(event, params);
    }

    @Override
    public void folderPassRequiredError() {
        Context context = getContext();
        Map<String, String> params = new LinkedHashMap<>();
        if(!(context instanceof DummyContext))
            AnalyticsLogger.getEventLogger(context)
                    .logEvent("FolderPassRequired_Error", params);
    }

    @Override
    public void addCategoryAlertAddFilterAlertAction(String viewType, String actionName, String type) {
        Context context = getContext();
        Map<String, String> params = new LinkedHashMap<>();
        params.put("view_type", String.valueOf(viewType));
        params.put("action", String.valueOf(actionName));
        params.put("type", String.valueOf(type));
        if(!(context instanceof DummyContext))
            AnalyticsLogger.getEventLogger(context)
                    .logEvent("AddCategoryAlert_AddFilterAlert_Action", params);
    }

    @Override
    public void addCategoryAlertAddFilterAlert(String viewType, String type) {
        Context context = getContext();
        Map<String, String> params = new LinkedHashMap<>();
        params.put("view_type", String.valueOf(viewType));
        params.put("type", String.valueOf(type));
        if(!(context instanceof DummyContext))
            AnalyticsLogger.getEventLogger(context)
                    .logEvent("AddCategoryAlert_AddFilterAlert_View", params);
    }

    @Override
    public void addCategoryAlertAction(String actionName, String viewType, String metathreadCount, String type) {
        Context context = getContext();
        Map<String, String> params = new LinkedHashMap<>();
        params.put("action", String.valueOf(actionName));
        params.put("view_type", String.valueOf(viewType));
        // metathreadCount arrives as a string and is logged under "metathreads" without
        // conversion.
        params.put("metathreads", String.valueOf(metathreadCount));
        params.put("type", String.valueOf(type));
        if(!(context instanceof DummyContext))
            AnalyticsLogger.getEventLogger(context)
                    .logEvent("AddCategoryAlert_Action", params);
    }

    /**
     * Shares the "AddCategoryAlert_Action" event with addCategoryAlertAction but fixes action to
     * "add". It also puts "category" second, ahead of view_type.
     */
    @Override
    public void addCategoryAlertActionAdd(String category, String viewType, String metathreadCount, String type) {
        Context context = getContext();
        Map<String, String> params = new LinkedHashMap<>();
        params.put("action", "add");
        params.put("category", String.valueOf(category));
        params.put("view_type", String.valueOf(viewType));
        params.put("metathreads", String.valueOf(metathreadCount));
        params.put("type", String.valueOf(type));
        if(!(context instanceof DummyContext))
            AnalyticsLogger.getEventLogger(context)
                    .logEvent("AddCategoryAlert_Action", params);
    }

    /**
     * The four messageListPanel methods put the same six keys in the same order and differ only in
     * event name. An int such as viewCount 3 is logged as "3".
     */
    @Override
    public void messageListPanelView(String panelName, String panelId, int viewCount,
                                     String location, int showSequenceIndex, boolean leelooEnabled) {
        Context context = getContext();
        Map<String, String> params = new LinkedHashMap<>();
        params.put("panelName", String.valueOf(panelName));
        params.put("panelId", String.valueOf(panelId));
        params.put("viewCount", String.valueOf(viewCount));
        params.put("location", String.valueOf(location));
        params.put("showSequenceIndex", String.valueOf(showSequenceIndex));
        params.put("leelooEnabled", String.valueOf(leelooEnabled));
        if(!(context instanceof DummyContext))
            AnalyticsLogger.getEventLogger(context)
                    .logEvent("MessageListPanel_View", params);
    }

    @Override
    public void messageListPanelAction1(String panelName, String panelId, int viewCount,
                                        String location, int showSequenceIndex, boolean leelooEnabled) {
        Context context = getContext();
        Map<String, String> params = new LinkedHashMap<>();
        params.put("panelName", String.valueOf(panelName));
        params.put("panelId", String.valueOf(panelId));
        params.put("viewCount", String.valueOf(viewCount));
        params.put("location", String.valueOf(location));
        params.put("showSequenceIndex", String.valueOf(showSequenceIndex));
        params.put("leelooEnabled", String.valueOf(leelooEnabled));
        if(!(context instanceof DummyContext))
            AnalyticsLogger.getEventLogger(context)
                    .logEvent("MessageListPanel_action1_Action", params);
    }

    @Override
    public void messageListPanelAction2(String panelName, String panelId, int viewCount,
                                        String location, int showSequenceIndex, boolean leelooEnabled) {
        Context context = getContext();
        Map<String, String> params = new LinkedHashMap<>();
        params.put("panelName", String.valueOf(panelName));
        params.put("panelId", String.valueOf(panelId));
        params.put("viewCount", String.valueOf(viewCount));
        params.put("location", String.valueOf(location));
        params.put("showSequenceIndex", String.valueOf(showSequenceIndex));
        params.put("leelooEnabled", String.valueOf(leelooEnabled));
        if(!(context instanceof DummyContext))
            AnalyticsLogger.getEventLogger(context)
                    .logEvent("MessageListPanel_action2_Action", params);
    }

    @Override
    public void messageListPanelActionSkip(String panelName, String panelId, int viewCount,
                                           String location, int showSequenceIndex, boolean leelooEnabled) {
        Context context = getContext();
        Map<String, String> params = new LinkedHashMap<>();
        params.put("panelName", String.valueOf(panelName));
        params.put("panelId", String.valueOf(panelId));
        params.put("viewCount", String.valueOf(viewCount));
        params.put("location", String.valueOf(location));
        params.put("showSequenceIndex", String.valueOf(showSequenceIndex));
        params.put("leelooEnabled", String.valueOf(leelooEnabled));
        if(!(context instanceof DummyContext))
            AnalyticsLogger.getEventLogger(context)
                    .logEvent("MessageListPanel_Skip_Action", params);
    }

    /**
     * All five profileShare methods log "Profile_Share_Event" and are told apart by "result". Only
     * this one adds "profiles", and only profileShareErrorInternal adds "error_msg".
     */
    @Override
    public void profileShareOk(String appPackage, int displayedProfilesSize) {
        Context context = getContext();
        Map<String, String> params = new LinkedHashMap<>();
        params.put("result", "OK");
        params.put("package", String.valueOf(appPackage));
        params.put("profiles", String.valueOf(displayedProfilesSize));
        if(!(context instanceof DummyContext))
            AnalyticsLogger.getEventLogger(context)
                    .logEvent("Profile_Share_Event", params);
    }

    @Override
    public void profileShareNoProfiles(String appPackage) {
        Context context = getContext();
        Map<String, String> params = new LinkedHashMap<>();
        params.put("result", "No_Profiles");
        params.put("package", String.valueOf(appPackage));
        if(!(context instanceof DummyContext))
            AnalyticsLogger.getEventLogger(context)
                    .logEvent("Profile_Share_Event", params);
    }

    @Override
    public void profileShareErrorUnknownPackage(String appPackage) {
        Context context = getContext();
        Map<String, String> params = new LinkedHashMap<>();
        params.put("result", "Error_Unknown_Package");
        params.put("package", String.valueOf(appPackage));
        if(!(context instanceof DummyContext))
            AnalyticsLogger.getEventLogger(context)
                    .logEvent("Profile_Share_Event", params);
    }

    @Override
    public void profileShareErrorInvalidCertificate(String appPackage) {
        Context context = getContext();
        Map<String, String> params = new LinkedHashMap<>();
        params.put("result", "Error_Invalid_Certificate");
        params.put("package", String.valueOf(appPackage));
        if(!(context instanceof DummyContext))
            AnalyticsLogger.getEventLogger(context)
                    .logEvent("Profile_Share_Event", params);
    }

    @Override
    public void profileShareErrorInternal(String appPackage, String errorMessage) {
        Context context = getContext();
        Map<String, String> params = new LinkedHashMap<>();
        params.put("result", "Error_Internal");
        params.put("package", String.valueOf(appPackage));
        params.put("error_msg", String.valueOf(errorMessage));
        if(!(context instanceof DummyContext))
            AnalyticsLogger.getEventLogger(context)
                    .logEvent("Profile_Share_Event", params);
    }

    /**
     * Shares "MoneyTransfer_WebForm_Action" with both moneyTransferWebFormOpen overloads, with
     * "Action" fixed to "Closed" here.
     */
    @Override
    public void moneyTransferWebFormClosed(boolean withResponse, String email) {
        Context context = getContext();
        Map<String, String> params = new LinkedHashMap<>();
        params.put("Action", "Closed");
        params.put("WithResponse", String.valueOf(withResponse));
        params.put("Mail", String.valueOf(email));
        if(!(context instanceof DummyContext))
            AnalyticsLogger.getEventLogger(context)
                    .logEvent("MoneyTransfer_WebForm_Action", params);
    }

    @Override
    public void moneyTransferComposeParsing(String result, String email) {
        Context context = getContext();
        Map<String, String> params = new LinkedHashMap<>();
        params.put("Action", "Parsing");
        // The result string is logged under "Success" as given, not converted to a boolean.
        params.put("Success", String.valueOf(result));
        params.put("Mail", String.valueOf(email));
        if(!(context instanceof DummyContext))
            AnalyticsLogger.getEventLogger(context)
                    .logEvent("MoneyTransfer_Compose_Action", params);
    }

    /**
     * The caller's data string becomes the "Action" value, whereas the one-argument overload
     * always sends "Open".
     */
    @Override
    public void moneyTransferWebFormOpen(String data, String email) {
        Context context = getContext();
        Map<String, String> params = new LinkedHashMap<>();
        params.put("Action", String.valueOf(data));
        params.put("Mail", String.valueOf(email));
        if(!(context instanceof DummyContext))
            AnalyticsLogger.getEventLogger(context)
                    .logEvent("MoneyTransfer_WebForm_Action", params);
    }

    @Override
    public void onSettingsClicked(String highlighted) {
        Context context = getContext();
        Map<String, String> params = new LinkedHashMap<>();
        params.put("highlighted", String.valueOf(highlighted));
        if(!(context instanceof DummyContext))
            AnalyticsLogger.getEventLogger(context)
                    .logEvent("OpenSettings_Action", params);
    }

    @Override
    public void messageAttachView(String attachMimeType, String extensionType) {
        Context context = getContext();
        Map<String, String> params = new LinkedHashMap<>();
        params.put("MIME_Type", String.valueOf(attachMimeType));
        params.put("Type", String.valueOf(extensionType));
        if(!(context instanceof DummyContext))
            AnalyticsLogger.getEventLogger(context)
                    .logEvent("Message_Attach_View", params);
    }

    @Override
    public void sendOnEmailToMyselfClickedAnalytics(boolean emailVisible, boolean alwaysWithEmail) {
        Context context = getContext();
        Map<String, String> params = new LinkedHashMap<>();
        params.put("email_visible", String.valueOf(emailVisible));
        params.put("always_with_email", String.valueOf(alwaysWithEmail));
        if(!(context instanceof DummyContext))
            AnalyticsLogger.getEventLogger(context)
                    .logEvent("EmailToMyselfAutocompleteClicked_Action", params);
    }

    /**
     * The three counts are ints logged as decimal text. bodyLength and signatureLength arrive as
     * strings and are logged unchanged, or as "null" when null.
     */
    @Override
    public void editMessageActionSend(int attachCount, int stickersCount,
                                      int moneyCount, String email,
                                      String bodyLength, String signatureLength) {
        Context context = getContext();
        Map<String, String> params = new LinkedHashMap<>();
        params.put("Action", "Send");
        params.put("AttachCount", String.valueOf(attachCount));
        params.put("StickersCount", String.valueOf(stickersCount));
        params.put("MoneyCount", String.valueOf(moneyCount));
        params.put("Mail", String.valueOf(email));
        params.put("BodyLength", String.valueOf(bodyLength));
        params.put("SignatureLength", String.valueOf(signatureLength));
        if(!(context instanceof DummyContext))
            AnalyticsLogger.getEventLogger(context)
                    .logEvent("EditMessage_Action", params);
    }

    @Override
    public void editMessageActionAddAttach(int attachCount) {
        Context context = getContext();
        Map<String, String> params = new LinkedHashMap<>();
        params.put("Action", "AddAttach");
        params.put("Count", String.valueOf(attachCount));
        if(!(context instanceof DummyContext))
            AnalyticsLogger.getEventLogger(context)
                    .logEvent("EditMessage_Action", params);
    }

    @Override
    public void sendAccountSecuritySelectAccount(String account) {
        Context context = getContext();
        Map<String, String> params = new LinkedHashMap<>();
        // The account argument is logged under "type". sendAccountSecurityView uses the same key
        // for a different event.
        params.put("type", String.valueOf(account));
        if(!(context instanceof DummyContext))
            AnalyticsLogger.getEventLogger(context)
                    .logEvent("Account_Settings_Select_Account_View", params);
    }

    @Override
    public void sendAccountSecurityView(String account) {
        Context context = getContext();
        Map<String, String> params = new LinkedHashMap<>();
        params.put("type", String.valueOf(account));
        if(!(context instanceof DummyContext))
            AnalyticsLogger.getEventLogger(context)
                    .logEvent("Account_Settings_View", params);
    }

    @Override
    public void onAccountSelectViewByClickManageSubscriptionPref() {
        Context context = getContext();
        Map<String, String> params = new LinkedHashMap<>();
        if(!(context instanceof DummyContext))
            AnalyticsLogger.getEventLogger(context)
                    .logEvent("Settings_CleanMaster_View", params);
    }

    @Override
    public void onAccountSelectViewByClickAddPhonePref() {
        Context context = getContext();
        Map<String, String> params = new LinkedHashMap<>();
        if(!(context instanceof DummyContext))
            AnalyticsLogger.getEventLogger(context)
                    .logEvent("Settings_Security_View", params);
    }

    @Override
    public void onAccountSelectedAddPhonePref(String selectedAccount) {
        Context context = getContext();
        Map<String, String> params = new LinkedHashMap<>();
        // The selected account is logged under the key "MultipleAccounts".
        params.put("MultipleAccounts", String.valueOf(selectedAccount));
        if(!(context instanceof DummyContext))
            AnalyticsLogger.getEventLogger(context)
                    .logEvent("Settings_Security_Click_Action", params);
    }

    @Override
    public void scheduleSendError() {
        Context context = getContext();
        Map<String, String> params = new LinkedHashMap<>();
        if(!(context instanceof DummyContext))
            AnalyticsLogger.getEventLogger(context)
                    .logEvent("ScheduleSend_Error", params);
    }

    /**
     * This method and the three after it all log "ScheduleSend_Action" and are told apart by the
     * "Action" value. scheduleSendAction takes that value from its caller.
     */
    @Override
    public void scheduleSendSuccess(String delay) {
        Context context = getContext();
        Map<String, String> params = new LinkedHashMap<>();
        params.put("Action", "Success");
        params.put("delay", String.valueOf(delay));
        if(!(context instanceof DummyContext))
            AnalyticsLogger.getEventLogger(context)
                    .logEvent("ScheduleSend_Action", params);
    }

    @Override
    public void scheduleSendActionOk(String delay, String tab) {
        Context context = getContext();
        Map<String, String> params = new LinkedHashMap<>();
        params.put("Action", "Ok");
        params.put("delay", String.valueOf(delay));
        params.put("tab", String.valueOf(tab));
        if(!(context instanceof DummyContext))
            AnalyticsLogger.getEventLogger(context)
                    .logEvent("ScheduleSend_Action", params);
    }

    @Override
    public void scheduleSendAction(String action) {
        Context context = getContext();
        Map<String, String> params = new LinkedHashMap<>();
        params.put("Action", String.valueOf(action));
        if(!(context instanceof DummyContext))
            AnalyticsLogger.getEventLogger(context)
                    .logEvent("ScheduleSend_Action", params);
    }

    @Override
    public void scheduleSendActionCancel(String tab) {
        Context context = getContext();
        Map<String, String> params = new LinkedHashMap<>();
        params.put("Action", "Cancel");
        // Keys are case-sensitive. This method logs the tab under "Tab" while scheduleSendActionOk
        // uses "tab", so the value lands under two different parameter names.
        params.put("Tab", String.valueOf(tab));
        if(!(context instanceof DummyContext))
            AnalyticsLogger.getEventLogger(context)
                    .logEvent("ScheduleSend_Action", params);
    }

    @Override
    public void webviewInterfaceLog(Map<String, String> addMap) {
        Context context = getContext();
        Map<String, String> params = new LinkedHashMap<>();
        // The caller's map is copied, so later changes to addMap do not touch what is logged.
        // Parameter order follows addMap's own iteration order. A null addMap throws
        // NullPointerException here, and an empty one logs the event with no parameters.
        params.putAll(addMap);
        if(!(context instanceof DummyContext))
            AnalyticsLogger.getEventLogger(context)
                    .logEvent("WebviewInterface_log_Event", params);
    }

    @Override
    public void webviewInterfaceError(Map<String, String> addMap) {
        Context context = getContext();
        Map<String, String> params = new LinkedHashMap<>();
        // Same copy rules as webviewInterfaceLog: a null addMap throws, and an empty one logs
        // without parameters.
        params.putAll(addMap);
        if(!(context instanceof DummyContext))
            AnalyticsLogger.getEventLogger(context)
                    .logEvent("WebviewInterface_error_Event", params);
    }

    @Override
    public void phoneNumberView() {
        Context context = getContext();
        Map<String, String> params = new LinkedHashMap<>();
        if(!(context instanceof DummyContext))
            AnalyticsLogger.getEventLogger(context)
                    .logEvent("PhoneNumber_View", params);
    }

    @Override
    public void settingsFiltersView() {
        Context context = getContext();
        Map<String, String> params = new LinkedHashMap<>();
        if(!(context instanceof DummyContext))
            AnalyticsLogger.getEventLogger(context)
                    .logEvent("Settings_Filters_View", params);
    }

    @Override
    public void settingsFoldersView() {
        Context context = getContext();
        Map<String, String> params = new LinkedHashMap<>();
        if(!(context instanceof DummyContext))
            AnalyticsLogger.getEventLogger(context)
                    .logEvent("Settings_Folders_View", params);
    }

    @Override
    public void editMessageAttachAction(String action) {
        Context context = getContext();
        Map<String, String> params = new LinkedHashMap<>();
        params.put("Action", String.valueOf(action));
        if(!(context instanceof DummyContext))
            AnalyticsLogger.getEventLogger(context)
                    .logEvent("EditMessage_Attach_Action", params);
    }

    @Override
    public void moneyTransferWebFormOpen(String email) {
        Context context = getContext();
        Map<String, String> params = new LinkedHashMap<>();
        params.put("Action", "Open");
        params.put("Mail", String.valueOf(email));
        if(!(context instanceof DummyContext))
            AnalyticsLogger.getEventLogger(context)
                    .logEvent("MoneyTransfer_WebForm_Action", params);
    }

    /**
     * eventName becomes the "Action" value of the fixed "MultiSelectTutorial_Action" event, not
     * the event name itself.
     */
    @Override
    public void sendEditModeAnalyticEvent(String eventName) {
        Context context = getContext();
        Map<String, String> params = new LinkedHashMap<>();
        params.put("Action", String.valueOf(eventName));
        if(!(context instanceof DummyContext))
            AnalyticsLogger.getEventLogger(context)
                    .logEvent("MultiSelectTutorial_Action", params);
    }

    @Override
    public void onEditModeTutorialListShown() {
        Context context = getContext();
        Map<String, String> params = new LinkedHashMap<>();
        if(!(context instanceof DummyContext))
            AnalyticsLogger.getEventLogger(context)
                    .logEvent("MultiSelectTutorial_View", params);
    }
}
