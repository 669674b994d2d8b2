package ru.pelraro.analytics;

import android.content.Context;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Every method follows one pattern: read the context, build an insertion-ordered map of string
 * parameters, then log only when the context is not a DummyContext. With a DummyContext nothing is
 * sent, but the map is still built, so argument conversion runs either way. Event names and keys
 * are passed verbatim and are case-sensitive, so "Action" and "action" are different keys.
 */
public class MailAnalyticsImpl extends MailAnalytics {

    @Override
    public void accountsPopupCancelled(String way) {
        Context context = getContext();
        Map<String, String> map = new LinkedHashMap<>();
        // String.valueOf on a null String gives the text "null". A missing way is therefore logged
        // as "null", not omitted and not thrown.
        map.put("way", String.valueOf(way));
        // This guard is the only thing that suppresses sending. A DummyContext never reaches
        // AnalyticsLogger.
        if (!(context instanceof DummyContext)) {
            AnalyticsLogger.getEventLogger(context).logEvent("AccountsPopup_Cancelled_Action", map);
        }
    }

    @Override
    public void newEmailPopupView(int contactsCount, boolean emailToMyselfEnabled) {
        Context context = getContext();
        // LinkedHashMap keeps the put order, so contacts_count always precedes
        // email_to_myself_enabled. The int is written in decimal, so 5 becomes "5"; the boolean
        // becomes "true" or "false".
        Map<String, String> map = new LinkedHashMap<>();
        map.put("contacts_count", String.valueOf(contactsCount));
        map.put("email_to_myself_enabled", String.valueOf(emailToMyselfEnabled));
        if (!(context instanceof DummyContext)) {
            AnalyticsLogger.getEventLogger(context).logEvent("NewEmailPopup_View", map);
        }
    }

    @Override
    public void newEmailPopupContactClicked(int position) {
        Context context = getContext();
        Map<String, String> map = new LinkedHashMap<>();
        map.put("position", String.valueOf(position));
        if (!(context instanceof DummyContext)) {
            AnalyticsLogger.getEventLogger(context).logEvent("NewEmailPopup_ContactClicked_Action", map);
        }
    }

    @Override
    public void newEmailPopupEmailToMyselfClicked() {
        Context context = getContext();
        // Events without parameters still pass an empty map, never null.
        Map<String, String> map = new LinkedHashMap<>();
        if (!(context instanceof DummyContext)) {
            AnalyticsLogger.getEventLogger(context).logEvent("NewEmailPopup_EmailToMyselfClicked_Action", map);
        }
    }

    @Override
    public void newEmailPopupWriteEmailClicked() {
        Context context = getContext();
        Map<String, String> map = new LinkedHashMap<>();
        if (!(context instanceof DummyContext)) {
            AnalyticsLogger.getEventLogger(context).logEvent("NewEmailPopup_WriteEmailClicked_Action", map);
        }
    }

    @Override
    public void newEmailPopupContactsUpdated() {
        Context context = getContext();
        Map<String, String> map = new LinkedHashMap<>();
        if (!(context instanceof DummyContext)) {
            AnalyticsLogger.getEventLogger(context).logEvent("NewEmailPopup_ContactsUpdated_Event", map);
        }
    }

    @Override
    public void newEmailPopupCancelled(String way) {
        Context context = getContext();
        Map<String, String> map = new LinkedHashMap<>();
        map.put("way", String.valueOf(way));
        if (!(context instanceof DummyContext)) {
            AnalyticsLogger.getEventLogger(context).logEvent("NewEmailPopup_Cancelled_Action", map);
        }
    }

    @Override
    public void newEmailPopupCreateCall() {
        Context context = getContext();
        Map<String, String> map = new LinkedHashMap<>();
        // Both values are fixed literals sent on every call. The event name carries a Calls_
        // prefix that is also constant.
        map.put("event_type_id", "22");
        map.put("product", "calls");
        if (!(context instanceof DummyContext)) {
            AnalyticsLogger.getEventLogger(context).logEvent("Calls_NewEmailPopup_CreateCall_Action", map);
        }
    }

    @Override
    public void newEmailPopupCreateEvent() {
        Context context = getContext();
        Map<String, String> map = new LinkedHashMap<>();
        // The same fixed mode value is sent by newEmailPopupCreateTask.
        map.put("mode", "portal");
        if (!(context instanceof DummyContext)) {
            AnalyticsLogger.getEventLogger(context).logEvent("Portal_NewEmailPopup_CreateEvent_Action", map);
        }
    }

    @Override
    public void newEmailPopupCreateTask() {
        Context context = getContext();
        Map<String, String> map = new LinkedHashMap<>();
        map.put("mode", "portal");
        if (!(context instanceof DummyContext)) {
            AnalyticsLogger.getEventLogger(context).logEvent("Portal_NewEmailPopup_CreateTask_Action", map);
        }
    }

    @Override
    public void restoreByCodeActionClick() {
        Context context = getContext();
        Map<String, String> map = new LinkedHashMap<>();
        // The lowercase "click" is sent verbatim. Other methods use capitalised values such as
        // "Send" under the same key name.
        map.put("Action", "click");
        if (!(context instanceof DummyContext)) {
            AnalyticsLogger.getEventLogger(context).logEvent("RestoreByCode_Action", map);
        }
    }

    @Override
    public void openSettingsAction(boolean highlighted) {
        Context context = getContext();
        Map<String, String> map = new LinkedHashMap<>();
        map.put("highlighted", String.valueOf(highlighted));

        if (!(context instanceof DummyContext)) {
            AnalyticsLogger.getEventLogger(context).logEvent("OpenSettings_Action", map);
        }
    }

    @Override
    public void sendFeedbackAnalytics() {
        Context context = getContext();
        Map<String, String> map = new LinkedHashMap<>();
        if (!(context instanceof DummyContext)) {
            AnalyticsLogger.getEventLogger(context).logEvent("Feedback_Click_Action", map);
        }
    }

    @Override
    public void sendCalendarClickAnalytics() {
        Context context = getContext();
        Map<String, String> map = new LinkedHashMap<>();
        if (!(context instanceof DummyContext)) {
            AnalyticsLogger.getEventLogger(context).logEvent("Calendar_Click_Action", map);
        }
    }

    @Override
    public void sendCovidClickAnalytics() {
        Context context = getContext();
        Map<String, String> map = new LinkedHashMap<>();
        if (!(context instanceof DummyContext)) {
            AnalyticsLogger.getEventLogger(context).logEvent("Covid_Click_Action", map);
        }
    }

    @Override
    public void sendFinesClickAnalytics() {
        Context context = getContext();
        Map<String, String> map = new LinkedHashMap<>();
        if (!(context instanceof DummyContext)) {
            AnalyticsLogger.getEventLogger(context).logEvent("CheckFinesOptionClick_Action", map);
        }
    }

    @Override
    public void clickTodoMenuItem() {
        Context context = getContext();
        Map<String, String> map = new LinkedHashMap<>();
        if (!(context instanceof DummyContext)) {
            AnalyticsLogger.getEventLogger(context).logEvent("TodoMenuItemClicked_Action", map);
        }
    }

    @Override
    public void sendOnlineBonusClickAnalytics() {
        Context context = getContext();
        Map<String, String> map = new LinkedHashMap<>();
        if (!(context instanceof DummyContext)) {
            AnalyticsLogger.getEventLogger(context).logEvent("OnlineBonus_Click_Action", map);
        }
    }

    /**
     * The shown and click payment-centre events carry the same two keys. Only the event name
     * differs (View or Action).
     */
    @Override
    public void sendPaymentCenterShownAnalytics(String unpaidBillsBase, String unpaidBillsDetailed) {
        Context context = getContext();
        // Both bill values are logged as given, with null turned into "null".
        Map<String, String> map = new LinkedHashMap<>();
        map.put("unpaid_bills_base", String.valueOf(unpaidBillsBase));
        map.put("unpaid_bills_detailed", String.valueOf(unpaidBillsDetailed));
        if (!(context instanceof DummyContext)) {
            AnalyticsLogger.getEventLogger(context).logEvent("PaymentsOptionShown_View", map);
        }
    }

    @Override
    public void sendPaymentCenterClickAnalytics(String unpaidBillsBase, String unpaidBillsDetailed) {
        Context context = getContext();
        Map<String, String> map = new LinkedHashMap<>();
        map.put("unpaid_bills_base", String.valueOf(unpaidBillsBase));
        map.put("unpaid_bills_detailed", String.valueOf(unpaidBillsDetailed));
        if (!(context instanceof DummyContext)) {
            AnalyticsLogger.getEventLogger(context).logEvent("PaymentsOptionClick_Action", map);
        }
    }

    /**
     * This sends one event name to two sinks with different payloads. The plain event gets only
     * skin, merchant and status. The radar event also carries account and messageId. Adding a
     * value to map also changes what the plain event receives.
     */
    @Override
    public void sendPaymentPlateAnalytics(String account, String skin, String merchant, String messageId, String status) {
        Context context = getContext();
        Map<String, String> map = new LinkedHashMap<>();
        Map<String, String> radarMap = new LinkedHashMap<>();

        radarMap.put("account", String.valueOf(account));

        // Each value that both maps share is converted once and put into both. The two events
        // therefore always report the same text, including "null" when the argument is null.
        String skinValue = String.valueOf(skin);
        radarMap.put("skin", skinValue);
        map.put("skin", skinValue);

        String merchantValue = String.valueOf(merchant);
        radarMap.put("merchant", merchantValue);
        map.put("merchant", merchantValue);

        radarMap.put("messageId", String.valueOf(messageId));

        String statusValue = String.valueOf(status);
        radarMap.put("status", statusValue);
        map.put("status", statusValue);
        if (!(context instanceof DummyContext)) {
            // The logger is fetched once and used for both calls. The plain event is always logged
            // before the radar event.
            EventLogger eventLogger = AnalyticsLogger.getEventLogger(context);
            eventLogger.logEvent("PaymentInListShow_Action", map);
            eventLogger.logRadarEvent("PaymentInListShow_Action", radarMap);
        }
    }

    /**
     * This uses the same split as the payment plate event. The name goes to both events, while
     * account and messageId go only to the radar event.
     */
    @Override
    public void sendEmailWithPlateHasBeenOpened(String account, String name, String messageId) {
        Context context = getContext();
        Map<String, String> map = new LinkedHashMap<>();
        Map<String, String> radarMap = new LinkedHashMap<>();

        radarMap.put("account", String.valueOf(account));

        String nameValue = String.valueOf(name);
        radarMap.put("name", nameValue);
        map.put("name", nameValue);

        radarMap.put("messageId", String.valueOf(messageId));
        if (!(context instanceof DummyContext)) {
            EventLogger eventLogger = AnalyticsLogger.getEventLogger(context);
            eventLogger.logEvent("EmailWithExtraPlateOpened_Action", map);
            eventLogger.logRadarEvent("EmailWithExtraPlateOpened_Action", radarMap);
        }
    }

    @Override
    public void messageViewScrollEvent() {
        Context context = getContext();
        Map<String, String> map = new LinkedHashMap<>();
        if (!(context instanceof DummyContext)) {
            AnalyticsLogger.getEventLogger(context).logEvent("MessageViewScroll_Event", map);
        }
    }

    @Override
    public void inMailPromoView(String resource) {
        Context context = getContext();
        Map<String, String> map = new LinkedHashMap<>();
        map.put("resource", String.valueOf(resource));
        if (!(context instanceof DummyContext)) {
            AnalyticsLogger.getEventLogger(context).logEvent("InMailPromo_View", map);
        }
    }

    /**
     * The two booleans are sent as "true" or "false" under stage and isDefault.
     */
    @Override
    public void messageViewSmartReplyShownView(boolean stage, boolean isDefault) {
        Context context = getContext();
        Map<String, String> map = new LinkedHashMap<>();
        map.put("stage", String.valueOf(stage));
        map.put("isDefault", String.valueOf(isDefault));
        if (!(context instanceof DummyContext)) {
            AnalyticsLogger.getEventLogger(context).logEvent("MessageView_SmartReplyShown_View", map);
        }
    }

    @Override
    public void inMailPromoAction(String action) {
        Context context = getContext();
        Map<String, String> map = new LinkedHashMap<>();
        map.put("action", String.valueOf(action));
        if (!(context instanceof DummyContext)) {
            AnalyticsLogger.getEventLogger(context).logEvent("InMailPromo_Action", map);
        }
    }

    @Override
    public void inMailPromoMenuOpenAction(String action) {
        Context context = getContext();
        Map<String, String> map = new LinkedHashMap<>();
        map.put("action", String.valueOf(action));
        if (!(context instanceof DummyContext)) {
            AnalyticsLogger.getEventLogger(context).logEvent("InMailPromoMenuOpen_Action", map);
        }
    }

    /**
     * This is a separate event name from messageViewSmartReplyShownView, and it carries only
     * isDefault.
     */
    @Override
    public void messageViewSmartReplyShownStageView(boolean isDefault) {
        Context context = getContext();
        Map<String, String> map = new LinkedHashMap<>();
        map.put("isDefault", String.valueOf(isDefault));
        if (!(context instanceof DummyContext)) {
            AnalyticsLogger.getEventLogger(context).logEvent("MessageView_SmartReplyShown_Stage_View", map);
        }
    }

    @Override
    public void feedbackActionSend() {
        Context context = getContext();
        Map<String, String> map = new LinkedHashMap<>();
        // MailToMyself_Action sends the identical Action value "Send".
        map.put("Action", "Send");
        if (!(context instanceof DummyContext)) {
            AnalyticsLogger.getEventLogger(context).logEvent("Feedback_Action", map);
        }
    }

    @Override
    public void editMessageAction(String action) {
        Context context = getContext();
        Map<String, String> map = new LinkedHashMap<>();
        // A null action is logged as "null". The key is "Action", not the lowercase "action" used
        // by the in-mail promo events.
        map.put("Action", String.valueOf(action));
        if (!(context instanceof DummyContext)) {
            AnalyticsLogger.getEventLogger(context).logEvent("EditMessage_Action", map);
        }
    }

    @Override
    public void messageViewSquashButtonClicked(boolean isExpanded) {
        Context context = getContext();
        Map<String, String> map = new LinkedHashMap<>();
        map.put("isExpanded", String.valueOf(isExpanded));
        if (!(context instanceof DummyContext)) {
            AnalyticsLogger.getEventLogger(context).logEvent("MessageView_Squash_Button_Clicked_Event", map);
        }
    }

    @Override
    public void mailToMyselfActionSend() {
        Context context = getContext();
        Map<String, String> map = new LinkedHashMap<>();
        map.put("Action", "Send");
        if (!(context instanceof DummyContext)) {
            AnalyticsLogger.getEventLogger(context).logEvent("MailToMyself_Action", map);
        }
    }

    @Override
    public void emojiTabSelected(String type) {
        Context context = getContext();
        Map<String, String> map = new LinkedHashMap<>();
        map.put("type", String.valueOf(type));
        if (!(context instanceof DummyContext)) {
            AnalyticsLogger.getEventLogger(context).logEvent("EmojiTabSelected_Event", map);
        }
    }

    @Override
    public void editMessageError(String error) {
        Context context = getContext();
        Map<String, String> map = new LinkedHashMap<>();
        // A null error is logged as "null".
        map.put("Error", String.valueOf(error));
        if (!(context instanceof DummyContext)) {
            AnalyticsLogger.getEventLogger(context).logEvent("EditMessage_Error", map);
        }
    }

    @Override
    public void editMessageAttachView() {
        Context context = getContext();
        Map<String, String> map = new LinkedHashMap<>();
        if (!(context instanceof DummyContext)) {
            AnalyticsLogger.getEventLogger(context).logEvent("EditMessage_Attach_View", map);
        }
    }

    /**
     * The caller's entries are copied into a new map, and the logger receives only the copy. A
     * null params throws NullPointerException from putAll before the DummyContext check, so null
     * fails even with a dummy context. The copy follows the iteration order of params.
     */
    @Override
    public void messageSendEnqueue(Map<String, String> params) {
        Context context = getContext();
        Map<String, String> map = new LinkedHashMap<>();
        map.putAll(params);
        if (!(context instanceof DummyContext)) {
            AnalyticsLogger.getEventLogger(context).logEvent("Message_Send_Enqueue_Event", map);
        }
    }

    @Override
    public void logAddRegistrationClick() {
        Context context = getContext();
        Map<String, String> map = new LinkedHashMap<>();
        if (!(context instanceof DummyContext)) {
            AnalyticsLogger.getEventLogger(context).logEvent("Welcome_Add_Account_Clicked_Action", map);
        }
    }

    /**
     * Both share chooser methods log Social_Links_View. Only Type ("Sms" or "Email") tells them
     * apart, so that value must stay distinct.
     */
    @Override
    public void regShareSmsChooserShown() {
        Context context = getContext();
        Map<String, String> map = new LinkedHashMap<>();
        map.put("Type", "Sms");
        if (!(context instanceof DummyContext)) {
            AnalyticsLogger.getEventLogger(context).logEvent("Social_Links_View", map);
        }
    }

    @Override
    public void regShareEmailChooserShown() {
        Context context = getContext();
        Map<String, String> map = new LinkedHashMap<>();
        map.put("Type", "Email");
        if (!(context instanceof DummyContext)) {
            AnalyticsLogger.getEventLogger(context).logEvent("Social_Links_View", map);
        }
    }

    @Override
    public void processNextButtonClicked() {
        Context context = getContext();
        Map<String, String> map = new LinkedHashMap<>();
        map.put("Action", "LocalChecksPassed");
        if (!(context instanceof DummyContext)) {
            AnalyticsLogger.getEventLogger(context).logEvent("Registration_View", map);
        }
    }

    /**
     * Result is always "Success" here. The three counts are written as decimal strings, for
     * example 2 local errors gives "2". The four flags become "true" or "false". All eight keys
     * are always present, in this order.
     */
    @Override
    public void onAccountRegistered(int localErrorsCount, int serverErrorsCount, int nextButtonClicksCount,
                                    boolean hasNameErrors, boolean hasSecondNameErrors, boolean suggestedEmailClicked, boolean suggestedEmailUsed) {
        Context context = getContext();
        Map<String, String> map = new LinkedHashMap<>();
        map.put("Result", "Success");
        map.put("LocalErrorsCount", String.valueOf(localErrorsCount));
        map.put("ServerErrorsCount", String.valueOf(serverErrorsCount));
        map.put("NextButtonClicksCount", String.valueOf(nextButtonClicksCount));
        map.put("HasNameErrors", String.valueOf(hasNameErrors));
        map.put("HasSecondNameErrors", String.valueOf(hasSecondNameErrors));
        map.put("SuggestedEmailClicked", String.valueOf(suggestedEmailClicked));
        map.put("SuggestedEmailUsed", String.valueOf(suggestedEmailUsed));
        if (!(context instanceof DummyContext)) {
            AnalyticsLogger.getEventLogger(context).logEvent("RegistrationMycom_Result", map);
        }
    }


    /**
     * This shares the event name with showUnknownError. A null error is logged as "null", which
     * stays distinguishable from the literal "Unknown" sent there.
     */
    @Override
    public void processError(String error) {
        Context context = getContext();
        Map<String, String> map = new LinkedHashMap<>();
        map.put("Error", String.valueOf(error));
        if (!(context instanceof DummyContext)) {
            AnalyticsLogger.getEventLogger(context).logEvent("RegistrationMycom_Error", map);
        }
    }

    /**
     * This sends the same event as processError, with a fixed Error value.
     */
    @Override
    public void showUnknownError() {
        Context context = getContext();
        Map<String, String> map = new LinkedHashMap<>();
        map.put("Error", "Unknown");
        if (!(context instanceof DummyContext)) {
            AnalyticsLogger.getEventLogger(context).logEvent("RegistrationMycom_Error", map);
        }
    }

    @Override
    public void showAvatarSourceDialog() {
        Context context = getContext();
        Map<String, String> map = new LinkedHashMap<>();
        map.put("Action", "AddAvatar");
        if (!(context instanceof DummyContext)) {
            AnalyticsLogger.getEventLogger(context).logEvent("RegistrationMycom_Action", map);
        }
    }

    @Override
    public void saveFilter(boolean markAsRead, boolean applyToAll) {
        Context context = getContext();
        Map<String, String> map = new LinkedHashMap<>();
        map.put("Action", "Add");
        map.put("MarkAsRead", String.valueOf(markAsRead));
        // Both flags are logged as "true" or "false" after the fixed Action "Add".
        map.put("ApplyToAll", String.valueOf(applyToAll));

        if (!(context instanceof DummyContext)) {
            AnalyticsLogger.getEventLogger(context).logEvent("Settings_Filters_Action", map);
        }
    }

    /**
     * This uses lowercase "action", while enableEditModeWithMessageListAnalytic uses "Action" for
     * a related MessageList event. They are separate keys. A null metathread is logged as "null".
     */
    @Override
    public void onClosedWithoutAction(String metathread) {
        Context context = getContext();
        Map<String, String> map = new LinkedHashMap<>();
        map.put("action", "HideNoAction");
        map.put("metathread", String.valueOf(metathread));

        if (!(context instanceof DummyContext)) {
            AnalyticsLogger.getEventLogger(context).logEvent("MessageList_Quick_Action", map);
        }
    }

    @Override
    public void logDisablingEditMode(String reason, String folder) {
        Context context = getContext();
        Map<String, String> map = new LinkedHashMap<>();
        map.put("Reason", String.valueOf(reason));
        map.put("Folder", String.valueOf(folder));
        if (!(context instanceof DummyContext)) {
            AnalyticsLogger.getEventLogger(context).logEvent("EditModeExit_Action", map);
        }
    }

    @Override
    public void logEnablingEditMode(String reason, String folder) {
        Context context = getContext();
        Map<String, String> map = new LinkedHashMap<>();
        map.put("Reason", String.valueOf(reason));
        map.put("Folder", String.valueOf(folder));
        if (!(context instanceof DummyContext)) {
            AnalyticsLogger.getEventLogger(context).logEvent("EditModeExit_Action", map);
        }
    }

    /**
     * The key "Action" is capitalised here, unlike "action" in onClosedWithoutAction.
     */
    @Override
    public void enableEditModeWithMessageListAnalytic(String metathread) {
        Context context = getContext();
        Map<String, String> map = new LinkedHashMap<>();
        map.put("Action", "Edit");
        map.put("metathread", String.valueOf(metathread));
        if (!(context instanceof DummyContext)) {
            AnalyticsLogger.getEventLogger(context).logEvent("MessageList_Action", map);
        }
    }

    @Override
    public void showAddContactDialog() {
        Context context = getContext();
        Map<String, String> map = new LinkedHashMap<>();
        if (!(context instanceof DummyContext)) {
            AnalyticsLogger.getEventLogger(context).logEvent("AddContact_Dialogue_View", map);
        }
    }

    /**
     * Rename, add and delete all log Settings_Folders_Action, and only Action differs. Changing
     * one of these literals merges or splits the folder statistics.
     */
    @Override
    public void onFolderRenamed() {
        Context context = getContext();
        Map<String, String> map = new LinkedHashMap<>();
        map.put("Action", "Rename");

        if (!(context instanceof DummyContext)) {
            AnalyticsLogger.getEventLogger(context).logEvent("Settings_Folders_Action", map);
        }
    }

    @Override
    public void onFolderAdded() {
        Context context = getContext();
        Map<String, String> map = new LinkedHashMap<>();
        map.put("Action", "Add");

        if (!(context instanceof DummyContext)) {
            AnalyticsLogger.getEventLogger(context).logEvent("Settings_Folders_Action", map);
        }
    }

    @Override
    public void onFolderDeleted() {
        Context context = getContext();
        Map<String, String> map = new LinkedHashMap<>();
        map.put("Action", "Delete");
        if (!(context instanceof DummyContext)) {
            AnalyticsLogger.getEventLogger(context).logEvent("Settings_Folders_Action", map);
        }
    }

    /**
     * Clear bin and clear spam share FolderList_Action and differ only in Action.
     */
    @Override
    public void onClearBinActionFinished() {
        Context context = getContext();
        Map<String, String> map = new LinkedHashMap<>();
        map.put("Action", "ClearBin");

        if (!(context instanceof DummyContext)) {
            AnalyticsLogger.getEventLogger(context).logEvent("FolderList_Action", map);
        }
    }

    @Override
    public void onClearSpamActionFinished() {
        Context context = getContext();
        Map<String, String> map = new LinkedHashMap<>();
        map.put("Action", "ClearSpam");

        if (!(context instanceof DummyContext)) {
            AnalyticsLogger.getEventLogger(context).logEvent("FolderList_Action", map);
        }
    }

    /**
     * Keys mix casing (adEnabled, CurrentFolder, adQty) and are sent exactly as written. adQty is
     * decimal text, for example 0 gives "0". A null folder becomes "null".
     */
    @Override
    public void onFoldersBecomeVisible(boolean adEnabled, String currentFolder, int adQty) {
        Context context = getContext();
        Map<String, String> map = new LinkedHashMap<>();
        map.put("adEnabled", String.valueOf(adEnabled));
        map.put("CurrentFolder", String.valueOf(currentFolder));
        map.put("adQty", String.valueOf(adQty));
        if (!(context instanceof DummyContext)) {
            AnalyticsLogger.getEventLogger(context).logEvent("FolderList_View", map);
        }
    }

    @Override
    public void onDrawerHeaderClick() {
        Context context = getContext();
        Map<String, String> map = new LinkedHashMap<>();
        if (!(context instanceof DummyContext)) {
            AnalyticsLogger.getEventLogger(context).logEvent("Folders_Drawer_Header_Click_Action", map);
        }
    }

    /**
     * bannersCount is an int written in decimal, so 3 gives "3". foldersCount already arrives as a
     * String and passes through unchanged, except that null becomes "null".
     */
    @Override
    public void sendOnDrawerExpanded(int bannersCount, String foldersCount) {
        Context context = getContext();
        Map<String, String> map = new LinkedHashMap<>();
        map.put("bannersCount", String.valueOf(bannersCount));
        map.put("foldersCount", String.valueOf(foldersCount));
        if (!(context instanceof DummyContext)) {
            AnalyticsLogger.getEventLogger(context).logEvent("Folders_Drawer_Expanded_View", map);
        }
    }
}
