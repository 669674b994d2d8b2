package ru.pelraro.analytics;

import android.content.Context;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Each method turns one event into a named event with string parameters. The parameter map is
 * always built, but it reaches the event logger only when getContext() is not a DummyContext;
 * otherwise nothing is logged. Every value passes through String.valueOf. A null String or Boolean
 * argument is therefore sent as the text "null" rather than dropped, booleans become "true" or
 * "false", and ints become decimal text. LinkedHashMap keeps the keys in the order they are put.
 */
public class MailAnalyticsImpl extends MailAnalytics {

    @Override
    public void onFastReplyCancel(String sendType, String afterAction, boolean fromSnackbar) {
        final Context context = getContext();
        Map<String, String> eventParameters = new LinkedHashMap<>();
        eventParameters.put("sendType", String.valueOf(sendType));
        eventParameters.put("afterAction", String.valueOf(afterAction));
        eventParameters.put("fromSnackbar", String.valueOf(fromSnackbar));
        // Argument conversion above has already run when this check skips logging, so the
        // conversion cost is paid even when nothing is sent.
        if (!(context instanceof DummyContext)) {
            AnalyticsLogger.getEventLogger(context).logEvent("SmartReplyCancel_Action", eventParameters);
        }
    }

    @Override
    public void onFastReplyShownInThread(int visibleCount, boolean stage, boolean isDefault) {
        final Context context = getContext();
        Map<String, String> eventParameters = new LinkedHashMap<>();
        eventParameters.put("count_visible", String.valueOf(visibleCount));
        eventParameters.put("stage", String.valueOf(stage));
        eventParameters.put("isDefault", String.valueOf(isDefault));
        if (!(context instanceof DummyContext)) {
            AnalyticsLogger.getEventLogger(context).logEvent("FastReplyShownInThread_View", eventParameters);
        }
    }

    @Override
    public void onFastReplyToggleToEditInThread(boolean stage, boolean isDefault) {
        final Context context = getContext();
        Map<String, String> eventParameters = new LinkedHashMap<>();
        eventParameters.put("stage", String.valueOf(stage));
        eventParameters.put("isDefault", String.valueOf(isDefault));
        if (!(context instanceof DummyContext)) {
            AnalyticsLogger.getEventLogger(context).logEvent("FastReplyToggleToEditInThread_Action", eventParameters);
        }
    }

    @Override
    public void onFastReplyToggleToCarouselInThread(boolean stage, boolean isDefault) {
        final Context context = getContext();
        Map<String, String> eventParameters = new LinkedHashMap<>();
        eventParameters.put("stage", String.valueOf(stage));
        eventParameters.put("isDefault", String.valueOf(isDefault));
        if (!(context instanceof DummyContext)) {
            AnalyticsLogger.getEventLogger(context).logEvent("FastReplyToggleToCarouselInThread_Action", eventParameters);
        }
    }

    @Override
    public void onFastReplyScrollDetectedInThread(boolean stage, boolean isDefault) {
        final Context context = getContext();
        Map<String, String> eventParameters = new LinkedHashMap<>();
        eventParameters.put("stage", String.valueOf(stage));
        eventParameters.put("isDefault", String.valueOf(isDefault));
        if (!(context instanceof DummyContext)) {
            AnalyticsLogger.getEventLogger(context).logEvent("FastReplyScrollDetectedInThread_Action", eventParameters);
        }
    }

    @Override
    public void onFastReplyItemClickedInThread(boolean stage, boolean isDefault) {
        final Context context = getContext();
        Map<String, String> eventParameters = new LinkedHashMap<>();
        eventParameters.put("stage", String.valueOf(stage));
        eventParameters.put("isDefault", String.valueOf(isDefault));
        if (!(context instanceof DummyContext)) {
            AnalyticsLogger.getEventLogger(context).logEvent("FastReplyItemClickedInThread_Action", eventParameters);
        }
    }

    @Override
    public void onFastReplyItemClickedSendInThread(boolean stage, boolean isDefault) {
        final Context context = getContext();
        Map<String, String> eventParameters = new LinkedHashMap<>();
        eventParameters.put("stage", String.valueOf(stage));
        eventParameters.put("isDefault", String.valueOf(isDefault));
        if (!(context instanceof DummyContext)) {
            AnalyticsLogger.getEventLogger(context).logEvent("FastReplyItemClickedSendInThread_Action", eventParameters);
        }
    }

    @Override
    public void onFastReplyItemClickedEditInThread(boolean stage, boolean isDefault) {
        final Context context = getContext();
        Map<String, String> eventParameters = new LinkedHashMap<>();
        eventParameters.put("stage", String.valueOf(stage));
        eventParameters.put("isDefault", String.valueOf(isDefault));
        if (!(context instanceof DummyContext)) {
            AnalyticsLogger.getEventLogger(context).logEvent("FastReplyItemClickedEditInThread_Action", eventParameters);
        }
    }

    @Override
    public void onFastReplyOpenFullScreenEditInThread(boolean stage, boolean isDefault) {
        final Context context = getContext();
        Map<String, String> eventParameters = new LinkedHashMap<>();
        eventParameters.put("stage", String.valueOf(stage));
        eventParameters.put("isDefault", String.valueOf(isDefault));
        if (!(context instanceof DummyContext)) {
            AnalyticsLogger.getEventLogger(context).logEvent("FastReplyOpenFullScreenEditInThread_Action", eventParameters);
        }
    }

    @Override
    public void onFastReplyCleanInputInThread(boolean stage, boolean isDefault) {
        final Context context = getContext();
        Map<String, String> eventParameters = new LinkedHashMap<>();
        eventParameters.put("stage", String.valueOf(stage));
        eventParameters.put("isDefault", String.valueOf(isDefault));
        if (!(context instanceof DummyContext)) {
            AnalyticsLogger.getEventLogger(context).logEvent("FastReplyCleanInputInThread_Action", eventParameters);
        }
    }

    @Override
    public void onFastReplyCloseEditInThread(boolean stage, boolean isDefault) {
        final Context context = getContext();
        Map<String, String> eventParameters = new LinkedHashMap<>();
        eventParameters.put("stage", String.valueOf(stage));
        eventParameters.put("isDefault", String.valueOf(isDefault));
        if (!(context instanceof DummyContext)) {
            AnalyticsLogger.getEventLogger(context).logEvent("FastReplyCloseEditInThread_Action", eventParameters);
        }
    }

    @Override
    public void onFastReplySendClickedInThread(boolean stage, boolean isDefault, boolean usedSmartReply) {
        final Context context = getContext();
        Map<String, String> eventParameters = new LinkedHashMap<>();
        eventParameters.put("stage", String.valueOf(stage));
        eventParameters.put("isDefault", String.valueOf(isDefault));
        eventParameters.put("usedSmartReply", String.valueOf(usedSmartReply));
        if (!(context instanceof DummyContext)) {
            AnalyticsLogger.getEventLogger(context).logEvent("FastReplySendClickedInThread_Action", eventParameters);
        }
    }

    @Override
    public void onLoadEmptySmartReply() {
        final Context context = getContext();
        Map<String, String> eventParameters = new LinkedHashMap<>();
        if (!(context instanceof DummyContext)) {
            AnalyticsLogger.getEventLogger(context).logEvent("SmartReplyEmpty_Result", eventParameters);
        }
    }

    @Override
    public void onCalendarStarted() {
        final Context context = getContext();
        Map<String, String> eventParameters = new LinkedHashMap<>();
        if (!(context instanceof DummyContext)) {
            AnalyticsLogger.getEventLogger(context).logEvent("Calendar_onOpenCalendar_View", eventParameters);
        }
    }

    @Override
    public void onTodoStarted() {
        final Context context = getContext();
        Map<String, String> eventParameters = new LinkedHashMap<>();
        if (!(context instanceof DummyContext)) {
            AnalyticsLogger.getEventLogger(context).logEvent("Calendar_onOpenTodo_View", eventParameters);
        }
    }

    @Override
    public void onDateSelected() {
        final Context context = getContext();
        Map<String, String> eventParameters = new LinkedHashMap<>();
        if (!(context instanceof DummyContext)) {
            AnalyticsLogger.getEventLogger(context).logEvent("Calendar_onDateSelected_Action", eventParameters);
        }
    }

    @Override
    public void onOpenDayView() {
        final Context context = getContext();
        Map<String, String> eventParameters = new LinkedHashMap<>();
        if (!(context instanceof DummyContext)) {
            AnalyticsLogger.getEventLogger(context).logEvent("Calendar_onOpenDayView_Action", eventParameters);
        }
    }

    @Override
    public void onOpenAgendaView() {
        final Context context = getContext();
        Map<String, String> eventParameters = new LinkedHashMap<>();
        if (!(context instanceof DummyContext)) {
            AnalyticsLogger.getEventLogger(context).logEvent("Calendar_onOpenAgendaView_Action", eventParameters);
        }
    }

    @Override
    public void onOpenSettingsView() {
        final Context context = getContext();
        Map<String, String> eventParameters = new LinkedHashMap<>();
        if (!(context instanceof DummyContext)) {
            AnalyticsLogger.getEventLogger(context).logEvent("Calendar_onOpenSettingsView_Action", eventParameters);
        }
    }

    @Override
    public void onOpenTasksView() {
        final Context context = getContext();
        Map<String, String> eventParameters = new LinkedHashMap<>();
        if (!(context instanceof DummyContext)) {
            AnalyticsLogger.getEventLogger(context).logEvent("Calendar_onOpenTasksView_Action", eventParameters);
        }
    }

    @Override
    public void onOpenNewEventView() {
        final Context context = getContext();
        Map<String, String> eventParameters = new LinkedHashMap<>();
        if (!(context instanceof DummyContext)) {
            AnalyticsLogger.getEventLogger(context).logEvent("Calendar_onOpenNewEventView_Action", eventParameters);
        }
    }

    @Override
    public void onOpenNewTaskView() {
        final Context context = getContext();
        Map<String, String> eventParameters = new LinkedHashMap<>();
        if (!(context instanceof DummyContext)) {
            AnalyticsLogger.getEventLogger(context).logEvent("Calendar_onOpenNewTaskView_Action", eventParameters);
        }
    }

    @Override
    public void onOpenCalendarView() {
        final Context context = getContext();
        Map<String, String> eventParameters = new LinkedHashMap<>();
        if (!(context instanceof DummyContext)) {
            AnalyticsLogger.getEventLogger(context).logEvent("Calendar_onOpenCalendarView_Action", eventParameters);
        }
    }

    @Override
    public void onCalendarWebError() {
        final Context context = getContext();
        Map<String, String> eventParameters = new LinkedHashMap<>();
        if (!(context instanceof DummyContext)) {
            AnalyticsLogger.getEventLogger(context).logEvent("Calendar_onWebError_Event", eventParameters);
        }
    }

    @Override
    public void onCalendarLoadFailed() {
        final Context context = getContext();
        Map<String, String> eventParameters = new LinkedHashMap<>();
        if (!(context instanceof DummyContext)) {
            AnalyticsLogger.getEventLogger(context).logEvent("Calendar_onLoadFailed_Event", eventParameters);
        }
    }

    @Override
    public void onErrorViewShown() {
        final Context context = getContext();
        Map<String, String> eventParameters = new LinkedHashMap<>();
        if (!(context instanceof DummyContext)) {
            AnalyticsLogger.getEventLogger(context).logEvent("Calendar_onErrorViewShown_View", eventParameters);
        }
    }

    @Override
    public void onForceExit() {
        final Context context = getContext();
        Map<String, String> eventParameters = new LinkedHashMap<>();
        if (!(context instanceof DummyContext)) {
            AnalyticsLogger.getEventLogger(context).logEvent("Calendar_onForceExit_Action", eventParameters);
        }
    }

    /**
     * Only logs "Calendar_reload_Action" and does no reloading itself.
     */
    @Override
    public void reload() {
        final Context context = getContext();
        Map<String, String> eventParameters = new LinkedHashMap<>();
        if (!(context instanceof DummyContext)) {
            AnalyticsLogger.getEventLogger(context).logEvent("Calendar_reload_Action", eventParameters);
        }
    }

    @Override
    public void onCalendarAppLoaded() {
        final Context context = getContext();
        Map<String, String> eventParameters = new LinkedHashMap<>();
        if (!(context instanceof DummyContext)) {
            AnalyticsLogger.getEventLogger(context).logEvent("Calendar_onAppLoaded_Event", eventParameters);
        }
    }

    @Override
    public void onPromoteDialogShown(String featureName) {
        final Context context = getContext();
        Map<String, String> eventParameters = new LinkedHashMap<>();
        eventParameters.put("feature", String.valueOf(featureName));
        if (!(context instanceof DummyContext)) {
            AnalyticsLogger.getEventLogger(context).logEvent("PromoteDialog_View", eventParameters);
        }
    }

    @Override
    public void onPromoteDialogClickOnTarget(String featureName) {
        final Context context = getContext();
        Map<String, String> eventParameters = new LinkedHashMap<>();
        eventParameters.put("feature", String.valueOf(featureName));
        if (!(context instanceof DummyContext)) {
            AnalyticsLogger.getEventLogger(context).logEvent("PromoteDialogClickOnTarget_Action", eventParameters);
        }
    }

    @Override
    public void onPromoteDialogClickOutsideCircle(String featureName) {
        final Context context = getContext();
        Map<String, String> eventParameters = new LinkedHashMap<>();
        eventParameters.put("feature", String.valueOf(featureName));
        if (!(context instanceof DummyContext)) {
            AnalyticsLogger.getEventLogger(context).logEvent("PromoteDialogClickOutsideCircle_Action", eventParameters);
        }
    }

    @Override
    public void onPromoteDialogGone(String featureName) {
        final Context context = getContext();
        Map<String, String> eventParameters = new LinkedHashMap<>();
        eventParameters.put("feature", String.valueOf(featureName));
        if (!(context instanceof DummyContext)) {
            AnalyticsLogger.getEventLogger(context).logEvent("PromoteDialogViewGone_Action", eventParameters);
        }
    }

    @Override
    public void onPromoteDialogCancelled(String featureName) {
        final Context context = getContext();
        Map<String, String> eventParameters = new LinkedHashMap<>();
        eventParameters.put("feature", String.valueOf(featureName));
        if (!(context instanceof DummyContext)) {
            AnalyticsLogger.getEventLogger(context).logEvent("PromoteDialogCancelled_Action", eventParameters);
        }
    }

    /**
     * One click feeds two maps. The radar map gets messageId, skin, merchant, status and account.
     * The regular map gets only skin, merchant and status. Adding messageId or account to
     * eventParameters would also send them with the regular event.
     */
    @Override
    public void onMailListFinesPayButtonClicked(String messageId, String skin, String merchant, String status, String account) {
        final Context context = getContext();
        Map<String, String> eventParameters = new LinkedHashMap<>();
        Map<String, String> eventRadarParameters = new LinkedHashMap<>();
        eventRadarParameters.put("messageId", String.valueOf(messageId));
        eventRadarParameters.put("skin", String.valueOf(skin));
        eventParameters.put("skin", String.valueOf(skin));
        eventRadarParameters.put("merchant", String.valueOf(merchant));
        eventParameters.put("merchant", String.valueOf(merchant));
        eventRadarParameters.put("status", String.valueOf(status));
        eventParameters.put("status", String.valueOf(status));
        eventRadarParameters.put("account", String.valueOf(account));
        if (!(context instanceof DummyContext)) {
            // The logger is fetched once and used for both calls. The regular event is logged
            // first and the radar event second, both under the same event name.
            EventLogger logger = AnalyticsLogger.getEventLogger(context);
            logger.logEvent("PaymentInListClickPay_Action", eventParameters);
            logger.logRadarEvent("PaymentInListClickPay_Action", eventRadarParameters);
        }
    }

    @Override
    public void onMailListFinesMapClicked() {
        final Context context = getContext();
        Map<String, String> eventParameters = new LinkedHashMap<>();
        if (!(context instanceof DummyContext)) {
            AnalyticsLogger.getEventLogger(context).logEvent("MailsListFinesMapClicked_Action", eventParameters);
        }
    }

    @Override
    public void onMailListFinesMapOpeningError() {
        final Context context = getContext();
        Map<String, String> eventParameters = new LinkedHashMap<>();
        if (!(context instanceof DummyContext)) {
            AnalyticsLogger.getEventLogger(context).logEvent("MailsListFinesMapOpening_Error", eventParameters);
        }
    }

    @Override
    public void onAddDocumentsLoading() {
        final Context context = getContext();
        Map<String, String> eventParameters = new LinkedHashMap<>();
        eventParameters.put("Action", "AddDocument");
        if (!(context instanceof DummyContext)) {
            AnalyticsLogger.getEventLogger(context).logEvent("FinePayments_Action", eventParameters);
        }
    }

    @Override
    public void onCleanMasterLoading() {
        final Context context = getContext();
        Map<String, String> eventParameters = new LinkedHashMap<>();
        if (!(context instanceof DummyContext)) {
            AnalyticsLogger.getEventLogger(context).logEvent("Settings_CleanMaster_Action", eventParameters);
        }
    }

    @Override
    public void onInternalApiUrlHandled(String url) {
        final Context context = getContext();
        Map<String, String> eventParameters = new LinkedHashMap<>();
        eventParameters.put("url", String.valueOf(url));
        if (!(context instanceof DummyContext)) {
            AnalyticsLogger.getEventLogger(context).logEvent("InternalApiSkipped_Action", eventParameters);
        }
    }

    /**
     * Shares the event name "LetterReminder_Action" with the four-argument overload and adds
     * state, reminderTime and reminderDate. The reminderDay argument goes out under the key
     * "reminderDate", so renaming the argument must not change the key.
     */
    @Override
    public void letterReminderAction(String action, String state, String place, String currentTime, String currentDayOfWeek, String reminderTime, String reminderDay) {
        final Context context = getContext();
        Map<String, String> eventParameters = new LinkedHashMap<>();
        eventParameters.put("action", String.valueOf(action));
        eventParameters.put("state", String.valueOf(state));
        eventParameters.put("place", String.valueOf(place));
        eventParameters.put("currentTime", String.valueOf(currentTime));
        eventParameters.put("currentDayOfWeek", String.valueOf(currentDayOfWeek));
        eventParameters.put("reminderTime", String.valueOf(reminderTime));
        eventParameters.put("reminderDate", String.valueOf(reminderDay));
        if (!(context instanceof DummyContext)) {
            AnalyticsLogger.getEventLogger(context).logEvent("LetterReminder_Action", eventParameters);
        }
    }

    /**
     * Same event name as the overload above but without state and the reminder fields. Those keys
     * are absent from this event rather than sent as "null".
     */
    @Override
    public void letterReminderAction(String action, String place, String currentTime, String currentDayOfWeek) {
        final Context context = getContext();
        Map<String, String> eventParameters = new LinkedHashMap<>();
        eventParameters.put("action", String.valueOf(action));
        eventParameters.put("place", String.valueOf(place));
        eventParameters.put("currentTime", String.valueOf(currentTime));
        eventParameters.put("currentDayOfWeek", String.valueOf(currentDayOfWeek));
        if (!(context instanceof DummyContext)) {
            AnalyticsLogger.getEventLogger(context).logEvent("LetterReminder_Action", eventParameters);
        }
    }

    /**
     * The value argument is sent under the key "item". The other overload fixes item to "date", so
     * passing "date" here gives the same item value but without the reminder fields.
     */
    @Override
    public void letterReminderDialogAction(String value, String currentTime, String currentDayOfWeek) {
        final Context context = getContext();
        Map<String, String> eventParameters = new LinkedHashMap<>();
        eventParameters.put("item", String.valueOf(value));
        eventParameters.put("currentTime", String.valueOf(currentTime));
        eventParameters.put("currentDayOfWeek", String.valueOf(currentDayOfWeek));
        if (!(context instanceof DummyContext)) {
            AnalyticsLogger.getEventLogger(context).logEvent("LetterReminderDialog_Action", eventParameters);
        }
    }

    /**
     * Always reports item as the literal "date". It also adds the reminder time and date, which
     * the three-argument overload does not send.
     */
    @Override
    public void letterReminderDialogAction(String currentTime, String currentDayOfWeek, String reminderTime, String reminderDay) {
        final Context context = getContext();
        Map<String, String> eventParameters = new LinkedHashMap<>();
        eventParameters.put("item", "date");
        eventParameters.put("currentTime", String.valueOf(currentTime));
        eventParameters.put("currentDayOfWeek", String.valueOf(currentDayOfWeek));
        eventParameters.put("reminderTime", String.valueOf(reminderTime));
        eventParameters.put("reminderDate", String.valueOf(reminderDay));
        if (!(context instanceof DummyContext)) {
            AnalyticsLogger.getEventLogger(context).logEvent("LetterReminderDialog_Action", eventParameters);
        }
    }

    /**
     * Uses the same reminderTime and reminderDate keys as the action and dialog events, so all
     * three can be read with one key set.
     */
    @Override
    public void letterReminderView(String currentState, String currentTime, String currentDayOfWeek, String reminderTime, String reminderDate) {
        final Context context = getContext();
        Map<String, String> eventParameters = new LinkedHashMap<>();
        eventParameters.put("state", String.valueOf(currentState));
        eventParameters.put("currentTime", String.valueOf(currentTime));
        eventParameters.put("currentDayOfWeek", String.valueOf(currentDayOfWeek));
        eventParameters.put("reminderTime", String.valueOf(reminderTime));
        eventParameters.put("reminderDate", String.valueOf(reminderDate));
        if (!(context instanceof DummyContext)) {
            AnalyticsLogger.getEventLogger(context).logEvent("LetterReminder_View", eventParameters);
        }
    }

    @Override
    public void choseSenderEmailActionChose(String sender) {
        final Context context = getContext();
        Map<String, String> eventParameters = new LinkedHashMap<>();
        eventParameters.put("action", "chose");
        eventParameters.put("email", String.valueOf(sender));
        if (!(context instanceof DummyContext)) {
            AnalyticsLogger.getEventLogger(context).logEvent("ChoseSenderEmail_Action", eventParameters);
        }
    }

    @Override
    public void sendDomainSuggestionFlowAnalytics(String flow) {
        final Context context = getContext();
        Map<String, String> eventParameters = new LinkedHashMap<>();
        eventParameters.put("flow", String.valueOf(flow));

        if (!(context instanceof DummyContext)) {
            AnalyticsLogger.getEventLogger(context).logEvent("Login_Domain_Suggestion_Flow_Event", eventParameters);
        }
    }

    @Override
    public void sendDomainClickedAnalytics(int indexInConfig) {
        final Context context = getContext();
        Map<String, String> eventParameters = new LinkedHashMap<>();
        eventParameters.put("indexInConfig", String.valueOf(indexInConfig));
        if (!(context instanceof DummyContext)) {
            AnalyticsLogger.getEventLogger(context).logEvent("Login_Domain_Clicked_Action", eventParameters);
        }
    }

    @Override
    public void sendLoginDomainSuggested() {
        final Context context = getContext();
        Map<String, String> eventParameters = new LinkedHashMap<>();
        if (!(context instanceof DummyContext)) {
            AnalyticsLogger.getEventLogger(context).logEvent("Login_Domain_Suggested_Event", eventParameters);
        }
    }

    @Override
    public void bonusOfflineSidebarView(Boolean isHighlighted) {
        final Context context = getContext();
        Map<String, String> eventParameters = new LinkedHashMap<>();
        eventParameters.put("highlighted", String.valueOf(isHighlighted));
        if (!(context instanceof DummyContext)) {
            AnalyticsLogger.getEventLogger(context).logEvent("Bonus_Offline_Sidebar_View", eventParameters);
        }
    }

    @Override
    public void onShowOrderDetails(boolean onlyShopInfo) {
        final Context context = getContext();
        Map<String, String> eventParameters = new LinkedHashMap<>();
        eventParameters.put("onlyShopInfo", String.valueOf(onlyShopInfo));
        if (!(context instanceof DummyContext)) {
            AnalyticsLogger.getEventLogger(context).logEvent("OrderShowDetails_Action", eventParameters);
        }
    }

    @Override
    public void onShowOrderItemDetails(boolean hasDetails) {
        final Context context = getContext();
        Map<String, String> eventParameters = new LinkedHashMap<>();
        eventParameters.put("hasDetails", String.valueOf(hasDetails));
        if (!(context instanceof DummyContext)) {
            AnalyticsLogger.getEventLogger(context).logEvent("OrderShowItemDetails_Action", eventParameters);
        }
    }

    @Override
    public void onOrderPlateShown() {
        final Context context = getContext();
        Map<String, String> eventParameters = new LinkedHashMap<>();
        if (!(context instanceof DummyContext)) {
            AnalyticsLogger.getEventLogger(context).logEvent("OrderShowPlate_View", eventParameters);
        }
    }

    @Override
    public void accountsPopupView(int accountsCount, boolean hasUnread) {
        final Context context = getContext();
        Map<String, String> eventParameters = new LinkedHashMap<>();
        eventParameters.put("accounts_count", String.valueOf(accountsCount));
        eventParameters.put("has_unread", String.valueOf(hasUnread));
        if (!(context instanceof DummyContext)) {
            AnalyticsLogger.getEventLogger(context).logEvent("AccountsPopup_View", eventParameters);
        }
    }

    @Override
    public void accountsPopupAccountClicked(int position, boolean hasUnread) {
        final Context context = getContext();
        Map<String, String> eventParameters = new LinkedHashMap<>();
        eventParameters.put("position", String.valueOf(position));
        eventParameters.put("has_unread", String.valueOf(hasUnread));
        if (!(context instanceof DummyContext)) {
            AnalyticsLogger.getEventLogger(context).logEvent("AccountsPopup_AccountClicked_Action", eventParameters);
        }
    }

    @Override
    public void accountsPopupAccountsUpdated() {
        final Context context = getContext();
        Map<String, String> eventParameters = new LinkedHashMap<>();
        if (!(context instanceof DummyContext)) {
            AnalyticsLogger.getEventLogger(context).logEvent("AccountsPopup_AccountsUpdated_Event", eventParameters);
        }
    }

}
