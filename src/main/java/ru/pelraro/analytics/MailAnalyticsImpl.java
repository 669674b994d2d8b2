package ru.pelraro.analytics;

import android.content.Context;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Analytics event methods of MailAnalyticsImpl. Each of them builds a parameter map and
 * logs it through the event logger unless the context is a dummy context.
 */
public class MailAnalyticsImpl extends MailAnalytics {
    private final Context mContext;

    /**
     * The context is stored as given, with no null check. null is not an instance of DummyContext,
     * so a null context would be passed on to AnalyticsLogger.getEventLogger.
     */
    public MailAnalyticsImpl(Context context) {
        this.mContext = context;
    }

    /**
     * Every event method reads the context through this getter rather than the field. An override
     * therefore decides both which context is logged to and whether the DummyContext check skips
     * logging.
     */
    @Override
    public Context getContext() {
        return mContext;
    }

    @Override
    public void sentWithoutSmartReplyAction(boolean beenViewed, boolean stage, boolean isDefault) {
        Context context = getContext();

        // LinkedHashMap keeps insertion order, so the logger sees the keys in the order of the put
        // calls below.
        Map<String, String> parameters = new LinkedHashMap<>();
        // Booleans are sent as the text "true" or "false", not as 1 or 0.
        parameters.put("beenViewed", String.valueOf(beenViewed));
        parameters.put("stage", String.valueOf(stage));
        parameters.put("isDefault", String.valueOf(isDefault));

        // The map is built before this check, so with a DummyContext the work is done but nothing
        // reaches the logger. The logger is looked up again on every call and never kept in a
        // field.
        if (!(context instanceof DummyContext)) {
            EventLogger logger = AnalyticsLogger.getEventLogger(context);
            logger.logEvent("SentWithoutSmartReply_Action", parameters);
        }
    }

    @Override
    public void sentWithoutSmartReplyStageAction(boolean beenViewed, boolean isDefault) {
        Context context = getContext();

        Map<String, String> parameters = new LinkedHashMap<>();
        parameters.put("beenViewed", String.valueOf(beenViewed));
        parameters.put("isDefault", String.valueOf(isDefault));

        if (!(context instanceof DummyContext)) {
            EventLogger logger = AnalyticsLogger.getEventLogger(context);
            logger.logEvent("SentWithoutSmartReplyStage_Action", parameters);
        }
    }

    @Override
    public void smartReplySentAction(String from, boolean stage, boolean isDefault) {
        Context context = getContext();

        Map<String, String> parameters = new LinkedHashMap<>();
        // String.valueOf on a null String yields the text "null". A null argument therefore
        // arrives as the value "null" under its key, never as a missing key. This holds for every
        // String parameter in this class.
        parameters.put("from", String.valueOf(from));
        parameters.put("stage", String.valueOf(stage));
        parameters.put("isDefault", String.valueOf(isDefault));

        if (!(context instanceof DummyContext)) {
            EventLogger logger = AnalyticsLogger.getEventLogger(context);
            logger.logEvent("SmartReplySent_Action", parameters);
        }
    }

    /**
     * This is the stage counterpart of smartReplySentAction. It keeps from and isDefault but drops
     * stage.
     */
    @Override
    public void smartReplySentStageAction(String from, boolean isDefault) {
        Context context = getContext();

        Map<String, String> parameters = new LinkedHashMap<>();
        parameters.put("from", String.valueOf(from));
        parameters.put("isDefault", String.valueOf(isDefault));

        if (!(context instanceof DummyContext)) {
            EventLogger logger = AnalyticsLogger.getEventLogger(context);
            logger.logEvent("SmartReplySentStage_Action", parameters);
        }
    }

    @Override
    public void smartReplySentWithEditAction(String from, boolean stage, boolean isDefault) {
        Context context = getContext();

        Map<String, String> parameters = new LinkedHashMap<>();
        parameters.put("from", String.valueOf(from));
        parameters.put("stage", String.valueOf(stage));
        parameters.put("isDefault", String.valueOf(isDefault));

        if (!(context instanceof DummyContext)) {
            EventLogger logger = AnalyticsLogger.getEventLogger(context);
            logger.logEvent("SmartReplySentWithEdit_Action", parameters);
        }
    }

    /**
     * This is the stage counterpart of smartReplySentWithEditAction. It keeps from and isDefault
     * but drops stage.
     */
    @Override
    public void smartReplySentWithEditStageAction(String from, boolean isDefault) {
        Context context = getContext();

        Map<String, String> parameters = new LinkedHashMap<>();
        parameters.put("from", String.valueOf(from));
        parameters.put("isDefault", String.valueOf(isDefault));

        if (!(context instanceof DummyContext)) {
            EventLogger logger = AnalyticsLogger.getEventLogger(context);
            logger.logEvent("SmartReplySentWithEditStage_Action", parameters);
        }
    }

    @Override
    public void smartReplyPushActionClickTypeEdit(boolean stage, boolean isDefault) {
        Context context = getContext();

        Map<String, String> parameters = new LinkedHashMap<>();
        // Action and Type are constants, so this event always reports a Click of type Edit. Only
        // stage and isDefault vary.
        parameters.put("Action", "Click");
        parameters.put("Type", "Edit");
        parameters.put("stage", String.valueOf(stage));
        parameters.put("isDefault", String.valueOf(isDefault));

        if (!(context instanceof DummyContext)) {
            EventLogger logger = AnalyticsLogger.getEventLogger(context);
            logger.logEvent("SmartReplyPush_Action", parameters);
        }
    }

    @Override
    public void smartReplyPushClickStageTypeEdit(boolean isDefault) {
        Context context = getContext();

        Map<String, String> parameters = new LinkedHashMap<>();
        // This has the same keys and values as smartReplyPushClickTypeEdit. Only the event name
        // tells the two apart.
        parameters.put("Type", "Edit");
        parameters.put("isDefault", String.valueOf(isDefault));

        if (!(context instanceof DummyContext)) {
            EventLogger logger = AnalyticsLogger.getEventLogger(context);
            logger.logEvent("SmartReplyPushClickStage_Action", parameters);
        }
    }

    @Override
    public void smartReplyPushClickTypeEdit(boolean isDefault) {
        Context context = getContext();

        Map<String, String> parameters = new LinkedHashMap<>();
        parameters.put("Type", "Edit");
        parameters.put("isDefault", String.valueOf(isDefault));

        if (!(context instanceof DummyContext)) {
            EventLogger logger = AnalyticsLogger.getEventLogger(context);
            logger.logEvent("SmartReplyPushClick_Action", parameters);
        }
    }

    @Override
    public void newEmailPopupEmailToMyselfFunnelEvent() {
        Context context = getContext();

        // With no parameters, the event is logged with an empty map, not null.
        LinkedHashMap<String, String> parameters = new LinkedHashMap<>();
        if (!(context instanceof DummyContext)) {
            EventLogger logger = AnalyticsLogger.getEventLogger(context);
            logger.logEvent("NewEmailPopup_EmailToMyselfFunnel_Event", parameters);
        }
    }

    @Override
    public void metaThreadToolbarActionWithCountBucket(String action, boolean unread, String screen, String countBucket) {
        Context context = getContext();

        Map<String, String> parameters = new LinkedHashMap<>();
        parameters.put("action", String.valueOf(action));
        parameters.put("unread", String.valueOf(unread));
        parameters.put("screen", String.valueOf(screen));
        // Keys are case-sensitive. This one is "CountBucket", unlike the lowercase keys beside it,
        // and any change must match what the receiver expects.
        parameters.put("CountBucket", String.valueOf(countBucket));

        if (!(context instanceof DummyContext)) {
            EventLogger logger = AnalyticsLogger.getEventLogger(context);
            // Five methods log "MetaThreadToolbar_Action", each with a different key set. A
            // consumer of this event cannot count on unread, folder or CountBucket being present.
            logger.logEvent("MetaThreadToolbar_Action", parameters);
        }
    }

    @Override
    public void metaThreadToolbarAction(String action, boolean unread, String screen) {
        Context context = getContext();

        Map<String, String> parameters = new LinkedHashMap<>();
        parameters.put("action", String.valueOf(action));
        parameters.put("unread", String.valueOf(unread));
        parameters.put("screen", String.valueOf(screen));

        if (!(context instanceof DummyContext)) {
            EventLogger logger = AnalyticsLogger.getEventLogger(context);
            logger.logEvent("MetaThreadToolbar_Action", parameters);
        }
    }

    @Override
    public void metaThreadToolbarView(boolean unread, String screen) {
        Context context = getContext();

        Map<String, String> parameters = new LinkedHashMap<>();
        parameters.put("unread", String.valueOf(unread));
        parameters.put("screen", String.valueOf(screen));

        if (!(context instanceof DummyContext)) {
            EventLogger logger = AnalyticsLogger.getEventLogger(context);
            // Both overloads of metaThreadToolbarView log "MetaThreadToolbar_View". Only the
            // three-argument one adds folder.
            logger.logEvent("MetaThreadToolbar_View", parameters);
        }
    }

    @Override
    public void metaThreadToolbarView(boolean unread, String screen, String folder) {
        Context context = getContext();

        Map<String, String> parameters = new LinkedHashMap<>();
        parameters.put("unread", String.valueOf(unread));
        parameters.put("screen", String.valueOf(screen));
        parameters.put("folder", String.valueOf(folder));

        if (!(context instanceof DummyContext)) {
            EventLogger logger = AnalyticsLogger.getEventLogger(context);
            logger.logEvent("MetaThreadToolbar_View", parameters);
        }
    }

    @Override
    public void metaThreadToolbarActionWithFolder(String action, boolean unread, String screen, String folder, String countBucket) {
        Context context = getContext();

        Map<String, String> parameters = new LinkedHashMap<>();
        parameters.put("action", String.valueOf(action));
        parameters.put("unread", String.valueOf(unread));
        parameters.put("screen", String.valueOf(screen));
        parameters.put("folder", String.valueOf(folder));
        parameters.put("CountBucket", String.valueOf(countBucket));

        if (!(context instanceof DummyContext)) {
            EventLogger logger = AnalyticsLogger.getEventLogger(context);
            logger.logEvent("MetaThreadToolbar_Action", parameters);
        }
    }

    @Override
    public void metaThreadToolbarAction(String action, boolean unread, String screen, String folder) {
        Context context = getContext();

        Map<String, String> parameters = new LinkedHashMap<>();
        parameters.put("action", String.valueOf(action));
        parameters.put("unread", String.valueOf(unread));
        parameters.put("screen", String.valueOf(screen));
        parameters.put("folder", String.valueOf(folder));

        if (!(context instanceof DummyContext)) {
            EventLogger logger = AnalyticsLogger.getEventLogger(context);
            logger.logEvent("MetaThreadToolbar_Action", parameters);
        }
    }

    @Override
    public void metaThreadToolbarAction(String action, String screen, String folder) {
        Context context = getContext();

        // This overload sends no unread key at all, which is different from sending "false".
        Map<String, String> parameters = new LinkedHashMap<>();
        parameters.put("action", String.valueOf(action));
        parameters.put("screen", String.valueOf(screen));
        parameters.put("folder", String.valueOf(folder));

        if (!(context instanceof DummyContext)) {
            EventLogger logger = AnalyticsLogger.getEventLogger(context);
            logger.logEvent("MetaThreadToolbar_Action", parameters);
        }
    }

    @Override
    public void searchView() {
        Context context = getContext();

        LinkedHashMap<String, String> parameters = new LinkedHashMap<>();
        if (!(context instanceof DummyContext)) {
            EventLogger logger = AnalyticsLogger.getEventLogger(context);
            logger.logEvent("Search_View", parameters);
        }
    }

    @Override
    public void searchEvent(String event, String type) {
        Context context = getContext();

        Map<String, String> parameters = new LinkedHashMap<>();
        parameters.put("Event", String.valueOf(event));
        parameters.put("Type", String.valueOf(type));

        if (!(context instanceof DummyContext)) {
            EventLogger logger = AnalyticsLogger.getEventLogger(context);
            logger.logEvent("Search_Event", parameters);
        }
    }

    @Override
    public void searchActionToggleAdvancedSearch() {
        Context context = getContext();

        Map<String, String> parameters = new LinkedHashMap<>();
        // The Action value is fixed. Search_Action is logged only from this method, so every such
        // event carries "ToggleAdvancedSearch".
        parameters.put("Action", "ToggleAdvancedSearch");

        if (!(context instanceof DummyContext)) {
            EventLogger logger = AnalyticsLogger.getEventLogger(context);
            logger.logEvent("Search_Action", parameters);
        }
    }

    @Override
    public void searchRecentView() {
        Context context = getContext();

        LinkedHashMap<String, String> parameters = new LinkedHashMap<>();
        if (!(context instanceof DummyContext)) {
            EventLogger logger = AnalyticsLogger.getEventLogger(context);
            logger.logEvent("Search_Recent_View", parameters);
        }
    }

    @Override
    public void searchRecentAction() {
        Context context = getContext();

        LinkedHashMap<String, String> parameters = new LinkedHashMap<>();
        if (!(context instanceof DummyContext)) {
            EventLogger logger = AnalyticsLogger.getEventLogger(context);
            logger.logEvent("Search_Recent_Action", parameters);
        }
    }

    @Override
    public void searchResultsListQuickAction(String action, boolean thread) {
        Context context = getContext();

        Map<String, String> parameters = new LinkedHashMap<>();
        parameters.put("Action", String.valueOf(action));
        parameters.put("Thread", String.valueOf(thread));

        if (!(context instanceof DummyContext)) {
            EventLogger logger = AnalyticsLogger.getEventLogger(context);
            logger.logEvent("SearchResultsList_Quick_Action", parameters);
        }
    }

    @Override
    public void searchResultListClickAction(String tab, boolean unread, boolean attach, String date, boolean folder,
                                            String category) {
        Context context = getContext();

        Map<String, String> parameters = new LinkedHashMap<>();
        parameters.put("tab", String.valueOf(tab));
        parameters.put("unread", String.valueOf(unread));
        parameters.put("attach", String.valueOf(attach));
        parameters.put("date", String.valueOf(date));
        // folder is a boolean here, so it arrives as "true" or "false". Other events send a folder
        // name as a string under the same key.
        parameters.put("folder", String.valueOf(folder));
        parameters.put("category", String.valueOf(category));

        if (!(context instanceof DummyContext)) {
            EventLogger logger = AnalyticsLogger.getEventLogger(context);
            logger.logEvent("SearchResultListClick_Action", parameters);
        }
    }

    @Override
    public void searchUserStartSearchAction(String tab, boolean unread, boolean attach, String date, boolean folder,
                                            String category) {
        Context context = getContext();

        Map<String, String> parameters = new LinkedHashMap<>();
        // This fixed first key is the only parameter difference from searchResultListClickAction.
        // The rest of the keys, and their order, match that method.
        parameters.put("requestFrom", "searchList");
        parameters.put("tab", String.valueOf(tab));
        parameters.put("unread", String.valueOf(unread));
        parameters.put("attach", String.valueOf(attach));
        parameters.put("date", String.valueOf(date));
        parameters.put("folder", String.valueOf(folder));
        parameters.put("category", String.valueOf(category));

        if (!(context instanceof DummyContext)) {
            EventLogger logger = AnalyticsLogger.getEventLogger(context);
            logger.logEvent("SearchUserStartSearch_Action", parameters);
        }
    }

    @Override
    public void messageListAction(String action) {
        Context context = getContext();

        Map<String, String> parameters = new LinkedHashMap<>();
        parameters.put("Action", String.valueOf(action));

        if (!(context instanceof DummyContext)) {
            EventLogger logger = AnalyticsLogger.getEventLogger(context);
            logger.logEvent("MessageList_Action", parameters);
        }
    }

    @Override
    public void messageListQuickAction(String action, boolean thread, String folder, String metathread) {
        Context context = getContext();

        Map<String, String> parameters = new LinkedHashMap<>();
        parameters.put("Action", String.valueOf(action));
        // thread is a boolean and metathread a string, so Thread is "true" or "false" while
        // metathread carries whatever text the caller passes.
        parameters.put("Thread", String.valueOf(thread));
        parameters.put("folder", String.valueOf(folder));
        parameters.put("metathread", String.valueOf(metathread));

        if (!(context instanceof DummyContext)) {
            EventLogger logger = AnalyticsLogger.getEventLogger(context);
            logger.logEvent("MessageList_Quick_Action", parameters);
        }
    }

    @Override
    public void messageAction(String action, boolean thread, String messageId, String account) {
        Context context = getContext();

        Map<String, String> parameters = new LinkedHashMap<>();
        Map<String, String> radarParameters = new LinkedHashMap<>();

        // Two maps go out under the same event name. The plain log gets only Action and Thread,
        // while message_id and account are put only into the radar map, so those identifiers reach
        // only logRadarEvent.
        radarParameters.put("Action", String.valueOf(action));
        parameters.put("Action", String.valueOf(action));

        radarParameters.put("Thread", String.valueOf(thread));
        parameters.put("Thread", String.valueOf(thread));
        radarParameters.put("message_id", String.valueOf(messageId));
        radarParameters.put("account", String.valueOf(account));

        if (!(context instanceof DummyContext)) {
            EventLogger logger = AnalyticsLogger.getEventLogger(context);
            // The plain event is logged before the radar event. Both use the name
            // "Message_Action", and both are skipped together when the context is a DummyContext.
            logger.logEvent("Message_Action", parameters);
            logger.logRadarEvent("Message_Action", radarParameters);
        }
    }

    @Override
    public void messageLeave(String account, String messageId, long viewTime) {
        final Context context = getContext();

        Map<String, String> messageMap = new LinkedHashMap<>();
        Map<String, String> messageMapRadar = new LinkedHashMap<>();
        // As in messageAction, only the radar map gets account, message_id and view_time. The
        // plain map holds just the fixed Action "leave", so the two logs of this event differ in
        // their keys.
        messageMapRadar.put("Action", "leave");
        messageMap.put("Action", "leave");
        messageMapRadar.put("account", String.valueOf(account));
        messageMapRadar.put("message_id", String.valueOf(messageId));
        // view_time is the long in decimal form with no unit conversion here. For example, 1500 is
        // sent as "1500" and -1 as "-1".
        messageMapRadar.put("view_time", String.valueOf(viewTime));

        if (!(context instanceof DummyContext)) {
            EventLogger eventLogger = AnalyticsLogger.getEventLogger(context);
            eventLogger.logEvent("Message_Action", messageMap);
            eventLogger.logRadarEvent("Message_Action", messageMapRadar);
        }
    }

    @Override
    public void messageViewRead(String length) {
        Context context = getContext();

        Map<String, String> parameters = new LinkedHashMap<>();
        parameters.put("length", String.valueOf(length));

        if (!(context instanceof DummyContext)) {
            EventLogger logger = AnalyticsLogger.getEventLogger(context);
            logger.logEvent("Message_View_Read_Action", parameters);
        }
    }

    @Override
    public void addCategoryAlertActionClick(String viewType, String metathreads, String type) {
        Context context = getContext();

        Map<String, String> parameters = new LinkedHashMap<>();
        parameters.put("view_type", String.valueOf(viewType));
        parameters.put("metathreads", String.valueOf(metathreads));
        parameters.put("type", String.valueOf(type));

        if (!(context instanceof DummyContext)) {
            EventLogger logger = AnalyticsLogger.getEventLogger(context);
            logger.logEvent("AddCategoryAlert_Action", parameters);
        }
    }

    @Override
    public void addCategoryAlertView(String metathreads, String type) {
        Context context = getContext();

        Map<String, String> parameters = new LinkedHashMap<>();
        parameters.put("metathreads", String.valueOf(metathreads));
        parameters.put("type", String.valueOf(type));

        if (!(context instanceof DummyContext)) {
            EventLogger logger = AnalyticsLogger.getEventLogger(context);
            logger.logEvent("AddCategoryAlert_View", parameters);
        }
    }

    @Override
    public void messageViewMessageWithSmartReplyOpened(boolean stage, boolean isDefault) {
        Context context = getContext();

        Map<String, String> parameters = new LinkedHashMap<>();
        parameters.put("stage", String.valueOf(stage));
        parameters.put("isDefault", String.valueOf(isDefault));

        if (!(context instanceof DummyContext)) {
            EventLogger logger = AnalyticsLogger.getEventLogger(context);
            logger.logEvent("MessageView_MessageWithSmartReplyOpened_Action", parameters);
        }
    }

    /**
     * This is the stage counterpart of messageViewMessageWithSmartReplyOpened. Only isDefault is
     * sent.
     */
    @Override
    public void messageViewMessageWithSmartReplyOpenedStage(boolean isDefault) {
        Context context = getContext();

        Map<String, String> parameters = new LinkedHashMap<>();
        parameters.put("isDefault", String.valueOf(isDefault));

        if (!(context instanceof DummyContext)) {
            EventLogger logger = AnalyticsLogger.getEventLogger(context);
            logger.logEvent("MessageView_MessageWithSmartReplyOpened_Stage_Action", parameters);
        }
    }

    @Override
    public void replyWithoutSmartReply(boolean stage, boolean beenViewed, boolean isDefault) {
        Context context = getContext();

        Map<String, String> parameters = new LinkedHashMap<>();
        // stage comes first here, ahead of beenViewed, which is the reverse of
        // sentWithoutSmartReplyAction. Key order follows the put calls.
        parameters.put("stage", String.valueOf(stage));
        parameters.put("beenViewed", String.valueOf(beenViewed));
        parameters.put("isDefault", String.valueOf(isDefault));

        if (!(context instanceof DummyContext)) {
            EventLogger logger = AnalyticsLogger.getEventLogger(context);
            logger.logEvent("ReplyWithoutSmartReply_Action", parameters);
        }
    }

    @Override
    public void messageViewSmartReplyClicked(boolean stage, boolean isDefault) {
        Context context = getContext();

        Map<String, String> parameters = new LinkedHashMap<>();
        parameters.put("stage", String.valueOf(stage));
        parameters.put("isDefault", String.valueOf(isDefault));

        if (!(context instanceof DummyContext)) {
            EventLogger logger = AnalyticsLogger.getEventLogger(context);
            logger.logEvent("MessageView_SmartReplyClicked_Action", parameters);
        }
    }

    /**
     * This is the stage counterpart of messageViewSmartReplyClicked. The stage key is left out,
     * and only isDefault is sent.
     */
    @Override
    public void messageViewSmartReplyClickedStage(boolean isDefault) {
        Context context = getContext();

        Map<String, String> parameters = new LinkedHashMap<>();
        parameters.put("isDefault", String.valueOf(isDefault));

        if (!(context instanceof DummyContext)) {
            EventLogger logger = AnalyticsLogger.getEventLogger(context);
            logger.logEvent("MessageView_SmartReplyClickedStage_Action", parameters);
        }
    }

    @Override
    public void addContactDialogueAction(String action) {
        Context context = getContext();

        Map<String, String> parameters = new LinkedHashMap<>();
        parameters.put("Action", String.valueOf(action));

        if (!(context instanceof DummyContext)) {
            EventLogger logger = AnalyticsLogger.getEventLogger(context);
            logger.logEvent("AddContact_Dialogue_Action", parameters);
        }
    }

    @Override
    public void contactNotificationView() {
        Context context = getContext();

        Map<String, String> parameters = new LinkedHashMap<>();
        // place is always "mail" for this view event, whatever screen triggers it.
        parameters.put("place", "mail");

        if (!(context instanceof DummyContext)) {
            EventLogger logger = AnalyticsLogger.getEventLogger(context);
            logger.logEvent("ContactNotification_View", parameters);
        }
    }

    @Override
    public void contactNotificationAction(String action) {
        Context context = getContext();

        Map<String, String> parameters = new LinkedHashMap<>();
        parameters.put("Action", String.valueOf(action));

        if (!(context instanceof DummyContext)) {
            EventLogger logger = AnalyticsLogger.getEventLogger(context);
            logger.logEvent("ContactNotification_Action", parameters);
        }
    }

    @Override
    public void contactNotificationAction(String place, boolean mute) {
        Context context = getContext();

        Map<String, String> parameters = new LinkedHashMap<>();
        // Two overloads log "ContactNotification_Action". The other one sends Action, while this
        // one sends place and mute, so the key sets never overlap.
        parameters.put("place", String.valueOf(place));
        parameters.put("mute", String.valueOf(mute));

        if (!(context instanceof DummyContext)) {
            EventLogger logger = AnalyticsLogger.getEventLogger(context);
            logger.logEvent("ContactNotification_Action", parameters);
        }
    }

    @Override
    public void adsReadMsgAction() {
        Context context = getContext();

        LinkedHashMap<String, String> parameters = new LinkedHashMap<>();
        if (!(context instanceof DummyContext)) {
            EventLogger logger = AnalyticsLogger.getEventLogger(context);
            logger.logEvent("ads_readmsg_Action", parameters);
        }
    }

    @Override
    public void adsReadMsgView() {
        Context context = getContext();

        Map<String, String> parameters = new LinkedHashMap<>();
        // type is always "banner"; no other ad type is reported from here.
        parameters.put("type", "banner");

        if (!(context instanceof DummyContext)) {
            EventLogger logger = AnalyticsLogger.getEventLogger(context);
            logger.logEvent("ads_readmsg_View", parameters);
        }
    }

    @Override
    public void toggleMailDarkMode(boolean enableMailDarkTheme, String userDarkThemeSetting) {
        Context context = getContext();

        Map<String, String> parameters = new LinkedHashMap<>();
        parameters.put("enable_mail_dark_theme", String.valueOf(enableMailDarkTheme));
        // The setting is sent as given, next to the boolean. A null setting shows up as "null",
        // which is different from an empty string.
        parameters.put("user_dark_theme_setting", String.valueOf(userDarkThemeSetting));

        if (!(context instanceof DummyContext)) {
            EventLogger logger = AnalyticsLogger.getEventLogger(context);
            logger.logEvent("ToggleMailDarkMode_Action", parameters);
        }
    }

    @Override
    public void messageViewEvent(boolean htmlThumbnailShown) {
        Context context = getContext();

        Map<String, String> parameters = new LinkedHashMap<>();
        parameters.put("html_thumbnail_shown", String.valueOf(htmlThumbnailShown));

        if (!(context instanceof DummyContext)) {
            EventLogger logger = AnalyticsLogger.getEventLogger(context);
            logger.logEvent("MessageView_Event", parameters);
        }
    }

    @Override
    public void messageAction(String action) {
        Context context = getContext();

        Map<String, String> parameters = new LinkedHashMap<>();
        parameters.put("Action", String.valueOf(action));

        if (!(context instanceof DummyContext)) {
            EventLogger logger = AnalyticsLogger.getEventLogger(context);
            // This single-argument variant logs only the plain "Message_Action" with Action. It
            // has no Thread key and no radar event, unlike the four-argument overload.
            logger.logEvent("Message_Action", parameters);
        }
    }

    @Override
    public void finesURLIdSigView() {
        Context context = getContext();

        LinkedHashMap<String, String> parameters = new LinkedHashMap<>();
        if (!(context instanceof DummyContext)) {
            EventLogger logger = AnalyticsLogger.getEventLogger(context);
            logger.logEvent("FinesURLIdSig_View", parameters);
        }
    }

    @Override
    public void showImagesBtnVisible(String preferenceState) {
        Context context = getContext();

        Map<String, String> parameters = new LinkedHashMap<>();
        // The same preference_state key is used by showImagesBtnPressed, so the visible and
        // pressed events can be compared on it.
        parameters.put("preference_state", String.valueOf(preferenceState));

        if (!(context instanceof DummyContext)) {
            EventLogger logger = AnalyticsLogger.getEventLogger(context);
            logger.logEvent("Show_Images_Btn_Visible_Event", parameters);
        }
    }

    @Override
    public void showImagesBtnPressed(String preferenceState) {
        Context context = getContext();

        Map<String, String> parameters = new LinkedHashMap<>();
        parameters.put("preference_state", String.valueOf(preferenceState));

        if (!(context instanceof DummyContext)) {
            EventLogger logger = AnalyticsLogger.getEventLogger(context);
            logger.logEvent("Show_Images_Btn_Pressed_Event", parameters);
        }
    }

    @Override
    public void ampLoadingError() {
        Context context = getContext();

        LinkedHashMap<String, String> parameters = new LinkedHashMap<>();
        if (!(context instanceof DummyContext)) {
            EventLogger logger = AnalyticsLogger.getEventLogger(context);
            logger.logEvent("AMP_Loading_Error", parameters);
        }
    }

    @Override
    public void messageOptionMenuView() {
        Context context = getContext();

        LinkedHashMap<String, String> parameters = new LinkedHashMap<>();
        if (!(context instanceof DummyContext)) {
            EventLogger logger = AnalyticsLogger.getEventLogger(context);
            logger.logEvent("Message_OptionMenu_View", parameters);
        }
    }
}
