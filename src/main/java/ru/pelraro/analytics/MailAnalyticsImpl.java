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
        super(context);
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

    @Override
    public void onEditModeTutorialSlideShown() {
        String eventName = "MultiSelectTutorialSlide_View";
        Context context = getContext();
        // LinkedHashMap keeps insertion order, so parameters reach the logger in the order they
        // are put. No parameter is added here, and the event goes out with an empty map.
        Map<String, String> extParams = new LinkedHashMap<>();
        if (!(context instanceof DummyContext))
            AnalyticsLogger.getEventLogger(context).
                    logEvent(eventName, extParams);

    }

    @Override
    public void sendQuickActionAnalyticEvent(String actionName) {
        String eventName = "SwipeTutorial_Action";
        Context context = getContext();
        Map<String, String> extParams = new LinkedHashMap<>();
        // The argument is typed String, so this resolves to String.valueOf(Object). A null
        // actionName is sent as the text "null" rather than dropped or rejected. The same holds
        // for every String argument passed through String.valueOf in this class.
        extParams.put("Action", String.valueOf(actionName));
        if (!(context instanceof DummyContext))
            AnalyticsLogger.getEventLogger(context).
                    logEvent(eventName, extParams);

    }

    @Override
    public void onQuickActionsTutorialShown() {
        String eventName = "SwipeTutorial_View";
        Context context = getContext();
        Map<String, String> extParams = new LinkedHashMap<>();
        if (!(context instanceof DummyContext))
            AnalyticsLogger.getEventLogger(context).
                    logEvent(eventName, extParams);

    }

    /**
     * This shares the SwipeTutorial_Action event with sendQuickActionAnalyticEvent and
     * onHideSwipeQuickActionViewWithTutorial, and only the Action value "Show" separates it. A
     * call to sendQuickActionAnalyticEvent("Show") produces an identical event.
     */
    @Override
    public void onShowSwipeQuickActionViewWithTutorial() {
        String eventName = "SwipeTutorial_Action";
        Context context = getContext();
        Map<String, String> extParams = new LinkedHashMap<>();
        extParams.put("Action", "Show");
        if (!(context instanceof DummyContext))
            AnalyticsLogger.getEventLogger(context).
                    logEvent(eventName, extParams);

    }

    @Override
    public void onHideSwipeQuickActionViewWithTutorial() {
        String eventName = "SwipeTutorial_Action";
        Context context = getContext();
        Map<String, String> extParams = new LinkedHashMap<>();
        // "HideNoAction" is a fixed value of the same Action key that sendQuickActionAnalyticEvent
        // fills from its argument.
        extParams.put("Action", "HideNoAction");
        if (!(context instanceof DummyContext))
            AnalyticsLogger.getEventLogger(context).
                    logEvent(eventName, extParams);

    }

    @Override
    public void messageAttachAction(String actionName) {
        String eventName = "Message_Attach_Action";
        Context context = getContext();
        Map<String, String> extParams = new LinkedHashMap<>();
        extParams.put("Action", String.valueOf(actionName));
        if (!(context instanceof DummyContext))
            AnalyticsLogger.getEventLogger(context).
                    logEvent(eventName, extParams);

    }

    @Override
    public void sharingProviderAction() {
        String eventName = "Sharing_Provider_Action";
        Context context = getContext();
        Map<String, String> extParams = new LinkedHashMap<>();
        if (!(context instanceof DummyContext))
            AnalyticsLogger.getEventLogger(context).
                    logEvent(eventName, extParams);

    }

    /**
     * All four values are sent as text in the order shown. Any null among them arrives as "null"
     * rather than being left out.
     */
    @Override
    public void badAdView(String rbID, String provider, String resource, String placementID) {
        String eventName = "Bad_Ad_View";
        Context context = getContext();
        Map<String, String> extParams = new LinkedHashMap<>();
        extParams.put("RB_ID", String.valueOf(rbID));
        extParams.put("Ad_Provider", String.valueOf(provider));
        extParams.put("Missing_Resource", String.valueOf(resource));
        extParams.put("PlacementID", String.valueOf(placementID));
        if (!(context instanceof DummyContext))
            AnalyticsLogger.getEventLogger(context).
                    logEvent(eventName, extParams);

    }

    @Override
    public void sendCantShowBanner(int position) {
        String eventName = "Ad_Spinner_Error";
        Context context = getContext();
        Map<String, String> extParams = new LinkedHashMap<>();
        // An int is written as its decimal text, so position 3 becomes "3" and -1 becomes "-1".
        extParams.put("position", String.valueOf(position));
        if (!(context instanceof DummyContext))
            AnalyticsLogger.getEventLogger(context).
                    logEvent(eventName, extParams);

    }

    @Override
    public void badAdError(String error) {
        String eventName = "Bad_Ad_Error";
        Context context = getContext();
        Map<String, String> extParams = new LinkedHashMap<>();
        extParams.put("Error", String.valueOf(error));
        if (!(context instanceof DummyContext))
            AnalyticsLogger.getEventLogger(context).
                    logEvent(eventName, extParams);

    }

    @Override
    public void adSpinerHidedEvent(boolean onScreen, int index) {
        String eventName = "AdSpinerHided_Event";
        Context context = getContext();
        Map<String, String> extParams = new LinkedHashMap<>();
        // A boolean becomes "true" or "false". A negative index is sent as is, for example "-1".
        extParams.put("onScreen", String.valueOf(onScreen));
        extParams.put("index", String.valueOf(index));
        if (!(context instanceof DummyContext))
            AnalyticsLogger.getEventLogger(context).
                    logEvent(eventName, extParams);

    }

    /**
     * All three values are passed through as text. A null value arrives as "null" and cannot be
     * told apart from a real string "null".
     */
    @Override
    public void adCaseState(String adDisplayCase, String bannerSettingsHash, String closedBanners) {
        String eventName = "Ad_Case_State";
        Context context = getContext();
        Map<String, String> extParams = new LinkedHashMap<>();
        extParams.put("adDisplayCase", String.valueOf(adDisplayCase));
        extParams.put("bannerSettingsHash", String.valueOf(bannerSettingsHash));
        extParams.put("closedBanners", String.valueOf(closedBanners));
        if (!(context instanceof DummyContext))
            AnalyticsLogger.getEventLogger(context).
                    logEvent(eventName, extParams);

    }

    /**
     * Both flags are sent as "true" or "false" under the keys Avatars and Snippets.
     */
    @Override
    public void messageListState(boolean showAvatars, boolean showSnippets) {
        String eventName = "MessageList_State";
        Context context = getContext();
        Map<String, String> extParams = new LinkedHashMap<>();
        extParams.put("Avatars", String.valueOf(showAvatars));
        extParams.put("Snippets", String.valueOf(showSnippets));
        if (!(context instanceof DummyContext))
            AnalyticsLogger.getEventLogger(context).
                    logEvent(eventName, extParams);

    }

    /**
     * viewCase is sent as given, or as "null" when it is null, and installed is sent as "true" or
     * "false".
     */
    @Override
    public void cloudFixButton(String viewCase, boolean isInstalled) {
        String eventName = "CloudFixButton_View";
        Context context = getContext();
        Map<String, String> extParams = new LinkedHashMap<>();
        extParams.put("viewCase", String.valueOf(viewCase));
        extParams.put("installed", String.valueOf(isInstalled));
        if (!(context instanceof DummyContext))
            AnalyticsLogger.getEventLogger(context).
                    logEvent(eventName, extParams);

    }

    /**
     * This logs under Bad_Ad_Error, as badAdError does, but with the key Bind_Error instead of
     * Error. The two are told apart by which key is present, not by the event name.
     */
    @Override
    public void badAdBindError(String error) {
        String eventName = "Bad_Ad_Error";
        Context context = getContext();
        Map<String, String> extParams = new LinkedHashMap<>();
        extParams.put("Bind_Error", String.valueOf(error));
        if (!(context instanceof DummyContext))
            AnalyticsLogger.getEventLogger(context).
                    logEvent(eventName, extParams);

    }

    /**
     * Ok and error outcomes share Ad_Fb_Receive_Event. The status key holds "ok" or "error", and
     * only the error form adds error_msg, which is placed before position and mediation.
     */
    @Override
    public void adFbReceiveError(String error, int position, int mediation) {
        String eventName = "Ad_Fb_Receive_Event";
        Context context = getContext();
        Map<String, String> extParams = new LinkedHashMap<>();
        extParams.put("status", "error");
        extParams.put("error_msg", String.valueOf(error));
        extParams.put("position", String.valueOf(position));
        extParams.put("mediation", String.valueOf(mediation));
        if (!(context instanceof DummyContext))
            AnalyticsLogger.getEventLogger(context).
                    logEvent(eventName, extParams);

    }

    @Override
    public void adFbReceiveOk(int position, int mediation) {
        String eventName = "Ad_Fb_Receive_Event";
        Context context = getContext();
        Map<String, String> extParams = new LinkedHashMap<>();
        extParams.put("status", "ok");
        extParams.put("position", String.valueOf(position));
        extParams.put("mediation", String.valueOf(mediation));
        if (!(context instanceof DummyContext))
            AnalyticsLogger.getEventLogger(context).
                    logEvent(eventName, extParams);

    }

    @Override
    public void adFbRequestEvent(int position, int mediation) {
        String eventName = "Ad_Fb_Request_Event";
        Context context = getContext();
        Map<String, String> extParams = new LinkedHashMap<>();
        extParams.put("position", String.valueOf(position));
        extParams.put("mediation", String.valueOf(mediation));
        if (!(context instanceof DummyContext))
            AnalyticsLogger.getEventLogger(context).
                    logEvent(eventName, extParams);

    }

    @Override
    public void adFluReceiveEventOk(int position, int mediation) {
        String eventName = "Ad_Flu_Receive_Event";
        Context context = getContext();
        Map<String, String> extParams = new LinkedHashMap<>();
        extParams.put("status", "ok");
        extParams.put("position", String.valueOf(position));
        extParams.put("mediation", String.valueOf(mediation));
        if (!(context instanceof DummyContext))
            AnalyticsLogger.getEventLogger(context).
                    logEvent(eventName, extParams);

    }

    @Override
    public void adFluRequestEvent(int position, int mediation) {
        String eventName = "Ad_Flu_Request_Event";
        Context context = getContext();
        Map<String, String> extParams = new LinkedHashMap<>();
        extParams.put("position", String.valueOf(position));
        extParams.put("mediation", String.valueOf(mediation));
        if (!(context instanceof DummyContext))
            AnalyticsLogger.getEventLogger(context).
                    logEvent(eventName, extParams);

    }

    @Override
    public void adFluReceiveEventError(String error, int position, int mediation) {
        String eventName = "Ad_Flu_Receive_Event";
        Context context = getContext();
        Map<String, String> extParams = new LinkedHashMap<>();
        extParams.put("status", "error");
        extParams.put("error_msg", String.valueOf(error));
        extParams.put("position", String.valueOf(position));
        extParams.put("mediation", String.valueOf(mediation));
        if (!(context instanceof DummyContext))
            AnalyticsLogger.getEventLogger(context).
                    logEvent(eventName, extParams);

    }

    /**
     * This shares Ad_Goo_Request_Event with adGooRequest and adGooRequestOk. The int error code is
     * written in decimal, so 3 becomes "3". adGooReceiveError uses the same error_code key under
     * the receive event.
     */
    @Override
    public void adGooRequestError(int error, int position, int mediation) {
        String eventName = "Ad_Goo_Request_Event";
        Context context = getContext();
        Map<String, String> extParams = new LinkedHashMap<>();
        extParams.put("status", "error");
        extParams.put("error_code", String.valueOf(error));
        extParams.put("position", String.valueOf(position));
        extParams.put("mediation", String.valueOf(mediation));
        if (!(context instanceof DummyContext))
            AnalyticsLogger.getEventLogger(context).
                    logEvent(eventName, extParams);

    }

    @Override
    public void adGooReceiveOk(int position, int mediation) {
        String eventName = "Ad_Goo_Receive_Event";
        Context context = getContext();
        Map<String, String> extParams = new LinkedHashMap<>();
        extParams.put("status", "ok");
        extParams.put("position", String.valueOf(position));
        extParams.put("mediation", String.valueOf(mediation));
        if (!(context instanceof DummyContext))
            AnalyticsLogger.getEventLogger(context).
                    logEvent(eventName, extParams);

    }

    @Override
    public void adGooReceiveError(int error, int position, int mediation) {
        String eventName = "Ad_Goo_Receive_Event";
        Context context = getContext();
        Map<String, String> extParams = new LinkedHashMap<>();
        extParams.put("status", "error");
        extParams.put("error_code", String.valueOf(error));
        extParams.put("position", String.valueOf(position));
        extParams.put("mediation", String.valueOf(mediation));
        if (!(context instanceof DummyContext))
            AnalyticsLogger.getEventLogger(context).
                    logEvent(eventName, extParams);

    }

    /**
     * This has the same event name as adGooRequestOk and adGooRequestError but no status key. Rows
     * from this method are the ones where status is absent.
     */
    @Override
    public void adGooRequest(int position, int mediation) {
        String eventName = "Ad_Goo_Request_Event";
        Context context = getContext();
        Map<String, String> extParams = new LinkedHashMap<>();
        extParams.put("position", String.valueOf(position));
        extParams.put("mediation", String.valueOf(mediation));
        if (!(context instanceof DummyContext))
            AnalyticsLogger.getEventLogger(context).
                    logEvent(eventName, extParams);

    }

    @Override
    public void adGooRequestOk(int position, int mediation) {
        String eventName = "Ad_Goo_Request_Event";
        Context context = getContext();
        Map<String, String> extParams = new LinkedHashMap<>();
        extParams.put("status", "ok");
        extParams.put("position", String.valueOf(position));
        extParams.put("mediation", String.valueOf(mediation));
        if (!(context instanceof DummyContext))
            AnalyticsLogger.getEventLogger(context).
                    logEvent(eventName, extParams);

    }

    /**
     * The Google interstitial methods fix adSource to "GOOGLE". The Facebook and Flurry variants
     * below send the same keys with "FACEBOOK" or "FLURRY".
     */
    @Override
    public void adInterstitialView(String adLocation) {
        String eventName = "Ad_Interstitial_View";
        Context context = getContext();
        Map<String, String> extParams = new LinkedHashMap<>();
        extParams.put("adSource", "GOOGLE");
        extParams.put("adLocation", String.valueOf(adLocation));
        if (!(context instanceof DummyContext))
            AnalyticsLogger.getEventLogger(context).
                    logEvent(eventName, extParams);

    }

    /**
     * errorReason is the int reason written in decimal, and it is put between adSource and
     * adLocation.
     */
    @Override
    public void adInterstitialError(int reason, String adLocation) {
        String eventName = "Ad_Interstitial_View";
        Context context = getContext();
        Map<String, String> extParams = new LinkedHashMap<>();
        extParams.put("adSource", "GOOGLE");
        extParams.put("errorReason", String.valueOf(reason));
        extParams.put("adLocation", String.valueOf(adLocation));
        if (!(context instanceof DummyContext))
            AnalyticsLogger.getEventLogger(context).
                    logEvent(eventName, extParams);

    }

    @Override
    public void adInterstitialClickAction(String adLocation) {
        String eventName = "Ad_Interstitial_Click_Action";
        Context context = getContext();
        Map<String, String> extParams = new LinkedHashMap<>();
        extParams.put("adSource", "GOOGLE");
        extParams.put("adLocation", String.valueOf(adLocation));
        if (!(context instanceof DummyContext))
            AnalyticsLogger.getEventLogger(context).
                    logEvent(eventName, extParams);

    }

    /**
     * location and adIndex are both fixed to "message" here and in the three methods that follow.
     * Only adSource and adJSONname vary with the caller.
     */
    @Override
    public void adGooRequestEvent(String adSource, String adJSONname) {
        String eventName = "AdGooRequest_Event";
        Context context = getContext();
        Map<String, String> extParams = new LinkedHashMap<>();
        extParams.put("location", "message");
        extParams.put("adIndex", "message");
        extParams.put("adSource", String.valueOf(adSource));
        extParams.put("adJSONname", String.valueOf(adJSONname));
        if (!(context instanceof DummyContext))
            AnalyticsLogger.getEventLogger(context).
                    logEvent(eventName, extParams);

    }

    @Override
    public void addGooReceiveEvent(String adSource, String adJSONname) {
        String eventName = "AddGooReceive_Event";
        Context context = getContext();
        Map<String, String> extParams = new LinkedHashMap<>();
        extParams.put("location", "message");
        extParams.put("adIndex", "message");
        extParams.put("adSource", String.valueOf(adSource));
        extParams.put("adJSONname", String.valueOf(adJSONname));
        if (!(context instanceof DummyContext))
            AnalyticsLogger.getEventLogger(context).
                    logEvent(eventName, extParams);

    }

    /**
     * The parameter is spelled adJSONName, but the key stays adJSONname to match the other
     * message-ad events.
     */
    @Override
    public void adClickEvent(String adSource, String adJSONName) {
        String eventName = "AdClick_Event";
        Context context = getContext();
        Map<String, String> extParams = new LinkedHashMap<>();
        extParams.put("location", "message");
        extParams.put("adIndex", "message");
        extParams.put("adSource", String.valueOf(adSource));
        extParams.put("adJSONname", String.valueOf(adJSONName));
        if (!(context instanceof DummyContext))
            AnalyticsLogger.getEventLogger(context).
                    logEvent(eventName, extParams);

    }

    @Override
    public void adImpressionsEvent(String adSource, String adJSONname) {
        String eventName = "AdImpressions_Event";
        Context context = getContext();
        Map<String, String> extParams = new LinkedHashMap<>();
        extParams.put("location", "message");
        extParams.put("adIndex", "message");
        extParams.put("adSource", String.valueOf(adSource));
        extParams.put("adJSONname", String.valueOf(adJSONname));
        if (!(context instanceof DummyContext))
            AnalyticsLogger.getEventLogger(context).
                    logEvent(eventName, extParams);

    }

    /**
     * Action is fixed to "SelectFilter", so the filter value is what varies between
     * MessageList_Action rows from this method.
     */
    @Override
    public void messageListSelectFilter(String filter) {
        String eventName = "MessageList_Action";
        Context context = getContext();
        Map<String, String> extParams = new LinkedHashMap<>();
        extParams.put("Action", "SelectFilter");
        extParams.put("Filter", String.valueOf(filter));
        if (!(context instanceof DummyContext))
            AnalyticsLogger.getEventLogger(context).
                    logEvent(eventName, extParams);

    }

    @Override
    public void adMTRequest(int position, int mediation) {
        String eventName = "Ad_MT_Request_Event";
        Context context = getContext();
        Map<String, String> extParams = new LinkedHashMap<>();
        extParams.put("position", String.valueOf(position));
        extParams.put("mediation", String.valueOf(mediation));
        if (!(context instanceof DummyContext))
            AnalyticsLogger.getEventLogger(context).
                    logEvent(eventName, extParams);

    }

    /**
     * Here error is a String, unlike the int code in adGooRequestError, yet it goes under the same
     * error_code key. A null error is sent as "null".
     */
    @Override
    public void adMTRequestError(String error, int position, int mediation) {
        String eventName = "Ad_MT_Request_Event";
        Context context = getContext();
        Map<String, String> extParams = new LinkedHashMap<>();
        extParams.put("status", "error");
        extParams.put("error_code", String.valueOf(error));
        extParams.put("position", String.valueOf(position));
        extParams.put("mediation", String.valueOf(mediation));
        if (!(context instanceof DummyContext))
            AnalyticsLogger.getEventLogger(context).
                    logEvent(eventName, extParams);

    }

    @Override
    public void adMTRequestOk(int position, int mediation) {
        String eventName = "Ad_MT_Request_Event";
        Context context = getContext();
        Map<String, String> extParams = new LinkedHashMap<>();
        extParams.put("status", "ok");
        extParams.put("position", String.valueOf(position));
        extParams.put("mediation", String.valueOf(mediation));
        if (!(context instanceof DummyContext))
            AnalyticsLogger.getEventLogger(context).
                    logEvent(eventName, extParams);

    }

    /**
     * Action is fixed to "App_View", and adPosition is the int written in decimal, for example 2
     * becomes "2".
     */
    @Override
    public void folderListActionAppView(int adPosition) {
        String eventName = "FolderList_Action";
        Context context = getContext();
        Map<String, String> extParams = new LinkedHashMap<>();
        extParams.put("Action", "App_View");
        extParams.put("adPosition", String.valueOf(adPosition));
        if (!(context instanceof DummyContext))
            AnalyticsLogger.getEventLogger(context).
                    logEvent(eventName, extParams);

    }

    @Override
    public void sendEmailToMyselfSuggestionShownAnalytics() {
        String eventName = "EmailToMyselfAddressBook_View";
        Context context = getContext();
        Map<String, String> extParams = new LinkedHashMap<>();
        if (!(context instanceof DummyContext))
            AnalyticsLogger.getEventLogger(context).
                    logEvent(eventName, extParams);

    }

    /**
     * The click and open disclaimer events share CarouselBanner_Disclaimer_Action and differ only
     * in the Action value, "Click" or "Open".
     */
    @Override
    public void sendOnDisclaimerClickAnalyticEvent() {
        String eventName = "CarouselBanner_Disclaimer_Action";
        Context context = getContext();
        Map<String, String> extParams = new LinkedHashMap<>();
        extParams.put("Action", "Click");
        if (!(context instanceof DummyContext))
            AnalyticsLogger.getEventLogger(context).
                    logEvent(eventName, extParams);

    }

    /**
     * The Action value "Open" is the only thing that separates this from
     * sendOnDisclaimerClickAnalyticEvent.
     */
    @Override
    public void sendOpenDisclaimerDialogViewAnalyticEvent() {
        String eventName = "CarouselBanner_Disclaimer_Action";
        Context context = getContext();
        Map<String, String> extParams = new LinkedHashMap<>();
        extParams.put("Action", "Open");
        if (!(context instanceof DummyContext))
            AnalyticsLogger.getEventLogger(context).
                    logEvent(eventName, extParams);

    }

    @Override
    public void smsLibverifyAction() {
        String eventName = "SMS_Libverify_Action";
        Context context = getContext();
        Map<String, String> extParams = new LinkedHashMap<>();
        if (!(context instanceof DummyContext))
            AnalyticsLogger.getEventLogger(context).
                    logEvent(eventName, extParams);

    }

    @Override
    public void contactAccessViewResolutionState(String resolution) {
        String eventName = "ContactAccess_View_Resolution_State";
        Context context = getContext();
        Map<String, String> extParams = new LinkedHashMap<>();
        extParams.put("Resolution", String.valueOf(resolution));
        if (!(context instanceof DummyContext))
            AnalyticsLogger.getEventLogger(context).
                    logEvent(eventName, extParams);

    }

    @Override
    public void storageAccessViewResolutionState(String resolution) {
        String eventName = "StorageAccess_View_Resolution_State";
        Context context = getContext();
        Map<String, String> extParams = new LinkedHashMap<>();
        extParams.put("Resolution", String.valueOf(resolution));
        if (!(context instanceof DummyContext))
            AnalyticsLogger.getEventLogger(context).
                    logEvent(eventName, extParams);

    }

    /**
     * Here reason is a String and is sent as given, or as "null" when it is null.
     */
    @Override
    public void adInterstitialErrorFacebook(String reason, String adLocation) {
        String eventName = "Ad_Interstitial_Error";
        Context context = getContext();
        Map<String, String> extParams = new LinkedHashMap<>();
        extParams.put("adSource", "FACEBOOK");
        extParams.put("errorReason", String.valueOf(reason));
        extParams.put("adLocation", String.valueOf(adLocation));
        if (!(context instanceof DummyContext))
            AnalyticsLogger.getEventLogger(context).
                    logEvent(eventName, extParams);

    }

    @Override
    public void adInterstitialClickFacebook(String adLocation) {
        String eventName = "Ad_Interstitial_Click_Error";
        Context context = getContext();
        Map<String, String> extParams = new LinkedHashMap<>();
        extParams.put("adSource", "FACEBOOK");
        extParams.put("adLocation", String.valueOf(adLocation));
        if (!(context instanceof DummyContext))
            AnalyticsLogger.getEventLogger(context).
                    logEvent(eventName, extParams);

    }

    @Override
    public void adInterstitialViewFacebook(String adLocation) {
        String eventName = "Ad_Interstitial_View";
        Context context = getContext();
        Map<String, String> extParams = new LinkedHashMap<>();
        extParams.put("adSource", "FACEBOOK");
        extParams.put("adLocation", String.valueOf(adLocation));
        if (!(context instanceof DummyContext))
            AnalyticsLogger.getEventLogger(context).
                    logEvent(eventName, extParams);

    }

    @Override
    public void adInterstitialErrorFlurry(String reason, String adLocation) {
        String eventName = "Ad_Interstitial_Error";
        Context context = getContext();
        Map<String, String> extParams = new LinkedHashMap<>();
        extParams.put("adSource", "FLURRY");
        extParams.put("errorReason", String.valueOf(reason));
        extParams.put("adLocation", String.valueOf(adLocation));
        if (!(context instanceof DummyContext))
            AnalyticsLogger.getEventLogger(context).
                    logEvent(eventName, extParams);

    }

    @Override
    public void adInterstitialClickFlurry(String adLocation) {
        String eventName = "Ad_Interstitial_Click_Error";
        Context context = getContext();
        Map<String, String> extParams = new LinkedHashMap<>();
        extParams.put("adSource", "FLURRY");
        extParams.put("adLocation", String.valueOf(adLocation));
        if (!(context instanceof DummyContext))
            AnalyticsLogger.getEventLogger(context).
                    logEvent(eventName, extParams);

    }

    @Override
    public void adInterstitialViewFlurry(String adLocation) {
        String eventName = "Ad_Interstitial_View";
        Context context = getContext();
        Map<String, String> extParams = new LinkedHashMap<>();
        extParams.put("adSource", "FLURRY");
        extParams.put("adLocation", String.valueOf(adLocation));
        if (!(context instanceof DummyContext))
            AnalyticsLogger.getEventLogger(context).
                    logEvent(eventName, extParams);

    }

    @Override
    public void sendPermissionsInstructionFakeClick() {
        String eventName = "PermissionReqInstrFakeClk_Action";
        Context context = getContext();
        Map<String, String> extParams = new LinkedHashMap<>();
        if (!(context instanceof DummyContext))
            AnalyticsLogger.getEventLogger(context).
                    logEvent(eventName, extParams);

    }

    @Override
    public void onShowPhonePermissionRequestView() {
        String eventName = "PhonePermissionRequest_View";
        Context context = getContext();
        Map<String, String> extParams = new LinkedHashMap<>();
        if (!(context instanceof DummyContext))
            AnalyticsLogger.getEventLogger(context).
                    logEvent(eventName, extParams);

    }

    /**
     * This method always sends step as "first". The user's answer is logged separately by
     * onPhonePermissionResult under its own event name.
     */
    @Override
    public void onPhonePermissionRequest(String action) {
        String eventName = "PhonePermissionRequest_Action";
        Context context = getContext();
        Map<String, String> extParams = new LinkedHashMap<>();
        extParams.put("step", "first");
        extParams.put("Action", String.valueOf(action));
        if (!(context instanceof DummyContext))
            AnalyticsLogger.getEventLogger(context).
                    logEvent(eventName, extParams);

    }

    @Override
    public void onPhonePermissionResult(String answer) {
        String eventName = "PhonePermissionResult_Action";
        Context context = getContext();
        Map<String, String> extParams = new LinkedHashMap<>();
        extParams.put("Action", String.valueOf(answer));
        if (!(context instanceof DummyContext))
            AnalyticsLogger.getEventLogger(context).
                    logEvent(eventName, extParams);

    }

    @Override
    public void permissionsRequiredView() {
        String eventName = "PermissionsRequired_View";
        Context context = getContext();
        Map<String, String> extParams = new LinkedHashMap<>();
        if (!(context instanceof DummyContext))
            AnalyticsLogger.getEventLogger(context).
                    logEvent(eventName, extParams);

    }

    @Override
    public void oAuthTokenRefreshError(String code) {
        Context context = getContext();
        // LinkedHashMap keeps insertion order, so logEvent receives the attributes in the order of
        // the put calls below. The same holds in every method here.
        Map<String, String> attributes = new LinkedHashMap<>();
        // String.valueOf on a null String yields the text "null", so a null code is reported as
        // that word instead of throwing. Every String parameter in this class goes through the
        // same conversion.
        attributes.put("code", String.valueOf(code));
        // This guard is the only thing that decides whether an event is sent. The map is already
        // built when it runs, and with a DummyContext the map is simply dropped.
        if (!(context instanceof DummyContext)) {
            AnalyticsLogger.getEventLogger(context).logEvent("OAuthTokenRefresh_Error", attributes);
        }
    }

    @Override
    public void registrationViewActionOpen(String from) {
        // Shares the "Registration_View" event with registrationViewActionLeave. Only the Action
        // value tells the two apart, and only this variant carries From.
        Context context = getContext();
        Map<String, String> attributes = new LinkedHashMap<>();
        attributes.put("Action", "Open");
        attributes.put("From", String.valueOf(from));
        if (!(context instanceof DummyContext)) {
            AnalyticsLogger.getEventLogger(context).logEvent("Registration_View", attributes);
        }
    }

    @Override
    public void registrationViewActionLeave() {
        Context context = getContext();
        // Leave sends Action alone, with no From key, under the same event name as Open.
        Map<String, String> attributes = new LinkedHashMap<>();
        attributes.put("Action", "Leave");
        if (!(context instanceof DummyContext)) {
            AnalyticsLogger.getEventLogger(context).logEvent("Registration_View", attributes);
        }
    }

    @Override
    public void googleAuthView() {
        Context context = getContext();
        // The map stays empty, and logEvent is handed an empty map rather than null. The same
        // holds for every method here that puts no attributes.
        Map<String, String> attributes = new LinkedHashMap<>();
        if (!(context instanceof DummyContext)) {
            AnalyticsLogger.getEventLogger(context).logEvent("GoogleAuth_View", attributes);
        }
    }

    @Override
    public void webViewAuthScreenLoading(String status, String errorMessage) {
        Context context = getContext();
        Map<String, String> attributes = new LinkedHashMap<>();
        attributes.put("Status", String.valueOf(status));
        // A null message arrives as the text "null", not as a missing key. Status and
        // Error_Message are always both present.
        attributes.put("Error_Message", String.valueOf(errorMessage));
        if (!(context instanceof DummyContext)) {
            AnalyticsLogger.getEventLogger(context).logEvent("WebView_Auth_Screen_Loading_Result", attributes);
        }
    }

    @Override
    public void oneTimeCode(String action, String source) {
        Context context = getContext();
        Map<String, String> attributes = new LinkedHashMap<>();
        attributes.put("action", String.valueOf(action));
        attributes.put("source", String.valueOf(source));
        if (!(context instanceof DummyContext)) {
            AnalyticsLogger.getEventLogger(context).logEvent("OneTimeCode_Action", attributes);
        }
    }

    @Override
    public void accountManagerDialogueView(String domains) {
        Context context = getContext();
        Map<String, String> attributes = new LinkedHashMap<>();
        attributes.put("Domains", String.valueOf(domains));
        if (!(context instanceof DummyContext)) {
            AnalyticsLogger.getEventLogger(context).logEvent("AccountManager_Dialogue_View", attributes);
        }
    }

    @Override
    public void authTransitionSuccessEvent(String transition) {
        Context context = getContext();
        Map<String, String> attributes = new LinkedHashMap<>();
        attributes.put("transition", String.valueOf(transition));
        if (!(context instanceof DummyContext)) {
            AnalyticsLogger.getEventLogger(context).logEvent("AuthTransition_Success_Event", attributes);
        }
    }

    @Override
    public void startAuthAction(String type) {
        Context context = getContext();
        Map<String, String> attributes = new LinkedHashMap<>();
        attributes.put("Type", String.valueOf(type));
        if (!(context instanceof DummyContext)) {
            AnalyticsLogger.getEventLogger(context).logEvent("StartAuth_Action", attributes);
        }
    }

    @Override
    public void loginActionFocusPassword(boolean state) {
        Context context = getContext();
        // Shares "Login_Action" with loginActionCheck; the Action value separates them. State is
        // the boolean as text, "true" or "false".
        Map<String, String> attributes = new LinkedHashMap<>();
        attributes.put("Action", "Focus_Password");
        attributes.put("State", String.valueOf(state));
        if (!(context instanceof DummyContext)) {
            AnalyticsLogger.getEventLogger(context).logEvent("Login_Action", attributes);
        }
    }

    @Override
    public void loginActionCheck() {
        Context context = getContext();
        // Check sends no State key, unlike the Focus_Password variant of the same event.
        Map<String, String> attributes = new LinkedHashMap<>();
        attributes.put("Action", "Check");
        if (!(context instanceof DummyContext)) {
            AnalyticsLogger.getEventLogger(context).logEvent("Login_Action", attributes);
        }
    }

    @Override
    public void sendDarkThemeAnalytic(String action) {
        Context context = getContext();
        Map<String, String> attributes = new LinkedHashMap<>();
        attributes.put("Action", String.valueOf(action));
        if (!(context instanceof DummyContext)) {
            AnalyticsLogger.getEventLogger(context).logEvent("SettingsNightMode_Action", attributes);
        }
    }

    @Override
    public void clickSettingsItemAction(boolean highlighted, String item) {
        Context context = getContext();
        Map<String, String> attributes = new LinkedHashMap<>();
        // The flag is sent as "true" or "false". A null item is sent as "null".
        attributes.put("highlighted", String.valueOf(highlighted));
        attributes.put("item", String.valueOf(item));
        if (!(context instanceof DummyContext)) {
            AnalyticsLogger.getEventLogger(context).logEvent("ClickSettingsItem_Action", attributes);
        }
    }

    @Override
    public void onMetaThreadsOptionShown() {
        Context context = getContext();
        Map<String, String> attributes = new LinkedHashMap<>();
        if (!(context instanceof DummyContext)) {
            AnalyticsLogger.getEventLogger(context).logEvent("metathreads_settings_View", attributes);
        }
    }

    @Override
    public void onMetaThreadsOptionStateChanged(String action) {
        Context context = getContext();
        Map<String, String> attributes = new LinkedHashMap<>();
        // Uses the lowercase key "action", as does onToMyselfOptionStateChanged. The two differ
        // only by event name.
        attributes.put("action", String.valueOf(action));
        if (!(context instanceof DummyContext)) {
            AnalyticsLogger.getEventLogger(context).logEvent("metathreads_settings_Action", attributes);
        }
    }

    @Override
    public void onToMyselfOptionStateChanged(String action) {
        Context context = getContext();
        Map<String, String> attributes = new LinkedHashMap<>();
        attributes.put("action", String.valueOf(action));
        if (!(context instanceof DummyContext)) {
            AnalyticsLogger.getEventLogger(context).logEvent("metathread_to_myself_settings_Action", attributes);
        }
    }

    @Override
    public void authorizedCommandCompleteError(String command) {
        Context context = getContext();
        Map<String, String> attributes = new LinkedHashMap<>();
        attributes.put("cmd", String.valueOf(command));
        if (!(context instanceof DummyContext)) {
            AnalyticsLogger.getEventLogger(context).logEvent("AuthorizedCommandComplete_Error", attributes);
        }
    }

    @Override
    public void noAuthError(String type, String api, String tokenType) {
        Context context = getContext();
        // All three parameters are Strings in the order type, api, tokenType, so swapped arguments
        // still compile. Only the keys show the mix-up.
        Map<String, String> attributes = new LinkedHashMap<>();
        attributes.put("type", String.valueOf(type));
        attributes.put("api", String.valueOf(api));
        attributes.put("tokenType", String.valueOf(tokenType));
        if (!(context instanceof DummyContext)) {
            AnalyticsLogger.getEventLogger(context).logEvent("NoAuth_Error", attributes);
        }
    }

    @Override
    public void refreshTokenEvent(String api, String result) {
        Context context = getContext();
        Map<String, String> attributes = new LinkedHashMap<>();
        // The api value comes first and result second, the reverse of how a reader might expect an
        // outcome event to be keyed.
        attributes.put("api", String.valueOf(api));
        attributes.put("result", String.valueOf(result));
        if (!(context instanceof DummyContext)) {
            AnalyticsLogger.getEventLogger(context).logEvent("RefreshToken_Event", attributes);
        }
    }

    @Override
    public void fileBrowserPathParsingError(String rootDirectory, String fullPath, String problemPath) {
        Context context = getContext();
        // Each path is sent as given. A null in any of the three becomes "null" while the other
        // keys stay intact.
        Map<String, String> attributes = new LinkedHashMap<>();
        attributes.put("root_directory", String.valueOf(rootDirectory));
        attributes.put("full_path", String.valueOf(fullPath));
        attributes.put("problem_path", String.valueOf(problemPath));
        if (!(context instanceof DummyContext)) {
            AnalyticsLogger.getEventLogger(context).logEvent("FileBrowser_Path_Parsing_Error", attributes);
        }
    }

    @Override
    public void failedRemoveEntryInLruCacheEvent() {
        Context context = getContext();
        Map<String, String> attributes = new LinkedHashMap<>();
        if (!(context instanceof DummyContext)) {
            AnalyticsLogger.getEventLogger(context).logEvent("FailedRemoveEntryInLruCache_Event", attributes);
        }
    }

    @Override
    public void authTransitionFailedEventTransitionCookieToTokens(int attempt, boolean willRetry) {
        Context context = getContext();
        // One of three methods that log "AuthTransition_Failed_Event". Only this one sends Try.
        // Example: attempt = 2, willRetry = true gives transition=cookie_to_tokens, Try=2,
        // will_retry=true.
        Map<String, String> attributes = new LinkedHashMap<>();
        attributes.put("transition", "cookie_to_tokens");
        // The int is sent as plain decimal text, so 0 becomes "0" and a negative count keeps its
        // sign.
        attributes.put("Try", String.valueOf(attempt));
        attributes.put("will_retry", String.valueOf(willRetry));
        if (!(context instanceof DummyContext)) {
            AnalyticsLogger.getEventLogger(context).logEvent("AuthTransition_Failed_Event", attributes);
        }
    }

    @Override
    public void onBindEmailOpened() {
        Context context = getContext();
        Map<String, String> attributes = new LinkedHashMap<>();
        if (!(context instanceof DummyContext)) {
            AnalyticsLogger.getEventLogger(context).logEvent("Bind_Email_View", attributes);
        }
    }

    @Override
    public void onBindEmailLogin() {
        Context context = getContext();
        Map<String, String> attributes = new LinkedHashMap<>();
        if (!(context instanceof DummyContext)) {
            AnalyticsLogger.getEventLogger(context).logEvent("Bind_Email_Login_Action", attributes);
        }
    }

    @Override
    public void onBindEmailRegister() {
        Context context = getContext();
        Map<String, String> attributes = new LinkedHashMap<>();
        if (!(context instanceof DummyContext)) {
            AnalyticsLogger.getEventLogger(context).logEvent("Bind_Email_Register_Action", attributes);
        }
    }

    @Override
    public void onBindInitError() {
        Context context = getContext();
        Map<String, String> attributes = new LinkedHashMap<>();
        if (!(context instanceof DummyContext)) {
            AnalyticsLogger.getEventLogger(context).logEvent("Bind_Init_Error", attributes);
        }
    }

    @Override
    public void onSignupPrepareError() {
        Context context = getContext();
        Map<String, String> attributes = new LinkedHashMap<>();
        if (!(context instanceof DummyContext)) {
            AnalyticsLogger.getEventLogger(context).logEvent("Signup_Prepare_Error", attributes);
        }
    }

    @Override
    public void onRegisterWithVKC() {
        Context context = getContext();
        Map<String, String> attributes = new LinkedHashMap<>();
        if (!(context instanceof DummyContext)) {
            AnalyticsLogger.getEventLogger(context).logEvent("Register_With_VKC_Event", attributes);
        }
    }

    @Override
    public void authTransitionFailedEventTransitionCookieToTokens2Fa() {
        Context context = getContext();
        // Same event and transition value as the retrying variant, but with no Try key. will_retry
        // is fixed to "false", the same text String.valueOf(false) gives, so values match across
        // variants.
        Map<String, String> attributes = new LinkedHashMap<>();
        attributes.put("transition", "cookie_to_tokens");
        attributes.put("will_retry", "false");
        // The 2fa key appears only in this variant of the event, always as "true".
        attributes.put("2fa", "true");
        if (!(context instanceof DummyContext)) {
            AnalyticsLogger.getEventLogger(context).logEvent("AuthTransition_Failed_Event", attributes);
        }
    }

    @Override
    public void authTransitionFailedEventTransitionTokensToCookie() {
        Context context = getContext();
        // The reverse transition, tokens_to_cookie. It has no Try or 2fa key, and will_retry is
        // always "false".
        Map<String, String> attributes = new LinkedHashMap<>();
        attributes.put("transition", "tokens_to_cookie");
        attributes.put("will_retry", "false");
        if (!(context instanceof DummyContext)) {
            AnalyticsLogger.getEventLogger(context).logEvent("AuthTransition_Failed_Event", attributes);
        }
    }

    @Override
    public void cgiBinAuthError(String swaStatus) {
        Context context = getContext();
        Map<String, String> attributes = new LinkedHashMap<>();
        attributes.put("swaStatus", String.valueOf(swaStatus));
        if (!(context instanceof DummyContext)) {
            AnalyticsLogger.getEventLogger(context).logEvent("CgiBinAuth_Error", attributes);
        }
    }

    @Override
    public void settingsView(boolean archive, boolean settingsPin, boolean touchId) {
        Context context = getContext();
        // Three booleans in the order Archive, Settings_Pin, TouchID. Swapping the arguments
        // compiles silently. Example: (true, false, true) gives Archive=true, Settings_Pin=false,
        // TouchID=true.
        Map<String, String> attributes = new LinkedHashMap<>();
        attributes.put("Archive", String.valueOf(archive));
        attributes.put("Settings_Pin", String.valueOf(settingsPin));
        attributes.put("TouchID", String.valueOf(touchId));
        if (!(context instanceof DummyContext)) {
            AnalyticsLogger.getEventLogger(context).logEvent("Settings_View", attributes);
        }
    }

    @Override
    public void messageListSnippetsState(String state) {
        Context context = getContext();
        Map<String, String> attributes = new LinkedHashMap<>();
        attributes.put("State", String.valueOf(state));
        if (!(context instanceof DummyContext)) {
            AnalyticsLogger.getEventLogger(context).logEvent("MessageList_Snippets_State", attributes);
        }
    }

    @Override
    public void settingsBccAction(String action) {
        Context context = getContext();
        Map<String, String> attributes = new LinkedHashMap<>();
        attributes.put("Action", String.valueOf(action));
        if (!(context instanceof DummyContext)) {
            AnalyticsLogger.getEventLogger(context).logEvent("Settings_bcc_Action", attributes);
        }
    }

    @Override
    public void messageListAvatarsState(String state) {
        Context context = getContext();
        Map<String, String> attributes = new LinkedHashMap<>();
        attributes.put("State", String.valueOf(state));
        if (!(context instanceof DummyContext)) {
            AnalyticsLogger.getEventLogger(context).logEvent("MessageList_Avatars_State", attributes);
        }
    }

    @Override
    public void settingsHelpAction() {
        Context context = getContext();
        Map<String, String> attributes = new LinkedHashMap<>();
        if (!(context instanceof DummyContext)) {
            AnalyticsLogger.getEventLogger(context).logEvent("Settings_Help_Action", attributes);
        }
    }

    @Override
    public void settingsImapSentEvent(String domain, String value) {
        Context context = getContext();
        Map<String, String> attributes = new LinkedHashMap<>();
        // Lowercase "domain" here and in userOptOutAction(String, String), but "Domain" in
        // settingsNameAvatarError, so the two keys stay separate downstream.
        attributes.put("domain", String.valueOf(domain));
        attributes.put("value", String.valueOf(value));
        if (!(context instanceof DummyContext)) {
            AnalyticsLogger.getEventLogger(context).logEvent("Settings_imap_sent_Event", attributes);
        }
    }

    @Override
    public void securityAction() {
        Context context = getContext();
        // Action is always "Terminate". This method takes no argument to vary it.
        Map<String, String> attributes = new LinkedHashMap<>();
        attributes.put("Action", "Terminate");
        if (!(context instanceof DummyContext)) {
            AnalyticsLogger.getEventLogger(context).logEvent("Security_Action", attributes);
        }
    }

    @Override
    public void securityError(String error) {
        Context context = getContext();
        Map<String, String> attributes = new LinkedHashMap<>();
        attributes.put("Error", String.valueOf(error));
        if (!(context instanceof DummyContext)) {
            AnalyticsLogger.getEventLogger(context).logEvent("Security_Error", attributes);
        }
    }

    @Override
    public void securityView() {
        Context context = getContext();
        Map<String, String> attributes = new LinkedHashMap<>();
        if (!(context instanceof DummyContext)) {
            AnalyticsLogger.getEventLogger(context).logEvent("Security_View", attributes);
        }
    }

    @Override
    public void notificationsAction(String action) {
        Context context = getContext();
        Map<String, String> attributes = new LinkedHashMap<>();
        attributes.put("Action", String.valueOf(action));
        if (!(context instanceof DummyContext)) {
            AnalyticsLogger.getEventLogger(context).logEvent("Notifications_Action", attributes);
        }
    }

    @Override
    public void notificationsDoNotDisturbView() {
        Context context = getContext();
        Map<String, String> attributes = new LinkedHashMap<>();
        if (!(context instanceof DummyContext)) {
            AnalyticsLogger.getEventLogger(context).logEvent("Notifications_DoNotDisturb_View", attributes);
        }
    }

    @Override
    public void notificationsDoNotDisturbAction(String state) {
        Context context = getContext();
        Map<String, String> attributes = new LinkedHashMap<>();
        attributes.put("State", String.valueOf(state));
        if (!(context instanceof DummyContext)) {
            AnalyticsLogger.getEventLogger(context).logEvent("Notifications_DoNotDisturb_Action", attributes);
        }
    }

    @Override
    public void notificationsState(boolean state) {
        Context context = getContext();
        Map<String, String> attributes = new LinkedHashMap<>();
        attributes.put("State", String.valueOf(state));
        if (!(context instanceof DummyContext)) {
            AnalyticsLogger.getEventLogger(context).logEvent("Notifications_State", attributes);
        }
    }

    @Override
    public void userOptOutView() {
        Context context = getContext();
        Map<String, String> attributes = new LinkedHashMap<>();
        if (!(context instanceof DummyContext)) {
            AnalyticsLogger.getEventLogger(context).logEvent("UserOptOut_View", attributes);
        }
    }

    @Override
    public void sendSettingsNotificationsAnalyticEvent(String notifications) {
        Context context = getContext();
        // Logged under "Settings_Notifications_View" with the key "notifications". The event name
        // does not follow the method name.
        Map<String, String> attributes = new LinkedHashMap<>();
        attributes.put("notifications", String.valueOf(notifications));
        if (!(context instanceof DummyContext)) {
            AnalyticsLogger.getEventLogger(context).logEvent("Settings_Notifications_View", attributes);
        }
    }

    @Override
    public void userOptOutAction() {
        // Shares "UserOptOut_Action" with the two-argument overload. This one sends an empty map,
        // so the same event name arrives both with and without attributes.
        Context context = getContext();
        Map<String, String> attributes = new LinkedHashMap<>();
        if (!(context instanceof DummyContext)) {
            AnalyticsLogger.getEventLogger(context).logEvent("UserOptOut_Action", attributes);
        }
    }

    @Override
    public void userOptOutAction(String domain, String action) {
        Context context = getContext();
        // The domain key comes first, then Action. A null in either becomes "null".
        Map<String, String> attributes = new LinkedHashMap<>();
        attributes.put("domain", String.valueOf(domain));
        attributes.put("Action", String.valueOf(action));
        if (!(context instanceof DummyContext)) {
            AnalyticsLogger.getEventLogger(context).logEvent("UserOptOut_Action", attributes);
        }
    }

    @Override
    public void licenseAgreementSettingsAction(String action) {
        Context context = getContext();
        Map<String, String> attributes = new LinkedHashMap<>();
        attributes.put("action", String.valueOf(action));
        if (!(context instanceof DummyContext)) {
            AnalyticsLogger.getEventLogger(context).logEvent("LicenseAgreementSettings_Action", attributes);
        }
    }

    @Override
    public void phoneNumberError(String error) {
        Context context = getContext();
        Map<String, String> attributes = new LinkedHashMap<>();
        attributes.put("Error", String.valueOf(error));
        if (!(context instanceof DummyContext)) {
            AnalyticsLogger.getEventLogger(context).logEvent("PhoneNumber_Error", attributes);
        }
    }

    @Override
    public void defaultAuthTypeSettingsAction(boolean codeAuthEnabled) {
        Context context = getContext();
        // Shares the key code_auth_enabled with defaultAuthTypeSettingsError. Only the event name
        // says whether it was an action or an error.
        Map<String, String> attributes = new LinkedHashMap<>();
        attributes.put("code_auth_enabled", String.valueOf(codeAuthEnabled));
        if (!(context instanceof DummyContext)) {
            AnalyticsLogger.getEventLogger(context).logEvent("Default_AuthType_Settings_Action", attributes);
        }
    }

    @Override
    public void defaultAuthTypeSettingsError(boolean codeAuthEnabled) {
        Context context = getContext();
        Map<String, String> attributes = new LinkedHashMap<>();
        attributes.put("code_auth_enabled", String.valueOf(codeAuthEnabled));
        if (!(context instanceof DummyContext)) {
            AnalyticsLogger.getEventLogger(context).logEvent("Default_AuthType_Settings_Error", attributes);
        }
    }

    @Override
    public void defaultAuthTypeSettingsView() {
        Context context = getContext();
        Map<String, String> attributes = new LinkedHashMap<>();
        if (!(context instanceof DummyContext)) {
            AnalyticsLogger.getEventLogger(context).logEvent("Default_AuthType_Settings_View", attributes);
        }
    }

    @Override
    public void settingsAdsAction(String state) {
        Context context = getContext();
        Map<String, String> attributes = new LinkedHashMap<>();
        attributes.put("State", String.valueOf(state));
        if (!(context instanceof DummyContext)) {
            AnalyticsLogger.getEventLogger(context).logEvent("Settings_Ads_Action", attributes);
        }
    }

    @Override
    public void phoneNumberAction(String action) {
        Context context = getContext();
        Map<String, String> attributes = new LinkedHashMap<>();
        attributes.put("Action", String.valueOf(action));
        if (!(context instanceof DummyContext)) {
            AnalyticsLogger.getEventLogger(context).logEvent("PhoneNumber_Action", attributes);
        }
    }

    @Override
    public void settingsNameAvatarAction(String action) {
        Context context = getContext();
        Map<String, String> attributes = new LinkedHashMap<>();
        attributes.put("Action", String.valueOf(action));
        if (!(context instanceof DummyContext)) {
            AnalyticsLogger.getEventLogger(context).logEvent("Settings_NameAvatar_Action", attributes);
        }
    }

    @Override
    public void settingsNameAvatarView() {
        Context context = getContext();
        Map<String, String> attributes = new LinkedHashMap<>();
        if (!(context instanceof DummyContext)) {
            AnalyticsLogger.getEventLogger(context).logEvent("Settings_NameAvatar_View", attributes);
        }
    }

    @Override
    public void settingsNameAvatarError(String error, String domain) {
        Context context = getContext();
        // Error is put before Domain. Note the capitalised "Domain" key here.
        Map<String, String> attributes = new LinkedHashMap<>();
        attributes.put("Error", String.valueOf(error));
        attributes.put("Domain", String.valueOf(domain));
        if (!(context instanceof DummyContext)) {
            AnalyticsLogger.getEventLogger(context).logEvent("Settings_NameAvatar_Error", attributes);
        }
    }

    @Override
    public void settingsAbout() {
        Context context = getContext();
        Map<String, String> attributes = new LinkedHashMap<>();
        if (!(context instanceof DummyContext)) {
            AnalyticsLogger.getEventLogger(context).logEvent("Settings_About_View", attributes);
        }
    }

    @Override
    public void settingsSignatureView() {
        Context context = getContext();
        Map<String, String> attributes = new LinkedHashMap<>();
        if (!(context instanceof DummyContext)) {
            AnalyticsLogger.getEventLogger(context).logEvent("Settings_Signature_View", attributes);
        }
    }

    @Override
    public void socialLinksView(String type) {
        Context context = getContext();
        Map<String, String> attributes = new LinkedHashMap<>();
        attributes.put("Type", String.valueOf(type));
        if (!(context instanceof DummyContext)) {
            AnalyticsLogger.getEventLogger(context).logEvent("Social_Links_View", attributes);
        }
    }

    @Override
    public void permissionReqInstrAction(String action) {
        Context context = getContext();
        // A separate event from PermissionsRequired_Action below. Here the Action value is
        // supplied by the caller.
        Map<String, String> attributes = new LinkedHashMap<>();
        attributes.put("Action", String.valueOf(action));
        if (!(context instanceof DummyContext)) {
            AnalyticsLogger.getEventLogger(context).logEvent("PermissionReqInstr_Action", attributes);
        }
    }

    @Override
    public void permissionsRequiredActionEnabled() {
        Context context = getContext();
        // Action is always "Enable". This method has no parameter to report any other value.
        Map<String, String> attributes = new LinkedHashMap<>();
        attributes.put("Action", "Enable");
        if (!(context instanceof DummyContext)) {
            AnalyticsLogger.getEventLogger(context).logEvent("PermissionsRequired_Action", attributes);
        }
    }

	@Override
	public void loginError(String domainName) {
		Context context = getContext();
		// LinkedHashMap keeps attributes in the order they are put, so the logger sees them in the
		// order written below.
		Map<String, String> attr = new LinkedHashMap<>();
		attr.put("Error", "Error");
		// String.valueOf on a null String returns the text "null" rather than throwing. A missing
		// domain is logged as the string "null", not left out. The same holds for every
		// String.valueOf(param) call in this class.
		attr.put("Domain_name", String.valueOf(domainName));
		// instanceof is false for null, so a null context is not filtered out here and reaches
		// getEventLogger. Only a DummyContext suppresses the call.
		if (!(context instanceof DummyContext)) {
			AnalyticsLogger.getEventLogger(context).logEvent("Login_Error", attr);
		}
	}
	

	/**
	 * Login_Action is shared by several methods here. The "Action" value is what tells
	 * Focus_Login, RestorePassword, signin, View_Password and SelectService apart. Keep that key
	 * present whenever another method is added under the same event.
	 */
	@Override
	public void loginActionFocusLogin(boolean state) {
		Context context = getContext();
		Map<String, String> attr = new LinkedHashMap<>();
		attr.put("Action", "Focus_Login");
		// Booleans are sent as the strings "true" and "false".
		attr.put("State", String.valueOf(state));
		if (!(context instanceof DummyContext)) {
			AnalyticsLogger.getEventLogger(context).logEvent("Login_Action", attr);
		}
	}
	

	@Override
	public void loginActionRestorePassword(boolean passwordError, boolean withEmail) {
		Context context = getContext();
		Map<String, String> attr = new LinkedHashMap<>();
		attr.put("Action", "RestorePassword");
		attr.put("passwError", String.valueOf(passwordError));
		attr.put("withemail", String.valueOf(withEmail));
		if (!(context instanceof DummyContext)) {
			AnalyticsLogger.getEventLogger(context).logEvent("Login_Action", attr);
		}
	}
	

	/**
	 * This overload differs from the one above only by the trailing step key. A null step is
	 * logged as "null", so call the two-argument form when there is no step.
	 */
	@Override
	public void loginActionRestorePassword(boolean passwordError, boolean withEmail, String step) {
		Context context = getContext();
		Map<String, String> attr = new LinkedHashMap<>();
		attr.put("Action", "RestorePassword");
		attr.put("passwError", String.valueOf(passwordError));
		attr.put("withemail", String.valueOf(withEmail));
		attr.put("step", String.valueOf(step));
		if (!(context instanceof DummyContext)) {
			AnalyticsLogger.getEventLogger(context).logEvent("Login_Action", attr);
		}
	}
	

	/**
	 * The step is always the constant "1step" here, unlike the overload above, which takes the
	 * step from its caller.
	 */
	@Override
	public void loginActionSignIn() {
		Context context = getContext();
		Map<String, String> attr = new LinkedHashMap<>();
		attr.put("Action", "signin");
		attr.put("step", "1step");
		if (!(context instanceof DummyContext)) {
			AnalyticsLogger.getEventLogger(context).logEvent("Login_Action", attr);
		}
	}
	

	@Override
	public void loginActionViewPassword(boolean state) {
		Context context = getContext();
		Map<String, String> attr = new LinkedHashMap<>();
		attr.put("Action", "View_Password");
		attr.put("State", String.valueOf(state));
		if (!(context instanceof DummyContext)) {
			AnalyticsLogger.getEventLogger(context).logEvent("Login_Action", attr);
		}
	}
	

	@Override
	public void mrimDiabledAction() {
		Context context = getContext();
		Map<String, String> attr = new LinkedHashMap<>();
		attr.put("Action", "Unblock");
		if (!(context instanceof DummyContext)) {
			AnalyticsLogger.getEventLogger(context).logEvent("MrimDisabled_Action", attr);
		}
	}
	

	@Override
	public void mrSdkAuthEvent(String status) {
		Context context = getContext();
		Map<String, String> attr = new LinkedHashMap<>();
		attr.put("status", String.valueOf(status));
		if (!(context instanceof DummyContext)) {
			AnalyticsLogger.getEventLogger(context).logEvent("MRSDKAuth_Event", attr);
		}
	}
	

	@Override
	public void loginView(String from) {
		Context context = getContext();
		Map<String, String> attr = new LinkedHashMap<>();
		attr.put("From", String.valueOf(from));
		if (!(context instanceof DummyContext)) {
			AnalyticsLogger.getEventLogger(context).logEvent("Login_View", attr);
		}
	}
	

	@Override
	public void passAuthView(String serviceType, String step) {
		Context context = getContext();
		Map<String, String> attr = new LinkedHashMap<>();
		attr.put("serviceType", String.valueOf(serviceType));
		attr.put("step", String.valueOf(step));
		if (!(context instanceof DummyContext)) {
			AnalyticsLogger.getEventLogger(context).logEvent("PassAuth_View", attr);
		}
	}
	

	@Override
	public void oneTimeCodeAction(String action) {
		Context context = getContext();
		Map<String, String> attr = new LinkedHashMap<>();
		attr.put("action", String.valueOf(action));
		if (!(context instanceof DummyContext)) {
			AnalyticsLogger.getEventLogger(context).logEvent("OneTimeCode_Action", attr);
		}
	}
	

	/**
	 * The map is empty but not null, so the event is logged with no attributes. Other
	 * parameterless events below follow the same rule.
	 */
	@Override
	protected void oneTimeCodeView() {
		Context context = getContext();
		Map<String, String> attr = new LinkedHashMap<>();
		if (!(context instanceof DummyContext)) {
			AnalyticsLogger.getEventLogger(context).logEvent("OneTimeCode_View", attr);
		}
	}
	

	/**
	 * This uses the same Login_Error event as loginError. The two are told apart by the Error
	 * value, which here is the fixed reason rather than "Error", and by which of step or
	 * Domain_name is present.
	 */
	@Override
	public void loginErrorInvalidLoginOrPassword() {
		Context context = getContext();
		Map<String, String> attr = new LinkedHashMap<>();
		attr.put("Error", "invalid_login_or_password");
		attr.put("step", "1step");
		if (!(context instanceof DummyContext)) {
			AnalyticsLogger.getEventLogger(context).logEvent("Login_Error", attr);
		}
	}
	

	@Override
	public void loginManualSettingsResult(String domainName) {
		Context context = getContext();
		Map<String, String> attr = new LinkedHashMap<>();
		attr.put("Result", "Success");
		attr.put("Domain_name", String.valueOf(domainName));
		if (!(context instanceof DummyContext)) {
			AnalyticsLogger.getEventLogger(context).logEvent("Login_ManualSettings_Result", attr);
		}
	}
	

	@Override
	public void loginManualSettingsView() {
		Context context = getContext();
		Map<String, String> attr = new LinkedHashMap<>();
		if (!(context instanceof DummyContext)) {
			AnalyticsLogger.getEventLogger(context).logEvent("Login_ManualSettings_View", attr);
		}
	}
	

	@Override
	public void closeAccountManagerAction() {
		Context context = getContext();
		Map<String, String> attr = new LinkedHashMap<>();
		if (!(context instanceof DummyContext)) {
			AnalyticsLogger.getEventLogger(context).logEvent("CloseAccountManager_Action", attr);
		}
	}
	

	@Override
	public void smartLockLimitExceededState() {
		Context context = getContext();
		Map<String, String> attr = new LinkedHashMap<>();
		if (!(context instanceof DummyContext)) {
			AnalyticsLogger.getEventLogger(context).logEvent("SmartLockLimitExceeded_State", attr);
		}
	}
	

	@Override
	public void checkAccountManagerResult(String accounts) {
		Context context = getContext();
		Map<String, String> attr = new LinkedHashMap<>();
		attr.put("accounts", String.valueOf(accounts));
		if (!(context instanceof DummyContext)) {
			AnalyticsLogger.getEventLogger(context).logEvent("CheckAccountManager_Result", attr);
		}
	}
	

	@Override
	public void accountManagerLimitExceeded() {
		Context context = getContext();
		Map<String, String> attr = new LinkedHashMap<>();
		if (!(context instanceof DummyContext)) {
			AnalyticsLogger.getEventLogger(context).logEvent("AccountManagerLimitExceeded_State", attr);
		}
	}
	

	/**
	 * Single is the string "0" for the multiple-account panel and "1" for the single one. Both
	 * share AccountManager_Panel_View, and only the single variant carries Domain.
	 */
	@Override
	public void accountManagerPanelViewMultiple(String from) {
		Context context = getContext();
		Map<String, String> attr = new LinkedHashMap<>();
		attr.put("Single", "0");
		attr.put("From", String.valueOf(from));
		if (!(context instanceof DummyContext)) {
			AnalyticsLogger.getEventLogger(context).logEvent("AccountManager_Panel_View", attr);
		}
	}
	

	@Override
	public void accountManagerPanelViewSingle(String domain, String from) {
		Context context = getContext();
		Map<String, String> attr = new LinkedHashMap<>();
		attr.put("Single", "1");
		attr.put("Domain", String.valueOf(domain));
		attr.put("From", String.valueOf(from));
		if (!(context instanceof DummyContext)) {
			AnalyticsLogger.getEventLogger(context).logEvent("AccountManager_Panel_View", attr);
		}
	}
	

	/**
	 * Success is always "true" here, and this method has no path that logs a failed login.
	 */
	@Override
	public void smartLockActionLogin(String domain) {
		Context context = getContext();
		Map<String, String> attr = new LinkedHashMap<>();
		attr.put("Action", "Login");
		attr.put("Success", "true");
		attr.put("Domain", String.valueOf(domain));
		if (!(context instanceof DummyContext)) {
			AnalyticsLogger.getEventLogger(context).logEvent("SmartLock_Action", attr);
		}
	}
	

	@Override
	public void smartLockDialogueView() {
		Context context = getContext();
		Map<String, String> attr = new LinkedHashMap<>();
		if (!(context instanceof DummyContext)) {
			AnalyticsLogger.getEventLogger(context).logEvent("SmartLock_Dialogue_View", attr);
		}
	}
	

	@Override
	public void smartLockResult(String result) {
		Context context = getContext();
		Map<String, String> attr = new LinkedHashMap<>();
		attr.put("result", String.valueOf(result));
		if (!(context instanceof DummyContext)) {
			AnalyticsLogger.getEventLogger(context).logEvent("SmartLock_Result", attr);
		}
	}
	

	@Override
	public void closeSmartLockAction() {
		Context context = getContext();
		Map<String, String> attr = new LinkedHashMap<>();
		if (!(context instanceof DummyContext)) {
			AnalyticsLogger.getEventLogger(context).logEvent("CloseSmartLock_Action", attr);
		}
	}
	

	@Override
	public void accountManagerPanelViewClickAction() {
		Context context = getContext();
		Map<String, String> attr = new LinkedHashMap<>();
		if (!(context instanceof DummyContext)) {
			AnalyticsLogger.getEventLogger(context).logEvent("AccountManager_Panel_View_Click_Action", attr);
		}
	}
	

	@Override
	public void oAuthNativeEvent() {
		Context context = getContext();
		Map<String, String> attr = new LinkedHashMap<>();
		if (!(context instanceof DummyContext)) {
			AnalyticsLogger.getEventLogger(context).logEvent("OAuth_Native_Event", attr);
		}
	}
	

	@Override
	public void loginTwoFactorResult() {
		Context context = getContext();
		Map<String, String> attr = new LinkedHashMap<>();
		attr.put("Result", "Success");
		if (!(context instanceof DummyContext)) {
			AnalyticsLogger.getEventLogger(context).logEvent("Login_TwoFactor_Result", attr);
		}
	}
	

	@Override
	public void mrimDisabledView() {
		Context context = getContext();
		Map<String, String> attr = new LinkedHashMap<>();
		if (!(context instanceof DummyContext)) {
			AnalyticsLogger.getEventLogger(context).logEvent("MrimDisabled_View", attr);
		}
	}
	

	@Override
	public void loginTwoFactorView() {
		Context context = getContext();
		Map<String, String> attr = new LinkedHashMap<>();
		if (!(context instanceof DummyContext)) {
			AnalyticsLogger.getEventLogger(context).logEvent("Login_TwoFactor_View", attr);
		}
	}
	

	@Override
	public void oAuthWebViewEvent(String provider) {
		Context context = getContext();
		Map<String, String> attr = new LinkedHashMap<>();
		attr.put("provider", String.valueOf(provider));
		if (!(context instanceof DummyContext)) {
			AnalyticsLogger.getEventLogger(context).logEvent("OAuth_WebView_Event", attr);
		}
	}
	

	/**
	 * willRefreshToken is logged as "true" or "false" under will_refresh_token. A null status is
	 * logged as "null".
	 */
	@Override
	public void refreshAccessTokenFailedEvent(boolean willRefreshToken, String status) {
		Context context = getContext();
		Map<String, String> attr = new LinkedHashMap<>();
		attr.put("will_refresh_token", String.valueOf(willRefreshToken));
		attr.put("status", String.valueOf(status));
		if (!(context instanceof DummyContext)) {
			AnalyticsLogger.getEventLogger(context).logEvent("RefreshAccessTokenFailed_Event", attr);
		}
	}
	

	@Override
	public void createMailAccAction() {
		Context context = getContext();
		Map<String, String> attr = new LinkedHashMap<>();
		attr.put("Action", "click");
		attr.put("step", "serviceScreen");
		if (!(context instanceof DummyContext)) {
			AnalyticsLogger.getEventLogger(context).logEvent("CreateMailAcc_Action", attr);
		}
	}
	

	@Override
	public void loginActionSelectService(String name) {
		Context context = getContext();
		Map<String, String> attr = new LinkedHashMap<>();
		attr.put("Action", "SelectService");
		attr.put("Name", String.valueOf(name));
		if (!(context instanceof DummyContext)) {
			AnalyticsLogger.getEventLogger(context).logEvent("Login_Action", attr);
		}
	}
	

	/**
	 * Error and Place are put twice. In a LinkedHashMap a second put replaces the value but keeps
	 * the key's first position. The event therefore carries the error and place arguments, in the
	 * order Error then Place, and the constant values never reach the logger.
	 */
	@Override
	public void registrationError(String error, String place) {
		Context context = getContext();
		Map<String, String> attr = new LinkedHashMap<>();
		attr.put("Error", "password_remote_validator_failed");
		attr.put("Place", "Registration");
		// A null error or place is logged as "null", so the constants above do not act as
		// fallbacks.
		attr.put("Error", String.valueOf(error));
		attr.put("Place", String.valueOf(place));
		if (!(context instanceof DummyContext)) {
			AnalyticsLogger.getEventLogger(context).logEvent("Registration_Error", attr);
		}
	}
	

	/**
	 * The Place value "Registration" is fixed, so this event cannot report a different screen.
	 */
	@Override
	protected void registrationActionRegistrationNextClick(boolean hasWeakPassword) {
		Context context = getContext();
		Map<String, String> attr = new LinkedHashMap<>();
		attr.put("Action", "RegistrationNextClick");
		attr.put("Place", "Registration");
		attr.put("HasWeakPassword", String.valueOf(hasWeakPassword));
		if (!(context instanceof DummyContext)) {
			AnalyticsLogger.getEventLogger(context).logEvent("Registration_Action", attr);
		}
	}
	

	@Override
	public void registrationViewReturnWeakPassword(String from) {
		Context context = getContext();
		Map<String, String> attr = new LinkedHashMap<>();
		attr.put("Action", "ReturnWeakPassword");
		attr.put("From", String.valueOf(from));
		if (!(context instanceof DummyContext)) {
			AnalyticsLogger.getEventLogger(context).logEvent("Registration_View", attr);
		}
	}
	

	@Override
	public void registrationActionUserAgreement(boolean state) {
		Context context = getContext();
		Map<String, String> attr = new LinkedHashMap<>();
		attr.put("Action", "UserAgreement");
		attr.put("State", String.valueOf(state));
		if (!(context instanceof DummyContext)) {
			AnalyticsLogger.getEventLogger(context).logEvent("Registration_Action", attr);
		}
	}
	

	/**
	 * These flags arrive as Strings and are logged as passed. A null becomes "null", not "false".
	 * The key "from" is lowercase, while loginView and the account manager panel events use
	 * "From".
	 */
	@Override
	public void registrationResultSuccess(String restoreType, String isRestore, String hasActiveAcc, String from) {
		Context context = getContext();
		Map<String, String> attr = new LinkedHashMap<>();
		attr.put("Result", "Success");
		attr.put("RestoreType", String.valueOf(restoreType));
		attr.put("IsRestore", String.valueOf(isRestore));
		attr.put("HasActiveAcc", String.valueOf(hasActiveAcc));
		attr.put("from", String.valueOf(from));
		if (!(context instanceof DummyContext)) {
			AnalyticsLogger.getEventLogger(context).logEvent("Registration_Result", attr);
		}
	}
	

	/**
	 * OpenConfirmation goes to Registration_View, not Registration_Action, even though it sets an
	 * Action key.
	 */
	@Override
	public void registrationOpenConfirmation() {
		Context context = getContext();
		Map<String, String> attr = new LinkedHashMap<>();
		attr.put("Action", "OpenConfirmation");
		attr.put("Place", "ConfirmationRegistration");
		if (!(context instanceof DummyContext)) {
			AnalyticsLogger.getEventLogger(context).logEvent("Registration_View", attr);
		}
	}
	

	@Override
	public void registrationSwitchToQuestion() {
		Context context = getContext();
		Map<String, String> attr = new LinkedHashMap<>();
		attr.put("Action", "SwitchToQuestion");
		attr.put("Place", "RegistrationCode");
		if (!(context instanceof DummyContext)) {
			AnalyticsLogger.getEventLogger(context).logEvent("Registration_Action", attr);
		}
	}
	

	@Override
	public void registrationRequestCode() {
		Context context = getContext();
		Map<String, String> attr = new LinkedHashMap<>();
		attr.put("Action", "RequestCode");
		attr.put("Place", "RegistrationCode");
		if (!(context instanceof DummyContext)) {
			AnalyticsLogger.getEventLogger(context).logEvent("Registration_Action", attr);
		}
	}
	

	@Override
	public void registrationCheckCode() {
		Context context = getContext();
		Map<String, String> attr = new LinkedHashMap<>();
		attr.put("Action", "CheckCode");
		attr.put("Place", "RegistrationCode");
		if (!(context instanceof DummyContext)) {
			AnalyticsLogger.getEventLogger(context).logEvent("Registration_Action", attr);
		}
	}
	

	@Override
	public void registrationCheckCaptcha() {
		Context context = getContext();
		Map<String, String> attr = new LinkedHashMap<>();
		attr.put("Action", "CheckCaptcha");
		attr.put("Place", "RegistrationCode");
		if (!(context instanceof DummyContext)) {
			AnalyticsLogger.getEventLogger(context).logEvent("Registration_Action", attr);
		}
	}
	

	/**
	 * This is the only Registration_View event here with neither Action nor From, just the Place.
	 */
	@Override
	public void registrationView() {
		Context context = getContext();
		Map<String, String> attr = new LinkedHashMap<>();
		attr.put("Place", "RegistrationCode");
		if (!(context instanceof DummyContext)) {
			AnalyticsLogger.getEventLogger(context).logEvent("Registration_View", attr);
		}
	}
	

	@Override
	public void registrationLoadCaptcha() {
		Context context = getContext();
		Map<String, String> attr = new LinkedHashMap<>();
		attr.put("Action", "LoadCaptcha");
		attr.put("Place", "RegistrationCode");
		if (!(context instanceof DummyContext)) {
			AnalyticsLogger.getEventLogger(context).logEvent("Registration_Action", attr);
		}
	}
	

	@Override
	public void registrationResultLoadCaptchaSuccess() {
		Context context = getContext();
		Map<String, String> attr = new LinkedHashMap<>();
		attr.put("Result", "LoadCaptchaSuccess");
		attr.put("Place", "RegistrationCode");
		if (!(context instanceof DummyContext)) {
			AnalyticsLogger.getEventLogger(context).logEvent("Registration_Result", attr);
		}
	}
	

	@Override
	public void registrationResultLoadCaptchaError() {
		Context context = getContext();
		Map<String, String> attr = new LinkedHashMap<>();
		attr.put("Result", "LoadCaptchaError");
		attr.put("Place", "RegistrationCode");
		if (!(context instanceof DummyContext)) {
			AnalyticsLogger.getEventLogger(context).logEvent("Registration_Result", attr);
		}
	}
	

	@Override
	public void registrationResultError() {
		Context context = getContext();
		Map<String, String> attr = new LinkedHashMap<>();
		attr.put("Result", "RegistrationError");
		attr.put("Place", "RegistrationCode");
		if (!(context instanceof DummyContext)) {
			AnalyticsLogger.getEventLogger(context).logEvent("Registration_Result", attr);
		}
	}
	

	/**
	 * This overload and the four-argument registrationResultSuccess both log Registration_Result.
	 * The Result values differ: "RegistrationSuccess" here and "Success" there. This one also
	 * carries Place and none of the restore attributes.
	 */
	@Override
	public void registrationResultSuccess() {
		Context context = getContext();
		Map<String, String> attr = new LinkedHashMap<>();
		attr.put("Result", "RegistrationSuccess");
		attr.put("Place", "RegistrationCode");
		if (!(context instanceof DummyContext)) {
			AnalyticsLogger.getEventLogger(context).logEvent("Registration_Result", attr);
		}
	}
	

	@Override
	public void setInternetRuFromDeeplink() {
		Context context = getContext();
		Map<String, String> attr = new LinkedHashMap<>();
		if (!(context instanceof DummyContext)) {
			AnalyticsLogger.getEventLogger(context).logEvent("SetInternetRuFromDeeplink_Event", attr);
		}
	}
	

	@Override
	public void registrationInternetRu() {
		Context context = getContext();
		Map<String, String> attr = new LinkedHashMap<>();
		if (!(context instanceof DummyContext)) {
			AnalyticsLogger.getEventLogger(context).logEvent("RegistrationInternetRu_Event", attr);
		}
	}
	

	@Override
	public void registrationInternetRuFromDeeplink() {
		Context context = getContext();
		Map<String, String> attr = new LinkedHashMap<>();
		if (!(context instanceof DummyContext)) {
			AnalyticsLogger.getEventLogger(context).logEvent("RegistrationInternetRuFromDeeplink_Event", attr);
		}
	}
	

	/**
	 * The RegistrationCaptcha_* events mirror the RegistrationCode ones under Registration_*,
	 * using the same Action and Result values with a different event name and Place. Keep the two
	 * sets in step when adding a value.
	 */
	@Override
	public void registrationCaptchaSwitchToSmsCode() {
		Context context = getContext();
		Map<String, String> attr = new LinkedHashMap<>();
		attr.put("Action", "SwitchToSmsCode");
		attr.put("Place", "RegistrationCaptcha");
		if (!(context instanceof DummyContext)) {
			AnalyticsLogger.getEventLogger(context).logEvent("RegistrationCaptcha_Action", attr);
		}
	}
	

	/**
	 * type is always "base" here, and from is lowercase as in registrationResultSuccess.
	 */
	@Override
	public void registrationCaptchaView(String from) {
		Context context = getContext();
		Map<String, String> attr = new LinkedHashMap<>();
		attr.put("type", "base");
		attr.put("Place", "RegistrationCaptcha");
		attr.put("from", String.valueOf(from));
		if (!(context instanceof DummyContext)) {
			AnalyticsLogger.getEventLogger(context).logEvent("RegistrationCaptcha_View", attr);
		}
	}
	

	@Override
	public void registrationCaptchaDoneClick() {
		Context context = getContext();
		Map<String, String> attr = new LinkedHashMap<>();
		attr.put("Action", "CaptchaDoneClick");
		attr.put("Place", "RegistrationCaptcha");

		if (!(context instanceof DummyContext)) {
			AnalyticsLogger.getEventLogger(context).logEvent("RegistrationCaptcha_Action", attr);
		}
	}
	

	@Override
	public void registrationCaptchaLoadCaptcha() {
		Context context = getContext();
		Map<String, String> attr = new LinkedHashMap<>();
		attr.put("Action", "LoadCaptcha");
		attr.put("Place", "RegistrationCaptcha");
		if (!(context instanceof DummyContext)) {
			AnalyticsLogger.getEventLogger(context).logEvent("RegistrationCaptcha_Action", attr);
		}
	}
	

	@Override
	public void registrationCaptchaLoadCaptchaSuccess() {
		Context context = getContext();
		Map<String, String> attr = new LinkedHashMap<>();
		attr.put("Result", "LoadCaptchaSuccess");
		attr.put("Place", "RegistrationCaptcha");
		if (!(context instanceof DummyContext)) {
			AnalyticsLogger.getEventLogger(context).logEvent("RegistrationCaptcha_Result", attr);
		}
	}
	

	@Override
	public void registrationCaptchaLoadCaptchaError() {
		Context context = getContext();
		Map<String, String> attr = new LinkedHashMap<>();
		attr.put("Result", "LoadCaptchaError");
		attr.put("Place", "RegistrationCaptcha");
		if (!(context instanceof DummyContext)) {
			AnalyticsLogger.getEventLogger(context).logEvent("RegistrationCaptcha_Result", attr);
		}
	}
	

	@Override
	public void registrationCaptchaRegistrationError() {
		Context context = getContext();
		Map<String, String> attr = new LinkedHashMap<>();
		attr.put("Result", "RegistrationError");
		attr.put("Place", "RegistrationCaptcha");
		if (!(context instanceof DummyContext)) {
			AnalyticsLogger.getEventLogger(context).logEvent("RegistrationCaptcha_Result", attr);
		}
	}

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
    public void mailAppWidgetSetCounterError(int counter) {
        final Context mContext = getContext();
        final Map<String, String> data = new LinkedHashMap<>();
        // The int is sent in decimal, so 7 becomes "7".
        data.put("counter", String.valueOf(counter));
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
    public void logCodeExchangeResult(String exchangeResult) {
        final Context mContext = getContext();
        final Map<String, String> data = new LinkedHashMap<>();
        data.put("CodeExchangeResult", String.valueOf(exchangeResult));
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
    public void experimentSimpleSignin(boolean isExperiment) {
        final Context mContext = getContext();
        final Map<String, String> data = new LinkedHashMap<>();
        data.put("isExperiment",String.valueOf(isExperiment));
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
    public void sendLinkHasBeenReplacedAnalytics(String name) {
        final Context mContext = getContext();
        final Map<String, String> data = new LinkedHashMap<>();
        data.put("name",String.valueOf(name));
        if(!(mContext instanceof DummyContext)){
            final EventLogger eventLogger = AnalyticsLogger.getEventLogger(mContext);
            eventLogger.logEvent("LinkReplaced_Action", data);
        }
    }

    @Override
    public void sendAppendingQueryParamsHandledAnalytics(String name) {
        final Context mContext = getContext();
        final Map<String, String> data = new LinkedHashMap<>();
        data.put("name",String.valueOf(name));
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

	/**
	 * This one-argument overload logs "PushReceived_Event" with only "type". The five-argument
	 * sendPushAnalytics logs "Push_Action" instead.
	 */
	@Override
	public void sendPushAnalytics(String type) {
		Context context = getContext();
		Map<String, String> analyticsParams = new LinkedHashMap<>();
		analyticsParams.put("type", String.valueOf(type));
		if (!(context instanceof DummyContext)) {
			final EventLogger logger = AnalyticsLogger.getEventLogger(context);
			logger.logEvent("PushReceived_Event", analyticsParams);
		}
	}

	/**
	 * Received and opened promote pushes use separate event names with the same single "type" key.
	 */
	@Override
	public void sendPromotePushReceived(String type) {
		Context context = getContext();
		Map<String, String> analyticsParams = new LinkedHashMap<>();
		analyticsParams.put("type", String.valueOf(type));
		if (!(context instanceof DummyContext)) {
			final EventLogger logger = AnalyticsLogger.getEventLogger(context);
			logger.logEvent("PromotePush_Receive_Event", analyticsParams);
		}
	}

	@Override
	public void sendPromotePushOpened(String type) {
		Context context = getContext();
		Map<String, String> analyticsParams = new LinkedHashMap<>();
		analyticsParams.put("type", String.valueOf(type));
		if (!(context instanceof DummyContext)) {
			final EventLogger logger = AnalyticsLogger.getEventLogger(context);
			logger.logEvent("PromotePush_Open_Event", analyticsParams);
		}
	}

	/**
	 * Both reportShrinkFail overloads log "ShrinkFail_Result". This one adds "ClassName" after
	 * "FailType"; the other sends "FailType" alone.
	 */
	@Override
	public void reportShrinkFail(String failType, String className) {
		Context context = getContext();
		Map<String, String> analyticsParams = new LinkedHashMap<>();
		analyticsParams.put("FailType", String.valueOf(failType));
		analyticsParams.put("ClassName", String.valueOf(className));
		if (!(context instanceof DummyContext)) {
			final EventLogger logger = AnalyticsLogger.getEventLogger(context);
			logger.logEvent("ShrinkFail_Result", analyticsParams);
		}
	}

	@Override
	public void reportShrinkFail(String failType) {
		Context context = getContext();
		Map<String, String> analyticsParams = new LinkedHashMap<>();
		analyticsParams.put("FailType", String.valueOf(failType));
		if (!(context instanceof DummyContext)) {
			final EventLogger logger = AnalyticsLogger.getEventLogger(context);
			logger.logEvent("ShrinkFail_Result", analyticsParams);
		}
	}

	@Override
	public void reportShrinkSuccess() {
		Context context = getContext();
		Map<String, String> analyticsParams = new LinkedHashMap<>();
		if (!(context instanceof DummyContext)) {
			final EventLogger logger = AnalyticsLogger.getEventLogger(context);
			logger.logEvent("ShrinkOk_Result", analyticsParams);
		}
	}

	@Override
	public void reportShrinkStart() {
		Context context = getContext();
		Map<String, String> analyticsParams = new LinkedHashMap<>();
		if (!(context instanceof DummyContext)) {
			final EventLogger logger = AnalyticsLogger.getEventLogger(context);
			logger.logEvent("ShrinkStart_Event", analyticsParams);
		}
	}

	@Override
	public void mrSdkAuthView(String client) {
		Context context = getContext();
		Map<String, String> analyticsParams = new LinkedHashMap<>();
		analyticsParams.put("Client", String.valueOf(client));
		if (!(context instanceof DummyContext)) {
			final EventLogger logger = AnalyticsLogger.getEventLogger(context);
			logger.logEvent("MRSDKAuth_View", analyticsParams);
		}
	}

	/**
	 * All four MRSDKAuth methods log "MRSDKAuth_Event". The two request methods carry an "Action"
	 * key, "getAccounts" or "loginQuiet". The two status methods carry no "Action" and are told
	 * apart only by their status key.
	 */
	@Override
	public void mrSdkAuthGetAccount(String client) {
		Context context = getContext();
		Map<String, String> analyticsParams = new LinkedHashMap<>();
		analyticsParams.put("Action", "getAccounts");
		analyticsParams.put("Client", String.valueOf(client));
		if (!(context instanceof DummyContext)) {
			final EventLogger logger = AnalyticsLogger.getEventLogger(context);
			logger.logEvent("MRSDKAuth_Event", analyticsParams);
		}
	}

	/**
	 * No "Action" key here; the value goes under "getAccountsStatus".
	 */
	@Override
	public void mrSdkAuthGetAccountStatus(String client, String accountsStatus) {
		Context context = getContext();
		Map<String, String> analyticsParams = new LinkedHashMap<>();
		analyticsParams.put("Client", String.valueOf(client));
		analyticsParams.put("getAccountsStatus", String.valueOf(accountsStatus));
		if (!(context instanceof DummyContext)) {
			final EventLogger logger = AnalyticsLogger.getEventLogger(context);
			logger.logEvent("MRSDKAuth_Event", analyticsParams);
		}
	}

	@Override
	public void mrSdkAuthLoginQuiet(String client) {
		Context context = getContext();
		Map<String, String> analyticsParams = new LinkedHashMap<>();
		analyticsParams.put("Action", "loginQuiet");
		analyticsParams.put("Client", String.valueOf(client));
		if (!(context instanceof DummyContext)) {
			final EventLogger logger = AnalyticsLogger.getEventLogger(context);
			logger.logEvent("MRSDKAuth_Event", analyticsParams);
		}
	}

	/**
	 * The status key here is "LoginQuietStatus", capitalised unlike "getAccountsStatus". Keys are
	 * sent exactly as written.
	 */
	@Override
	public void mrSdkAuthLoginQuietStatus(String client, String loginQuietStatus) {
		Context context = getContext();
		Map<String, String> analyticsParams = new LinkedHashMap<>();
		analyticsParams.put("Client", String.valueOf(client));
		analyticsParams.put("LoginQuietStatus", String.valueOf(loginQuietStatus));
		if (!(context instanceof DummyContext)) {
			final EventLogger logger = AnalyticsLogger.getEventLogger(context);
			logger.logEvent("MRSDKAuth_Event", analyticsParams);
		}
	}

	@Override
	public void qrWebLoginFeatureDisabled() {
		Context context = getContext();
		Map<String, String> analyticsParams = new LinkedHashMap<>();
		if (!(context instanceof DummyContext)) {
			final EventLogger logger = AnalyticsLogger.getEventLogger(context);
			logger.logEvent("QrWebLoginFeatureDisabled_Event", analyticsParams);
		}
	}

	@Override
	public void qrWebLoginNoAccountsPopupShown() {
		Context context = getContext();
		Map<String, String> analyticsParams = new LinkedHashMap<>();
		if (!(context instanceof DummyContext)) {
			final EventLogger logger = AnalyticsLogger.getEventLogger(context);
			logger.logEvent("QrWebLoginNoAccountsPopup_View", analyticsParams);
		}
	}

	/**
	 * The "action" value is the fixed text "learnmore"; this method has no caller-supplied
	 * parameter.
	 */
	@Override
	public void qrWebLoginNoAccountsPopupLearnMoreClicked() {
		Context context = getContext();
		Map<String, String> analyticsParams = new LinkedHashMap<>();
		analyticsParams.put("action", "learnmore");
		if (!(context instanceof DummyContext)) {
			final EventLogger logger = AnalyticsLogger.getEventLogger(context);
			logger.logEvent("QrWebLoginNoAccountsPopup_Action", analyticsParams);
		}
	}

	@Override
	public void qrWebLoginChooseAccountShown(String step) {
		Context context = getContext();
		Map<String, String> analyticsParams = new LinkedHashMap<>();
		analyticsParams.put("step", String.valueOf(step));
		if (!(context instanceof DummyContext)) {
			final EventLogger logger = AnalyticsLogger.getEventLogger(context);
			logger.logEvent("QrWebLoginChooseAccount_View", analyticsParams);
		}
	}

	@Override
	public void qrWebLoginChooseAccountSelected(String step) {
		Context context = getContext();
		Map<String, String> analyticsParams = new LinkedHashMap<>();
		analyticsParams.put("step", String.valueOf(step));
		if (!(context instanceof DummyContext)) {
			final EventLogger logger = AnalyticsLogger.getEventLogger(context);
			logger.logEvent("QrWebLoginChooseAccountSelected_Action", analyticsParams);
		}
	}

	@Override
	public void qrWebLoginChooseAccountClosed(String step) {
		Context context = getContext();
		Map<String, String> analyticsParams = new LinkedHashMap<>();
		analyticsParams.put("step", String.valueOf(step));
		if (!(context instanceof DummyContext)) {
			final EventLogger logger = AnalyticsLogger.getEventLogger(context);
			logger.logEvent("QrWebLoginChooseAccountClosed_Action", analyticsParams);
		}
	}

	@Override
	public void qrWebLoginConfirmShown(String step) {
		Context context = getContext();
		Map<String, String> analyticsParams = new LinkedHashMap<>();
		analyticsParams.put("step", String.valueOf(step));
		if (!(context instanceof DummyContext)) {
			final EventLogger logger = AnalyticsLogger.getEventLogger(context);
			logger.logEvent("QrWebLoginConfirm_View", analyticsParams);
		}
	}

	/**
	 * Closed, Ok and Cancel share "QrWebLoginConfirm_Action" and differ only in the "action"
	 * value: "close", "ok" or "cancel". All three put "action" before "step".
	 */
	@Override
	public void qrWebLoginConfirmClosed(String step) {
		Context context = getContext();
		Map<String, String> analyticsParams = new LinkedHashMap<>();
		analyticsParams.put("action", "close");
		analyticsParams.put("step", String.valueOf(step));
		if (!(context instanceof DummyContext)) {
			final EventLogger logger = AnalyticsLogger.getEventLogger(context);
			logger.logEvent("QrWebLoginConfirm_Action", analyticsParams);
		}
	}

	@Override
	public void qrWebLoginConfirmOk(String step) {
		Context context = getContext();
		Map<String, String> analyticsParams = new LinkedHashMap<>();
		analyticsParams.put("action", "ok");
		analyticsParams.put("step", String.valueOf(step));
		if (!(context instanceof DummyContext)) {
			final EventLogger logger = AnalyticsLogger.getEventLogger(context);
			logger.logEvent("QrWebLoginConfirm_Action", analyticsParams);
		}
	}

	@Override
	public void qrWebLoginConfirmCancel(String step) {
		Context context = getContext();
		Map<String, String> analyticsParams = new LinkedHashMap<>();
		analyticsParams.put("action", "cancel");
		analyticsParams.put("step", String.valueOf(step));
		if (!(context instanceof DummyContext)) {
			final EventLogger logger = AnalyticsLogger.getEventLogger(context);
			logger.logEvent("QrWebLoginConfirm_Action", analyticsParams);
		}
	}

	@Override
	public void qrWebLoginRequestError(String error) {
		Context context = getContext();
		Map<String, String> analyticsParams = new LinkedHashMap<>();
		analyticsParams.put("error", String.valueOf(error));
		if (!(context instanceof DummyContext)) {
			final EventLogger logger = AnalyticsLogger.getEventLogger(context);
			logger.logEvent("QrWebLoginRequest_Error", analyticsParams);
		}
	}

	/**
	 * Uses the same event and "error" key as qrWebLoginRequestError, with the fixed value
	 * "expired". A request error whose text is "expired" therefore reads the same.
	 */
	@Override
	public void qrWebLoginExpiredTokenError() {
		Context context = getContext();
		Map<String, String> analyticsParams = new LinkedHashMap<>();
		analyticsParams.put("error", "expired");
		if (!(context instanceof DummyContext)) {
			final EventLogger logger = AnalyticsLogger.getEventLogger(context);
			logger.logEvent("QrWebLoginRequest_Error", analyticsParams);
		}
	}

	@Override
	public void qrWebLoginSuccess(String step) {
		Context context = getContext();
		Map<String, String> analyticsParams = new LinkedHashMap<>();
		analyticsParams.put("step", String.valueOf(step));
		if (!(context instanceof DummyContext)) {
			final EventLogger logger = AnalyticsLogger.getEventLogger(context);
			logger.logEvent("QrWebLoginSuccess_Event", analyticsParams);
		}
	}

	@Override
	public void logoListClick(String service) {
		Context context = getContext();
		Map<String, String> analyticsParams = new LinkedHashMap<>();
		analyticsParams.put("service", String.valueOf(service));
		if (!(context instanceof DummyContext)) {
			final EventLogger logger = AnalyticsLogger.getEventLogger(context);
			logger.logEvent("Logo_List_Click_Action", analyticsParams);
		}
	}

	/**
	 * Unlike logoListClick, no "service" key is sent; the event name alone marks the click.
	 */
	@Override
	public void logMailClick() {
		Context context = getContext();
		Map<String, String> analyticsParams = new LinkedHashMap<>();
		if (!(context instanceof DummyContext)) {
			final EventLogger logger = AnalyticsLogger.getEventLogger(context);
			logger.logEvent("Logo_Mail_Click_Action", analyticsParams);
		}
	}

	@Override
	public void imageClickedAnalytic() {
		Context context = getContext();
		Map<String, String> analyticsParams = new LinkedHashMap<>();
		if (!(context instanceof DummyContext)) {
			final EventLogger logger = AnalyticsLogger.getEventLogger(context);
			logger.logEvent("Login_Image_Clicked_Event", analyticsParams);
		}
	}

	@Override
	public void sendLoginEditStarted() {
		Context context = getContext();
		Map<String, String> analyticsParams = new LinkedHashMap<>();
		if (!(context instanceof DummyContext)) {
			final EventLogger logger = AnalyticsLogger.getEventLogger(context);
			logger.logEvent("Login_Edit_Started_Event", analyticsParams);
		}
	}

	@Override
	public void sendAnalyticOnClickByImage() {
		Context context = getContext();
		Map<String, String> analyticsParams = new LinkedHashMap<>();
		if (!(context instanceof DummyContext)) {
			final EventLogger logger = AnalyticsLogger.getEventLogger(context);
			logger.logEvent("WelcomeLogin_On_Image_Click_Action", analyticsParams);
		}
	}

	@Override
	public void sendAnalyticStartAuthScreen() {
		Context context = getContext();
		Map<String, String> analyticsParams = new LinkedHashMap<>();
		if (!(context instanceof DummyContext)) {
			final EventLogger logger = AnalyticsLogger.getEventLogger(context);
			logger.logEvent("WelcomeLogin_Start_Auth_Action", analyticsParams);
		}
	}

	@Override
	public void sendAnalyticStartRegScreen() {
		Context context = getContext();
		Map<String, String> analyticsParams = new LinkedHashMap<>();
		if (!(context instanceof DummyContext)) {
			final EventLogger logger = AnalyticsLogger.getEventLogger(context);
			logger.logEvent("WelcomeLogin_Start_Registration_Action", analyticsParams);
		}
	}

	@Override
	public void sendAnalyticOnShownScreen() {
		Context context = getContext();
		Map<String, String> analyticsParams = new LinkedHashMap<>();
		if (!(context instanceof DummyContext)) {
			final EventLogger logger = AnalyticsLogger.getEventLogger(context);
			logger.logEvent("WelcomeLogin_Shown_View", analyticsParams);
		}
	}

	/**
	 * Success and failure share "PinEnter_Action" and differ only in the "Result" value.
	 */
	@Override
	public void pinEnterResultSuccess() {
		Context context = getContext();
		Map<String, String> analyticsParams = new LinkedHashMap<>();
		analyticsParams.put("Result", "Success");
		if (!(context instanceof DummyContext)) {
			final EventLogger logger = AnalyticsLogger.getEventLogger(context);
			logger.logEvent("PinEnter_Action", analyticsParams);
		}
	}

	@Override
	public void pinEnterResultFailed() {
		Context context = getContext();
		Map<String, String> analyticsParams = new LinkedHashMap<>();
		analyticsParams.put("Result", "Failed");
		if (!(context instanceof DummyContext)) {
			final EventLogger logger = AnalyticsLogger.getEventLogger(context);
			logger.logEvent("PinEnter_Action", analyticsParams);
		}
	}

	/**
	 * Builds two maps for one view. analyticsParams goes to logEvent and analyticsParamsForEet
	 * goes to logRadarEvent, both under "Message_View". Only the second map carries message_id and
	 * account, so those values never reach logEvent. In the second map they sit between
	 * messageType and folder, because both maps keep insertion order.
	 */
	@Override
	public void onMessageShowed(boolean fromPush, boolean isInCache, String messageType, String messageId, String account, String folder, String messageCategory, String mailCategory, boolean isAMPMessage) {
		Context context = getContext();
		Map<String, String> analyticsParams = new LinkedHashMap<>();
		Map<String, String> analyticsParamsForEet = new LinkedHashMap<>();
		final String currentHeader;
		// Always the fixed text "currentHeaderNotNull"; no argument feeds this key.
		currentHeader = "currentHeaderNotNull";
		analyticsParamsForEet.put("currentHeader", currentHeader);
		analyticsParams.put("currentHeader", currentHeader);
		String fromPushString = String.valueOf(fromPush);
		analyticsParamsForEet.put("fromPush", fromPushString);
		analyticsParams.put("fromPush", fromPushString);
		String isInCacheString = String.valueOf(isInCache);
		// The key is "read" but the value is isInCache, sent as "true" or "false".
		analyticsParamsForEet.put("read", isInCacheString);
		analyticsParams.put("read", isInCacheString);
		String messageTypeString = String.valueOf(messageType);
		analyticsParamsForEet.put("messageType", messageTypeString);
		analyticsParams.put("messageType", messageTypeString);
		analyticsParamsForEet.put("message_id", String.valueOf(messageId));
		analyticsParamsForEet.put("account", String.valueOf(account));
		String folderString = String.valueOf(folder);
		analyticsParamsForEet.put("folder", folderString);
		analyticsParams.put("folder", folderString);
		String messageCategoryString = String.valueOf(messageCategory);
		analyticsParamsForEet.put("category", messageCategoryString);
		analyticsParams.put("category", messageCategoryString);
		String mailCategoryString = String.valueOf(mailCategory);
		analyticsParamsForEet.put("mail_category", mailCategoryString);
		analyticsParams.put("mail_category", mailCategoryString);
		String messageIsAMPMessageString = String.valueOf(isAMPMessage);
		analyticsParamsForEet.put("isAMP", messageIsAMPMessageString);
		analyticsParams.put("isAMP", messageIsAMPMessageString);
		// Both maps are filled before this check, so a DummyContext still builds them; it only
		// skips both log calls.
		if (!(context instanceof DummyContext)) {
			final EventLogger logger = AnalyticsLogger.getEventLogger(context);
			logger.logEvent("Message_View", analyticsParams);
			logger.logRadarEvent("Message_View", analyticsParamsForEet);
		}
	}

	@Override
	public void onFolderClick(String folderName) {
		Context context = getContext();
		Map<String, String> analyticsParams = new LinkedHashMap<>();
		analyticsParams.put("Action", "Folder_Click");
		analyticsParams.put("Folder_name", String.valueOf(folderName));
		if (!(context instanceof DummyContext)) {
			final EventLogger logger = AnalyticsLogger.getEventLogger(context);
			logger.logEvent("FolderList_Action", analyticsParams);
		}
	}

	/**
	 * Splits keys like onMessageShowed. account and messageId go only to logRadarEvent. skin,
	 * merchant and status go to both maps.
	 */
	@Override
	public void onMailsListPayButtonClicked(String account, String messageId, String skin, String merchant, String status) {
		Context context = getContext();
		Map<String, String> analyticsParams = new LinkedHashMap<>();
		Map<String, String> analyticsParamsForEet = new LinkedHashMap<>();
		analyticsParamsForEet.put("account", String.valueOf(account));
		analyticsParamsForEet.put("messageId", String.valueOf(messageId));
		String skinString = String.valueOf(skin);
		analyticsParamsForEet.put("skin", skinString);
		analyticsParams.put("skin", skinString);
		String merchantString = String.valueOf(merchant);
		analyticsParamsForEet.put("merchant", merchantString);
		analyticsParams.put("merchant", merchantString);
		String statusString = String.valueOf(status);
		analyticsParamsForEet.put("status", statusString);
		analyticsParams.put("status", statusString);
		if (!(context instanceof DummyContext)) {
			final EventLogger logger = AnalyticsLogger.getEventLogger(context);
			logger.logEvent("PaymentInListClickPay_Action", analyticsParams);
			logger.logRadarEvent("PaymentInListClickPay_Action", analyticsParamsForEet);
		}
	}

	/**
	 * Keys match onMailsListPayButtonClicked exactly; only the event name differs.
	 */
	@Override
	public void onMailsListCloseButtonClicked(String account, String messageId, String skin, String merchant, String status) {
		Context context = getContext();
		Map<String, String> analyticsParams = new LinkedHashMap<>();
		Map<String, String> analyticsParamsForEet = new LinkedHashMap<>();
		analyticsParamsForEet.put("account", String.valueOf(account));
		analyticsParamsForEet.put("messageId", String.valueOf(messageId));
		String skinString = String.valueOf(skin);
		analyticsParamsForEet.put("skin", skinString);
		analyticsParams.put("skin", skinString);
		String merchantString = String.valueOf(merchant);
		analyticsParamsForEet.put("merchant", merchantString);
		analyticsParams.put("merchant", merchantString);
		String statusString = String.valueOf(status);
		analyticsParamsForEet.put("status", statusString);
		analyticsParams.put("status", statusString);
		if (!(context instanceof DummyContext)) {
			final EventLogger logger = AnalyticsLogger.getEventLogger(context);
			logger.logEvent("PaymentInListClose_Action", analyticsParams);
			logger.logRadarEvent("PaymentInListClose_Action", analyticsParamsForEet);
		}
	}

	/**
	 * Every argument is sent as text. Booleans become "true" or "false", and mailboxesCount is
	 * written in decimal, so 3 becomes "3". Keys follow parameter order. Some keys differ from the
	 * parameter names: "Ad" holds adDate and "portal" holds hasPortalAccount.
	 * areNotificationsEnabled, nightTheme and the metathread values are Strings, so they pass
	 * through as given.
	 */
	@Override
	public void sendAppLaunchStat(String orientation, int mailboxesCount, String mailDomains, boolean isThreadsEnable, String areNotificationsEnabled, String adDate, String metathreadAnalytics, String metathreadMyselfAnalytics, boolean hasPhonePermission, String design, String nightTheme, boolean hasWidget, boolean hasContactsExported, boolean hasCallerIDEnabled, boolean hasPortalAccount) {
		Context context = getContext();
		Map<String, String> analyticsParams = new LinkedHashMap<>();
		analyticsParams.put("Orientation", String.valueOf(orientation));
		analyticsParams.put("Mailboxes_connected", String.valueOf(mailboxesCount));
		analyticsParams.put("Mailboxes_domains", String.valueOf(mailDomains));
		analyticsParams.put("Threads", String.valueOf(isThreadsEnable));
		analyticsParams.put("areNotificationsEnabled", String.valueOf(areNotificationsEnabled));
		analyticsParams.put("Ad", String.valueOf(adDate));
		analyticsParams.put("metathread", String.valueOf(metathreadAnalytics));
		analyticsParams.put("metathread_to_myself", String.valueOf(metathreadMyselfAnalytics));
		analyticsParams.put("PhonePermission", String.valueOf(hasPhonePermission));
		analyticsParams.put("Design", String.valueOf(design));
		analyticsParams.put("NightTheme", String.valueOf(nightTheme));
		analyticsParams.put("Widget_Installed", String.valueOf(hasWidget));
		analyticsParams.put("contacts_export", String.valueOf(hasContactsExported));
		analyticsParams.put("caller_identification_enabled", String.valueOf(hasCallerIDEnabled));
		analyticsParams.put("portal", String.valueOf(hasPortalAccount));
		if (!(context instanceof DummyContext)) {
			final EventLogger logger = AnalyticsLogger.getEventLogger(context);
			logger.logEvent("AppLaunch_State", analyticsParams);
		}
	}

	/**
	 * Copies eventParams into a fresh map, so the caller's map itself is not passed to the logger.
	 * A null eventParams makes putAll throw NullPointerException before the DummyContext check, so
	 * a DummyContext does not prevent it. Null keys or values inside the map are copied unchanged.
	 */
	@Override
	public void sendConnectionSamplings(Map<String, String> eventParams) {
		Context context = getContext();
		Map<String, String> analyticsParams = new LinkedHashMap<>();
		analyticsParams.putAll(eventParams);
		if (!(context instanceof DummyContext)) {
			final EventLogger logger = AnalyticsLogger.getEventLogger(context);
			logger.logEvent("Connection_Sampling_Event", analyticsParams);
		}
	}

	/**
	 * Same copy and null rule as sendConnectionSamplings.
	 */
	@Override
	public void logStorageInfo(Map<String, String> eventParams) {
		Context context = getContext();
		Map<String, String> analyticsParams = new LinkedHashMap<>();
		analyticsParams.putAll(eventParams);
		if (!(context instanceof DummyContext)) {
			final EventLogger logger = AnalyticsLogger.getEventLogger(context);
			logger.logEvent("AppSizeCalculatedV3_Event", analyticsParams);
		}
	}

	/**
	 * Same copy and null rule as sendConnectionSamplings.
	 */
	@Override
	public void logStorageInfoOther(Map<String, String> eventParams) {
		Context context = getContext();
		Map<String, String> analyticsParams = new LinkedHashMap<>();
		analyticsParams.putAll(eventParams);
		if (!(context instanceof DummyContext)) {
			final EventLogger logger = AnalyticsLogger.getEventLogger(context);
			logger.logEvent("AppSizeOtherCalculatedV3_Event", analyticsParams);
		}
	}

	/**
	 * Same copy and null rule as sendConnectionSamplings.
	 */
	@Override
	public void logFreeSpaceInfo(Map<String, String> eventParams) {
		Context context = getContext();
		Map<String, String> analyticsParams = new LinkedHashMap<>();
		analyticsParams.putAll(eventParams);
		if (!(context instanceof DummyContext)) {
			final EventLogger logger = AnalyticsLogger.getEventLogger(context);
			logger.logEvent("DeviceStorage_State_Event", analyticsParams);
		}
	}

	/**
	 * The key "isDefault" carries hasPush, and "stage" carries a boolean sent as "true" or
	 * "false". This overload puts "Action"="Click" first. sendNotificationSwipedInfo sends the
	 * same other five keys under its own event.
	 */
	@Override
	public  void sendPushAnalytics(String hasSmartReplies, boolean stage, boolean hasPush, String pushType, String mPushCategory) {
		Context context = getContext();
		Map<String, String> analyticsParams = new LinkedHashMap<>();
		analyticsParams.put("Action", "Click");
		analyticsParams.put("hasSmartReplies", String.valueOf(hasSmartReplies));
		analyticsParams.put("stage", String.valueOf(stage));
		analyticsParams.put("isDefault", String.valueOf(hasPush));
		analyticsParams.put("pushType", String.valueOf(pushType));
		analyticsParams.put("category", String.valueOf(mPushCategory));
		if (!(context instanceof DummyContext)) {
			final EventLogger logger = AnalyticsLogger.getEventLogger(context);
			logger.logEvent("Push_Action", analyticsParams);
		}
	}

	@Override
	public void sendNotificationSwipedInfo(String hasSmartReplies, boolean stage, boolean hasPush, String pushType, String mPushCategory) {
		Context context = getContext();
		Map<String, String> analyticsParams = new LinkedHashMap<>();
		analyticsParams.put("hasSmartReplies", String.valueOf(hasSmartReplies));
		analyticsParams.put("stage", String.valueOf(stage));
		analyticsParams.put("isDefault", String.valueOf(hasPush));
		analyticsParams.put("pushType", String.valueOf(pushType));
		analyticsParams.put("category", String.valueOf(mPushCategory));
		if (!(context instanceof DummyContext)) {
			final EventLogger logger = AnalyticsLogger.getEventLogger(context);
			logger.logEvent("NotificationSwiped_Action", analyticsParams);
		}
	}

	/**
	 * All three values are Strings, so "IsRestore" and "HasActiveAcc" are sent as given rather
	 * than derived from booleans; null becomes "null".
	 */
	@Override
	public void sendAnalyticRestoreDeclined(String restoreType, String restore, String hasActiveAccounts) {
		Context context = getContext();
		Map<String, String> analyticsParams = new LinkedHashMap<>();
		analyticsParams.put("RestoreType", String.valueOf(restoreType));
		analyticsParams.put("IsRestore", String.valueOf(restore));
		analyticsParams.put("HasActiveAcc", String.valueOf(hasActiveAccounts));
		if (!(context instanceof DummyContext)) {
			final EventLogger logger = AnalyticsLogger.getEventLogger(context);
			logger.logEvent("RestoreNotificationDeclined_Action", analyticsParams);
		}
	}

	/**
	 * Logs the register request, not its outcome. The outcome events are
	 * "Push_Register_Success_Event" and "Push_Register_Fail_Event".
	 */
	@Override
	public void onRegisteredAfterAppUpgrade(String cause) {
		Context context = getContext();
		Map<String, String> analyticsParams = new LinkedHashMap<>();
		analyticsParams.put("cause", String.valueOf(cause));
		if (!(context instanceof DummyContext)) {
			final EventLogger logger = AnalyticsLogger.getEventLogger(context);
			logger.logEvent("Push_Register_Request_Event", analyticsParams);
		}
	}

	@Override
	public void sendPushRegisterSuccessAnalytics() {
		Context context = getContext();
		Map<String, String> analyticsParams = new LinkedHashMap<>();
		if (!(context instanceof DummyContext)) {
			final EventLogger logger = AnalyticsLogger.getEventLogger(context);
			logger.logEvent("Push_Register_Success_Event", analyticsParams);
		}
	}

	/**
	 * String.valueOf(e) uses e.toString(): the class name, then ": " and getLocalizedMessage()
	 * when that is not null. For new IOException("timeout") the value is "java.io.IOException:
	 * timeout". A null e gives "null".
	 */
	@Override
	public void sendPushRegisterFailAnalytics(Exception e) {
		Context context = getContext();
		Map<String, String> analyticsParams = new LinkedHashMap<>();
		analyticsParams.put("Message", String.valueOf(e));
		if (!(context instanceof DummyContext)) {
			final EventLogger logger = AnalyticsLogger.getEventLogger(context);
			logger.logEvent("Push_Register_Fail_Event", analyticsParams);
		}
	}

	@Override
	public void sendPushUnregisterSuccessAnalytics() {
		Context context = getContext();
		Map<String, String> analyticsParams = new LinkedHashMap<>();
		if (!(context instanceof DummyContext)) {
			final EventLogger logger = AnalyticsLogger.getEventLogger(context);
			logger.logEvent("Push_Unregister_Success_Event", analyticsParams);
		}
	}

    /**
     * Reports a failed push unregistration. String.valueOf(e) gives the exception's toString(),
     * usually the class name and message, or the text "null" when e is null.
     */
    @Override
    public void sendPushUnregisterFailAnalytics(Exception e) {
        Context context = getContext();
        Map<String, String> params = new LinkedHashMap<>();
        params.put("Message", String.valueOf(e));
        // A null context is not an instance of DummyContext, so this check lets it through to
        // getEventLogger. The map is built before the check either way.
        if(!(context instanceof DummyContext)) {
            AnalyticsLogger.getEventLogger(context).logEvent("Push_Unregister_Fail_Event", params);
        }
    }

    /**
     * This shares the Push_Register_Request_Event name with onPushRegisteredCheckComplete. The two
     * are told apart only by their key, "cause" here and "Result" there.
     */
    @Override
    public void onPushRegisteredAfterTokenCheck() {
        Context context = getContext();
        Map<String, String> params = new LinkedHashMap<>();
        params.put("cause", "checker");
        if(!(context instanceof DummyContext)) {
            AnalyticsLogger.getEventLogger(context).logEvent("Push_Register_Request_Event", params);
        }
    }

    /**
     * A null result is sent as the four-character text "null", not dropped.
     */
    @Override
    public void onPushRegisteredCheckComplete(String result) {
        Context context = getContext();
        Map<String, String> params = new LinkedHashMap<>();
        params.put("Result", String.valueOf(result));
        if(!(context instanceof DummyContext)) {
            AnalyticsLogger.getEventLogger(context).logEvent("Push_Register_Request_Event", params);
        }
    }

    /**
     * Logs a click on a received push. The fixed "Action" value separates it from other
     * PushReceived_Action uses, and "type" carries the caller's value.
     */
    @Override
    public void onClickPushMessageReceivedAnalytics(String type) {
        Context context = getContext();
        Map<String, String> params = new LinkedHashMap<>();
        params.put("Action", "click");
        params.put("type", String.valueOf(type));
        if(!(context instanceof DummyContext)) {
            AnalyticsLogger.getEventLogger(context).logEvent("PushReceived_Action", params);
        }
    }

    /**
     * The caller's map is copied, not passed on, so later changes to it do not reach the logged
     * event. putAll on a null map throws NullPointerException, and this happens before the
     * DummyContext check. The copy keeps the caller map's iteration order.
     */
    @Override
    public void sendAttachesCount(Map<String, String> attachesCountParams) {
        Context context = getContext();
        Map<String, String> params = new LinkedHashMap<>();
        params.putAll(attachesCountParams);
        if(!(context instanceof DummyContext)) {
            AnalyticsLogger.getEventLogger(context).logEvent("Attaches_Count_Error", params);
        }
    }

    /**
     * onAdJsonInvalid, onAdJsonWrongFormat, onAdJsonEmptyResponse and onAdJsonContainsNoBanners
     * all log AdJsonReceive_Error. Only the "status" value tells them apart. Success goes under
     * the separate AdJsonReceive_Event name.
     */
    @Override
    public void onAdJsonInvalid() {
        Context context = getContext();
        Map<String, String> map = new LinkedHashMap<>();
        map.put("status", "invalid");
        if(!(context instanceof DummyContext)) {
            AnalyticsLogger.getEventLogger(context).logEvent("AdJsonReceive_Error", map);
        }
    }

    @Override
    public void onAdJsonWrongFormat() {
        Context context = getContext();
        Map<String, String> map = new LinkedHashMap<>();
        map.put("status", "wrongformat");
        if(!(context instanceof DummyContext)) {
            AnalyticsLogger.getEventLogger(context).logEvent("AdJsonReceive_Error", map);
        }
    }

    @Override
    public void onAdJsonEmptyResponse() {
        Context context = getContext();
        Map<String, String> map = new LinkedHashMap<>();
        map.put("status", "empty");
        if(!(context instanceof DummyContext)) {
            AnalyticsLogger.getEventLogger(context).logEvent("AdJsonReceive_Error", map);
        }
    }

    @Override
    public void onAdJsonSuccess() {
        Context context = getContext();
        Map<String, String> map = new LinkedHashMap<>();
        map.put("status", "success");
        if(!(context instanceof DummyContext)) {
            AnalyticsLogger.getEventLogger(context).logEvent("AdJsonReceive_Event", map);
        }
    }

    /**
     * Besides the shared "nobanners" status, this carries the ad JSON name. A null argument is
     * sent as "null".
     */
    @Override
    public void onAdJsonContainsNoBanners(String adJson) {
        Context context = getContext();
        Map<String, String> map = new LinkedHashMap<>();
        map.put("status", "nobanners");
        map.put("AdJsonName", String.valueOf(adJson));
        if(!(context instanceof DummyContext)) {
            AnalyticsLogger.getEventLogger(context).logEvent("AdJsonReceive_Error", map);
        }
    }

    /**
     * Both cookie methods log Sanitize_Cookie_Error and are distinguished by "type".
     */
    @Override
    public void logHeaderCookieAbsent() {
        Context context = getContext();
        Map<String, String> params = new LinkedHashMap<>();
        params.put("type", "header_absent");
        if(!(context instanceof DummyContext)) {
            AnalyticsLogger.getEventLogger(context).logEvent("Sanitize_Cookie_Error", params);
        }
    }

    /**
     * The int status is sent as its decimal text, for example 302 becomes "302".
     */
    @Override
    public void logNonRedirectStatus(int status) {
        Context context = getContext();
        Map<String, String> params = new LinkedHashMap<>();
        params.put("type", "non_redirect");
        params.put("status", String.valueOf(status));
        if(!(context instanceof DummyContext)) {
            AnalyticsLogger.getEventLogger(context).logEvent("Sanitize_Cookie_Error", params);
        }
    }

    /**
     * Sends the event with an empty parameter map. The other no-argument events below do the same.
     */
    @Override
    public void onPostExecuteMailListRequest() {
        Context context = getContext();
        Map<String, String> params = new LinkedHashMap<>();
        if(!(context instanceof DummyContext)) {
            AnalyticsLogger.getEventLogger(context).logEvent("MailListRequest_Event", params);
        }
    }

    /**
     * The data argument is sent under the key "status", whatever it holds.
     */
    @Override
    public void logAuthCmdSucceed(String data) {
        Context context = getContext();
        Map<String, String> params = new LinkedHashMap<>();
        params.put("status", String.valueOf(data));
        if(!(context instanceof DummyContext)) {
            AnalyticsLogger.getEventLogger(context).logEvent("SendPushSettingsCmdAuth_Event", params);
        }
    }

    @Override
    public void logSettingsSendProcessResponse() {
        Context context = getContext();
        Map<String, String> params = new LinkedHashMap<>();
        if(!(context instanceof DummyContext)) {
            AnalyticsLogger.getEventLogger(context).logEvent("Settings_Send_Event", params);
        }
    }

    @Override
    public void logSettingsSendResponseState(boolean isRedirectRequired) {
        Context context = getContext();
        Map<String, String> params = new LinkedHashMap<>();
        params.put("State", "TrackingRedirectFailed");
        params.put("State", String.valueOf(isRedirectRequired));
        if(!(context instanceof DummyContext)) {
            AnalyticsLogger.getEventLogger(context).logEvent("Settings_Send_Event", params);
        }
    }

    /**
     * This uses the same NotificationsPushToken_Event name as sendAnalyticPushTokenEvent. This one
     * puts its message under "empty_token", the other under "status".
     */
    @Override
    public void sendAnalyticTokenAbsentEvent(String message) {
        Context context = getContext();
        Map<String, String> params = new LinkedHashMap<>();
        params.put("empty_token", String.valueOf(message));
        if(!(context instanceof DummyContext)) {
            AnalyticsLogger.getEventLogger(context).logEvent("NotificationsPushToken_Event", params);
        }
    }

    @Override
    public void sendAnalyticPushTokenEvent(String message) {
        Context context = getContext();
        Map<String, String> params = new LinkedHashMap<>();
        params.put("status", String.valueOf(message));
        if(!(context instanceof DummyContext)) {
            AnalyticsLogger.getEventLogger(context).logEvent("NotificationsPushToken_Event", params);
        }
    }

    /**
     * Both values are converted to text. The int status becomes for example "404", and a null
     * error becomes "null".
     */
    @Override
    public void onLoadSmartReplyError(String error, int status) {
        Context ctx = getContext();
        Map<String, String> params = new LinkedHashMap<>();
        params.put("error", String.valueOf(error));
        params.put("status", String.valueOf(status));
        if(!(ctx instanceof DummyContext)) {
            AnalyticsLogger.getEventLogger(ctx).logEvent("SmartReply_ErrorResponse_Error", params);
        }
    }

    @Override
    public void onReattachError(String error) {
        Context ctx = getContext();
        Map<String, String> params = new LinkedHashMap<>();
        params.put("reason", String.valueOf(error));
        if(!(ctx instanceof DummyContext)) {
            AnalyticsLogger.getEventLogger(ctx).logEvent("Reattach_Request_Fail_Error", params);
        }
    }

    /**
     * clazz is taken as a String and sent as given, under "attachClass".
     */
    @Override
    public void logUploadAttachError(String message, String clazz) {
        Context ctx = getContext();
        Map<String, String> params = new LinkedHashMap<>();
        params.put("reason", String.valueOf(message));
        params.put("attachClass", String.valueOf(clazz));
        if(!(ctx instanceof DummyContext)) {
            AnalyticsLogger.getEventLogger(ctx).logEvent("UploadAttach_Error", params);
        }
    }

    /**
     * The four notification toggle methods form a grid. The event name gives enabled or disabled,
     * "from" gives "app" or "system", and "firstUsage" is "true" or "false".
     */
    @Override
    public void sendAppNotificationsDisableEvent(boolean isFirstUsage) {
        Context context = getContext();
        Map<String, String> params = new LinkedHashMap<>();
        params.put("from", "app");
        params.put("firstUsage", String.valueOf(isFirstUsage));
        if(!(context instanceof DummyContext)) {
            AnalyticsLogger.getEventLogger(context).logEvent("NotificationsDisable_Event", params);
        }
    }

    @Override
    public void sendAppNotificationsEnableEvent(boolean isFirstUsage) {
        Context context = getContext();
        Map<String, String> params = new LinkedHashMap<>();
        params.put("from", "app");
        params.put("firstUsage", String.valueOf(isFirstUsage));
        if(!(context instanceof DummyContext)) {
            AnalyticsLogger.getEventLogger(context).logEvent("NotificationsEnabled_Event", params);
        }
    }

    /**
     * Same as the app-side disable event, except "from" is "system".
     */
    @Override
    public void sendSystemNotificationsDisableEvent(boolean isFirstUsage) {
        Context context = getContext();
        Map<String, String> params = new LinkedHashMap<>();
        params.put("from", "system");
        params.put("firstUsage", String.valueOf(isFirstUsage));
        if(!(context instanceof DummyContext)) {
            AnalyticsLogger.getEventLogger(context).logEvent("NotificationsDisable_Event", params);
        }
    }

    @Override
    public void sendSystemNotificationsEnableEvent(boolean isFirstUsage) {
        Context context = getContext();
        Map<String, String> params = new LinkedHashMap<>();
        params.put("from", "system");
        params.put("firstUsage", String.valueOf(isFirstUsage));
        if(!(context instanceof DummyContext)) {
            AnalyticsLogger.getEventLogger(context).logEvent("NotificationsEnabled_Event", params);
        }
    }

    /**
     * Sends a snapshot of notification settings in one event, with one key per argument in the
     * order listed. Booleans become "true" or "false". soundEnabledFromApp is a String, so a null
     * value is sent as "null".
     */
    @Override
    public void sendNotificationSettingAnalytics(boolean enabledApp, boolean enabledSystem,
                                                 boolean enabledCommon, boolean isFirstUsage,
                                                 boolean soundEnabledFromSystem, String soundEnabledFromApp,
                                                 boolean soundEnabled, boolean enabledFilterSender,
                                                 boolean enabledFilterMessagesInFolders, boolean enabledFilterSocial,
                                                 boolean enabledFilterNewsletter) {
        Context context = getContext();
        Map<String, String> params = new LinkedHashMap<>();
        params.put("enabledApp", String.valueOf(enabledApp));
        params.put("enabledSystem", String.valueOf(enabledSystem));
        params.put("enabledCommon", String.valueOf(enabledCommon));
        params.put("firstUsage", String.valueOf(isFirstUsage));
        params.put("soundEnabledFromSystem", String.valueOf(soundEnabledFromSystem));
        params.put("soundEnabledFromApp", String.valueOf(soundEnabledFromApp));
        params.put("soundEnabled", String.valueOf(soundEnabled));
        params.put("enabledFilterSender", String.valueOf(enabledFilterSender));
        params.put("enabledFilterMessagesInFolders", String.valueOf(enabledFilterMessagesInFolders));
        params.put("enabledFilterSocial ", String.valueOf(enabledFilterSocial));
        params.put("enabledFilterNewsletter", String.valueOf(enabledFilterNewsletter));
        if(!(context instanceof DummyContext)) {
            AnalyticsLogger.getEventLogger(context).logEvent("NotificationsSettings_State", params);
        }
    }

    /**
     * Each InAppUpdate method sends the same two keys, "RuleName" and "ShowUpdateDialogCounter",
     * under its own event name. The long counter is sent as decimal text, for example 3 becomes
     * "3".
     */
    @Override
    public void sendAnalyticAppUpdateDialogShown(String ruleName, long showUpdateDialogCounter) {
        Context context = getContext();
        Map<String, String> params = new LinkedHashMap<>();
        params.put("RuleName", String.valueOf(ruleName));
        params.put("ShowUpdateDialogCounter", String.valueOf(showUpdateDialogCounter));
        if(!(context instanceof DummyContext)) {
            AnalyticsLogger.getEventLogger(context).logEvent("InAppUpdate_Dialog_shown_View", params);
        }
    }

    /**
     * Same parameters as the dialog-shown event, logged when the update button is clicked.
     */
    @Override
    public void sendAnalyticOnClickAppUpdateButton(String ruleName, long showUpdateDialogCounter) {
        Context context = getContext();
        Map<String, String> params = new LinkedHashMap<>();
        params.put("RuleName", String.valueOf(ruleName));
        params.put("ShowUpdateDialogCounter", String.valueOf(showUpdateDialogCounter));
        if(!(context instanceof DummyContext)) {
            AnalyticsLogger.getEventLogger(context).logEvent("InAppUpdate_click_update_btn_Action", params);
        }
    }

    /**
     * Same parameters, logged once the new version is downloaded.
     */
    @Override
    public void sendAnalyticOnNewVersionDownloaded(String ruleName, long showUpdateDialogCounter) {
        Context context = getContext();
        Map<String, String> params = new LinkedHashMap<>();
        params.put("RuleName", String.valueOf(ruleName));
        params.put("ShowUpdateDialogCounter", String.valueOf(showUpdateDialogCounter));
        if(!(context instanceof DummyContext)) {
            AnalyticsLogger.getEventLogger(context).logEvent("InAppUpdate_downloaded_Event", params);
        }
    }

    /**
     * Same parameters, logged when reinstall starts.
     */
    @Override
    public void sendAnalyticStartReinstallApp(String ruleName, long showUpdateDialogCounter) {
        Context context = getContext();
        Map<String, String> params = new LinkedHashMap<>();
        params.put("RuleName", String.valueOf(ruleName));
        params.put("ShowUpdateDialogCounter", String.valueOf(showUpdateDialogCounter));
        if(!(context instanceof DummyContext)) {
            AnalyticsLogger.getEventLogger(context).logEvent("InAppUpdate_start_reinstall_app_Action", params);
        }
    }

    /**
     * Same parameters, under the click_reload_app event name.
     */
    @Override
    public void sendAnalyticClickReinstallApp(String ruleName, long showUpdateDialogCounter) {
        Context context = getContext();
        Map<String, String> params = new LinkedHashMap<>();
        params.put("RuleName", String.valueOf(ruleName));
        params.put("ShowUpdateDialogCounter", String.valueOf(showUpdateDialogCounter));
        if(!(context instanceof DummyContext)) {
            AnalyticsLogger.getEventLogger(context).logEvent("InAppUpdate_click_reload_app_Action", params);
        }
    }

    /**
     * Same parameters, under the bg_reload_app event name.
     */
    @Override
    public void sendAnalyticBackgroundReinstallApp(String ruleName, long showUpdateDialogCounter) {
        Context context = getContext();
        Map<String, String> params = new LinkedHashMap<>();
        params.put("RuleName", String.valueOf(ruleName));
        params.put("ShowUpdateDialogCounter", String.valueOf(showUpdateDialogCounter));
        if(!(context instanceof DummyContext)) {
            AnalyticsLogger.getEventLogger(context).logEvent("InAppUpdate_bg_reload_app_Action", params);
        }
    }

    /**
     * Same parameters, under the install_failure event name.
     */
    @Override
    public void sendAnalyticOnInstallationAppFailure(String ruleName, long showUpdateDialogCounter) {
        Context context = getContext();
        Map<String, String> params = new LinkedHashMap<>();
        params.put("RuleName", String.valueOf(ruleName));
        params.put("ShowUpdateDialogCounter", String.valueOf(showUpdateDialogCounter));
        if(!(context instanceof DummyContext)) {
            AnalyticsLogger.getEventLogger(context).logEvent("InAppUpdate_install_failure_Error", params);
        }
    }

    /**
     * Same parameters, under the event name given on the logEvent line.
     */
    @Override
    public void sendAnalyticOnInstallationAppSuccess(String ruleName, long showUpdateDialogCounter) {
        Context context = getContext();
        Map<String, String> params = new LinkedHashMap<>();
        params.put("RuleName", String.valueOf(ruleName));
        params.put("ShowUpdateDialogCounter", String.valueOf(showUpdateDialogCounter));
        if(!(context instanceof DummyContext)) {
            AnalyticsLogger.getEventLogger(context).logEvent("InAppUpdate_install_success_Error", params);
        }
    }

    /**
     * Same parameters, logged on the "not now" choice.
     */
    @Override
    public void sendAnalyticOnNotNowAppUpdate(String ruleName, long showUpdateDialogCounter) {
        Context context = getContext();
        Map<String, String> params = new LinkedHashMap<>();
        params.put("RuleName", String.valueOf(ruleName));
        params.put("ShowUpdateDialogCounter", String.valueOf(showUpdateDialogCounter));
        if(!(context instanceof DummyContext)) {
            AnalyticsLogger.getEventLogger(context).logEvent("InAppUpdate_not_now_Action", params);
        }
    }

    /**
     * Same parameters, logged when the update dialog is cancelled.
     */
    @Override
    public void sendAnalyticOnCancelAppUpdate(String ruleName, long showUpdateDialogCounter) {
        Context context = getContext();
        Map<String, String> params = new LinkedHashMap<>();
        params.put("RuleName", String.valueOf(ruleName));
        params.put("ShowUpdateDialogCounter", String.valueOf(showUpdateDialogCounter));
        if(!(context instanceof DummyContext)) {
            AnalyticsLogger.getEventLogger(context).logEvent("InAppUpdate_Dialog_cancel_Action", params);
        }
    }

    /**
     * Unlike the other InAppUpdate events, this one carries no rule name or counter.
     */
    @Override
    public void sendAnalyticAppUpdateSuccess() {
        Context context = getContext();
        Map<String, String> params = new LinkedHashMap<>();
        if(!(context instanceof DummyContext)) {
            AnalyticsLogger.getEventLogger(context).logEvent("InAppUpdate_Success_Event", params);
        }
    }

    /**
     * count is already a String here and is sent unchanged. A null count becomes "null".
     */
    @Override
    public void sendPrefetchSmartReplyAnalyticsRequest(String count) {
        Context context = getContext();
        Map<String, String> params = new LinkedHashMap<>();
        params.put("count", String.valueOf(count));
        if(!(context instanceof DummyContext)) {
            AnalyticsLogger.getEventLogger(context).logEvent("PrefetchSmartReplyRequest_Action", params);
        }
    }

    /**
     * The result is sent under "status", next to the same "count" key used by the request event.
     */
    @Override
    public void sendPrefetchSmartReplyAnalyticsResult(String count, String result) {
        Context context = getContext();
        Map<String, String> params = new LinkedHashMap<>();
        params.put("count", String.valueOf(count));
        params.put("status", String.valueOf(result));
        if(!(context instanceof DummyContext)) {
            AnalyticsLogger.getEventLogger(context).logEvent("PrefetchSmartReplyRequest_Result", params);
        }
    }

    /**
     * Reports a banner tracking redirect failure with a fixed "Error" value and no other detail.
     */
    @Override
    public void sendBannerTrackingRedirectFailedAnalytics() {
        Context context = getContext();
        Map<String, String> params = new LinkedHashMap<>();
        params.put("Error", "TrackingRedirectFailed");
        if(!(context instanceof DummyContext)) {
            AnalyticsLogger.getEventLogger(context).logEvent("MessageList_Banner_Error", params);
        }
    }

    /**
     * The Editor events that follow carry no parameters, so only the event name identifies the
     * action.
     */
    @Override
    public void sendMarkSpamAnalytics() {
        Context context = getContext();
        Map<String, String> params = new LinkedHashMap<>();
        if(!(context instanceof DummyContext)) {
            AnalyticsLogger.getEventLogger(context).logEvent("EditorMarkSpam_Action", params);
        }
    }

    @Override
    public void sendMarkNoSpamAnalytics() {
        Context context = getContext();
        Map<String, String> params = new LinkedHashMap<>();
        if(!(context instanceof DummyContext)) {
            AnalyticsLogger.getEventLogger(context).logEvent("EditorMarkNoSpam_Action", params);
        }
    }

    @Override
    public void sendMoveToBinAnalytics() {
        Context context = getContext();
        Map<String, String> params = new LinkedHashMap<>();
        if(!(context instanceof DummyContext)) {
            AnalyticsLogger.getEventLogger(context).logEvent("EditorMoveToBin_Action", params);
        }
    }

    @Override
    public void sendDeleteAnalytics() {
        Context context = getContext();
        Map<String, String> params = new LinkedHashMap<>();
        if(!(context instanceof DummyContext)) {
            AnalyticsLogger.getEventLogger(context).logEvent("EditorDelete_Action", params);
        }
    }

    @Override
    public void sendUnsubscribeAnalytics() {
        Context context = getContext();
        Map<String, String> params = new LinkedHashMap<>();
        if(!(context instanceof DummyContext)) {
            AnalyticsLogger.getEventLogger(context).logEvent("EditorUnsubscribe_Action", params);
        }
    }

    /**
     * The message list and threads methods share the "Event" key. Its value "ServerRequest_Update"
     * or "ServerRequest_GetMore" tells the request kind, and the event name tells the screen.
     */
    @Override
    public void sendMessageListUpdateAnalytics() {
        Context context = getContext();
        Map<String, String> params = new LinkedHashMap<>();
        params.put("Event", "ServerRequest_Update");
        if(!(context instanceof DummyContext)) {
            AnalyticsLogger.getEventLogger(context).logEvent("MessageList_Event", params);
        }
    }

    /**
     * Same event name as sendMessageListUpdateAnalytics, with the GetMore value.
     */
    @Override
    public void sendMessageListGetMoreAnalytics() {
        Context context = getContext();
        Map<String, String> params = new LinkedHashMap<>();
        params.put("Event", "ServerRequest_GetMore");
        if(!(context instanceof DummyContext)) {
            AnalyticsLogger.getEventLogger(context).logEvent("MessageList_Event", params);
        }
    }

    /**
     * Same "Event" values as the message list pair, but under the Threads_Event name.
     */
    @Override
    public void sendThreadsUpdateAnalytics() {
        Context context = getContext();
        Map<String, String> params = new LinkedHashMap<>();
        params.put("Event", "ServerRequest_Update");
        if(!(context instanceof DummyContext)) {
            AnalyticsLogger.getEventLogger(context).logEvent("Threads_Event", params);
        }
    }

    @Override
    public void sendThreadsGetMoreAnalytics() {
        Context context = getContext();
        Map<String, String> params = new LinkedHashMap<>();
        params.put("Event", "ServerRequest_GetMore");
        if(!(context instanceof DummyContext)) {
            AnalyticsLogger.getEventLogger(context).logEvent("Threads_Event", params);
        }
    }

    @Override
    public void sendLeelooDesignEnabledByDarkTheme() {
        Context context = getContext();
        Map<String, String> params = new LinkedHashMap<>();
        if(!(context instanceof DummyContext)) {
            AnalyticsLogger.getEventLogger(context).logEvent("LeelooDesignEnabledByDarkTheme_Action", params);
        }
    }

    /**
     * The long folder id is sent as decimal text, for example 5 becomes "5".
     */
    @Override
    public void onMetaThreadOpened(long folderId) {
        Context context = getContext();
        Map<String, String> params = new LinkedHashMap<>();
        params.put("folder_id", String.valueOf(folderId));
        if(!(context instanceof DummyContext)) {
            AnalyticsLogger.getEventLogger(context).logEvent("MetaThread_Click_Action", params);
        }
    }

    /**
     * The four MetaThread quick-action methods log the same event name. The "action" value is one
     * of HideNoAction, Mark, Delete or Show.
     */
    @Override
    public void onMetaThreadQaClosedWithoutAction() {
        Context context = getContext();
        Map<String, String> params = new LinkedHashMap<>();
        params.put("action", "HideNoAction");
        if(!(context instanceof DummyContext)) {
            AnalyticsLogger.getEventLogger(context).logEvent("MetaThread_Quick_Action", params);
        }
    }

    @Override
    public void onMetaThreadQaMarkAction() {
        Context context = getContext();
        Map<String, String> params = new LinkedHashMap<>();
        params.put("action", "Mark");
        if(!(context instanceof DummyContext)) {
            AnalyticsLogger.getEventLogger(context).logEvent("MetaThread_Quick_Action", params);
        }
    }

    @Override
    public void onMetaThreadQaDeleteAction() {
        Context context = getContext();
        Map<String, String> params = new LinkedHashMap<>();
        params.put("action", "Delete");
        if(!(context instanceof DummyContext)) {
            AnalyticsLogger.getEventLogger(context).logEvent("MetaThread_Quick_Action", params);
        }
    }

    @Override
    public void onMetaThreadQaShowAction() {
        Context context = getContext();
        Map<String, String> params = new LinkedHashMap<>();
        params.put("action", "Show");
        if(!(context instanceof DummyContext)) {
            AnalyticsLogger.getEventLogger(context).logEvent("MetaThread_Quick_Action", params);
        }
    }

    /**
     * The caller's params are copied into a new map before logging. A null map throws
     * NullPointerException from putAll, even when the context is a DummyContext.
     */
    @Override
    public void sendMessageSentAnalytics(Map<String, String> params) {
        Context context = getContext();
        Map<String, String> actualParams = new LinkedHashMap<>();
        actualParams.putAll(params);
        if(!(context instanceof DummyContext)) {
            AnalyticsLogger.getEventLogger(context).logEvent("Message_Sent_Event", actualParams);
        }
    }

    /**
     * installedApps is copied as is, so its keys and values become the event parameters directly,
     * in its iteration order. A null map throws NullPointerException from putAll before the
     * DummyContext check.
     */
    @Override
    public void trackInstalledAppsAnalytic(Map<String, String> installedApps) {
        Context context = getContext();
        Map<String, String> params = new LinkedHashMap<>();
        params.putAll(installedApps);
        if(!(context instanceof DummyContext)) {
            AnalyticsLogger.getEventLogger(context).logEvent("Installed_Applications_Result", params);
        }
    }

	@Override
	public void reportInterstitial(int mediation, String type) {
		// This shares its event name with reportBanner. Its events can be told apart only because
		// they lack the position key.
		Context context = getContext();
		Map<String, String> params = new LinkedHashMap<>();
		// An int becomes its decimal text, so a mediation of 3 is sent as "3".
		params.put("mediation", String.valueOf(mediation));
		// String.valueOf on a null String returns the text "null". A missing type is therefore
		// sent as that word, and the key is still present.
		params.put("type", String.valueOf(type));
		// With a DummyContext the method returns before any logger is requested, so nothing is
		// reported and the map built above is dropped. Every method in this class repeats this
		// guard right before its logging call.
		if (context instanceof DummyContext) {
			return;
		}
		AnalyticsLogger.getEventLogger(context).logEvent("AdRb_Receive_noadsource_Error", params);
	}

	@Override
	public void reportBanner(int position, int mediation, String type) {
		// Same event name as reportInterstitial, with position added as the first key.
		Context context = getContext();
		Map<String, String> params = new LinkedHashMap<>();
		params.put("position", String.valueOf(position));
		params.put("mediation", String.valueOf(mediation));
		params.put("type", String.valueOf(type));
		if (context instanceof DummyContext) {
			return;
		}
		AnalyticsLogger.getEventLogger(context).logEvent("AdRb_Receive_noadsource_Error", params);
	}

	@Override
	public void onCarouselNotSupported(int position, String type, String adSource, String quantity) {
		Context context = getContext();
		Map<String, String> params = new LinkedHashMap<>();
		params.put("position", String.valueOf(position));
		params.put("type", String.valueOf(type));
		params.put("adSource", String.valueOf(adSource));
		params.put("quantity", String.valueOf(quantity));
		if (context instanceof DummyContext) {
			return;
		}
		AnalyticsLogger.getEventLogger(context).logEvent("rb_server_carousel_cards_Error", params);
	}

	@Override
	public void getAttachesCountAnalytics(String partIds) {
		Context context = getContext();
		Map<String, String> params = new LinkedHashMap<>();
		params.put("Part_Ids_Info", String.valueOf(partIds));
		if (context instanceof DummyContext) {
			return;
		}
		AnalyticsLogger.getEventLogger(context).logEvent("Attaches_Count_Error", params);
	}

	@Override
	public void logStartSendingAnalytics(String reason) {
		// The start and error events both use a reason key. The success event in between sends no
		// parameters.
		Context context = getContext();
		Map<String, String> params = new LinkedHashMap<>();
		params.put("reason", String.valueOf(reason));
		if (context instanceof DummyContext) {
			return;
		}
		AnalyticsLogger.getEventLogger(context).logEvent("AppStartSending_Event", params);
	}

	@Override
	public void logSentSuccessfullyAnalytics() {
		Context context = getContext();
		// With no parameters, an empty map is passed rather than null.
		Map<String, String> params = new LinkedHashMap<>();
		if (context instanceof DummyContext) {
			return;
		}
		AnalyticsLogger.getEventLogger(context).logEvent("AppStartSent_Event", params);
	}

	@Override
	public void logSendingErrorAnalytics(String reason) {
		Context context = getContext();
		Map<String, String> params = new LinkedHashMap<>();
		params.put("reason", String.valueOf(reason));
		if (context instanceof DummyContext) {
			return;
		}
		AnalyticsLogger.getEventLogger(context).logEvent("AppStartSending_Error", params);
	}

	@Override
	public void sendRequestDurationAnalytics(String durationMilliseconds, String request) {
		Context context = getContext();
		Map<String, String> params = new LinkedHashMap<>();
		params.put("durationMilliseconds", String.valueOf(durationMilliseconds));
		params.put("request", String.valueOf(request));
		if (context instanceof DummyContext) {
			return;
		}
		AnalyticsLogger.getEventLogger(context).logEvent("RequestDuration_Event", params);
	}

	@Override
	public void sendUserSessionEventAnalytics(String errorsCount, String appCrashes, String apiRx, String apiTx, String apiTxSendV2, String adSlotRxV2, String adSlotTx, String adLinkRx, String adLinkTx, String appTrafficRxV2, String appTrafficTxV2) {
		// The eleven keys and their order match the background session event exactly. Only the
		// event name says whether the session was foreground or background. All counts arrive as
		// strings and are passed on unchanged, with null becoming "null".
		Context context = getContext();
		Map<String, String> params = new LinkedHashMap<>();
		params.put("errors_count", String.valueOf(errorsCount));
		params.put("app_crashes", String.valueOf(appCrashes));
		params.put("api_rx", String.valueOf(apiRx));
		params.put("api_tx", String.valueOf(apiTx));
		params.put("api_tx_send_v2", String.valueOf(apiTxSendV2));
		params.put("ad_slot_rx_v2", String.valueOf(adSlotRxV2));
		params.put("ad_slot_tx", String.valueOf(adSlotTx));
		params.put("ad_link_rx", String.valueOf(adLinkRx));
		params.put("ad_link_tx", String.valueOf(adLinkTx));
		params.put("app_traffic_rx_v2", String.valueOf(appTrafficRxV2));
		params.put("app_traffic_tx_v2", String.valueOf(appTrafficTxV2));
		if (context instanceof DummyContext) {
			return;
		}
		AnalyticsLogger.getEventLogger(context).logEvent("UserSessionCompleteV2_Event", params);
	}

	@Override
	public void sendBackgroundSessionEventAnalytics(String errorsCount, String appCrashes, String apiRx, String apiTx, String apiTxSendV2, String adSlotRxV2, String adSlotTx, String adLinkRx, String adLinkTx, String appTrafficRxV2, String appTrafficTxV2) {
		// Keep these keys in step with sendUserSessionEventAnalytics. The two events differ only
		// in name.
		Context context = getContext();
		Map<String, String> params = new LinkedHashMap<>();
		params.put("errors_count", String.valueOf(errorsCount));
		params.put("app_crashes", String.valueOf(appCrashes));
		params.put("api_rx", String.valueOf(apiRx));
		params.put("api_tx", String.valueOf(apiTx));
		params.put("api_tx_send_v2", String.valueOf(apiTxSendV2));
		params.put("ad_slot_rx_v2", String.valueOf(adSlotRxV2));
		params.put("ad_slot_tx", String.valueOf(adSlotTx));
		params.put("ad_link_rx", String.valueOf(adLinkRx));
		params.put("ad_link_tx", String.valueOf(adLinkTx));
		params.put("app_traffic_rx_v2", String.valueOf(appTrafficRxV2));
		params.put("app_traffic_tx_v2", String.valueOf(appTrafficTxV2));
		if (context instanceof DummyContext) {
			return;
		}
		AnalyticsLogger.getEventLogger(context).logEvent("BackgroundSessionCompleteV2_Event", params);
	}

	@Override
	public void sendAnalyticRestoreShown(String timePassed, String restoreType, String isRestore, String hasActiveAcc) {
		Context context = getContext();
		Map<String, String> params = new LinkedHashMap<>();
		params.put("TimePassed", String.valueOf(timePassed));
		params.put("RestoreType", String.valueOf(restoreType));
		params.put("IsRestore", String.valueOf(isRestore));
		params.put("HasActiveAcc", String.valueOf(hasActiveAcc));
		if (context instanceof DummyContext) {
			return;
		}
		AnalyticsLogger.getEventLogger(context).logEvent("RestoreNotificationShown_Action", params);
	}

	@Override
	public void sendPushReceivedButNotShow(String error) {
		Context context = getContext();
		Map<String, String> params = new LinkedHashMap<>();
		params.put("Error", String.valueOf(error));
		if (context instanceof DummyContext) {
			return;
		}
		AnalyticsLogger.getEventLogger(context).logEvent("pushReceivedButNotShow_Error", params);
	}

	@Override
	public void sendSmartReplyPushAnalytics(String stage, boolean isDefault) {
		Context context = getContext();
		Map<String, String> params = new LinkedHashMap<>();
		params.put("stage", String.valueOf(stage));
		// A boolean becomes "true" or "false". A null stage becomes "null".
		params.put("isDefault", String.valueOf(isDefault));
		if (context instanceof DummyContext) {
			return;
		}
		AnalyticsLogger.getEventLogger(context).logEvent("SmartReplyPush_View", params);
	}

	@Override
	public void sendPushWithPayActionAnalytics(String skin) {
		Context context = getContext();
		Map<String, String> params = new LinkedHashMap<>();
		params.put("skin", String.valueOf(skin));
		if (context instanceof DummyContext) {
			return;
		}
		AnalyticsLogger.getEventLogger(context).logEvent("PaymentPush_View", params);
	}

	@Override
	public void sendPushPayActionClickedAnalytics(String skin) {
		Context context = getContext();
		Map<String, String> params = new LinkedHashMap<>();
		params.put("skin", String.valueOf(skin));
		if (context instanceof DummyContext) {
			return;
		}
		AnalyticsLogger.getEventLogger(context).logEvent("PaymentPushPayClicked_Action", params);
	}

	@Override
	public void sendNotifyOnPushFailedAnalytics(String tag, String notification, String errorMessage, int retryNumber) {
		Context context = getContext();
		Map<String, String> params = new LinkedHashMap<>();
		params.put("Tag", String.valueOf(tag));
		params.put("Notification", String.valueOf(notification));
		params.put("ErrorMessage", String.valueOf(errorMessage));
		params.put("Retry_number", String.valueOf(retryNumber));
		if (context instanceof DummyContext) {
			return;
		}
		AnalyticsLogger.getEventLogger(context).logEvent("Message_Event", params);
	}

	@Override
	public void sendAddressBookSystemStateAnalytics(String size) {
		// Uses the same size key as the local address book event. Only the event name separates
		// system from local state.
		Context context = getContext();
		Map<String, String> params = new LinkedHashMap<>();
		params.put("size", String.valueOf(size));
		if (context instanceof DummyContext) {
			return;
		}
		AnalyticsLogger.getEventLogger(context).logEvent("Addr_Book_System_State", params);
	}

	@Override
	public void sendDBUpdateDurationAnalytics(String time, String result) {
		Context context = getContext();
		Map<String, String> params = new LinkedHashMap<>();
		params.put("time", String.valueOf(time));
		params.put("result", String.valueOf(result));
		if (context instanceof DummyContext) {
			return;
		}
		AnalyticsLogger.getEventLogger(context).logEvent("DB_Update_Event", params);
	}

	@Override
	public void sendIMAPmatchingFailureAnalytics(String domain, String folder) {
		Context context = getContext();
		Map<String, String> params = new LinkedHashMap<>();
		params.put("domain", String.valueOf(domain));
		params.put("folder", String.valueOf(folder));
		if (context instanceof DummyContext) {
			return;
		}
		AnalyticsLogger.getEventLogger(context).logEvent("IMAPmatchingError_Error", params);
	}

	@Override
	public void logAccount(String domain, String userOptOut, String metathread, String theme) {
		Context context = getContext();
		Map<String, String> params = new LinkedHashMap<>();
		params.put("domain", String.valueOf(domain));
		params.put("userOptOut", String.valueOf(userOptOut));
		params.put("metathread", String.valueOf(metathread));
		params.put("theme", String.valueOf(theme));
		if (context instanceof DummyContext) {
			return;
		}
		AnalyticsLogger.getEventLogger(context).logEvent("Acc_In_Use_Event", params);
	}

	@Override
	public void sendThemeEnabled(boolean enable) {
		Context context = getContext();
		Map<String, String> params = new LinkedHashMap<>();
		params.put("enable", String.valueOf(enable));
		if (context instanceof DummyContext) {
			return;
		}
		AnalyticsLogger.getEventLogger(context).logEvent("Theme_Enable_Event", params);
	}

	@Override
	public void onThemeSelected(String themeName) {
		Context context = getContext();
		Map<String, String> params = new LinkedHashMap<>();
		params.put("theme_name", String.valueOf(themeName));
		if (context instanceof DummyContext) {
			return;
		}
		AnalyticsLogger.getEventLogger(context).logEvent("UserThemeSelected_Event", params);
	}

	@Override
	public void sendMailboxSearchResultAnalytics(boolean result, String tab, boolean unread, boolean attach, String date, boolean folder, String category) {
		Context context = getContext();
		Map<String, String> params = new LinkedHashMap<>();
		params.put("result", String.valueOf(result));
		params.put("tab", String.valueOf(tab));
		params.put("unread", String.valueOf(unread));
		params.put("attach", String.valueOf(attach));
		params.put("date", String.valueOf(date));
		params.put("folder", String.valueOf(folder));
		params.put("category", String.valueOf(category));
		if (context instanceof DummyContext) {
			return;
		}
		AnalyticsLogger.getEventLogger(context).logEvent("Search_Result", params);
	}

	@Override
	public void logFolder(String transport, String inboxUnread2) {
		Context context = getContext();
		Map<String, String> params = new LinkedHashMap<>();
		params.put("transport", String.valueOf(transport));
		params.put("inboxUnread2", String.valueOf(inboxUnread2));
		if (context instanceof DummyContext) {
			return;
		}
		AnalyticsLogger.getEventLogger(context).logEvent("InboxUnreadCount_Event", params);
	}

	@Override
	public void logFeesUrl(String action) {
		Context context = getContext();
		Map<String, String> params = new LinkedHashMap<>();
		params.put("Action", String.valueOf(action));
		if (context instanceof DummyContext) {
			return;
		}
		AnalyticsLogger.getEventLogger(context).logEvent("FinesURLIdSig_Action", params);
	}

	@Override
	public void sendAddressBookLocalStateAnalytics(String size) {
		// Pairs with sendAddressBookSystemStateAnalytics, with the same key under a different
		// event name.
		Context context = getContext();
		Map<String, String> params = new LinkedHashMap<>();
		params.put("size", String.valueOf(size));
		if (context instanceof DummyContext) {
			return;
		}
		AnalyticsLogger.getEventLogger(context).logEvent("Addr_Book_Local_State", params);
	}

	@Override
	public void sendMessageListEventAnalytics(String event) {
		Context context = getContext();
		Map<String, String> params = new LinkedHashMap<>();
		params.put("Event", String.valueOf(event));
		if (context instanceof DummyContext) {
			return;
		}
		AnalyticsLogger.getEventLogger(context).logEvent("MessageList_Event", params);
	}

	@Override
	public void logGeoUrlOpened(String type) {
		Context context = getContext();
		Map<String, String> params = new LinkedHashMap<>();
		params.put("type", String.valueOf(type));
		if (context instanceof DummyContext) {
			return;
		}
		AnalyticsLogger.getEventLogger(context).logEvent("GeoUrlOpened_Action", params);
	}

	@Override
	public void leelooDesignPromoView() {
		Context context = getContext();
		Map<String, String> params = new LinkedHashMap<>();
		if (context instanceof DummyContext) {
			return;
		}
		AnalyticsLogger.getEventLogger(context).logEvent("LeelooDesignPromoView_Event", params);
	}

	@Override
	public void multiSelectTutorialAction(String action) {
		Context context = getContext();
		Map<String, String> params = new LinkedHashMap<>();
		params.put("Action", String.valueOf(action));
		if (context instanceof DummyContext) {
			return;
		}
		AnalyticsLogger.getEventLogger(context).logEvent("MultiSelectTutorial_Action", params);
	}

	@Override
	public void contactsView() {
		Context context = getContext();
		Map<String, String> params = new LinkedHashMap<>();
		if (context instanceof DummyContext) {
			return;
		}
		AnalyticsLogger.getEventLogger(context).logEvent("Contacts_View", params);
	}

	@Override
	public void moneyTransferCompose(String action, String mail) {
		Context context = getContext();
		Map<String, String> params = new LinkedHashMap<>();
		params.put("Action", String.valueOf(action));
		params.put("Mail", String.valueOf(mail));
		if (context instanceof DummyContext) {
			return;
		}
		AnalyticsLogger.getEventLogger(context).logEvent("MoneyTransfer_Compose_Action", params);
	}

	@Override
	public void messageListViewWithThread(boolean fromPush, boolean thread, String folderName) {
		// Same event name as messageListView. The Thread key sits between fromPush and
		// Folder_name, and only this method sets it, so events from messageListView are the ones
		// without it.
		Context context = getContext();
		Map<String, String> params = new LinkedHashMap<>();
		params.put("fromPush", String.valueOf(fromPush));
		params.put("Thread", String.valueOf(thread));
		params.put("Folder_name", String.valueOf(folderName));
		if (context instanceof DummyContext) {
			return;
		}
		AnalyticsLogger.getEventLogger(context).logEvent("MessageList_View", params);
	}

	@Override
	public void messageListView(boolean fromPush, String folderName) {
		// Sends MessageList_View without a Thread key. A reader of the event tells the two callers
		// apart by that key alone.
		Context context = getContext();
		Map<String, String> params = new LinkedHashMap<>();
		params.put("fromPush", String.valueOf(fromPush));
		params.put("Folder_name", String.valueOf(folderName));
		if (context instanceof DummyContext) {
			return;
		}
		AnalyticsLogger.getEventLogger(context).logEvent("MessageList_View", params);
	}

	@Override
	public void onMenuOpenedStatistics(boolean highlighted) {
		Context context = getContext();
		Map<String, String> params = new LinkedHashMap<>();
		params.put("highlighted", String.valueOf(highlighted));
		if (context instanceof DummyContext) {
			return;
		}
		AnalyticsLogger.getEventLogger(context).logEvent("MenuOpen_Action", params);
	}

	@Override
	public void sendBonusHasBeenPromotedInToolbarAnalytic() {
		Context context = getContext();
		Map<String, String> params = new LinkedHashMap<>();
		if (context instanceof DummyContext) {
			return;
		}
		AnalyticsLogger.getEventLogger(context).logEvent("Bonus_Offline_Toolbar_Promotion_View", params);
	}

	@Override
	public void onAgreementPromptDialogShown() {
		Context context = getContext();
		Map<String, String> params = new LinkedHashMap<>();
		if (context instanceof DummyContext) {
			return;
		}
		AnalyticsLogger.getEventLogger(context).logEvent("LicenseAgreementPrompt_View", params);
	}

	@Override
	public void outdateSendingConfirmationView() {
		Context context = getContext();
		Map<String, String> params = new LinkedHashMap<>();
		if (context instanceof DummyContext) {
			return;
		}
		AnalyticsLogger.getEventLogger(context).logEvent("OutdateSendingConfirmation_View", params);
	}

	@Override
	public void threadMessagesView(boolean fromPush) {
		Context context = getContext();
		Map<String, String> params = new LinkedHashMap<>();
		params.put("fromPush", String.valueOf(fromPush));
		if (context instanceof DummyContext) {
			return;
		}
		AnalyticsLogger.getEventLogger(context).logEvent("ThreadMessages_View", params);
	}

	@Override
	public void messageInThreadAction(String messageId, String action, String account) {
		Context context = getContext();
		// This method keeps two maps for the same event. The params map carries only Thread and
		// Action. The paramsForRadar map also carries message_id and account. Those two keys
		// therefore reach only logRadarEvent and never logEvent, so putting a new key in the wrong
		// map changes which logger receives it.
		Map<String, String> params = new LinkedHashMap<>(), paramsForRadar = new LinkedHashMap<>();
		// Thread is always the literal "true" here, in both maps, whatever the arguments are.
		paramsForRadar.put("Thread", "true");
		params.put("Thread", "true");
		paramsForRadar.put("message_id", String.valueOf(messageId));
		paramsForRadar.put("Action", String.valueOf(action));
		params.put("Action", String.valueOf(action));
		paramsForRadar.put("account", String.valueOf(account));
		if (context instanceof DummyContext) {
			return;
		}
		// One logger instance serves both calls. For each action, the plain event is logged before
		// the radar event, both under the name Message_Action.
		EventLogger eventLogger = AnalyticsLogger.getEventLogger(context);
		eventLogger.logEvent("Message_Action", params);
		eventLogger.logRadarEvent("Message_Action", paramsForRadar);
	}

	@Override
	public void welcomeView() {
		Context context = getContext();
		Map<String, String> params = new LinkedHashMap<>();
		if (context instanceof DummyContext) {
			return;
		}
		AnalyticsLogger.getEventLogger(context).logEvent("Welcome_View", params);
	}

	@Override
	public void logNewRegistrationClick() {
		Context context = getContext();
		Map<String, String> params = new LinkedHashMap<>();
		if (context instanceof DummyContext) {
			return;
		}
		AnalyticsLogger.getEventLogger(context).logEvent("Welcome_New_Registration_Clicked_Action", params);
	}

	@Override
	public void contactAccessViewNotShown() {
		Context context = getContext();
		Map<String, String> params = new LinkedHashMap<>();
		// Resolution is fixed to "NotShown". This method never reports any other resolution value.
		params.put("Resolution", "NotShown");
		if (context instanceof DummyContext) {
			return;
		}
		AnalyticsLogger.getEventLogger(context).logEvent("ContactAccess_View_Resolution_State", params);
	}

	@Override
	public void storageAccessNotShown() {
		Context context = getContext();
		Map<String, String> params = new LinkedHashMap<>();
		// Same fixed Resolution value as the contact access event, under a separate event name.
		params.put("Resolution", "NotShown");
		if (context instanceof DummyContext) {
			return;
		}
		AnalyticsLogger.getEventLogger(context).logEvent("StorageAccess_View_Resolution_State", params);
	}

	@Override
	public void bottomAppBarSendSwipeAccountAnalytic(String side) {
		Context context = getContext();
		Map<String, String> params = new LinkedHashMap<>();
		params.put("side", String.valueOf(side));
		if (context instanceof DummyContext) {
			return;
		}
		AnalyticsLogger.getEventLogger(context).logEvent("BottomAppBar_Swipe_Account_Action", params);
	}

	@Override
	public void bottomAppBarSendAccountAnalyticInvoke(String from) {
		Context context = getContext();
		Map<String, String> params = new LinkedHashMap<>();
		params.put("from", String.valueOf(from));
		if (context instanceof DummyContext) {
			return;
		}
		AnalyticsLogger.getEventLogger(context).logEvent("BottomAppBar_Account_Invoke_Action", params);
	}

	@Override
	public void bottomAppBarLongClickAccount() {
		Context context = getContext();
		Map<String, String> params = new LinkedHashMap<>();
		if (context instanceof DummyContext) {
			return;
		}
		AnalyticsLogger.getEventLogger(context).logEvent("BottomAppBar_LongClick_Account_Action", params);
	}

	@Override
	public void bottomAppBarSendFoldersAnalyticInvoke(String from) {
		Context context = getContext();
		Map<String, String> params = new LinkedHashMap<>();
		params.put("from", String.valueOf(from));
		if (context instanceof DummyContext) {
			return;
		}
		AnalyticsLogger.getEventLogger(context).logEvent("BottomAppBar_Folders_Invoke_Action", params);
	}

	@Override
	public void bottomAppBarSendFabClickedAnalytics() {
		Context context = getContext();
		Map<String, String> params = new LinkedHashMap<>();
		if (context instanceof DummyContext) {
			return;
		}
		AnalyticsLogger.getEventLogger(context).logEvent("BottomAppBar_Fab_Clicked_Action", params);
	}

	@Override
	public void settingsFiltersError(String error) {
		Context context = getContext();
		Map<String, String> params = new LinkedHashMap<>();
		params.put("Error", String.valueOf(error));
		if (context instanceof DummyContext) {
			return;
		}
		AnalyticsLogger.getEventLogger(context).logEvent("Settings_Filters_Error", params);
	}

	@Override
	public void settingsFoldersError(String error) {
		Context context = getContext();
		Map<String, String> params = new LinkedHashMap<>();
		params.put("Error", String.valueOf(error));
		if (context instanceof DummyContext) {
			return;
		}
		AnalyticsLogger.getEventLogger(context).logEvent("Settings_Folders_Error", params);
	}

	@Override
	public void signOutAction() {
		Context context = getContext();
		Map<String, String> params = new LinkedHashMap<>();
		if (context instanceof DummyContext) {
			return;
		}
		AnalyticsLogger.getEventLogger(context).logEvent("Sign_Out_Action", params);
	}

	@Override
	public void folderSelectDialogAction(String selectedFolder) {
		Context context = getContext();
		Map<String, String> params = new LinkedHashMap<>();
		params.put("SelectedFolder", String.valueOf(selectedFolder));
		if (context instanceof DummyContext) {
			return;
		}
		AnalyticsLogger.getEventLogger(context).logEvent("FolderSelectDialog_Action", params);
	}

    @Override
    public void licenseAgreement(String action) {
        Context context = getContext();
        // LinkedHashMap keeps insertion order, so the logger sees the keys in the order they are
        // put. The same holds in every method of this class.
        Map<String, String> params = new LinkedHashMap<String, String>();
        // String.valueOf turns a null action into the four-character text "null". The map
        // therefore never holds a null value, and callers cannot tell a null apart from the
        // literal word "null".
        params.put("Action", String.valueOf(action));
        // Nothing is sent when getContext() returns a DummyContext. The map is still built first,
        // so argument conversion runs whether or not the event goes out.
        if (!(context instanceof DummyContext)) {
            AnalyticsLogger.getEventLogger(context).logEvent("LicenseAgreement_Action", params);
        }
    }

    @Override
    public void licenseAgreementAccept(String contact) {
        Context context = getContext();
        Map<String, String> params = new LinkedHashMap<String, String>();
        params.put("Action", "Accept");
        params.put("contact", String.valueOf(contact));
        if (!(context instanceof DummyContext)) {
            AnalyticsLogger.getEventLogger(context).logEvent("LicenseAgreement_Action", params);
        }
    }

    @Override
    public void messageListPanelFirstAction(String panelName, String location, boolean enabled) {
        Context context = getContext();
        Map<String, String> params = new LinkedHashMap<String, String>();
        params.put("panelName", String.valueOf(panelName));
        params.put("location", String.valueOf(location));
        // The enabled flag is always sent as "leelooEnabled" with the text "true" or "false".
        params.put("leelooEnabled", String.valueOf(enabled));
        if (!(context instanceof DummyContext)) {
            AnalyticsLogger.getEventLogger(context).logEvent("MessageListPanel_action1_Action", params);
        }
    }

    @Override
    public void messageListPanelSecondAction(String panelName, String location, boolean enabled) {
        Context context = getContext();
        Map<String, String> params = new LinkedHashMap<String, String>();
        params.put("panelName", String.valueOf(panelName));
        params.put("location", String.valueOf(location));
        params.put("leelooEnabled", String.valueOf(enabled));
        if (!(context instanceof DummyContext)) {
            AnalyticsLogger.getEventLogger(context).logEvent("MessageListPanel_action2_Action", params);
        }
    }

    @Override
    public void licenseAgreementPrompt(String action) {
        Context context = getContext();
        Map<String, String> params = new LinkedHashMap<String, String>();
        params.put("Action", String.valueOf(action));
        // The prompt has its own event, LicenseAgreementPrompt_Action. It is not counted under
        // LicenseAgreement_Action.
        if (!(context instanceof DummyContext)) {
            AnalyticsLogger.getEventLogger(context).logEvent("LicenseAgreementPrompt_Action", params);
        }
    }

    @Override
    public void outdateSendingConfirmationAction(String action) {
        Context context = getContext();
        Map<String, String> params = new LinkedHashMap<String, String>();
        // Key is lowercase "action" in this event.
        params.put("action", String.valueOf(action));
        if (!(context instanceof DummyContext)) {
            AnalyticsLogger.getEventLogger(context).logEvent("OutdateSendingConfirmation_Action", params);
        }
    }

    @Override
    public void rateAppView() {
        Context context = getContext();
        // The event is sent with an empty map, not with null parameters.
        Map<String, String> params = new LinkedHashMap<String, String>();
        if (!(context instanceof DummyContext)) {
            AnalyticsLogger.getEventLogger(context).logEvent("RateApp_View", params);
        }
    }

    @Override
    public void rateAppResult(String result) {
        Context context = getContext();
        Map<String, String> params = new LinkedHashMap<String, String>();
        params.put("Result", String.valueOf(result));
        if (!(context instanceof DummyContext)) {
            AnalyticsLogger.getEventLogger(context).logEvent("RateApp_Result", params);
        }
    }

    @Override
    public void chooseImageCompressionAction(String quality) {
        Context context = getContext();
        Map<String, String> params = new LinkedHashMap<String, String>();
        params.put("Quality", String.valueOf(quality));
        if (!(context instanceof DummyContext)) {
            AnalyticsLogger.getEventLogger(context).logEvent("Choose_Image_Compression_Action", params);
        }
    }

    @Override
    public void messageListUndoAction(String action) {
        Context context = getContext();
        Map<String, String> params = new LinkedHashMap<String, String>();
        params.put("Action", String.valueOf(action));
        if (!(context instanceof DummyContext)) {
            AnalyticsLogger.getEventLogger(context).logEvent("MessageListUndo_Action", params);
        }
    }

    @Override
    public void messageUndoAction(String action) {
        Context context = getContext();
        Map<String, String> params = new LinkedHashMap<String, String>();
        params.put("Action", String.valueOf(action));
        if (!(context instanceof DummyContext)) {
            AnalyticsLogger.getEventLogger(context).logEvent("MessageUndo_Action", params);
        }
    }

    @Override
    public void sendBonusActivityOpenedAnalytics(String from) {
        Context context = getContext();
        Map<String, String> params = new LinkedHashMap<String, String>();
        params.put("from", String.valueOf(from));
        if (!(context instanceof DummyContext)) {
            AnalyticsLogger.getEventLogger(context).logEvent("Bonus_Activity_Opened_Action", params);
        }
    }

    @Override
    public void sendBonusCrossClickedAnalytic(String location) {
        Context context = getContext();
        Map<String, String> params = new LinkedHashMap<String, String>();
        params.put("location", String.valueOf(location));
        if (!(context instanceof DummyContext)) {
            AnalyticsLogger.getEventLogger(context).logEvent("Bonus_Offline_Cross_Clicked_Action", params);
        }
    }

    @Override
    public void sendBonusCardBackButtonClickedAnalytic(String partner, String account) {
        Context context = getContext();
        LinkedHashMap<String, String> params = new LinkedHashMap<String, String>();
        Map<String, String> radarParams = new LinkedHashMap<String, String>();
        radarParams.put("partner", String.valueOf(partner));
        radarParams.put("account", String.valueOf(account));
        if (!(context instanceof DummyContext)) {
            EventLogger eventLogger = AnalyticsLogger.getEventLogger(context);
            eventLogger.logEvent("Bonus_Offline_Card_Button_Back_Clicked_Action", params);
            eventLogger.logRadarEvent("Bonus_Offline_Card_Button_Back_Clicked_Action", radarParams);
        }
    }

    @Override
    public void sendBonusDiscountsListIsShown(String account, int bonusCards) {
        Context context = getContext();
        LinkedHashMap<String, String> params = new LinkedHashMap<String, String>();
        Map<String, String> radarParams = new LinkedHashMap<String, String>();
        radarParams.put("account", String.valueOf(account));
        // bonusCards is a primitive int sent as "bonusesCount". For example, 0 becomes "0".
        radarParams.put("bonusesCount", String.valueOf(bonusCards));
        if (!(context instanceof DummyContext)) {
            EventLogger eventLogger = AnalyticsLogger.getEventLogger(context);
            eventLogger.logEvent("Bonus_Offline_Discounts_List_View", params);
            eventLogger.logRadarEvent("Bonus_Offline_Discounts_List_View", radarParams);
        }
    }

    @Override
    public void sendBonusCardClickedAnalytic(String account, String partner) {
        Context context = getContext();
        LinkedHashMap<String, String> params = new LinkedHashMap<String, String>();
        Map<String, String> radarParams = new LinkedHashMap<String, String>();
        radarParams.put("account", String.valueOf(account));
        radarParams.put("partner", String.valueOf(partner));
        if (!(context instanceof DummyContext)) {
            EventLogger eventLogger = AnalyticsLogger.getEventLogger(context);
            eventLogger.logEvent("Bonus_Offline_Card_Clicked_Action", params);
            eventLogger.logRadarEvent("Bonus_Offline_Card_Clicked_Action", radarParams);
        }
    }

    @Override
    public void sendBonusNoDiscountsErrorAnalytic() {
        Context context = getContext();
        LinkedHashMap<String, String> params = new LinkedHashMap<String, String>();
        if (!(context instanceof DummyContext)) {
            AnalyticsLogger.getEventLogger(context).logEvent("Bonus_Offline_No_Discounts_Error", params);
        }
    }

    @Override
    public void sendBonusNoInternetErrorAnalytic() {
        Context context = getContext();
        LinkedHashMap<String, String> params = new LinkedHashMap<String, String>();
        if (!(context instanceof DummyContext)) {
            AnalyticsLogger.getEventLogger(context).logEvent("Bonus_Offline_No_Internet_Error", params);
        }
    }

    @Override
    public void sendBonusRetryButtonClickedAnalytic() {
        Context context = getContext();
        LinkedHashMap<String, String> params = new LinkedHashMap<String, String>();
        if (!(context instanceof DummyContext)) {
            AnalyticsLogger.getEventLogger(context).logEvent("Bonus_Offline_Retry_Clicked_Action", params);
        }
    }

    @Override
    public void sendBonusOfflineOpenedAnalytic(boolean newVisible) {
        Context context = getContext();
        Map<String, String> params = new LinkedHashMap<String, String>();
        // newVisible is reported under the key "highlighted".
        params.put("highlighted", String.valueOf(newVisible));
        if (!(context instanceof DummyContext)) {
            AnalyticsLogger.getEventLogger(context).logEvent("Bonus_Offline_Sidebar_Click_Action", params);
        }
    }

    @Override
    public void sendBonusPromoViewShownAnalytic() {
        Context context = getContext();
        LinkedHashMap<String, String> params = new LinkedHashMap<String, String>();
        if (!(context instanceof DummyContext)) {
            AnalyticsLogger.getEventLogger(context).logEvent("Bonus_Offline_Sidebar_New_View", params);
        }
    }

    @Override
    public void sendBonusPromoViewClickedAnalytic() {
        Context context = getContext();
        LinkedHashMap<String, String> params = new LinkedHashMap<String, String>();
        if (!(context instanceof DummyContext)) {
            AnalyticsLogger.getEventLogger(context).logEvent("Bonus_Offline_Sidebar_New_Clicked_Action", params);
        }
    }

    @Override
    public void sendBonusWelcomeScreenOpenedAction() {
        Context context = getContext();
        LinkedHashMap<String, String> params = new LinkedHashMap<String, String>();
        if (!(context instanceof DummyContext)) {
            AnalyticsLogger.getEventLogger(context).logEvent("Bonus_Offline_Welcome_Screen_Opened_Action", params);
        }
    }

    @Override
    public void sendBonusSeeDiscountsButtonClickedAction() {
        Context context = getContext();
        LinkedHashMap<String, String> params = new LinkedHashMap<String, String>();
        if (!(context instanceof DummyContext)) {
            AnalyticsLogger.getEventLogger(context).logEvent("Bonus_Offline_Welcome_See_Discounts_Clicked_Action", params);
        }
    }

    @Override
    public void sendBonusTermOfAgreementClicked() {
        Context context = getContext();
        LinkedHashMap<String, String> params = new LinkedHashMap<String, String>();
        if (!(context instanceof DummyContext)) {
            AnalyticsLogger.getEventLogger(context).logEvent("Bonus_Offline_Welcome_Term_Of_Agreement_Clicked_Action", params);
        }
    }

    @Override
    public void onAgreementDialogShown() {
        Context context = getContext();
        LinkedHashMap<String, String> params = new LinkedHashMap<String, String>();
        if (!(context instanceof DummyContext)) {
            // The view event is named LicenseAgreement_View. It differs from the
            // LicenseAgreement_Action events sent by licenseAgreement and licenseAgreementAccept.
            AnalyticsLogger.getEventLogger(context).logEvent("LicenseAgreement_View", params);
        }
    }

    @Override
    public void authDoneAction(boolean retry, String restoreType, String isRestore, String agentExists, String onAuthLogin,
                               String domain, String authType) {
        Context context = getContext();
        Map<String, String> params = new LinkedHashMap<String, String>();
        // A boolean always converts to "true" or "false", so Retry never holds "null".
        params.put("Retry", String.valueOf(retry));
        params.put("RestoreType", String.valueOf(restoreType));
        params.put("IsRestore", String.valueOf(isRestore));
        // The parameter names do not match the keys: agentExists is sent as "HasActiveAcc" and
        // onAuthLogin as "From". Renaming a key changes what the receiving side sees.
        params.put("HasActiveAcc", String.valueOf(agentExists));
        params.put("From", String.valueOf(onAuthLogin));
        params.put("domain", String.valueOf(domain));
        params.put("AuthType", String.valueOf(authType));
        if (!(context instanceof DummyContext)) {
            AnalyticsLogger.getEventLogger(context).logEvent("Auth_Done_Action", params);
        }
    }

    @Override
    public void authFailedAction(boolean retry, String domain, String authType, String result) {
        Context context = getContext();
        Map<String, String> params = new LinkedHashMap<String, String>();
        params.put("Retry", String.valueOf(retry));
        params.put("domain", String.valueOf(domain));
        params.put("AuthType", String.valueOf(authType));
        // result is sent under "FailType", not "Result".
        params.put("FailType", String.valueOf(result));
        if (!(context instanceof DummyContext)) {
            AnalyticsLogger.getEventLogger(context).logEvent("Auth_Failed_Action", params);
        }
    }

    @Override
    public void loginActionOAuthLogin(String from) {
        Context context = getContext();
        Map<String, String> params = new LinkedHashMap<String, String>();
        // Key is lowercase "action" here, unlike "Action" in the other Login_Action senders. Map
        // keys are case-sensitive, so this value arrives under a separate key in the same event.
        params.put("action", "OAuthLogin");
        params.put("provider", String.valueOf(from));
        if (!(context instanceof DummyContext)) {
            AnalyticsLogger.getEventLogger(context).logEvent("Login_Action", params);
        }
    }

    @Override
    public void loginMyComAction(String action) {
        Context context = getContext();
        Map<String, String> params = new LinkedHashMap<String, String>();
        params.put("Action", String.valueOf(action));
        if (!(context instanceof DummyContext)) {
            AnalyticsLogger.getEventLogger(context).logEvent("LoginMycom_Action", params);
        }
    }

    @Override
    public void loginMyComErrorInvalidCode() {
        Context context = getContext();
        Map<String, String> params = new LinkedHashMap<String, String>();
        // The error code is fixed. This method always reports "invalid_code" and nothing else.
        params.put("Error", "invalid_code");
        if (!(context instanceof DummyContext)) {
            AnalyticsLogger.getEventLogger(context).logEvent("LoginMycom_Error", params);
        }
    }

    @Override
    public void loginMyComView() {
        Context context = getContext();
        LinkedHashMap<String, String> params = new LinkedHashMap<String, String>();
        if (!(context instanceof DummyContext)) {
            AnalyticsLogger.getEventLogger(context).logEvent("LoginMycom_View", params);
        }
    }

    @Override
    public void loginError(String error, String step) {
        Context context = getContext();
        Map<String, String> params = new LinkedHashMap<String, String>();
        params.put("Error", String.valueOf(error));
        params.put("step", String.valueOf(step));
        if (!(context instanceof DummyContext)) {
            AnalyticsLogger.getEventLogger(context).logEvent("Login_Error", params);
        }
    }

    @Override
    public void createMailAccActionClick(String step) {
        Context context = getContext();
        Map<String, String> params = new LinkedHashMap<String, String>();
        params.put("Action", "click");
        params.put("step", String.valueOf(step));
        if (!(context instanceof DummyContext)) {
            AnalyticsLogger.getEventLogger(context).logEvent("CreateMailAcc_Action", params);
        }
    }

    @Override
    public void loginActionMissclick(String step) {
        Context context = getContext();
        Map<String, String> params = new LinkedHashMap<String, String>();
        params.put("Action", "missclick");
        params.put("step", String.valueOf(step));
        if (!(context instanceof DummyContext)) {
            AnalyticsLogger.getEventLogger(context).logEvent("Login_Action", params);
        }
    }

    @Override
    public void loginActionSignIn(String step) {
        Context context = getContext();
        Map<String, String> params = new LinkedHashMap<String, String>();
        params.put("Action", "signin");
        params.put("step", String.valueOf(step));
        if (!(context instanceof DummyContext)) {
            AnalyticsLogger.getEventLogger(context).logEvent("Login_Action", params);
        }
    }

    @Override
    public void loginActionSignIn(String step, boolean authButtonLocked) {
        Context context = getContext();
        Map<String, String> params = new LinkedHashMap<String, String>();
        params.put("Action", "signin");
        params.put("step", String.valueOf(step));
        params.put("isButtonLocked", String.valueOf(authButtonLocked));
        if (!(context instanceof DummyContext)) {
            AnalyticsLogger.getEventLogger(context).logEvent("Login_Action", params);
        }
    }

    @Override
    public void loginActionImmediateCodeAuth() {
        Context context = getContext();
        Map<String, String> params = new LinkedHashMap<String, String>();
        // Same lowercase "action" key as loginActionOAuthLogin. It does not share a key with the
        // "Action" used by loginActionSignIn and loginActionMissclick.
        params.put("action", "ImmediateCodeAuth");
        if (!(context instanceof DummyContext)) {
            AnalyticsLogger.getEventLogger(context).logEvent("Login_Action", params);
        }
    }

    @Override
    public void authNavigationBackAction(String step, String type) {
        Context context = getContext();
        Map<String, String> params = new LinkedHashMap<String, String>();
        params.put("step", String.valueOf(step));
        params.put("type", String.valueOf(type));
        if (!(context instanceof DummyContext)) {
            AnalyticsLogger.getEventLogger(context).logEvent("AuthNavigationBack_Action", params);
        }
    }

    @Override
    public void oneTimeCodeActionClick() {
        Context context = getContext();
        Map<String, String> params = new LinkedHashMap<String, String>();
        params.put("action", "click");
        if (!(context instanceof DummyContext)) {
            AnalyticsLogger.getEventLogger(context).logEvent("OneTimeCode_Action", params);
        }
    }

    @Override
    public void sendFragmentAnalytic(String name, String placeholder, String size, String key, String maxSize) {
        Context context = getContext();
        Map<String, String> params = new LinkedHashMap<String, String>();
        params.put("name", String.valueOf(name));
        // placeholder is sent as "activity" and key as "maxKey". Size values are already strings,
        // so they pass through as given, or as "null" when absent.
        params.put("activity", String.valueOf(placeholder));
        params.put("size", String.valueOf(size));
        params.put("maxKey", String.valueOf(key));
        params.put("maxSize", String.valueOf(maxSize));
        if (!(context instanceof DummyContext)) {
            AnalyticsLogger.getEventLogger(context).logEvent("SaveFragmentBundle_Event", params);
        }
    }

    @Override
    public void sendActivityAnalytic(String name, String size, String key, String maxSize, int fragmentsCount, String maxFragment, String maxFragmentSize) {
        Context context = getContext();
        Map<String, String> params = new LinkedHashMap<String, String>();
        params.put("name", String.valueOf(name));
        params.put("size", String.valueOf(size));
        params.put("maxKey", String.valueOf(key));
        params.put("maxSize", String.valueOf(maxSize));
        // fragmentsCount is a primitive int, so it is never "null". For example, 4 is sent as "4".
        params.put("fragments", String.valueOf(fragmentsCount));
        params.put("maxFragment", String.valueOf(maxFragment));
        params.put("maxFragmentSize", String.valueOf(maxFragmentSize));
        if (!(context instanceof DummyContext)) {
            AnalyticsLogger.getEventLogger(context).logEvent("SaveActivityBundle_Event", params);
        }
    }

    @Override
    public void mrsdkAuthOAuthWebview() {
        Context context = getContext();
        Map<String, String> params = new LinkedHashMap<String, String>();
        params.put("Action", "oauth_webview");
        if (!(context instanceof DummyContext)) {
            AnalyticsLogger.getEventLogger(context).logEvent("MRSDKAuth_Event", params);
        }
    }

    @Override
    public void mrsdkAuthSilentCode() {
        Context context = getContext();
        Map<String, String> params = new LinkedHashMap<String, String>();
        params.put("Action", "silent_code");
        if (!(context instanceof DummyContext)) {
            AnalyticsLogger.getEventLogger(context).logEvent("MRSDKAuth_Event", params);
        }
    }

    @Override
    public void bonusOfflineFullscreenBarcode(Long promocode, String account, Long timeUTC) {
        Context context = getContext();
        LinkedHashMap<String, String> params = new LinkedHashMap<String, String>();
        Map<String, String> radarParams = new LinkedHashMap<String, String>();
        // String.valueOf here resolves to the Object overload, not valueOf(long), so a null
        // promocode or timeUTC becomes the text "null" instead of throwing on unboxing. A value
        // such as 1700000000000L arrives as "1700000000000".
        radarParams.put("promoCode", String.valueOf(promocode));
        radarParams.put("account", String.valueOf(account));
        radarParams.put("timeUTC", String.valueOf(timeUTC));
        if (!(context instanceof DummyContext)) {
            EventLogger eventLogger = AnalyticsLogger.getEventLogger(context);
            eventLogger.logEvent("Bonus_Offline_Fullscreen_Barcode_View", params);
            eventLogger.logRadarEvent("Bonus_Offline_Fullscreen_Barcode_View", radarParams);
        }
    }

    @Override
    public void bonusOfflineHelpClicked(String partner, String account) {
        Context context = getContext();
        LinkedHashMap<String, String> params = new LinkedHashMap<String, String>();
        Map<String, String> radarParams = new LinkedHashMap<String, String>();
        radarParams.put("partner", String.valueOf(partner));
        radarParams.put("account", String.valueOf(account));
        if (!(context instanceof DummyContext)) {
            EventLogger eventLogger = AnalyticsLogger.getEventLogger(context);
            eventLogger.logEvent("Bonus_Offline_Help_Clicked_Action", params);
            eventLogger.logRadarEvent("Bonus_Offline_Help_Clicked_Action", radarParams);
        }
    }

    @Override
    public void bonusOfflineCardBarcodeClicked(String partner, String account) {
        Context context = getContext();
        LinkedHashMap<String, String> params = new LinkedHashMap<String, String>();
        Map<String, String> radarParams = new LinkedHashMap<String, String>();
        radarParams.put("partner", String.valueOf(partner));
        radarParams.put("account", String.valueOf(account));
        if (!(context instanceof DummyContext)) {
            EventLogger eventLogger = AnalyticsLogger.getEventLogger(context);
            eventLogger.logEvent("Bonus_Offline_Card_Barcode_Clicked_Action", params);
            eventLogger.logRadarEvent("Bonus_Offline_Card_Barcode_Clicked_Action", radarParams);
        }
    }

    @Override
    public void bonusOfflineCardDetailsClicked(String partner, String account) {
        Context context = getContext();
        LinkedHashMap<String, String> params = new LinkedHashMap<String, String>();
        Map<String, String> radarParams = new LinkedHashMap<String, String>();
        radarParams.put("partner", String.valueOf(partner));
        radarParams.put("account", String.valueOf(account));
        if (!(context instanceof DummyContext)) {
            EventLogger eventLogger = AnalyticsLogger.getEventLogger(context);
            eventLogger.logEvent("Bonus_Offline_Card_Details_Clicked_Action", params);
            eventLogger.logRadarEvent("Bonus_Offline_Card_Details_Clicked_Action", radarParams);
        }
    }

    @Override
    public void bonusOfflineSwipeAddress(String partner, String account) {
        Context context = getContext();
        LinkedHashMap<String, String> params = new LinkedHashMap<String, String>();
        Map<String, String> radarParams = new LinkedHashMap<String, String>();
        radarParams.put("partner", String.valueOf(partner));
        radarParams.put("account", String.valueOf(account));
        if (!(context instanceof DummyContext)) {
            EventLogger eventLogger = AnalyticsLogger.getEventLogger(context);
            eventLogger.logEvent("Bonus_Offline_Swipe_Address_Action", params);
            eventLogger.logRadarEvent("Bonus_Offline_Swipe_Address_Action", radarParams);
        }
    }

    @Override
    public void bonusOfflineLoadingImage(String partner, String account) {
        Context context = getContext();
        LinkedHashMap<String, String> params = new LinkedHashMap<String, String>();
        Map<String, String> radarParams = new LinkedHashMap<String, String>();
        radarParams.put("partner", String.valueOf(partner));
        radarParams.put("account", String.valueOf(account));
        if (!(context instanceof DummyContext)) {
            EventLogger eventLogger = AnalyticsLogger.getEventLogger(context);
            eventLogger.logEvent("Bonus_Offline_Loading_Image_Error", params);
            eventLogger.logRadarEvent("Bonus_Offline_Loading_Image_Error", radarParams);
        }
    }

    @Override
    public void bonusOfflineLoadingBarcode(String partner, String account) {
        Context context = getContext();

        Map<String, String> params = new LinkedHashMap<>();
        // params is never filled, so logEvent receives only the event name. partner and account
        // reach logRadarEvent alone.
        Map<String, String> radarParams = new LinkedHashMap<>();

        // String.valueOf on a String reference resolves to valueOf(Object), so a null partner is
        // stored as the text "null" rather than a null value. This holds for every put in this
        // class, so no map here ever holds a null value.
        radarParams.put("partner", String.valueOf(partner));
        radarParams.put("account", String.valueOf(account));

        if (!(context instanceof DummyContext)) {
            // One logger serves both calls, and logEvent runs before logRadarEvent. If the first
            // call throws, the second event is not sent.
            EventLogger eventLogger = AnalyticsLogger.getEventLogger(context);
            eventLogger.logEvent("Bonus_Offline_Loading_Barcode_Error", params);
            eventLogger.logRadarEvent("Bonus_Offline_Loading_Barcode_Error", radarParams);
        }
    }

    @Override
    public void onMailViewNotReadyForRendering(boolean isNotAdded, boolean webViewNull, boolean contentNull) {
        Context context = getContext();
        Map<String, String> params = new LinkedHashMap<>();

        // Booleans become "true" or "false". All three flags are sent on every call, so a consumer
        // sees which of the three conditions held.
        params.put("isNotAdded", String.valueOf(isNotAdded));
        params.put("webViewNull", String.valueOf(webViewNull));
        params.put("contentNull", String.valueOf(contentNull));

        if (!(context instanceof DummyContext)) {
            AnalyticsLogger.getEventLogger(context).logEvent("MailViewFragment_not_ready_Error", params);
        }
    }

    @Override
    public void onMailViewSettingContentNull() {
        Context context = getContext();
        // params is never filled, so the event name alone carries the information.
        Map<String, String> params = new LinkedHashMap<>();

        if (!(context instanceof DummyContext)) {
            AnalyticsLogger.getEventLogger(context).logEvent("MailViewFragment_setting_content_null_Error", params);
        }
    }

    @Override
    public void onMailViewAppendScriptsFinishedWithContentNull() {
        Context context = getContext();
        // params is never filled, so the event name alone carries the information.
        Map<String, String> params = new LinkedHashMap<>();

        if (!(context instanceof DummyContext)) {
            AnalyticsLogger.getEventLogger(context).logEvent("MailViewFragment_append_scripts_content_null_Error", params);
        }
    }

    @Override
    public void sendEmailToMyselfSuggestionShownInAddressBookAnalytics(boolean withEmail) {
        Context context = getContext();
        Map<String, String> params = new LinkedHashMap<>();

        params.put("with_email", String.valueOf(withEmail));

        if (!(context instanceof DummyContext)) {
            AnalyticsLogger.getEventLogger(context).logEvent("EmailToMyselfAddressBook_View", params);
        }
    }

    @Override
    public void emailToMyselfAddressBookClicked(boolean withEmail) {
        Context context = getContext();
        Map<String, String> params = new LinkedHashMap<>();

        params.put("with_email", String.valueOf(withEmail));

        if (!(context instanceof DummyContext)) {
            AnalyticsLogger.getEventLogger(context).logEvent("EmailToMyselfAddressBookClicked_Action", params);
        }
    }

    @Override
    public void onCommonListMarkNoSpamSelectedItems(int itemsCount, String threadType, String countBucket) {
        Context context = getContext();
        Map<String, String> params = new LinkedHashMap<>();

        // "CommonList_Action" is shared by several methods that send the same keys. Within this
        // event, only the "Action" value differs between them.
        params.put("Action", "MarkNotSpam");
        // Count is the raw int in decimal, for example 7 becomes "7". CountBucket arrives already
        // formatted and is not derived from itemsCount here, so the two may disagree if the caller
        // passes mismatched values.
        params.put("Count", String.valueOf(itemsCount));
        params.put("metathread", String.valueOf(threadType));
        params.put("CountBucket", String.valueOf(countBucket));

        if (!(context instanceof DummyContext)) {
            AnalyticsLogger.getEventLogger(context).logEvent("CommonList_Action", params);
        }
    }

    @Override
    public void onCommonListMarkSpamSelectedItems(int itemsCount, String threadType, String countBucket) {
        Context context = getContext();
        Map<String, String> params = new LinkedHashMap<>();

        params.put("Action", "MarkSpam");
        params.put("Count", String.valueOf(itemsCount));
        params.put("metathread", String.valueOf(threadType));
        params.put("CountBucket", String.valueOf(countBucket));

        if (!(context instanceof DummyContext)) {
            AnalyticsLogger.getEventLogger(context).logEvent("CommonList_Action", params);
        }
    }

    @Override
    public void onCommonListArchiveSelectedItems(int itemsCount, String threadType, String countBucket) {
        Context context = getContext();
        Map<String, String> params = new LinkedHashMap<>();

        params.put("Action", "Archive");
        params.put("Count", String.valueOf(itemsCount));
        params.put("metathread", String.valueOf(threadType));
        params.put("CountBucket", String.valueOf(countBucket));

        if (!(context instanceof DummyContext)) {
            AnalyticsLogger.getEventLogger(context).logEvent("CommonList_Action", params);
        }
    }

    @Override
    public void onCommonListMarkMailsAndUnselect(String action, int itemsTotalCount, String threadType) {
        Context context = getContext();
        Map<String, String> params = new LinkedHashMap<>();

        // action is taken from the caller and not checked against the fixed values the other
        // CommonList_Action methods use. A null action becomes "null". This method sends no
        // "CountBucket" key.
        params.put("Action", String.valueOf(action));
        params.put("Count", String.valueOf(itemsTotalCount));
        params.put("metathread", String.valueOf(threadType));

        if (!(context instanceof DummyContext)) {
            AnalyticsLogger.getEventLogger(context).logEvent("CommonList_Action", params);
        }
    }

    @Override
    public void onCommonListMoveSelectedItems(int itemsCount, String threadType, String countBucket) {
        Context context = getContext();
        Map<String, String> params = new LinkedHashMap<>();

        params.put("Action", "Move");
        params.put("Count", String.valueOf(itemsCount));
        params.put("metathread", String.valueOf(threadType));
        params.put("CountBucket", String.valueOf(countBucket));

        if (!(context instanceof DummyContext)) {
            AnalyticsLogger.getEventLogger(context).logEvent("CommonList_Action", params);
        }
    }

    @Override
    public void onCommonListMoveToBinSelectedItems(int itemsCount, String threadType, String countBucket) {
        Context context = getContext();
        Map<String, String> params = new LinkedHashMap<>();

        params.put("Action", "MoveToBin");
        params.put("Count", String.valueOf(itemsCount));
        params.put("metathread", String.valueOf(threadType));
        params.put("CountBucket", String.valueOf(countBucket));

        if (!(context instanceof DummyContext)) {
            AnalyticsLogger.getEventLogger(context).logEvent("CommonList_Action", params);
        }
    }

    @Override
    public void onCommonListDeleteSelectedItems(int itemsCount, String threadType, String countBucket) {
        Context context = getContext();
        Map<String, String> params = new LinkedHashMap<>();

        params.put("Action", "Delete");
        params.put("Count", String.valueOf(itemsCount));
        params.put("metathread", String.valueOf(threadType));
        params.put("CountBucket", String.valueOf(countBucket));

        if (!(context instanceof DummyContext)) {
            AnalyticsLogger.getEventLogger(context).logEvent("CommonList_Action", params);
        }
    }

    /**
     * Each to-myself method has its own event name, so its params carry no "Action" or
     * "metathread" key.
     */
    @Override
    public void onToMyselfMetaThreadMarkNoSpamSelectedItems(int itemsCount, String countBucket) {
        Context context = getContext();
        Map<String, String> params = new LinkedHashMap<>();

        params.put("Count", String.valueOf(itemsCount));
        params.put("CountBucket", String.valueOf(countBucket));

        if (!(context instanceof DummyContext)) {
            AnalyticsLogger.getEventLogger(context).logEvent("ToMyselfMetaThread_MarkNotSpam_Action", params);
        }
    }

    @Override
    public void onToMyselfMetaThreadMarkSpamSelectedItems(int itemsCount, String countBucket) {
        Context context = getContext();
        Map<String, String> params = new LinkedHashMap<>();

        params.put("Count", String.valueOf(itemsCount));
        params.put("CountBucket", String.valueOf(countBucket));

        if (!(context instanceof DummyContext)) {
            AnalyticsLogger.getEventLogger(context).logEvent("ToMyselfMetaThread_MarkSpam_Action", params);
        }
    }

    @Override
    public void onToMyselfMetaThreadArchiveSelectedItems(int itemsCount, String countBucket) {
        Context context = getContext();
        Map<String, String> params = new LinkedHashMap<>();

        params.put("Count", String.valueOf(itemsCount));
        params.put("CountBucket", String.valueOf(countBucket));

        if (!(context instanceof DummyContext)) {
            AnalyticsLogger.getEventLogger(context).logEvent("ToMyselfMetaThread_Archive_Action", params);
        }
    }

    @Override
    public void onToMyselfMetaThreadMarkMailsRead(int itemsCount) {
        Context context = getContext();
        Map<String, String> params = new LinkedHashMap<>();

        params.put("Count", String.valueOf(itemsCount));

        if (!(context instanceof DummyContext)) {
            AnalyticsLogger.getEventLogger(context).logEvent("ToMyselfMetaThread_MarkMailsRead_Action", params);
        }
    }

    @Override
    public void onToMyselfMetaThreadMarkMailsUnread(int itemsCount) {
        Context context = getContext();
        Map<String, String> params = new LinkedHashMap<>();

        params.put("Count", String.valueOf(itemsCount));

        if (!(context instanceof DummyContext)) {
            AnalyticsLogger.getEventLogger(context).logEvent("ToMyselfMetaThread_MarkMailsUnread_Action", params);
        }
    }

    @Override
    public void onToMyselfMetaThreadFlagMails(int itemsCount) {
        Context context = getContext();
        Map<String, String> params = new LinkedHashMap<>();

        params.put("Count", String.valueOf(itemsCount));

        if (!(context instanceof DummyContext)) {
            AnalyticsLogger.getEventLogger(context).logEvent("ToMyselfMetaThread_FlagMails_Action", params);
        }
    }

    @Override
    public void onToMyselfMetaThreadUnflagMails(int itemsCount) {
        Context context = getContext();
        Map<String, String> params = new LinkedHashMap<>();

        params.put("Count", String.valueOf(itemsCount));

        if (!(context instanceof DummyContext)) {
            AnalyticsLogger.getEventLogger(context).logEvent("ToMyselfMetaThread_UnflagMails_Action", params);
        }
    }

    @Override
    public void onToMyselfMetaThreadMoveSelectedItems(int itemsCount, String countBucket) {
        Context context = getContext();
        Map<String, String> params = new LinkedHashMap<>();

        params.put("Count", String.valueOf(itemsCount));
        params.put("CountBucket", String.valueOf(countBucket));

        if (!(context instanceof DummyContext)) {
            AnalyticsLogger.getEventLogger(context).logEvent("ToMyselfMetaThread_Move_Action", params);
        }
    }

    @Override
    public void onToMyselfMetaThreadMoveToBinSelectedItems(int itemsCount, String countBucket) {
        Context context = getContext();
        Map<String, String> params = new LinkedHashMap<>();

        params.put("Count", String.valueOf(itemsCount));
        params.put("CountBucket", String.valueOf(countBucket));

        if (!(context instanceof DummyContext)) {
            AnalyticsLogger.getEventLogger(context).logEvent("ToMyselfMetaThread_MoveToBin_Action", params);
        }
    }

    @Override
    public void onCurrentFilterChanged(String filterType, long folderId) {
        Context context = getContext();
        Map<String, String> params = new LinkedHashMap<>();

        params.put("Action", "SelectFilter");
        params.put("Filter", String.valueOf(filterType));
        // folderId is written in decimal, for example 0 becomes "0". This event is
        // "MessageList_Action" with the fixed Action "SelectFilter", unlike the to-myself filter
        // event, which sends only "Filter".
        params.put("folder_id", String.valueOf(folderId));

        if (!(context instanceof DummyContext)) {
            AnalyticsLogger.getEventLogger(context).logEvent("MessageList_Action", params);
        }
    }

    @Override
    public void onToMyselfMetaThreadFilterApplied(String filterType) {
        Context context = getContext();
        Map<String, String> params = new LinkedHashMap<>();

        params.put("Filter", String.valueOf(filterType));

        if (!(context instanceof DummyContext)) {
            AnalyticsLogger.getEventLogger(context).logEvent("ToMyselfMetaThread_Filter_Applied_Action", params);
        }
    }

    @Override
    public void onToMyselfMetaThreadSavingPreferenceSuccess(String enable) {
        Context context = getContext();
        Map<String, String> params = new LinkedHashMap<>();

        // The enable string is stored under the key "action", not "enable".
        params.put("action", String.valueOf(enable));

        if (!(context instanceof DummyContext)) {
            AnalyticsLogger.getEventLogger(context).logEvent("metathread_to_myself_setting_saved_Action", params);
        }
    }

    @Override
    public void onMetaThreadToMyselfEnabledFromPromoPlate() {
        Context context = getContext();
        // params is never filled, so only the event name is logged.
        Map<String, String> params = new LinkedHashMap<>();

        if (!(context instanceof DummyContext)) {
            AnalyticsLogger.getEventLogger(context).logEvent("metathread_to_myself_enabled_from_plate_Action", params);
        }
    }

    @Override
    public void loginScreenAuthError(String errorName, int errorCode) {
        Context context = getContext();
        // The event name comes from the caller's text, so each distinct errorName becomes its own
        // event. For example, "Auth" yields "Auth_Error", and a null errorName yields "null_Error"
        // because StringBuffer appends null as those four letters.
        String eventType = new StringBuffer().append(errorName).append("_Error").toString();
        Map<String, String> params = new LinkedHashMap<>();

        // "step" is always "1step" for this event. "Error" holds errorCode in decimal, for example
        // -1 becomes "-1".
        params.put("step", "1step");
        params.put("Error", String.valueOf(errorCode));

        if (!(context instanceof DummyContext)) {
            AnalyticsLogger.getEventLogger(context).logEvent(eventType, params);
        }
    }

    @Override
    public void sendLoginSuggestFinish(String source, String selectedDomain, boolean success) {
        Context context = getContext();
        // The event name is built from source the same way: "Welcome" gives "Welcome_Action" and
        // null gives "null_Action". The fixed "Action" = "Login" parameter is identical for every
        // source.
        String eventType = new StringBuffer().append(source).append("_Action").toString();
        Map<String, String> params = new LinkedHashMap<>();

        params.put("Action", "Login");
        // selectedDomain may be null and is then sent as "null". Success is "true" or "false".
        params.put("Domain", String.valueOf(selectedDomain));
        params.put("Success", String.valueOf(success));

        if (!(context instanceof DummyContext)) {
            AnalyticsLogger.getEventLogger(context).logEvent(eventType, params);
        }
    }

    /**
     * Three overloads share "MessageList_Banner_Action". This one sends both "folder" and "type".
     * The overload without folderId leaves out the "folder" key, and the one without type leaves
     * out "type"; no placeholder is put in their place.
     */
    @Override
    public void messageListBannerAction(String actionName, long folderId, boolean nightMode, String adSource, String index, String type) {
        Context context = getContext();
        Map<String, String> params = new LinkedHashMap<>();

        params.put("Action", String.valueOf(actionName));
        // folderId is a long written in decimal under "folder". The View event uses the same key.
        params.put("folder", String.valueOf(folderId));
        params.put("nightmode", String.valueOf(nightMode));
        params.put("adSource", String.valueOf(adSource));
        params.put("adIndex", String.valueOf(index));
        params.put("type", String.valueOf(type));

        if (!(context instanceof DummyContext)) {
            AnalyticsLogger.getEventLogger(context).logEvent("MessageList_Banner_Action", params);
        }
    }

    @Override
    public void messageListBannerAction(String actionName, boolean nightMode, String adSource, String index, String type) {
        Context context = getContext();
        Map<String, String> params = new LinkedHashMap<>();

        params.put("Action", String.valueOf(actionName));
        params.put("nightmode", String.valueOf(nightMode));
        params.put("adSource", String.valueOf(adSource));
        params.put("adIndex", String.valueOf(index));
        params.put("type", String.valueOf(type));

        if (!(context instanceof DummyContext)) {
            AnalyticsLogger.getEventLogger(context).logEvent("MessageList_Banner_Action", params);
        }
    }

    @Override
    public void messageListBannerAction(String actionName, long folderId, boolean nightMode, String adSource, String index) {
        Context context = getContext();
        Map<String, String> params = new LinkedHashMap<>();

        params.put("Action", String.valueOf(actionName));
        params.put("folder", String.valueOf(folderId));
        params.put("nightmode", String.valueOf(nightMode));
        params.put("adSource", String.valueOf(adSource));
        params.put("adIndex", String.valueOf(index));

        if (!(context instanceof DummyContext)) {
            AnalyticsLogger.getEventLogger(context).logEvent("MessageList_Banner_Action", params);
        }
    }

    /**
     * index is an int here but a String in messageListBannerAction; both are stored as "adIndex"
     * text, for example 2 becomes "2". isDisclaimer and isDisclaimerDesc arrive as strings and are
     * stored as given, with null becoming "null".
     */
    @Override
    public void messageListBannerView(long folderId, boolean nightMode, String adSource, String type, String isDisclaimer, String isDisclaimerDesc, int index) {
        Context context = getContext();
        Map<String, String> params = new LinkedHashMap<>();

        params.put("folder", String.valueOf(folderId));
        params.put("nightmode", String.valueOf(nightMode));
        params.put("adSource", String.valueOf(adSource));
        params.put("type", String.valueOf(type));
        params.put("isDisclaimer", String.valueOf(isDisclaimer));
        params.put("isDisclaimerDesc", String.valueOf(isDisclaimerDesc));
        params.put("adIndex", String.valueOf(index));

        if (!(context instanceof DummyContext)) {
            AnalyticsLogger.getEventLogger(context).logEvent("MessageList_Banner_View", params);
        }
    }

    /**
     * The receipt methods differ only in event name and in whether "form" is present. Each sends
     * the same event name to both logEvent and logRadarEvent.
     */
    @Override
    public void onReceiptViewShown(String receiptType, String messageId, String paymentStatus, String mailAddress, String mailScreen) {
        Context context = getContext();
        Map<String, String> metricsParam = new LinkedHashMap<>();
        // messageId and account go into radarParam only. metricsParam carries just company, status
        // and place, so the message id and mail address never reach logEvent. A key added to one
        // map is not copied to the other.
        Map<String, String> radarParam = new LinkedHashMap<>();


        radarParam.put("company", String.valueOf(receiptType));
        metricsParam.put("company", String.valueOf(receiptType));

        radarParam.put("messageId", String.valueOf(messageId));

        radarParam.put("status", String.valueOf(paymentStatus));
        metricsParam.put("status", String.valueOf(paymentStatus));

        radarParam.put("account", String.valueOf(mailAddress));

        radarParam.put("place", String.valueOf(mailScreen));
        metricsParam.put("place", String.valueOf(mailScreen));


        if (!(context instanceof DummyContext)) {
            EventLogger eventLogger = AnalyticsLogger.getEventLogger(context);
            eventLogger.logEvent("ReceiptView_shown_Action", metricsParam);
            eventLogger.logRadarEvent("ReceiptView_shown_Action", radarParam);
        }
    }

    @Override
    public void onReceiptViewExpanded(String receiptType, String messageId, String paymentStatus, String mailAddress, String mailScreen) {
        Context context = getContext();
        Map<String, String> metricsParam = new LinkedHashMap<>();
        Map<String, String> radarParam = new LinkedHashMap<>();

        radarParam.put("company", String.valueOf(receiptType));
        metricsParam.put("company", String.valueOf(receiptType));

        radarParam.put("messageId", String.valueOf(messageId));

        radarParam.put("status", String.valueOf(paymentStatus));
        metricsParam.put("status", String.valueOf(paymentStatus));

        radarParam.put("account", String.valueOf(mailAddress));

        radarParam.put("place", String.valueOf(mailScreen));
        metricsParam.put("place", String.valueOf(mailScreen));

        if (!(context instanceof DummyContext)) {
            EventLogger eventLogger = AnalyticsLogger.getEventLogger(context);
            eventLogger.logEvent("ReceiptView_expanded_Action", metricsParam);
            eventLogger.logRadarEvent("ReceiptView_expanded_Action", radarParam);
        }
    }

    @Override
    public void onReceiptViewCollapsed(String receiptType, String messageId, String paymentStatus, String mailAddress, String mailScreen) {
        Context context = getContext();
        Map<String, String> metricsParam = new LinkedHashMap<>();
        Map<String, String> radarParam = new LinkedHashMap<>();

        radarParam.put("company", String.valueOf(receiptType));
        metricsParam.put("company", String.valueOf(receiptType));

        radarParam.put("messageId", String.valueOf(messageId));

        radarParam.put("status", String.valueOf(paymentStatus));
        metricsParam.put("status", String.valueOf(paymentStatus));

        radarParam.put("account", String.valueOf(mailAddress));

        radarParam.put("place", String.valueOf(mailScreen));
        metricsParam.put("place", String.valueOf(mailScreen));

        if (!(context instanceof DummyContext)) {
            EventLogger eventLogger = AnalyticsLogger.getEventLogger(context);
            eventLogger.logEvent("ReceiptView_collapsed_Action", metricsParam);
            eventLogger.logRadarEvent("ReceiptView_collapsed_Action", radarParam);
        }
    }

    @Override
    public void onReceiptViewPayButtonClicked(String receiptType, String messageId, String paymentStatus, String mailAddress, String mailScreen) {
        Context context = getContext();
        Map<String, String> metricsParam = new LinkedHashMap<>();
        Map<String, String> radarParam = new LinkedHashMap<>();

        radarParam.put("company", String.valueOf(receiptType));
        metricsParam.put("company", String.valueOf(receiptType));

        radarParam.put("messageId", String.valueOf(messageId));

        radarParam.put("status", String.valueOf(paymentStatus));
        metricsParam.put("status", String.valueOf(paymentStatus));

        radarParam.put("account", String.valueOf(mailAddress));

        radarParam.put("place", String.valueOf(mailScreen));
        metricsParam.put("place", String.valueOf(mailScreen));

        if (!(context instanceof DummyContext)) {
            EventLogger eventLogger = AnalyticsLogger.getEventLogger(context);
            eventLogger.logEvent("ReceiptView_pay_Action", metricsParam);
            eventLogger.logRadarEvent("ReceiptView_pay_Action", radarParam);
        }
    }

    @Override
    public void onReceiptViewShowReceiptClicked(String source, String receiptType, String messageId, String paymentStatus, String mailAddress, String mailScreen) {
        Context context = getContext();
        Map<String, String> metricsParam = new LinkedHashMap<>();
        Map<String, String> radarParam = new LinkedHashMap<>();

        // source goes in first under "form" in both maps. The "form" key is present only in the
        // three receipt methods that take source.
        radarParam.put("form", String.valueOf(source));
        metricsParam.put("form", String.valueOf(source));

        radarParam.put("company", String.valueOf(receiptType));
        metricsParam.put("company", String.valueOf(receiptType));

        radarParam.put("messageId", String.valueOf(messageId));

        radarParam.put("status", String.valueOf(paymentStatus));
        metricsParam.put("status", String.valueOf(paymentStatus));

        radarParam.put("account", String.valueOf(mailAddress));

        radarParam.put("place", String.valueOf(mailScreen));
        metricsParam.put("place", String.valueOf(mailScreen));

        if (!(context instanceof DummyContext)) {
            EventLogger eventLogger = AnalyticsLogger.getEventLogger(context);
            eventLogger.logEvent("ReceiptView_show_receipt_Action", metricsParam);
            eventLogger.logRadarEvent("ReceiptView_show_receipt_Action", radarParam);
        }
    }

    @Override
    public void onReceiptViewUpdatePaymentStatusClicked(String source, String receiptType, String messageId, String paymentStatus, String mailAddress, String mailScreen) {
        Context context = getContext();
        Map<String, String> metricsParam = new LinkedHashMap<>();
        Map<String, String> radarParam = new LinkedHashMap<>();

        radarParam.put("form", String.valueOf(source));
        metricsParam.put("form", String.valueOf(source));

        radarParam.put("company", String.valueOf(receiptType));
        metricsParam.put("company", String.valueOf(receiptType));

        radarParam.put("messageId", String.valueOf(messageId));

        radarParam.put("status", String.valueOf(paymentStatus));
        metricsParam.put("status", String.valueOf(paymentStatus));

        radarParam.put("account", String.valueOf(mailAddress));

        radarParam.put("place", String.valueOf(mailScreen));
        metricsParam.put("place", String.valueOf(mailScreen));

        if (!(context instanceof DummyContext)) {
            EventLogger eventLogger = AnalyticsLogger.getEventLogger(context);
            eventLogger.logEvent("ReceiptView_update_status_clicked_Action", metricsParam);
            eventLogger.logRadarEvent("ReceiptView_update_status_clicked_Action", radarParam);
        }
    }

    @Override
    public void onReceiptViewShowPaymentReceiptClicked(String source, String receiptType, String messageId, String paymentStatus, String mailAddress, String mailScreen) {
        Context context = getContext();
        Map<String, String> metricsParam = new LinkedHashMap<>();
        Map<String, String> radarParam = new LinkedHashMap<>();

        radarParam.put("form", String.valueOf(source));
        metricsParam.put("form", String.valueOf(source));

        radarParam.put("company", String.valueOf(receiptType));
        metricsParam.put("company", String.valueOf(receiptType));

        radarParam.put("messageId", String.valueOf(messageId));

        radarParam.put("status", String.valueOf(paymentStatus));
        metricsParam.put("status", String.valueOf(paymentStatus));

        radarParam.put("account", String.valueOf(mailAddress));

        radarParam.put("place", String.valueOf(mailScreen));
        metricsParam.put("place", String.valueOf(mailScreen));

        if (!(context instanceof DummyContext)) {
            EventLogger eventLogger = AnalyticsLogger.getEventLogger(context);
            eventLogger.logEvent("ReceiptView_show_payment_receipt_Action", metricsParam);
            eventLogger.logRadarEvent("ReceiptView_show_payment_receipt_Action", radarParam);
        }
    }

    /**
     * This sends ReceiptView_find_out_more_Action with the five-argument layout. params gets
     * company, status and place, and radarParams gets those plus messageId and account.
     */
    @Override
    public void onReceiptViewFindOutMoreClicked(String company, String messageId, String status, String account, String place) {
        // The context is read once and the same value serves both the DummyContext check and the
        // logger lookup, so the two cannot disagree within one call.
        Context context = getContext();
        // LinkedHashMap keeps insertion order, so the loggers see keys in the order of the put
        // calls below. The puts are interleaved so that the keys params shares with radarParams
        // appear in the same relative order in both.
        Map<String, String> params = new LinkedHashMap<>();
        Map<String, String> radarParams = new LinkedHashMap<>();
        // String.valueOf on a null String resolves to the Object overload and yields the
        // four-character text "null". A missing argument is therefore logged as that text instead
        // of throwing or dropping the key, so every key put here is always present in the map.
        radarParams.put("company", String.valueOf(company));
        params.put("company", String.valueOf(company));
        radarParams.put("messageId", String.valueOf(messageId));
        radarParams.put("status", String.valueOf(status));
        params.put("status", String.valueOf(status));
        radarParams.put("account", String.valueOf(account));
        radarParams.put("place", String.valueOf(place));
        params.put("place", String.valueOf(place));

        // Both maps are built before this check, so the valueOf conversions run even when the
        // context is a DummyContext. In that case nothing is sent, no EventLogger is requested,
        // and the maps are simply dropped.
        if (!(context instanceof DummyContext)) {

            // The logger is looked up on every call rather than held in a field. Each event
            // therefore goes to whatever getEventLogger returns for the context read at the start
            // of this method.
            EventLogger eventLogger = AnalyticsLogger.getEventLogger(context);
            // logEvent runs before logRadarEvent. If it throws, the radar call for this event is
            // never reached, and no exception handling here changes that.
            eventLogger.logEvent("ReceiptView_find_out_more_Action", params);
            // This uses the same event name as the logEvent call above, so the two records can be
            // matched. Change both strings together or the pair splits.
            eventLogger.logRadarEvent("ReceiptView_find_out_more_Action", radarParams);
        }
    }

    /**
     * Status-change events take from and to in place of a status argument. Both values go into
     * both maps, while messageId and account again stay out of params. Here params is company,
     * from, to, place.
     */
    @Override
    public void onReceiptViewPaymentStatusChanged(String company, String messageId, String account, String from, String to, String place) {
        Context context = getContext();
        Map<String, String> params = new LinkedHashMap<>();
        Map<String, String> radarParams = new LinkedHashMap<>();
        radarParams.put("company", String.valueOf(company));
        params.put("company", String.valueOf(company));
        radarParams.put("messageId", String.valueOf(messageId));
        radarParams.put("account", String.valueOf(account));
        // from and to are each written to both maps, unlike messageId and account just above. A
        // reader of either sink gets the full transition.
        radarParams.put("from", String.valueOf(from));
        params.put("from", String.valueOf(from));
        radarParams.put("to", String.valueOf(to));
        params.put("to", String.valueOf(to));
        radarParams.put("place", String.valueOf(place));
        params.put("place", String.valueOf(place));

        if (!(context instanceof DummyContext)) {

            EventLogger eventLogger = AnalyticsLogger.getEventLogger(context);
            eventLogger.logEvent("ReceiptView_status_changed_Action", params);
            eventLogger.logRadarEvent("ReceiptView_status_changed_Action", radarParams);
        }
    }

    /**
     * The AbandonedCart view methods from here down share one shape, and only the event name
     * differs between them. With company "A", messageId null, status "paid", account "x" and place
     * "list", params becomes {company=A, status=paid, place=list}. radarParams becomes {company=A,
     * messageId=null, status=paid, account=x, place=list}, in that order.
     */
    @Override
    public void onAbandonedCartShown(String company, String messageId, String status, String account, String place) {
        Context context = getContext();
        Map<String, String> params = new LinkedHashMap<>();
        Map<String, String> radarParams = new LinkedHashMap<>();
        radarParams.put("company", String.valueOf(company));
        params.put("company", String.valueOf(company));
        radarParams.put("messageId", String.valueOf(messageId));
        radarParams.put("status", String.valueOf(status));
        params.put("status", String.valueOf(status));
        radarParams.put("account", String.valueOf(account));
        radarParams.put("place", String.valueOf(place));
        params.put("place", String.valueOf(place));

        if (!(context instanceof DummyContext)) {

            EventLogger eventLogger = AnalyticsLogger.getEventLogger(context);
            eventLogger.logEvent("AbandonedCartView_shown_Action", params);
            eventLogger.logRadarEvent("AbandonedCartView_shown_Action", radarParams);
        }
    }

    @Override
    public void onAbandonedCartExpanded(String company, String messageId, String status, String account, String place) {
        Context context = getContext();
        Map<String, String> params = new LinkedHashMap<>();
        Map<String, String> radarParams = new LinkedHashMap<>();
        radarParams.put("company", String.valueOf(company));
        params.put("company", String.valueOf(company));
        radarParams.put("messageId", String.valueOf(messageId));
        radarParams.put("status", String.valueOf(status));
        params.put("status", String.valueOf(status));
        radarParams.put("account", String.valueOf(account));
        radarParams.put("place", String.valueOf(place));
        params.put("place", String.valueOf(place));

        if (!(context instanceof DummyContext)) {

            EventLogger eventLogger = AnalyticsLogger.getEventLogger(context);
            eventLogger.logEvent("AbandonedCartView_expanded_Action", params);
            eventLogger.logRadarEvent("AbandonedCartView_expanded_Action", radarParams);
        }
    }

    /**
     * Expanded and collapsed are two separate events with identical maps, so the event name is the
     * only thing that tells them apart in either sink.
     */
    @Override
    public void onAbandonedCartCollapsed(String company, String messageId, String status, String account, String place) {
        Context context = getContext();
        Map<String, String> params = new LinkedHashMap<>();
        Map<String, String> radarParams = new LinkedHashMap<>();
        radarParams.put("company", String.valueOf(company));
        params.put("company", String.valueOf(company));
        radarParams.put("messageId", String.valueOf(messageId));
        radarParams.put("status", String.valueOf(status));
        params.put("status", String.valueOf(status));
        radarParams.put("account", String.valueOf(account));
        radarParams.put("place", String.valueOf(place));
        params.put("place", String.valueOf(place));

        if (!(context instanceof DummyContext)) {

            EventLogger eventLogger = AnalyticsLogger.getEventLogger(context);
            eventLogger.logEvent("AbandonedCartView_collapsed_Action", params);
            eventLogger.logRadarEvent("AbandonedCartView_collapsed_Action", radarParams);
        }
    }

    @Override
    public void onAbandonedCartBuyButtonClicked(String company, String messageId, String status, String account, String place) {
        Context context = getContext();
        Map<String, String> params = new LinkedHashMap<>();
        Map<String, String> radarParams = new LinkedHashMap<>();
        radarParams.put("company", String.valueOf(company));
        params.put("company", String.valueOf(company));
        radarParams.put("messageId", String.valueOf(messageId));
        radarParams.put("status", String.valueOf(status));
        params.put("status", String.valueOf(status));
        radarParams.put("account", String.valueOf(account));
        radarParams.put("place", String.valueOf(place));
        params.put("place", String.valueOf(place));

        if (!(context instanceof DummyContext)) {

            EventLogger eventLogger = AnalyticsLogger.getEventLogger(context);
            eventLogger.logEvent("AbandonedCartView_buy_Action", params);
            eventLogger.logRadarEvent("AbandonedCartView_buy_Action", radarParams);
        }
    }

    @Override
    public void onAbandonedCartShowOrderClicked(String company, String messageId, String status, String account, String place) {
        Context context = getContext();
        Map<String, String> params = new LinkedHashMap<>();
        Map<String, String> radarParams = new LinkedHashMap<>();
        radarParams.put("company", String.valueOf(company));
        params.put("company", String.valueOf(company));
        radarParams.put("messageId", String.valueOf(messageId));
        radarParams.put("status", String.valueOf(status));
        params.put("status", String.valueOf(status));
        radarParams.put("account", String.valueOf(account));
        radarParams.put("place", String.valueOf(place));
        params.put("place", String.valueOf(place));

        if (!(context instanceof DummyContext)) {

            EventLogger eventLogger = AnalyticsLogger.getEventLogger(context);
            eventLogger.logEvent("AbandonedCartView_show_order_Action", params);
            eventLogger.logRadarEvent("AbandonedCartView_show_order_Action", radarParams);
        }
    }

    @Override
    public void onAbandonedCartUpdateStatusClicked(String company, String messageId, String status, String account, String place) {
        Context context = getContext();
        Map<String, String> params = new LinkedHashMap<>();
        Map<String, String> radarParams = new LinkedHashMap<>();
        radarParams.put("company", String.valueOf(company));
        params.put("company", String.valueOf(company));
        radarParams.put("messageId", String.valueOf(messageId));
        radarParams.put("status", String.valueOf(status));
        params.put("status", String.valueOf(status));
        radarParams.put("account", String.valueOf(account));
        radarParams.put("place", String.valueOf(place));
        params.put("place", String.valueOf(place));

        if (!(context instanceof DummyContext)) {

            EventLogger eventLogger = AnalyticsLogger.getEventLogger(context);
            eventLogger.logEvent("AbandonedCartView_update_status_clicked_Action", params);
            eventLogger.logRadarEvent("AbandonedCartView_update_status_clicked_Action", radarParams);
        }
    }

    @Override
    public void onAbandonedCartShowPaymentReceiptClicked(String company, String messageId, String status, String account, String place) {
        Context context = getContext();
        Map<String, String> params = new LinkedHashMap<>();
        Map<String, String> radarParams = new LinkedHashMap<>();
        radarParams.put("company", String.valueOf(company));
        params.put("company", String.valueOf(company));
        radarParams.put("messageId", String.valueOf(messageId));
        radarParams.put("status", String.valueOf(status));
        params.put("status", String.valueOf(status));
        radarParams.put("account", String.valueOf(account));
        radarParams.put("place", String.valueOf(place));
        params.put("place", String.valueOf(place));

        if (!(context instanceof DummyContext)) {

            EventLogger eventLogger = AnalyticsLogger.getEventLogger(context);
            eventLogger.logEvent("AbandonedCartView_show_payment_receipt_Action", params);
            eventLogger.logRadarEvent("AbandonedCartView_show_payment_receipt_Action", radarParams);
        }
    }

    @Override
    public void onAbandonedCartFindOutMoreClicked(String company, String messageId, String status, String account, String place) {
        Context context = getContext();
        Map<String, String> params = new LinkedHashMap<>();
        Map<String, String> radarParams = new LinkedHashMap<>();
        radarParams.put("company", String.valueOf(company));
        params.put("company", String.valueOf(company));
        radarParams.put("messageId", String.valueOf(messageId));
        radarParams.put("status", String.valueOf(status));
        params.put("status", String.valueOf(status));
        radarParams.put("account", String.valueOf(account));
        radarParams.put("place", String.valueOf(place));
        params.put("place", String.valueOf(place));

        if (!(context instanceof DummyContext)) {

            EventLogger eventLogger = AnalyticsLogger.getEventLogger(context);
            eventLogger.logEvent("AbandonedCartView_find_out_more_Action", params);
            eventLogger.logRadarEvent("AbandonedCartView_find_out_more_Action", radarParams);
        }
    }

    /**
     * This event name starts with AbandonedCart_ rather than the AbandonedCartView_ prefix used by
     * the other cart methods. Only the string reaches the logger, so grouping events by prefix
     * will not pick this one up with the rest.
     */
    @Override
    public void onAbandonedCartPaymentStatusChanged(String company, String messageId, String account, String from, String to, String place) {
        Context context = getContext();
        Map<String, String> params = new LinkedHashMap<>();
        Map<String, String> radarParams = new LinkedHashMap<>();
        radarParams.put("company", String.valueOf(company));
        params.put("company", String.valueOf(company));
        radarParams.put("messageId", String.valueOf(messageId));
        radarParams.put("account", String.valueOf(account));
        radarParams.put("from", String.valueOf(from));
        params.put("from", String.valueOf(from));
        radarParams.put("to", String.valueOf(to));
        params.put("to", String.valueOf(to));
        radarParams.put("place", String.valueOf(place));
        params.put("place", String.valueOf(place));

        if (!(context instanceof DummyContext)) {

            EventLogger eventLogger = AnalyticsLogger.getEventLogger(context);
            eventLogger.logEvent("AbandonedCart_status_changed_Action", params);
            eventLogger.logRadarEvent("AbandonedCart_status_changed_Action", radarParams);
        }
    }

    /**
     * The FinesView methods take one more argument, skin, which goes into both maps right after
     * company. For these, params is company, skin, status, place, and radarParams inserts
     * messageId after skin and account after status.
     */
    @Override
    public void onFinesViewShown(String company, String skin, String messageId, String status, String account, String place) {
        Context context = getContext();
        Map<String, String> params = new LinkedHashMap<>();
        Map<String, String> radarParams = new LinkedHashMap<>();
        radarParams.put("company", String.valueOf(company));
        params.put("company", String.valueOf(company));
        // skin is treated like company, status and place, not like messageId and account. Moving
        // it to radarParams only would remove it from the logEvent record.
        radarParams.put("skin", String.valueOf(skin));
        params.put("skin", String.valueOf(skin));
        radarParams.put("messageId", String.valueOf(messageId));
        radarParams.put("status", String.valueOf(status));
        params.put("status", String.valueOf(status));
        radarParams.put("account", String.valueOf(account));
        radarParams.put("place", String.valueOf(place));
        params.put("place", String.valueOf(place));

        if (!(context instanceof DummyContext)) {

            EventLogger eventLogger = AnalyticsLogger.getEventLogger(context);
            eventLogger.logEvent("FinesView_shown_Action", params);
            eventLogger.logRadarEvent("FinesView_shown_Action", radarParams);
        }
    }

    @Override
    public void onFinesViewExpanded(String company, String skin, String messageId, String status, String account, String place) {
        Context context = getContext();
        Map<String, String> params = new LinkedHashMap<>();
        Map<String, String> radarParams = new LinkedHashMap<>();
        radarParams.put("company", String.valueOf(company));
        params.put("company", String.valueOf(company));
        radarParams.put("skin", String.valueOf(skin));
        params.put("skin", String.valueOf(skin));
        radarParams.put("messageId", String.valueOf(messageId));
        radarParams.put("status", String.valueOf(status));
        params.put("status", String.valueOf(status));
        radarParams.put("account", String.valueOf(account));
        radarParams.put("place", String.valueOf(place));
        params.put("place", String.valueOf(place));

        if (!(context instanceof DummyContext)) {

            EventLogger eventLogger = AnalyticsLogger.getEventLogger(context);
            eventLogger.logEvent("FinesView_expanded_Action", params);
            eventLogger.logRadarEvent("FinesView_expanded_Action", radarParams);
        }
    }

    @Override
    public void onFinesViewCollapsed(String company, String skin, String messageId, String status, String account, String place) {
        Context context = getContext();
        Map<String, String> params = new LinkedHashMap<>();
        Map<String, String> radarParams = new LinkedHashMap<>();
        radarParams.put("company", String.valueOf(company));
        params.put("company", String.valueOf(company));
        radarParams.put("skin", String.valueOf(skin));
        params.put("skin", String.valueOf(skin));
        radarParams.put("messageId", String.valueOf(messageId));
        radarParams.put("status", String.valueOf(status));
        params.put("status", String.valueOf(status));
        radarParams.put("account", String.valueOf(account));
        radarParams.put("place", String.valueOf(place));
        params.put("place", String.valueOf(place));

        if (!(context instanceof DummyContext)) {

            EventLogger eventLogger = AnalyticsLogger.getEventLogger(context);
            eventLogger.logEvent("FinesView_collapsed_Action", params);
            eventLogger.logRadarEvent("FinesView_collapsed_Action", radarParams);
        }
    }

    @Override
    public void onFinesViewPayButtonClicked(String company, String skin, String messageId, String status, String account, String place) {
        Context context = getContext();
        Map<String, String> params = new LinkedHashMap<>();
        Map<String, String> radarParams = new LinkedHashMap<>();
        radarParams.put("company", String.valueOf(company));
        params.put("company", String.valueOf(company));
        radarParams.put("skin", String.valueOf(skin));
        params.put("skin", String.valueOf(skin));
        radarParams.put("messageId", String.valueOf(messageId));
        radarParams.put("status", String.valueOf(status));
        params.put("status", String.valueOf(status));
        radarParams.put("account", String.valueOf(account));
        radarParams.put("place", String.valueOf(place));
        params.put("place", String.valueOf(place));

        if (!(context instanceof DummyContext)) {

            EventLogger eventLogger = AnalyticsLogger.getEventLogger(context);
            eventLogger.logEvent("FinesView_pay_Action", params);
            eventLogger.logRadarEvent("FinesView_pay_Action", radarParams);
        }
    }

    @Override
    public void onFinesViewUpdateStatusClicked(String company, String skin, String messageId, String status, String account, String place) {
        Context context = getContext();
        Map<String, String> params = new LinkedHashMap<>();
        Map<String, String> radarParams = new LinkedHashMap<>();
        radarParams.put("company", String.valueOf(company));
        params.put("company", String.valueOf(company));
        radarParams.put("skin", String.valueOf(skin));
        params.put("skin", String.valueOf(skin));
        radarParams.put("messageId", String.valueOf(messageId));
        radarParams.put("status", String.valueOf(status));
        params.put("status", String.valueOf(status));
        radarParams.put("account", String.valueOf(account));
        radarParams.put("place", String.valueOf(place));
        params.put("place", String.valueOf(place));

        if (!(context instanceof DummyContext)) {

            EventLogger eventLogger = AnalyticsLogger.getEventLogger(context);
            eventLogger.logEvent("FinesView_update_status_clicked_Action", params);
            eventLogger.logRadarEvent("FinesView_update_status_clicked_Action", radarParams);
        }
    }

    @Override
    public void onFinesViewShowPaymentReceiptClicked(String company, String skin, String messageId, String status, String account, String place) {
        Context context = getContext();
        Map<String, String> params = new LinkedHashMap<>();
        Map<String, String> radarParams = new LinkedHashMap<>();
        radarParams.put("company", String.valueOf(company));
        params.put("company", String.valueOf(company));
        radarParams.put("skin", String.valueOf(skin));
        params.put("skin", String.valueOf(skin));
        radarParams.put("messageId", String.valueOf(messageId));
        radarParams.put("status", String.valueOf(status));
        params.put("status", String.valueOf(status));
        radarParams.put("account", String.valueOf(account));
        radarParams.put("place", String.valueOf(place));
        params.put("place", String.valueOf(place));

        if (!(context instanceof DummyContext)) {

            EventLogger eventLogger = AnalyticsLogger.getEventLogger(context);
            eventLogger.logEvent("FinesView_show_payment_receipt_Action", params);
            eventLogger.logRadarEvent("FinesView_show_payment_receipt_Action", radarParams);
        }
    }

    @Override
    public void onFinesViewShowPhotosClicked(String company, String skin, String messageId, String status, String account, String place) {
        Context context = getContext();
        Map<String, String> params = new LinkedHashMap<>();
        Map<String, String> radarParams = new LinkedHashMap<>();
        radarParams.put("company", String.valueOf(company));
        params.put("company", String.valueOf(company));
        radarParams.put("skin", String.valueOf(skin));
        params.put("skin", String.valueOf(skin));
        radarParams.put("messageId", String.valueOf(messageId));
        radarParams.put("status", String.valueOf(status));
        params.put("status", String.valueOf(status));
        radarParams.put("account", String.valueOf(account));
        radarParams.put("place", String.valueOf(place));
        params.put("place", String.valueOf(place));

        if (!(context instanceof DummyContext)) {

            EventLogger eventLogger = AnalyticsLogger.getEventLogger(context);
            eventLogger.logEvent("FinesView_show_photos_Action", params);
            eventLogger.logRadarEvent("FinesView_show_photos_Action", radarParams);
        }
    }

    /**
     * The method refers to checking fines, but the event sent is FinesView_find_fines_Action. The
     * name string is all that reaches the logger, so renaming the method leaves the recorded event
     * unchanged.
     */
    @Override
    public void onFinesViewCheckFinesClicked(String company, String skin, String messageId, String status, String account, String place) {
        Context context = getContext();
        Map<String, String> params = new LinkedHashMap<>();
        Map<String, String> radarParams = new LinkedHashMap<>();
        radarParams.put("company", String.valueOf(company));
        params.put("company", String.valueOf(company));
        radarParams.put("skin", String.valueOf(skin));
        params.put("skin", String.valueOf(skin));
        radarParams.put("messageId", String.valueOf(messageId));
        radarParams.put("status", String.valueOf(status));
        params.put("status", String.valueOf(status));
        radarParams.put("account", String.valueOf(account));
        radarParams.put("place", String.valueOf(place));
        params.put("place", String.valueOf(place));

        if (!(context instanceof DummyContext)) {

            EventLogger eventLogger = AnalyticsLogger.getEventLogger(context);
            eventLogger.logEvent("FinesView_find_fines_Action", params);
            eventLogger.logRadarEvent("FinesView_find_fines_Action", radarParams);
        }
    }

    @Override
    public void onFinesViewFindOutMoreClicked(String company, String skin, String messageId, String status, String account, String place) {
        Context context = getContext();
        Map<String, String> params = new LinkedHashMap<>();
        Map<String, String> radarParams = new LinkedHashMap<>();
        radarParams.put("company", String.valueOf(company));
        params.put("company", String.valueOf(company));
        radarParams.put("skin", String.valueOf(skin));
        params.put("skin", String.valueOf(skin));
        radarParams.put("messageId", String.valueOf(messageId));
        radarParams.put("status", String.valueOf(status));
        params.put("status", String.valueOf(status));
        radarParams.put("account", String.valueOf(account));
        radarParams.put("place", String.valueOf(place));
        params.put("place", String.valueOf(place));

        if (!(context instanceof DummyContext)) {

            EventLogger eventLogger = AnalyticsLogger.getEventLogger(context);
            eventLogger.logEvent("FinesView_find_out_more_Action", params);
            eventLogger.logRadarEvent("FinesView_find_out_more_Action", radarParams);
        }
    }

    /**
     * This combines the FinesView skin key with the status-change from and to keys and has no
     * status key. params is company, skin, from, to, place, and radarParams adds messageId after
     * skin and account before from.
     */
    @Override
    public void onFinesViewPaymentStatusChanged(String company, String skin, String messageId, String account, String from, String to, String place) {
        Context context = getContext();
        Map<String, String> params = new LinkedHashMap<>();
        Map<String, String> radarParams = new LinkedHashMap<>();
        radarParams.put("company", String.valueOf(company));
        params.put("company", String.valueOf(company));
        radarParams.put("skin", String.valueOf(skin));
        params.put("skin", String.valueOf(skin));
        radarParams.put("messageId", String.valueOf(messageId));
        radarParams.put("account", String.valueOf(account));
        radarParams.put("from", String.valueOf(from));
        params.put("from", String.valueOf(from));
        radarParams.put("to", String.valueOf(to));
        params.put("to", String.valueOf(to));
        radarParams.put("place", String.valueOf(place));
        params.put("place", String.valueOf(place));

        if (!(context instanceof DummyContext)) {

            EventLogger eventLogger = AnalyticsLogger.getEventLogger(context);
            eventLogger.logEvent("FinesView_status_changed_Action", params);
            eventLogger.logRadarEvent("FinesView_status_changed_Action", radarParams);
        }
    }

    /**
     * This method has no status argument, so params holds only company and place. radarParams adds
     * messageId and account between them, giving four keys in all.
     */
    @Override
    public void onMobilesViewShown(String company, String messageId, String account, String place) {
        Context context = getContext();
        Map<String, String> params = new LinkedHashMap<>();
        Map<String, String> radarParams = new LinkedHashMap<>();
        radarParams.put("company", String.valueOf(company));
        params.put("company", String.valueOf(company));
        radarParams.put("messageId", String.valueOf(messageId));
        radarParams.put("account", String.valueOf(account));
        radarParams.put("place", String.valueOf(place));
        params.put("place", String.valueOf(place));

        if (!(context instanceof DummyContext)) {

            EventLogger eventLogger = AnalyticsLogger.getEventLogger(context);
            eventLogger.logEvent("MobilesPaymentView_shown_Action", params);
            eventLogger.logRadarEvent("MobilesPaymentView_shown_Action", radarParams);
        }
    }

    /**
     * Sends one event name twice. logEvent gets only company and place, while logRadarEvent also
     * gets messageId and account. When adding a field, decide which of the two maps should carry
     * it.
     */
    @Override // ru.pelraro.analytics.MailAnalytics
    public void onMobilesViewExpanded(String company, String messageId, String account, String place) {
        Context context = getContext();
        Map<String, String> eventParams = new LinkedHashMap();
        // radarParams always holds every key of eventParams plus messageId and account, so the two
        // maps must be kept separate.
        Map<String, String> radarParams = new LinkedHashMap();
        radarParams.put("company", String.valueOf(company));
        eventParams.put("company", String.valueOf(company));
        radarParams.put("messageId", String.valueOf(messageId));
        radarParams.put("account", String.valueOf(account));
        radarParams.put("place", String.valueOf(place));
        eventParams.put("place", String.valueOf(place));
        // The maps are filled before this check, so a DummyContext still pays for building them.
        // Only the logging calls are skipped.
        if (!(context instanceof DummyContext)) {
            EventLogger contextEventLogger = AnalyticsLogger.getEventLogger(context);
            // logEvent runs before logRadarEvent with the same name. If logEvent throws, the radar
            // event for this action is not sent.
            contextEventLogger.logEvent("MobilesPaymentView_expanded_Action", eventParams);
            contextEventLogger.logRadarEvent("MobilesPaymentView_expanded_Action", radarParams);
        }
    }

    /**
     * Same key split as onMobilesViewExpanded; only the event name differs.
     */
    @Override // ru.pelraro.analytics.MailAnalytics
    public void onMobilesViewCollapsed(String company, String messageId, String account, String place) {
        Context context = getContext();
        Map<String, String> eventParams = new LinkedHashMap();
        Map<String, String> radarParams = new LinkedHashMap();
        radarParams.put("company", String.valueOf(company));
        eventParams.put("company", String.valueOf(company));
        radarParams.put("messageId", String.valueOf(messageId));
        radarParams.put("account", String.valueOf(account));
        radarParams.put("place", String.valueOf(place));
        eventParams.put("place", String.valueOf(place));
        if (!(context instanceof DummyContext)) {
            EventLogger contextEventLogger = AnalyticsLogger.getEventLogger(context);
            contextEventLogger.logEvent("MobilesPaymentView_collapsed_Action", eventParams);
            contextEventLogger.logRadarEvent("MobilesPaymentView_collapsed_Action", radarParams);
        }
    }

    /**
     * Same key split as onMobilesViewExpanded; only the event name differs.
     */
    @Override // ru.pelraro.analytics.MailAnalytics
    public void onMobilesViewRefillButtonClicked(String company, String messageId, String account, String place) {
        Context context = getContext();
        Map<String, String> eventParams = new LinkedHashMap();
        Map<String, String> radarParams = new LinkedHashMap();
        radarParams.put("company", String.valueOf(company));
        eventParams.put("company", String.valueOf(company));
        radarParams.put("messageId", String.valueOf(messageId));
        radarParams.put("account", String.valueOf(account));
        radarParams.put("place", String.valueOf(place));
        eventParams.put("place", String.valueOf(place));
        if (!(context instanceof DummyContext)) {
            EventLogger contextEventLogger = AnalyticsLogger.getEventLogger(context);
            contextEventLogger.logEvent("MobilesPaymentView_refill_Action", eventParams);
            contextEventLogger.logRadarEvent("MobilesPaymentView_refill_Action", radarParams);
        }
    }

    /**
     * logEvent gets company, provider, status and place. logRadarEvent gets those plus messageId
     * and account. The other MonetaView methods with this signature use the same split.
     */
    @Override // ru.pelraro.analytics.MailAnalytics
    public void onMonetaViewShown(String company, String provider, String messageId, String status, String account, String place) {
        Context context = getContext();
        Map<String, String> eventParams = new LinkedHashMap();
        Map<String, String> radarParams = new LinkedHashMap();
        radarParams.put("company", String.valueOf(company));
        eventParams.put("company", String.valueOf(company));
        radarParams.put("provider", String.valueOf(provider));
        eventParams.put("provider", String.valueOf(provider));
        // messageId goes only to the radar map, never to eventParams.
        radarParams.put("messageId", String.valueOf(messageId));
        radarParams.put("status", String.valueOf(status));
        eventParams.put("status", String.valueOf(status));
        // account goes only to the radar map, never to eventParams.
        radarParams.put("account", String.valueOf(account));
        radarParams.put("place", String.valueOf(place));
        eventParams.put("place", String.valueOf(place));
        if (!(context instanceof DummyContext)) {
            EventLogger contextEventLogger = AnalyticsLogger.getEventLogger(context);
            contextEventLogger.logEvent("MonetaView_shown_Action", eventParams);
            contextEventLogger.logRadarEvent("MonetaView_shown_Action", radarParams);
        }
    }

    /**
     * Same six parameters and key split as onMonetaViewShown; only the event name differs.
     */
    @Override // ru.pelraro.analytics.MailAnalytics
    public void onMonetaViewExpanded(String company, String provider, String messageId, String status, String account, String place) {
        Context context = getContext();
        Map<String, String> eventParams = new LinkedHashMap();
        Map<String, String> radarParams = new LinkedHashMap();
        radarParams.put("company", String.valueOf(company));
        eventParams.put("company", String.valueOf(company));
        radarParams.put("provider", String.valueOf(provider));
        eventParams.put("provider", String.valueOf(provider));
        radarParams.put("messageId", String.valueOf(messageId));
        radarParams.put("status", String.valueOf(status));
        eventParams.put("status", String.valueOf(status));
        radarParams.put("account", String.valueOf(account));
        radarParams.put("place", String.valueOf(place));
        eventParams.put("place", String.valueOf(place));
        if (!(context instanceof DummyContext)) {
            EventLogger contextEventLogger = AnalyticsLogger.getEventLogger(context);
            contextEventLogger.logEvent("MonetaView_expanded_Action", eventParams);
            contextEventLogger.logRadarEvent("MonetaView_expanded_Action", radarParams);
        }
    }

    /**
     * Same six parameters and key split as onMonetaViewShown; only the event name differs.
     */
    @Override // ru.pelraro.analytics.MailAnalytics
    public void onMonetaViewCollapsed(String company, String provider, String messageId, String status, String account, String place) {
        Context context = getContext();
        Map<String, String> eventParams = new LinkedHashMap();
        Map<String, String> radarParams = new LinkedHashMap();
        radarParams.put("company", String.valueOf(company));
        eventParams.put("company", String.valueOf(company));
        radarParams.put("provider", String.valueOf(provider));
        eventParams.put("provider", String.valueOf(provider));
        radarParams.put("messageId", String.valueOf(messageId));
        radarParams.put("status", String.valueOf(status));
        eventParams.put("status", String.valueOf(status));
        radarParams.put("account", String.valueOf(account));
        radarParams.put("place", String.valueOf(place));
        eventParams.put("place", String.valueOf(place));
        if (!(context instanceof DummyContext)) {
            EventLogger contextEventLogger = AnalyticsLogger.getEventLogger(context);
            contextEventLogger.logEvent("MonetaView_collapsed_Action", eventParams);
            contextEventLogger.logRadarEvent("MonetaView_collapsed_Action", radarParams);
        }
    }

    /**
     * Same six parameters and key split as onMonetaViewShown; only the event name differs.
     */
    @Override // ru.pelraro.analytics.MailAnalytics
    public void onMonetaViewPayButtonClicked(String company, String provider, String messageId, String status, String account, String place) {
        Context context = getContext();
        Map<String, String> eventParams = new LinkedHashMap();
        Map<String, String> radarParams = new LinkedHashMap();
        radarParams.put("company", String.valueOf(company));
        eventParams.put("company", String.valueOf(company));
        radarParams.put("provider", String.valueOf(provider));
        eventParams.put("provider", String.valueOf(provider));
        radarParams.put("messageId", String.valueOf(messageId));
        radarParams.put("status", String.valueOf(status));
        eventParams.put("status", String.valueOf(status));
        radarParams.put("account", String.valueOf(account));
        radarParams.put("place", String.valueOf(place));
        eventParams.put("place", String.valueOf(place));
        if (!(context instanceof DummyContext)) {
            EventLogger contextEventLogger = AnalyticsLogger.getEventLogger(context);
            contextEventLogger.logEvent("MonetaView_pay_Action", eventParams);
            contextEventLogger.logRadarEvent("MonetaView_pay_Action", radarParams);
        }
    }

    /**
     * Same six parameters and key split as onMonetaViewShown; only the event name differs.
     */
    @Override // ru.pelraro.analytics.MailAnalytics
    public void onMonetaViewPaymentCenterOpened(String company, String provider, String messageId, String status, String account, String place) {
        Context context = getContext();
        Map<String, String> eventParams = new LinkedHashMap();
        Map<String, String> radarParams = new LinkedHashMap();
        radarParams.put("company", String.valueOf(company));
        eventParams.put("company", String.valueOf(company));
        radarParams.put("provider", String.valueOf(provider));
        eventParams.put("provider", String.valueOf(provider));
        radarParams.put("messageId", String.valueOf(messageId));
        radarParams.put("status", String.valueOf(status));
        eventParams.put("status", String.valueOf(status));
        radarParams.put("account", String.valueOf(account));
        radarParams.put("place", String.valueOf(place));
        eventParams.put("place", String.valueOf(place));
        if (!(context instanceof DummyContext)) {
            EventLogger contextEventLogger = AnalyticsLogger.getEventLogger(context);
            contextEventLogger.logEvent("MonetaView_payment_center_opened_Action", eventParams);
            contextEventLogger.logRadarEvent("MonetaView_payment_center_opened_Action", radarParams);
        }
    }

    /**
     * Same six parameters and key split as onMonetaViewShown; only the event name differs.
     */
    @Override // ru.pelraro.analytics.MailAnalytics
    public void onMonetaViewUpdatePaymentStatusClicked(String company, String provider, String messageId, String status, String account, String place) {
        Context context = getContext();
        Map<String, String> eventParams = new LinkedHashMap();
        Map<String, String> radarParams = new LinkedHashMap();
        radarParams.put("company", String.valueOf(company));
        eventParams.put("company", String.valueOf(company));
        radarParams.put("provider", String.valueOf(provider));
        eventParams.put("provider", String.valueOf(provider));
        radarParams.put("messageId", String.valueOf(messageId));
        radarParams.put("status", String.valueOf(status));
        eventParams.put("status", String.valueOf(status));
        radarParams.put("account", String.valueOf(account));
        radarParams.put("place", String.valueOf(place));
        eventParams.put("place", String.valueOf(place));
        if (!(context instanceof DummyContext)) {
            EventLogger contextEventLogger = AnalyticsLogger.getEventLogger(context);
            contextEventLogger.logEvent("MonetaView_update_status_clicked_Action", eventParams);
            contextEventLogger.logRadarEvent("MonetaView_update_status_clicked_Action", radarParams);
        }
    }

    /**
     * Same six parameters and key split as onMonetaViewShown; only the event name differs.
     */
    @Override // ru.pelraro.analytics.MailAnalytics
    public void onMonetaViewShowPaymentReceiptClicked(String company, String provider, String messageId, String status, String account, String place) {
        Context context = getContext();
        Map<String, String> eventParams = new LinkedHashMap();
        Map<String, String> radarParams = new LinkedHashMap();
        radarParams.put("company", String.valueOf(company));
        eventParams.put("company", String.valueOf(company));
        radarParams.put("provider", String.valueOf(provider));
        eventParams.put("provider", String.valueOf(provider));
        radarParams.put("messageId", String.valueOf(messageId));
        radarParams.put("status", String.valueOf(status));
        eventParams.put("status", String.valueOf(status));
        radarParams.put("account", String.valueOf(account));
        radarParams.put("place", String.valueOf(place));
        eventParams.put("place", String.valueOf(place));
        if (!(context instanceof DummyContext)) {
            EventLogger contextEventLogger = AnalyticsLogger.getEventLogger(context);
            contextEventLogger.logEvent("MonetaView_show_payment_receipt_Action", eventParams);
            contextEventLogger.logRadarEvent("MonetaView_show_payment_receipt_Action", radarParams);
        }
    }

    /**
     * Carries no status key. The change is sent as from and to, both in both maps, while messageId
     * and account again go only to the radar map. If either end is null, it is sent as "null".
     */
    @Override // ru.pelraro.analytics.MailAnalytics
    public void onMonetaViewPaymentStatusChanged(String company, String provider, String messageId, String account, String from, String to, String place) {
        Context context = getContext();
        Map<String, String> eventParams = new LinkedHashMap();
        Map<String, String> radarParams = new LinkedHashMap();
        radarParams.put("company", String.valueOf(company));
        eventParams.put("company", String.valueOf(company));
        radarParams.put("provider", String.valueOf(provider));
        eventParams.put("provider", String.valueOf(provider));
        radarParams.put("messageId", String.valueOf(messageId));
        radarParams.put("account", String.valueOf(account));
        radarParams.put("from", String.valueOf(from));
        eventParams.put("from", String.valueOf(from));
        radarParams.put("to", String.valueOf(to));
        eventParams.put("to", String.valueOf(to));
        radarParams.put("place", String.valueOf(place));
        eventParams.put("place", String.valueOf(place));
        if (!(context instanceof DummyContext)) {
            EventLogger contextEventLogger = AnalyticsLogger.getEventLogger(context);
            contextEventLogger.logEvent("MonetaView_status_changed_Action", eventParams);
            contextEventLogger.logRadarEvent("MonetaView_status_changed_Action", radarParams);
        }
    }

    /**
     * Sent only through logEvent, with no radar event. Keys here are snake_case, unlike the
     * camelCase messageId used by the Moneta methods. Counts go as decimal text, so chipsCount 0
     * is sent as "0", not left out.
     */
    @Override // ru.pelraro.analytics.MailAnalytics
    public void onRedesignedPaymentPlateShown(String company, String provider, String status, String place, boolean hasMap, int chipsCount, int keyValuePairsCount, int photosCount, boolean hasDiscount) {
        Context context = getContext();
        Map<String, String> eventParams = new LinkedHashMap();
        eventParams.put("company", String.valueOf(company));
        eventParams.put("provider", String.valueOf(provider));
        eventParams.put("status", String.valueOf(status));
        eventParams.put("place", String.valueOf(place));
        // Booleans are sent as the text "true" or "false".
        eventParams.put("has_map", String.valueOf(hasMap));
        eventParams.put("chips_count", String.valueOf(chipsCount));
        eventParams.put("key_value_pairs_count", String.valueOf(keyValuePairsCount));
        eventParams.put("photos_count", String.valueOf(photosCount));
        eventParams.put("has_discount", String.valueOf(hasDiscount));
        if (!(context instanceof DummyContext)) {
            AnalyticsLogger.getEventLogger(context).logEvent("RedesignedPlateShown_Event", eventParams);
        }
    }

    /**
     * Sent only through logEvent. It carries has_map and has_discount but no status or counts.
     */
    @Override // ru.pelraro.analytics.MailAnalytics
    public void onRedesignedPaymentPlatePayButtonClicked(String company, String provider, String place, boolean hasMap, boolean hasDiscount) {
        Context context = getContext();
        Map<String, String> eventParams = new LinkedHashMap();
        eventParams.put("company", String.valueOf(company));
        eventParams.put("provider", String.valueOf(provider));
        eventParams.put("place", String.valueOf(place));
        eventParams.put("has_map", String.valueOf(hasMap));
        eventParams.put("has_discount", String.valueOf(hasDiscount));
        if (!(context instanceof DummyContext)) {
            AnalyticsLogger.getEventLogger(context).logEvent("RedesignedPlatePay_Action", eventParams);
        }
    }

    /**
     * Sent only through logEvent, with company, provider and place only.
     */
    @Override // ru.pelraro.analytics.MailAnalytics
    public void onRedesignedPaymentPlateRefreshStatusClicked(String company, String provider, String place) {
        Context context = getContext();
        Map<String, String> eventParams = new LinkedHashMap();
        eventParams.put("company", String.valueOf(company));
        eventParams.put("provider", String.valueOf(provider));
        eventParams.put("place", String.valueOf(place));
        if (!(context instanceof DummyContext)) {
            AnalyticsLogger.getEventLogger(context).logEvent("RedesignedPlateRefreshStatus_Action", eventParams);
        }
    }

    /**
     * Sent only through logEvent, with company, provider and place only.
     */
    @Override // ru.pelraro.analytics.MailAnalytics
    public void onRedesignedPaymentPlateShowReceiptClicked(String company, String provider, String place) {
        Context context = getContext();
        Map<String, String> eventParams = new LinkedHashMap();
        eventParams.put("company", String.valueOf(company));
        eventParams.put("provider", String.valueOf(provider));
        eventParams.put("place", String.valueOf(place));
        if (!(context instanceof DummyContext)) {
            AnalyticsLogger.getEventLogger(context).logEvent("RedesignedPlateShowReceipt_Action", eventParams);
        }
    }

    /**
     * Sent only through logEvent, with company, provider and place only.
     */
    @Override // ru.pelraro.analytics.MailAnalytics
    public void onRedesignedPaymentPlateMapClicked(String company, String provider, String place) {
        Context context = getContext();
        Map<String, String> eventParams = new LinkedHashMap();
        eventParams.put("company", String.valueOf(company));
        eventParams.put("provider", String.valueOf(provider));
        eventParams.put("place", String.valueOf(place));
        if (!(context instanceof DummyContext)) {
            AnalyticsLogger.getEventLogger(context).logEvent("RedesignedPlateMapClicked_Action", eventParams);
        }
    }

    /**
     * Sent only through logEvent. photoIndex is sent as given, with no range check against
     * photosCount, so both values reach the logger unchanged.
     */
    @Override // ru.pelraro.analytics.MailAnalytics
    public void onRedesignedPaymentPlatePhotoClicked(String company, String provider, String place, int photosCount, int photoIndex) {
        Context context = getContext();
        Map<String, String> eventParams = new LinkedHashMap();
        eventParams.put("company", String.valueOf(company));
        eventParams.put("provider", String.valueOf(provider));
        eventParams.put("place", String.valueOf(place));
        eventParams.put("photos_count", String.valueOf(photosCount));
        eventParams.put("photo_index", String.valueOf(photoIndex));
        if (!(context instanceof DummyContext)) {
            AnalyticsLogger.getEventLogger(context).logEvent("RedesignedPlatePhotoClicked_Action", eventParams);
        }
    }

    /**
     * Logs under "AddressPlateCallTaxi_View", which is a separate name from "AddressPlate_View" in
     * onTaxiPlateShown. It is sent only through logEvent.
     */
    @Override // ru.pelraro.analytics.MailAnalytics
    public void onTaxiPlateButtonShown(String days, String time) {
        Context context = getContext();
        Map<String, String> map = new LinkedHashMap<>();
        map.put("days", String.valueOf(days));
        map.put("time", String.valueOf(time));
        if (!(context instanceof DummyContext)) {
            AnalyticsLogger.getEventLogger(context).logEvent("AddressPlateCallTaxi_View", map);
        }
    }

    /**
     * days and time go to both maps. city and account go only to the radar map.
     */
    @Override // ru.pelraro.analytics.MailAnalytics
    public void onTaxiPlateShown(String days, String time, String city, String account) {
        Context context = getContext();
        Map<String, String> eventParams = new LinkedHashMap();
        Map<String, String> radarParams = new LinkedHashMap();
        radarParams.put("days", String.valueOf(days));
        eventParams.put("days", String.valueOf(days));
        radarParams.put("time", String.valueOf(time));
        eventParams.put("time", String.valueOf(time));
        // city is put into radarParams only.
        radarParams.put("city", String.valueOf(city));
        radarParams.put("account", String.valueOf(account));
        if (!(context instanceof DummyContext)) {
            EventLogger loggers = AnalyticsLogger.getEventLogger(context);
            loggers.logEvent("AddressPlate_View", eventParams);
            loggers.logRadarEvent("AddressPlate_View", radarParams);
        }
    }

    /**
     * onTaxiPlateTaxiRequested, onTaxiPlateMarketOpened and onTaxiPlateMapOpened all log
     * "AddressPlate_Action". The literal "click" value is the only thing that tells the three
     * apart, so each value must stay distinct.
     */
    @Override // ru.pelraro.analytics.MailAnalytics
    public void onTaxiPlateTaxiRequested(String days, String time) {
        Context context = getContext();
        Map<String, String> map = new LinkedHashMap<>();
        // "click" is put first, so it leads the parameter order ahead of days and time.
        map.put("click", "taxi");
        map.put("days", String.valueOf(days));
        map.put("time", String.valueOf(time));
        if (!(context instanceof DummyContext)) {
            AnalyticsLogger.getEventLogger(context).logEvent("AddressPlate_Action", map);
        }
    }

    /**
     * Shares "AddressPlate_Action" with the taxi and map methods. The "click" value "market" is
     * what distinguishes it.
     */
    @Override // ru.pelraro.analytics.MailAnalytics
    public void onTaxiPlateMarketOpened(String days, String time) {
        Context context = getContext();
        Map<String, String> map = new LinkedHashMap<>();
        map.put("click", "market");
        map.put("days", String.valueOf(days));
        map.put("time", String.valueOf(time));
        if (!(context instanceof DummyContext)) {
            AnalyticsLogger.getEventLogger(context).logEvent("AddressPlate_Action", map);
        }
    }

    /**
     * Shares "AddressPlate_Action" with the taxi and market methods. The "click" value "map" is
     * what distinguishes it.
     */
    @Override // ru.pelraro.analytics.MailAnalytics
    public void onTaxiPlateMapOpened(String days, String time) {
        Context context = getContext();
        Map<String, String> map = new LinkedHashMap<>();
        map.put("click", "map");
        map.put("days", String.valueOf(days));
        map.put("time", String.valueOf(time));
        if (!(context instanceof DummyContext)) {
            AnalyticsLogger.getEventLogger(context).logEvent("AddressPlate_Action", map);
        }
    }

    /**
     * The key "stage" carries isLeisure, so it is sent as "true" or "false", not as a named stage.
     * countVisible goes as decimal text, e.g. 0 -> "0".
     */
    @Override // ru.pelraro.analytics.MailAnalytics
    public void onFastReplyShown(int countVisible, boolean isLeisure, boolean isDefault) {
        Context context = getContext();
        Map<String, String> params = new LinkedHashMap<>();
        params.put("count_visible", String.valueOf(countVisible));
        // The key name "stage" differs from the parameter isLeisure. Rename only together with
        // whatever reads this key.
        params.put("stage", String.valueOf(isLeisure));
        params.put("isDefault", String.valueOf(isDefault));
        if (!(context instanceof DummyContext)) {
            AnalyticsLogger.getEventLogger(context).logEvent("FastReplyShown_View", params);
        }
    }

    /**
     * The fast-reply methods below take the same two booleans and send the same "stage" and
     * "isDefault" keys. Only the event name differs.
     */
    @Override // ru.pelraro.analytics.MailAnalytics
    public void onFastReplyToggleToEdit(boolean isLeisure, boolean isDefault) {
        Context context = getContext();
        Map<String, String> params = new LinkedHashMap<>();
        params.put("stage", String.valueOf(isLeisure));
        params.put("isDefault", String.valueOf(isDefault));
        if (!(context instanceof DummyContext)) {
            AnalyticsLogger.getEventLogger(context).logEvent("FastReplyToggleToEdit_Action", params);
        }
    }

    /**
     * Same "stage" and "isDefault" keys as onFastReplyToggleToEdit; only the event name differs.
     */
    @Override // ru.pelraro.analytics.MailAnalytics
    public void onFastReplyToggleToCarousel(boolean isLeisure, boolean isDefault) {
        Context context = getContext();
        Map<String, String> params = new LinkedHashMap<>();
        params.put("stage", String.valueOf(isLeisure));
        params.put("isDefault", String.valueOf(isDefault));
        if (!(context instanceof DummyContext)) {
            AnalyticsLogger.getEventLogger(context).logEvent("FastReplyToggleToCarousel_Action", params);
        }
    }

    /**
     * Same "stage" and "isDefault" keys as onFastReplyToggleToEdit; only the event name differs.
     */
    @Override // ru.pelraro.analytics.MailAnalytics
    public void onFastReplyScrollDetected(boolean isLeisure, boolean isDefault) {
        Context context = getContext();
        Map<String, String> params = new LinkedHashMap<>();
        params.put("stage", String.valueOf(isLeisure));
        params.put("isDefault", String.valueOf(isDefault));
        if (!(context instanceof DummyContext)) {
            AnalyticsLogger.getEventLogger(context).logEvent("FastReplyScrollDetected_Action", params);
        }
    }

    /**
     * Same "stage" and "isDefault" keys as onFastReplyToggleToEdit; only the event name differs.
     */
    @Override // ru.pelraro.analytics.MailAnalytics
    public void onFastReplyItemClicked(boolean isLeisure, boolean isDefault) {
        Context context = getContext();
        Map<String, String> params = new LinkedHashMap<>();
        params.put("stage", String.valueOf(isLeisure));
        params.put("isDefault", String.valueOf(isDefault));
        if (!(context instanceof DummyContext)) {
            AnalyticsLogger.getEventLogger(context).logEvent("FastReplyItemClicked_Action", params);
        }
    }

    /**
     * Same "stage" and "isDefault" keys as onFastReplyToggleToEdit; only the event name differs.
     */
    @Override // ru.pelraro.analytics.MailAnalytics
    public void onFastReplyItemClickedSend(boolean isLeisure, boolean isDefault) {
        Context context = getContext();
        Map<String, String> params = new LinkedHashMap<>();
        params.put("stage", String.valueOf(isLeisure));
        params.put("isDefault", String.valueOf(isDefault));
        if (!(context instanceof DummyContext)) {
            AnalyticsLogger.getEventLogger(context).logEvent("FastReplyItemClickedSend_Action", params);
        }
    }

    /**
     * Same "stage" and "isDefault" keys as onFastReplyToggleToEdit; only the event name differs.
     */
    @Override // ru.pelraro.analytics.MailAnalytics
    public void onFastReplyItemClickedEdit(boolean isLeisure, boolean isDefault) {
        Context context = getContext();
        Map<String, String> params = new LinkedHashMap<>();
        params.put("stage", String.valueOf(isLeisure));
        params.put("isDefault", String.valueOf(isDefault));
        if (!(context instanceof DummyContext)) {
            AnalyticsLogger.getEventLogger(context).logEvent("FastReplyItemClickedEdit_Action", params);
        }
    }

    /**
     * Same "stage" and "isDefault" keys as onFastReplyToggleToEdit; only the event name differs.
     */
    @Override // ru.pelraro.analytics.MailAnalytics
    public void onFastReplyOpenFullScreenEdit(boolean isLeisure, boolean isDefault) {
        Context context = getContext();
        Map<String, String> params = new LinkedHashMap<>();
        params.put("stage", String.valueOf(isLeisure));
        params.put("isDefault", String.valueOf(isDefault));
        if (!(context instanceof DummyContext)) {
            AnalyticsLogger.getEventLogger(context).logEvent("FastReplyOpenFullScreenEdit_Action", params);
        }
    }

    /**
     * Same "stage" and "isDefault" keys as onFastReplyToggleToEdit; only the event name differs.
     */
    @Override // ru.pelraro.analytics.MailAnalytics
    public void onFastReplyCleanInput(boolean isLeisure, boolean isDefault) {
        Context context = getContext();
        Map<String, String> params = new LinkedHashMap<>();
        params.put("stage", String.valueOf(isLeisure));
        params.put("isDefault", String.valueOf(isDefault));
        if (!(context instanceof DummyContext)) {
            AnalyticsLogger.getEventLogger(context).logEvent("FastReplyCleanInput_Action", params);
        }
    }

    /**
     * Same "stage" and "isDefault" keys as onFastReplyToggleToEdit; only the event name differs.
     */
    @Override // ru.pelraro.analytics.MailAnalytics
    public void onFastReplyCloseEdit(boolean isLeisure, boolean isDefault) {
        Context context = getContext();
        Map<String, String> params = new LinkedHashMap<>();
        params.put("stage", String.valueOf(isLeisure));
        params.put("isDefault", String.valueOf(isDefault));
        if (!(context instanceof DummyContext)) {
            AnalyticsLogger.getEventLogger(context).logEvent("FastReplyCloseEdit_Action", params);
        }
    }

    /**
     * This is the only fast-reply event with a third key. usedSmartReply is put after "stage" and
     * "isDefault", and all three are sent as "true" or "false".
     */
    @Override // ru.pelraro.analytics.MailAnalytics
    public void onFastReplySendClicked(boolean isLeisure, boolean isDefault, boolean usedSmartReply) {
        Context context = getContext();
        Map<String, String> params = new LinkedHashMap<>();
        params.put("stage", String.valueOf(isLeisure));
        params.put("isDefault", String.valueOf(isDefault));
        params.put("usedSmartReply", String.valueOf(usedSmartReply));
        if (!(context instanceof DummyContext)) {
            AnalyticsLogger.getEventLogger(context).logEvent("FastReplySendClicked_Action", params);
        }
    }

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
            AnalyticsLogger.getEventLogger(context).logEvent("EditModeEnter_Action", map);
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

    @Override
    public void sendOnDrawerOpened(int bannersCount, String foldersCount) {
        final Context context = getContext();
        // LinkedHashMap keeps insertion order, so the logger receives the parameters in the order
        // they are put here. Reordering the put calls changes that order.
        final Map<String, String> params = new LinkedHashMap<>();
        // String.valueOf on an int gives its decimal text, for example 3 becomes "3".
        params.put("bannersCount", String.valueOf(bannersCount));
        // foldersCount is already a String. String.valueOf(Object) passes it through unchanged,
        // but turns null into the four-character text "null" instead of leaving the value out.
        params.put("foldersCount", String.valueOf(foldersCount));
        // The map is built before this check, so a DummyContext still costs the map work but sends
        // nothing.
        if (!(context instanceof DummyContext)) {
            AnalyticsLogger.getEventLogger(context).logEvent("Folders_Drawer_Opened_View", params);
        }
    }

    @Override
    public void onFilterDeleted() {
        final Context context = getContext();
        final Map<String, String> params = new LinkedHashMap<>();
        // Settings_Filters_Action is also sent by editUpdateFilter. "Delete" versus "Edit" is the
        // only thing that separates the two.
        params.put("Action", "Delete");
        if (!(context instanceof DummyContext)) {
            AnalyticsLogger.getEventLogger(context).logEvent("Settings_Filters_Action", params);
        }
    }

    @Override
    public void editModeToggleSelection(boolean state) {
        final Context context = getContext();
        final Map<String, String> params = new LinkedHashMap<>();
        params.put("Action", "Select_All");
        // A boolean becomes "true" or "false".
        params.put("State", String.valueOf(state));
        if (!(context instanceof DummyContext)) {
            AnalyticsLogger.getEventLogger(context).logEvent("MessageList_Action", params);
        }
    }

    @Override
    public void threadEditLogAction(String action, String place) {
        final Context context = getContext();
        final Map<String, String> params = new LinkedHashMap<>();
        // Keys are case-sensitive. "Action" here is the same key the list-edit events use, while
        // contactInfoActionClicked uses lowercase "action".
        params.put("Action", String.valueOf(action));
        params.put("Place", String.valueOf(place));
        if (!(context instanceof DummyContext)) {
            AnalyticsLogger.getEventLogger(context).logEvent("ThreadEdit_Action", params);
        }
    }

    @Override
    public void onBannerItemClick(long folder, boolean nightMode, String adIndex, String adSource, String type, String isCard) {
        final Context context = getContext();
        final Map<String, String> params = new LinkedHashMap<>();
        params.put("Action", "Click");
        // The long folder id is sent as decimal text, for example 5000 becomes "5000".
        params.put("folder", String.valueOf(folder));
        params.put("nightmode", String.valueOf(nightMode));
        // adIndex, adSource, type and isCard are passed through as text. Any of them that is null
        // is sent as the text "null".
        params.put("adIndex", String.valueOf(adIndex));
        params.put("adSource", String.valueOf(adSource));
        params.put("type", String.valueOf(type));
        params.put("isCard", String.valueOf(isCard));
        if (!(context instanceof DummyContext)) {
            AnalyticsLogger.getEventLogger(context).logEvent("MessageList_Banner_Action", params);
        }
    }

    @Override
    public void onAccountDrawerExpanded() {
        final Context context = getContext();
        final Map<String, String> params = new LinkedHashMap<>();
        // This event is sent with an empty parameter map, not with no map at all.
        if (!(context instanceof DummyContext)) {
            AnalyticsLogger.getEventLogger(context).logEvent("Accounts_Drawer_Expanded_View", params);
        }
    }

    @Override
    public void onAccountDrawerOpened() {
        final Context context = getContext();
        final Map<String, String> params = new LinkedHashMap<>();
        if (!(context instanceof DummyContext)) {
            AnalyticsLogger.getEventLogger(context).logEvent("Accounts_Drawer_Opened_View", params);
        }
    }

    @Override
    public void onAccountDrawerAvatarClick(String drawerState) {
        final Context context = getContext();
        final Map<String, String> params = new LinkedHashMap<>();
        params.put("drawerState", String.valueOf(drawerState));
        if (!(context instanceof DummyContext)) {
            AnalyticsLogger.getEventLogger(context).logEvent("Accounts_Drawer_Avatar_click_Action", params);
        }
    }

    /**
     * All six MessageListEdit bulk actions send the same four keys in the same order: Action,
     * Count, metathread, CountBucket. Only the fixed Action text differs. Keep new variants in
     * that shape so their events line up.
     */
    @Override
    public void deleteSelectedItemsMessageList(int count, String metathread, String countBucket) {
        final Context context = getContext();
        final Map<String, String> params = new LinkedHashMap<>();
        params.put("Action", "Delete");
        // Count is the raw number, while CountBucket is whatever text the caller passes in.
        // Nothing here checks that the two agree; for example, count 0 is sent as "0" alongside
        // any bucket text.
        params.put("Count", String.valueOf(count));
        params.put("metathread", String.valueOf(metathread));
        params.put("CountBucket", String.valueOf(countBucket));
        if (!(context instanceof DummyContext)) {
            AnalyticsLogger.getEventLogger(context).logEvent("MessageListEdit_Action", params);
        }
    }

    @Override
    public void moveToBinSelectedItemsMessageList(int count, String metathread, String countBucket) {
        final Context context = getContext();
        final Map<String, String> params = new LinkedHashMap<>();
        params.put("Action", "MoveToBin");
        params.put("Count", String.valueOf(count));
        params.put("metathread", String.valueOf(metathread));
        params.put("CountBucket", String.valueOf(countBucket));
        if (!(context instanceof DummyContext)) {
            AnalyticsLogger.getEventLogger(context).logEvent("MessageListEdit_Action", params);
        }
    }

    @Override
    public void moveSelectedItemsMessageList(int count, String metathread, String countBucket) {
        final Context context = getContext();
        final Map<String, String> params = new LinkedHashMap<>();
        params.put("Action", "Move");
        params.put("Count", String.valueOf(count));
        params.put("metathread", String.valueOf(metathread));
        params.put("CountBucket", String.valueOf(countBucket));
        if (!(context instanceof DummyContext)) {
            AnalyticsLogger.getEventLogger(context).logEvent("MessageListEdit_Action", params);
        }
    }

    @Override
    public void archiveSelectedMailsMessageList(int count, String metathread, String countBucket) {
        final Context context = getContext();
        final Map<String, String> params = new LinkedHashMap<>();
        params.put("Action", "Archive");
        params.put("Count", String.valueOf(count));
        params.put("metathread", String.valueOf(metathread));
        params.put("CountBucket", String.valueOf(countBucket));
        if (!(context instanceof DummyContext)) {
            AnalyticsLogger.getEventLogger(context).logEvent("MessageListEdit_Action", params);
        }
    }

    @Override
    public void markSpamSelectedItemsMessageList(int count, String metathread, String countBucket) {
        final Context context = getContext();
        final Map<String, String> params = new LinkedHashMap<>();
        params.put("Action", "MarkSpam");
        params.put("Count", String.valueOf(count));
        params.put("metathread", String.valueOf(metathread));
        params.put("CountBucket", String.valueOf(countBucket));
        if (!(context instanceof DummyContext)) {
            AnalyticsLogger.getEventLogger(context).logEvent("MessageListEdit_Action", params);
        }
    }

    @Override
    public void markNoSpamSelectedItemsMessageList(int count, String metathread, String countBucket) {
        final Context context = getContext();
        final Map<String, String> params = new LinkedHashMap<>();
        params.put("Action", "MarkNotSpam");
        params.put("Count", String.valueOf(count));
        params.put("metathread", String.valueOf(metathread));
        params.put("CountBucket", String.valueOf(countBucket));
        if (!(context instanceof DummyContext)) {
            AnalyticsLogger.getEventLogger(context).logEvent("MessageListEdit_Action", params);
        }
    }

    /**
     * This MessageListEdit_Action variant differs from the bulk actions above. It puts metathread
     * before Action, takes Action from the caller, and sends no CountBucket.
     */
    @Override
    public void markMailsAndUnselectMessageList(String metathread, String action, int count) {
        final Context context = getContext();
        final Map<String, String> params = new LinkedHashMap<>();
        params.put("metathread", String.valueOf(metathread));
        params.put("Action", String.valueOf(action));
        params.put("Count", String.valueOf(count));
        if (!(context instanceof DummyContext)) {
            AnalyticsLogger.getEventLogger(context).logEvent("MessageListEdit_Action", params);
        }
    }

    /**
     * The thread-list and search-results variants send Action, Count and CountBucket but no
     * metathread key.
     */
    @Override
    public void markNoSpamSelectedItemsThreadList(int count, String countDetail) {
        final Context context = getContext();
        final Map<String, String> params = new LinkedHashMap<>();
        params.put("Action", "MarkNotSpam");
        params.put("Count", String.valueOf(count));
        // The parameter is called countDetail, but its value goes under the same "CountBucket" key
        // the other list-edit events use.
        params.put("CountBucket", String.valueOf(countDetail));
        if (!(context instanceof DummyContext)) {
            AnalyticsLogger.getEventLogger(context).logEvent("ThreadListEdit_Action", params);
        }
    }

    @Override
    public void markSpamSelectedItemsThreadList(int count, String countDetail) {
        final Context context = getContext();
        final Map<String, String> params = new LinkedHashMap<>();
        params.put("Action", "MarkSpam");
        params.put("Count", String.valueOf(count));
        params.put("CountBucket", String.valueOf(countDetail));
        if (!(context instanceof DummyContext)) {
            AnalyticsLogger.getEventLogger(context).logEvent("ThreadListEdit_Action", params);
        }
    }

    @Override
    public void archiveSelectedMailsThreadList(int count, String countDetail) {
        final Context context = getContext();
        final Map<String, String> params = new LinkedHashMap<>();
        params.put("Action", "Archive");
        params.put("Count", String.valueOf(count));
        params.put("CountBucket", String.valueOf(countDetail));
        if (!(context instanceof DummyContext)) {
            AnalyticsLogger.getEventLogger(context).logEvent("ThreadListEdit_Action", params);
        }
    }

    @Override
    public void moveSelectedItemsThreadList(int count, String countBucket) {
        final Context context = getContext();
        final Map<String, String> params = new LinkedHashMap<>();
        params.put("Action", "Move");
        params.put("Count", String.valueOf(count));
        params.put("CountBucket", String.valueOf(countBucket));
        if (!(context instanceof DummyContext)) {
            AnalyticsLogger.getEventLogger(context).logEvent("ThreadListEdit_Action", params);
        }
    }

    @Override
    public void moveToBinSelectedItemsThreadList(int count, String countBucket) {
        final Context context = getContext();
        final Map<String, String> params = new LinkedHashMap<>();
        params.put("Action", "MoveToBin");
        params.put("Count", String.valueOf(count));
        params.put("CountBucket", String.valueOf(countBucket));
        if (!(context instanceof DummyContext)) {
            AnalyticsLogger.getEventLogger(context).logEvent("ThreadListEdit_Action", params);
        }
    }

    @Override
    public void deleteSelectedItemsThreadList(int count, String countBucket) {
        final Context context = getContext();
        final Map<String, String> params = new LinkedHashMap<>();
        params.put("Action", "Delete");
        params.put("Count", String.valueOf(count));
        params.put("CountBucket", String.valueOf(countBucket));
        if (!(context instanceof DummyContext)) {
            AnalyticsLogger.getEventLogger(context).logEvent("ThreadListEdit_Action", params);
        }
    }

    /**
     * This variant sends only Action and Count, with Action supplied by the caller rather than
     * fixed.
     */
    @Override
    public void markMailsAndUnselectThreadList(String action, int count) {
        final Context context = getContext();
        final Map<String, String> params = new LinkedHashMap<>();
        params.put("Action", String.valueOf(action));
        params.put("Count", String.valueOf(count));
        if (!(context instanceof DummyContext)) {
            AnalyticsLogger.getEventLogger(context).logEvent("ThreadListEdit_Action", params);
        }
    }

    @Override
    public void markNoSpamSelectedItemsSearchResults(int count, String countDetail) {
        final Context context = getContext();
        final Map<String, String> params = new LinkedHashMap<>();
        params.put("Action", "MarkNotSpam");
        params.put("Count", String.valueOf(count));
        params.put("CountBucket", String.valueOf(countDetail));
        if (!(context instanceof DummyContext)) {
            AnalyticsLogger.getEventLogger(context).logEvent("SearchResultsListEdit_Action", params);
        }
    }

    @Override
    public void markSpamSelectedItemsSearchResults(int count, String countDetail) {
        final Context context = getContext();
        final Map<String, String> params = new LinkedHashMap<>();
        params.put("Action", "MarkSpam");
        params.put("Count", String.valueOf(count));
        params.put("CountBucket", String.valueOf(countDetail));
        if (!(context instanceof DummyContext)) {
            AnalyticsLogger.getEventLogger(context).logEvent("SearchResultsListEdit_Action", params);
        }
    }

    @Override
    public void archiveSelectedMailsSearchResults(int count, String countDetail) {
        final Context context = getContext();
        final Map<String, String> params = new LinkedHashMap<>();
        params.put("Action", "Archive");
        params.put("Count", String.valueOf(count));
        params.put("CountBucket", String.valueOf(countDetail));
        if (!(context instanceof DummyContext)) {
            AnalyticsLogger.getEventLogger(context).logEvent("SearchResultsListEdit_Action", params);
        }
    }

    @Override
    public void moveSelectedItemsSearchResults(int count, String countBucket) {
        final Context context = getContext();
        final Map<String, String> params = new LinkedHashMap<>();
        params.put("Action", "Move");
        params.put("Count", String.valueOf(count));
        params.put("CountBucket", String.valueOf(countBucket));
        if (!(context instanceof DummyContext)) {
            AnalyticsLogger.getEventLogger(context).logEvent("SearchResultsListEdit_Action", params);
        }
    }

    @Override
    public void moveToBinSelectedItemsSearchResults(int count, String countBucket) {
        final Context context = getContext();
        final Map<String, String> params = new LinkedHashMap<>();
        params.put("Action", "MoveToBin");
        params.put("Count", String.valueOf(count));
        params.put("CountBucket", String.valueOf(countBucket));
        if (!(context instanceof DummyContext)) {
            AnalyticsLogger.getEventLogger(context).logEvent("SearchResultsListEdit_Action", params);
        }
    }

    @Override
    public void deleteSelectedItemsSearchResults(int count, String countBucket) {
        final Context context = getContext();
        final Map<String, String> params = new LinkedHashMap<>();
        params.put("Action", "Delete");
        params.put("Count", String.valueOf(count));
        params.put("CountBucket", String.valueOf(countBucket));
        if (!(context instanceof DummyContext)) {
            AnalyticsLogger.getEventLogger(context).logEvent("SearchResultsListEdit_Action", params);
        }
    }

    @Override
    public void markMailsAndUnselectSearchResults(String action, int count) {
        final Context context = getContext();
        final Map<String, String> params = new LinkedHashMap<>();
        params.put("Action", String.valueOf(action));
        params.put("Count", String.valueOf(count));
        if (!(context instanceof DummyContext)) {
            AnalyticsLogger.getEventLogger(context).logEvent("SearchResultsListEdit_Action", params);
        }
    }

    /**
     * This sends Social_Links_View, while the SMS and email sharing methods send
     * Social_Links_Action. The two are separate events, not one event with different parameters.
     */
    @Override
    public void onShareAppsClick() {
        final Context context = getContext();
        final Map<String, String> params = new LinkedHashMap<>();
        params.put("Type", "Share");
        if (!(context instanceof DummyContext)) {
            AnalyticsLogger.getEventLogger(context).logEvent("Social_Links_View", params);
        }
    }

    /**
     * DeleteAccount_Action is shared by four methods. Only the Action value tells them apart:
     * ContactSupport, Delete, RequestCall or ConfirmSuccess.
     */
    @Override
    public void onSupportButtonClick() {
        final Context context = getContext();
        final Map<String, String> params = new LinkedHashMap<>();
        params.put("Action", "ContactSupport");
        if (!(context instanceof DummyContext)) {
            AnalyticsLogger.getEventLogger(context).logEvent("DeleteAccount_Action", params);
        }
    }

    /**
     * DeleteAccount_View carries no parameters.
     */
    @Override
    public void onDeleteAccountView() {
        final Context context = getContext();
        final Map<String, String> params = new LinkedHashMap<>();
        if (!(context instanceof DummyContext)) {
            AnalyticsLogger.getEventLogger(context).logEvent("DeleteAccount_View", params);
        }
    }

    @Override
    public void requestDeleteAccount() {
        final Context context = getContext();
        final Map<String, String> params = new LinkedHashMap<>();
        params.put("Action", "Delete");
        if (!(context instanceof DummyContext)) {
            AnalyticsLogger.getEventLogger(context).logEvent("DeleteAccount_Action", params);
        }
    }

    @Override
    public void requestMakeCall() {
        final Context context = getContext();
        final Map<String, String> params = new LinkedHashMap<>();
        params.put("Action", "RequestCall");
        if (!(context instanceof DummyContext)) {
            AnalyticsLogger.getEventLogger(context).logEvent("DeleteAccount_Action", params);
        }
    }

    @Override
    public void confirmDeleteRequest() {
        final Context context = getContext();
        final Map<String, String> params = new LinkedHashMap<>();
        params.put("Action", "ConfirmSuccess");
        if (!(context instanceof DummyContext)) {
            AnalyticsLogger.getEventLogger(context).logEvent("DeleteAccount_Action", params);
        }
    }

    /**
     * The error text is sent under "Error". A null error is sent as the text "null".
     */
    @Override
    public void deleteAccountError(String error) {
        final Context context = getContext();
        final Map<String, String> params = new LinkedHashMap<>();
        params.put("Error", String.valueOf(error));
        if (!(context instanceof DummyContext)) {
            AnalyticsLogger.getEventLogger(context).logEvent("DeleteAccount_Error", params);
        }
    }

    @Override
    public void sendSharingRequestSms() {
        final Context context = getContext();
        final Map<String, String> params = new LinkedHashMap<>();
        params.put("Type", "Sms");
        params.put("Action", "Send");
        if (!(context instanceof DummyContext)) {
            AnalyticsLogger.getEventLogger(context).logEvent("Social_Links_Action", params);
        }
    }

    @Override
    public void sendSharingRequestEmail() {
        final Context context = getContext();
        final Map<String, String> params = new LinkedHashMap<>();
        params.put("Type", "Email");
        params.put("Action", "Send");
        if (!(context instanceof DummyContext)) {
            AnalyticsLogger.getEventLogger(context).logEvent("Social_Links_Action", params);
        }
    }

    /**
     * ContactInfo_Action is shared by four methods: Compose, Search, Save and Filter. All of them
     * pass the caller's "from" value under a lowercase key.
     */
    @Override
    public void contactInfoWriteLetter(String from) {
        final Context context = getContext();
        final Map<String, String> params = new LinkedHashMap<>();
        params.put("Action", "Compose");
        params.put("from", String.valueOf(from));
        if (!(context instanceof DummyContext)) {
            AnalyticsLogger.getEventLogger(context).logEvent("ContactInfo_Action", params);
        }
    }

    /**
     * place is always "contact_info" here. Only "mute" varies, as "true" or "false".
     */
    @Override
    public void notificationFilterStateChanged(boolean mute) {
        final Context context = getContext();
        final Map<String, String> params = new LinkedHashMap<>();
        params.put("place", "contact_info");
        params.put("mute", String.valueOf(mute));
        if (!(context instanceof DummyContext)) {
            AnalyticsLogger.getEventLogger(context).logEvent("ContactNotification_Action", params);
        }
    }

    /**
     * This shares the fixed place value with notificationFilterStateChanged but is sent as a
     * separate _View event.
     */
    @Override
    public void notificationPromoPlateShown() {
        final Context context = getContext();
        final Map<String, String> params = new LinkedHashMap<>();
        params.put("place", "contact_info");
        if (!(context instanceof DummyContext)) {
            AnalyticsLogger.getEventLogger(context).logEvent("ContactNotification_View", params);
        }
    }

    @Override
    public void searchMailsFromContact(String from) {
        final Context context = getContext();
        final Map<String, String> params = new LinkedHashMap<>();
        params.put("Action", "Search");
        params.put("from", String.valueOf(from));
        if (!(context instanceof DummyContext)) {
            AnalyticsLogger.getEventLogger(context).logEvent("ContactInfo_Action", params);
        }
    }

    @Override
    public void contactInfoSaveContact(String from) {
        final Context context = getContext();
        final Map<String, String> params = new LinkedHashMap<>();
        params.put("Action", "Save");
        params.put("from", String.valueOf(from));
        if (!(context instanceof DummyContext)) {
            AnalyticsLogger.getEventLogger(context).logEvent("ContactInfo_Action", params);
        }
    }

    /**
     * This uses lowercase "action" and its own event name. It is not counted with the
     * ContactInfo_Action events, whose key is "Action".
     */
    @Override
    public void contactInfoActionClicked(String action, String from) {
        final Context context = getContext();
        final Map<String, String> params = new LinkedHashMap<>();
        params.put("action", String.valueOf(action));
        params.put("from", String.valueOf(from));
        if (!(context instanceof DummyContext)) {
            AnalyticsLogger.getEventLogger(context).logEvent("ContactInfoActionClicked_Action", params);
        }
    }

    /**
     * requestFrom is fixed to "contactInfo" whatever the caller passes. Both folder and unread are
     * booleans, sent as "true" or "false". tab, date and category are passed through as text.
     */
    @Override
    public void sendUserStartSearch(String tab, boolean unread, boolean attach, String date, boolean folder, String category) {
        final Context context = getContext();
        final Map<String, String> params = new LinkedHashMap<>();
        params.put("requestFrom", "contactInfo");
        params.put("tab", String.valueOf(tab));
        params.put("unread", String.valueOf(unread));
        params.put("attach", String.valueOf(attach));
        params.put("date", String.valueOf(date));
        params.put("folder", String.valueOf(folder));
        params.put("category", String.valueOf(category));
        if (!(context instanceof DummyContext)) {
            AnalyticsLogger.getEventLogger(context).logEvent("SearchUserStartSearch_Action", params);
        }
    }

    @Override
    public void contactInfoView(String from) {
        final Context context = getContext();
        final Map<String, String> params = new LinkedHashMap<>();
        params.put("from", String.valueOf(from));
        if (!(context instanceof DummyContext)) {
            AnalyticsLogger.getEventLogger(context).logEvent("ContactInfo_View", params);
        }
    }

    @Override
    public void contactInfoStartFilter(String from) {
        final Context context = getContext();
        final Map<String, String> params = new LinkedHashMap<>();
        params.put("Action", "Filter");
        params.put("from", String.valueOf(from));
        if (!(context instanceof DummyContext)) {
            AnalyticsLogger.getEventLogger(context).logEvent("ContactInfo_Action", params);
        }
    }

    @Override
    public void editUpdateFilter(boolean markAsRead, boolean applyToAll) {
        final Context context = getContext();
        final Map<String, String> params = new LinkedHashMap<>();
        params.put("Action", "Edit");
        params.put("MarkAsRead", String.valueOf(markAsRead));
        params.put("ApplyToAll", String.valueOf(applyToAll));
        if (!(context instanceof DummyContext)) {
            AnalyticsLogger.getEventLogger(context).logEvent("Settings_Filters_Action", params);
        }
    }

    /**
     * The stop events for SlideStack and MailPortal carry no parameters. Only the matching entered
     * events carry a "time" value.
     */
    @Override
    public void sendOnStopSlideStackActivity() {
        final Context context = getContext();
        final Map<String, String> params = new LinkedHashMap<>();
        if (!(context instanceof DummyContext)) {
            AnalyticsLogger.getEventLogger(context).logEvent("SlideStack_Stopped_Event", params);
        }
    }

    @Override
    public void sendOnStopMailPortalActivity() {
        final Context context = getContext();
        final Map<String, String> params = new LinkedHashMap<>();
        if (!(context instanceof DummyContext)) {
            AnalyticsLogger.getEventLogger(context).logEvent("MailPortal_Stopped_Event", params);
        }
    }

    /**
     * time arrives as a String and is sent as given. No formatting or unit conversion happens
     * here.
     */
    @Override
    public void sendOnEnteredInSlideStackActivity(String time) {
        final Context context = getContext();
        final Map<String, String> params = new LinkedHashMap<>();
        params.put("time", String.valueOf(time));
        if (!(context instanceof DummyContext)) {
            AnalyticsLogger.getEventLogger(context).logEvent("SlideStack_Entered_Event", params);
        }
    }

    @Override
    public void sendOnEnteredInMailPortalActivity(String time) {
        final Context context = getContext();
        final Map<String, String> params = new LinkedHashMap<>();
        params.put("time", String.valueOf(time));
        if (!(context instanceof DummyContext)) {
            AnalyticsLogger.getEventLogger(context).logEvent("MailPortal_Entered_Event", params);
        }
    }

    /**
     * messagesScrolled is already text. A null value is sent as "null".
     */
    @Override
    public void sendViewedMessagesCountAnalytic(String messagesScrolled) {
        final Context context = getContext();
        final Map<String, String> params = new LinkedHashMap<>();
        params.put("messagesScrolled", String.valueOf(messagesScrolled));
        if (!(context instanceof DummyContext)) {
            AnalyticsLogger.getEventLogger(context).logEvent("MessageListScroll_Event", params);
        }
    }

    /**
     * Action, folder and position are all taken as strings and logged as given. The key position
     * is lowercase while Action and Folder are capitalised, and the logged keys keep exactly this
     * case.
     */
    @Override
    public void onMailHeaderViewHolderClick(String action, String folder, String position) {
        Context context = getContext();
        // LinkedHashMap iterates in insertion order, so the parameters come out as Action, Folder,
        // position in the order they are put.
        Map<String, String> params = new LinkedHashMap<>();
        // String.valueOf turns a null argument into the text "null". A missing action, folder or
        // position is logged as that word, not dropped and not thrown on.
        params.put("Action", String.valueOf(action));
        params.put("Folder", String.valueOf(folder));
        params.put("position", String.valueOf(position));
        // instanceof is false for a null reference, so only a DummyContext is filtered out here,
        // and a null from getContext() would still be passed to getEventLogger. The map is built
        // before this check, whichever way it goes.
        if (!(context instanceof DummyContext)) {
            AnalyticsLogger.getEventLogger(context).logEvent("MessageList_Action", params);
        }
    }

    /**
     * Every quick-action method logs MessageList_Quick_Action, and the Action value is the only
     * field that separates them. Here Action comes from the caller and is put last, while the
     * fixed-action methods below put it first.
     */
    @Override
    public void quickActionMarkThread(boolean isThread, String metaThread, String action) {
        Context context = getContext();
        Map<String, String> params = new LinkedHashMap<>();
        // A boolean is logged as the text "true" or "false".
        params.put("Thread", String.valueOf(isThread));
        params.put("metathread", String.valueOf(metaThread));
        params.put("Action", String.valueOf(action));
        if (!(context instanceof DummyContext)) {
            AnalyticsLogger.getEventLogger(context).logEvent("MessageList_Quick_Action", params);
        }
    }

    @Override
    public void quickActionMoveThread(boolean isThread, String metaThread) {
        Context context = getContext();
        Map<String, String> params = new LinkedHashMap<>();
        // Action is fixed to "Move" whatever the caller passes. Thread and metathread follow it in
        // that order.
        params.put("Action", "Move");
        params.put("Thread", String.valueOf(isThread));
        params.put("metathread", String.valueOf(metaThread));
        if (!(context instanceof DummyContext)) {
            AnalyticsLogger.getEventLogger(context).logEvent("MessageList_Quick_Action", params);
        }
    }

    @Override
    public void quickActionMoveToBinThread(boolean isThread, String metaThread) {
        Context context = getContext();
        Map<String, String> params = new LinkedHashMap<>();
        params.put("Action", "MoveToBin");
        params.put("Thread", String.valueOf(isThread));
        params.put("metathread", String.valueOf(metaThread));
        if (!(context instanceof DummyContext)) {
            AnalyticsLogger.getEventLogger(context).logEvent("MessageList_Quick_Action", params);
        }
    }

    @Override
    public void quickActionDeleteThread(boolean isThread, String metaThread) {
        Context context = getContext();
        Map<String, String> params = new LinkedHashMap<>();
        params.put("Action", "Delete");
        params.put("Thread", String.valueOf(isThread));
        params.put("metathread", String.valueOf(metaThread));
        if (!(context instanceof DummyContext)) {
            AnalyticsLogger.getEventLogger(context).logEvent("MessageList_Quick_Action", params);
        }
    }

    @Override
    public void quickActionMarkNoSpamThread(boolean isThread, String metaThread) {
        Context context = getContext();
        Map<String, String> params = new LinkedHashMap<>();
        params.put("Action", "MarkNoSpam");
        params.put("Thread", String.valueOf(isThread));
        params.put("metathread", String.valueOf(metaThread));
        if (!(context instanceof DummyContext)) {
            AnalyticsLogger.getEventLogger(context).logEvent("MessageList_Quick_Action", params);
        }
    }

    @Override
    public void quickActionMarkSpamThread(boolean isThread, String metaThread) {
        Context context = getContext();
        Map<String, String> params = new LinkedHashMap<>();
        params.put("Action", "MarkSpam");
        params.put("Thread", String.valueOf(isThread));
        params.put("metathread", String.valueOf(metaThread));
        if (!(context instanceof DummyContext)) {
            AnalyticsLogger.getEventLogger(context).logEvent("MessageList_Quick_Action", params);
        }
    }

    /**
     * Opening the quick-action menu shares the event name with the actions themselves and is
     * marked by Action "Show".
     */
    @Override
    public void sendQuickActionsOpenedAnalytics(boolean isThread, String metaThread) {
        Context context = getContext();
        Map<String, String> params = new LinkedHashMap<>();
        params.put("Action", "Show");
        params.put("Thread", String.valueOf(isThread));
        params.put("metathread", String.valueOf(metaThread));
        if (!(context instanceof DummyContext)) {
            AnalyticsLogger.getEventLogger(context).logEvent("MessageList_Quick_Action", params);
        }
    }

    /**
     * This event has no fields and is logged with an empty map, never with null.
     */
    @Override
    public void portalWidgetRemoved() {
        Context context = getContext();
        Map<String, String> params = new LinkedHashMap<>();
        if (!(context instanceof DummyContext)) {
            AnalyticsLogger.getEventLogger(context).logEvent("Portal_Widget_Uninstalled_Event", params);
        }
    }

    @Override
    public void portalWidgetSignInClicked() {
        Context context = getContext();
        Map<String, String> params = new LinkedHashMap<>();
        if (!(context instanceof DummyContext)) {
            AnalyticsLogger.getEventLogger(context).logEvent("Portal_Widget_Login_Action", params);
        }
    }

    @Override
    public void portalWidgetMailToMyselfClicked() {
        Context context = getContext();
        Map<String, String> params = new LinkedHashMap<>();
        if (!(context instanceof DummyContext)) {
            AnalyticsLogger.getEventLogger(context).logEvent("Portal_Widget_Mail_To_Myself_Action", params);
        }
    }

    @Override
    public void portalWidgetNewEmailClicked() {
        Context context = getContext();
        Map<String, String> params = new LinkedHashMap<>();
        if (!(context instanceof DummyContext)) {
            AnalyticsLogger.getEventLogger(context).logEvent("Portal_Widget_New_Msg_Action", params);
        }
    }

    /**
     * Counts are logged as decimal text with no range check. For example, unreadCnt 3, position 0
     * and qty 2 give "3", "0" and "2", and negative values keep their minus sign.
     */
    @Override
    public void portalWidgetAccountClicked(int unreadCnt, int position, int qty) {
        Context context = getContext();
        Map<String, String> params = new LinkedHashMap<>();
        params.put("unreadCnt", String.valueOf(unreadCnt));
        params.put("position", String.valueOf(position));
        params.put("qty", String.valueOf(qty));
        if (!(context instanceof DummyContext)) {
            AnalyticsLogger.getEventLogger(context).logEvent("Portal_Widget_Account_Action", params);
        }
    }

    /**
     * Success and error share Widget_Data_Request_Result. Only status, "Ok" or "Error", tells them
     * apart.
     */
    @Override
    public void portalWidgetNetworkRequestSuccess() {
        Context context = getContext();
        Map<String, String> params = new LinkedHashMap<>();
        params.put("status", "Ok");
        if (!(context instanceof DummyContext)) {
            AnalyticsLogger.getEventLogger(context).logEvent("Widget_Data_Request_Result", params);
        }
    }

    @Override
    public void portalWidgetNetworkRequestError() {
        Context context = getContext();
        Map<String, String> params = new LinkedHashMap<>();
        params.put("status", "Error");
        if (!(context instanceof DummyContext)) {
            AnalyticsLogger.getEventLogger(context).logEvent("Widget_Data_Request_Result", params);
        }
    }

    @Override
    public void portalWidgetRetryButtonClicked() {
        Context context = getContext();
        Map<String, String> params = new LinkedHashMap<>();
        if (!(context instanceof DummyContext)) {
            AnalyticsLogger.getEventLogger(context).logEvent("Widget_Data_Reload_Action", params);
        }
    }

    /**
     * Both counts become decimal text. For example, 2 installed and 1 updated give installed_count
     * "2" and updated_count "1".
     */
    @Override
    public void portalWidgetUpdate(int installedCount, int updatedCount) {
        Context context = getContext();
        Map<String, String> params = new LinkedHashMap<>();
        params.put("installed_count", String.valueOf(installedCount));
        params.put("updated_count", String.valueOf(updatedCount));
        if (!(context instanceof DummyContext)) {
            AnalyticsLogger.getEventLogger(context).logEvent("Portal_Widget_Update_Event", params);
        }
    }

    @Override
    public void portalWidgetOpenSearch() {
        Context context = getContext();
        Map<String, String> params = new LinkedHashMap<>();
        if (!(context instanceof DummyContext)) {
            AnalyticsLogger.getEventLogger(context).logEvent("Portal_Widget_Search_Action", params);
        }
    }

    @Override
    public void portalWidgetOpenWeather() {
        Context context = getContext();
        Map<String, String> params = new LinkedHashMap<>();
        if (!(context instanceof DummyContext)) {
            AnalyticsLogger.getEventLogger(context).logEvent("Portal_Widget_Open_Weather_Action", params);
        }
    }

    @Override
    public void portalWidgetOpenCurrencies() {
        Context context = getContext();
        Map<String, String> params = new LinkedHashMap<>();
        if (!(context instanceof DummyContext)) {
            AnalyticsLogger.getEventLogger(context).logEvent("Portal_Widget_Open_Currencies_Action", params);
        }
    }

    @Override
    public void loadAdvertising(String adDisplayCase) {
        Context context = getContext();
        Map<String, String> params = new LinkedHashMap<>();
        // bannerSettingsHash is always the constant "0", whatever adDisplayCase holds.
        params.put("bannerSettingsHash", "0");
        params.put("adDisplayCase", String.valueOf(adDisplayCase));
        if (!(context instanceof DummyContext)) {
            AnalyticsLogger.getEventLogger(context).logEvent("Ad_Case_State", params);
        }
    }

    /**
     * This event is logged with an empty map. No message data is attached.
     */
    @Override
    public void sendShopfullyMessageHandled() {
        Context context = getContext();
        Map<String, String> params = new LinkedHashMap<>();
        if (!(context instanceof DummyContext)) {
            AnalyticsLogger.getEventLogger(context).logEvent("ShopFully_Handle_Firebase_Event", params);
        }
    }

    /**
     * next_stage is passed through as given. A null becomes the text "null".
     */
    @Override
    public void onOpenMarusiaClicked(String nextStage) {
        Context context = getContext();
        Map<String, String> params = new LinkedHashMap<>();
        params.put("next_stage", String.valueOf(nextStage));
        if (!(context instanceof DummyContext)) {
            AnalyticsLogger.getEventLogger(context).logEvent("Click_On_Marusia_Event", params);
        }
    }

    @Override
    public void onMarusiaInstalled() {
        Context context = getContext();
        Map<String, String> params = new LinkedHashMap<>();
        if (!(context instanceof DummyContext)) {
            AnalyticsLogger.getEventLogger(context).logEvent("Marusia_Installed_Event", params);
        }
    }

    /**
     * reason is passed through as given. A null is logged as "null" rather than left out.
     */
    @Override
    public void onMarusiaInstallingCancelled(String reason) {
        Context context = getContext();
        Map<String, String> params = new LinkedHashMap<>();
        params.put("reason", String.valueOf(reason));
        if (!(context instanceof DummyContext)) {
            AnalyticsLogger.getEventLogger(context).logEvent("Marusia_Installing_Cancelled_Event", params);
        }
    }

    /**
     * The view, apply and dismiss events put type before is_link, in the same order each time.
     * Only the dismissed event adds automatically.
     */
    @Override
    public void onNewEmailClipboardSuggestShown(String suggestType, boolean isLink) {
        Context context = getContext();
        Map<String, String> params = new LinkedHashMap<>();
        params.put("type", String.valueOf(suggestType));
        params.put("is_link", String.valueOf(isLink));
        if (!(context instanceof DummyContext)) {
            AnalyticsLogger.getEventLogger(context).logEvent("NewEmailClipboardSuggest_View", params);
        }
    }

    @Override
    public void onNewEmailClipboardSuggestApplied(String suggestType, boolean isLink) {
        Context context = getContext();
        Map<String, String> params = new LinkedHashMap<>();
        params.put("type", String.valueOf(suggestType));
        params.put("is_link", String.valueOf(isLink));
        if (!(context instanceof DummyContext)) {
            AnalyticsLogger.getEventLogger(context).logEvent("NewEmailClipboardSuggestApplied_Action", params);
        }
    }

    /**
     * automatically is the third key, so it comes after type and is_link in the logged map.
     */
    @Override
    public void onNewEmailClipboardSuggestDismissed(String suggestType, boolean isLink, boolean isAuto) {
        Context context = getContext();
        Map<String, String> params = new LinkedHashMap<>();
        params.put("type", String.valueOf(suggestType));
        params.put("is_link", String.valueOf(isLink));
        params.put("automatically", String.valueOf(isAuto));
        if (!(context instanceof DummyContext)) {
            AnalyticsLogger.getEventLogger(context).logEvent("NewEmailClipboardSuggestDismissed_Action", params);
        }
    }

    /**
     * event_type_id and product are constants here, since the method takes no arguments.
     */
    @Override
    public void onVideocallsInMenuClicked() {
        Context context = getContext();
        Map<String, String> params = new LinkedHashMap<>();
        params.put("event_type_id", "22");
        params.put("product", "calls");
        if (!(context instanceof DummyContext)) {
            AnalyticsLogger.getEventLogger(context).logEvent("Calls_VideocallsInMenuClicked_Action", params);
        }
    }

    /**
     * This method fills two maps for one event. The plain event gets only count and folder_id,
     * while the radar event also carries message_id and account, so per-message and per-account
     * values reach logRadarEvent alone. Both calls use the same event name, and logEvent runs
     * first.
     */
    @Override
    public void onAttachPreviewsShown(int count, String messageId, long folderId, String account) {
        Context context = getContext();
        Map<String, String> params = new LinkedHashMap<>();
        Map<String, String> radarParams = new LinkedHashMap<>();
        // One string fills count in both maps. A count of 4 puts "4" under count in each.
        String countValue = String.valueOf(count);
        radarParams.put("count", countValue);
        params.put("count", countValue);
        radarParams.put("message_id", String.valueOf(messageId));
        // folderId is a long, so ids beyond the int range keep every digit. For example,
        // 9000000000 is logged as "9000000000" in both maps.
        String folderIdValue = String.valueOf(folderId);
        radarParams.put("folder_id", folderIdValue);
        params.put("folder_id", folderIdValue);
        radarParams.put("account", String.valueOf(account));
        if (!(context instanceof DummyContext)) {
            EventLogger eventLogger = AnalyticsLogger.getEventLogger(context);
            eventLogger.logEvent("AttachPreviewOnList_View", params);
            eventLogger.logRadarEvent("AttachPreviewOnList_View", radarParams);
        }
    }

    @Override
    public void onAttachPreviewFromListClicked(int count, String messageId, long folderId, String account) {
        Context context = getContext();
        Map<String, String> params = new LinkedHashMap<>();
        Map<String, String> radarParams = new LinkedHashMap<>();
        String countValue = String.valueOf(count);
        radarParams.put("count", countValue);
        params.put("count", countValue);
        radarParams.put("message_id", String.valueOf(messageId));
        String folderIdValue = String.valueOf(folderId);
        radarParams.put("folder_id", folderIdValue);
        params.put("folder_id", folderIdValue);
        radarParams.put("account", String.valueOf(account));
        if (!(context instanceof DummyContext)) {
            EventLogger eventLogger = AnalyticsLogger.getEventLogger(context);
            eventLogger.logEvent("AttachPreviewOnListClicked_Action", params);
            eventLogger.logRadarEvent("AttachPreviewOnListClicked_Action", radarParams);
        }
    }

    @Override
    public void onAttachPreviewFromListLongClicked(int count, String messageId, long folderId, String account) {
        Context context = getContext();
        Map<String, String> params = new LinkedHashMap<>();
        Map<String, String> radarParams = new LinkedHashMap<>();
        String countValue = String.valueOf(count);
        radarParams.put("count", countValue);
        params.put("count", countValue);
        radarParams.put("message_id", String.valueOf(messageId));
        String folderIdValue = String.valueOf(folderId);
        radarParams.put("folder_id", folderIdValue);
        params.put("folder_id", folderIdValue);
        radarParams.put("account", String.valueOf(account));
        if (!(context instanceof DummyContext)) {
            EventLogger eventLogger = AnalyticsLogger.getEventLogger(context);
            eventLogger.logEvent("AttachPreviewOnListLongClicked_Action", params);
            eventLogger.logRadarEvent("AttachPreviewOnListLongClicked_Action", radarParams);
        }
    }

    /**
     * params is never filled here, so the plain event goes out with an empty map. message_id and
     * account reach only the radar event.
     */
    @Override
    public void onAttachPreviewFromMailClicked(String messageId, String account) {
        Context context = getContext();
        Map<String, String> params = new LinkedHashMap<>();
        Map<String, String> radarParams = new LinkedHashMap<>();
        radarParams.put("message_id", String.valueOf(messageId));
        radarParams.put("account", String.valueOf(account));
        if (!(context instanceof DummyContext)) {
            EventLogger eventLogger = AnalyticsLogger.getEventLogger(context);
            eventLogger.logEvent("AttachPreviewFromMailClicked_Action", params);
            eventLogger.logRadarEvent("AttachPreviewFromMailClicked_Action", radarParams);
        }
    }

    /**
     * As with the plain click, the plain event here has no fields. Identifying values go only to
     * the radar event.
     */
    @Override
    public void onAttachPreviewFromMailLongClicked(String messageId, String account) {
        Context context = getContext();
        Map<String, String> params = new LinkedHashMap<>();
        Map<String, String> radarParams = new LinkedHashMap<>();
        radarParams.put("message_id", String.valueOf(messageId));
        radarParams.put("account", String.valueOf(account));
        if (!(context instanceof DummyContext)) {
            EventLogger eventLogger = AnalyticsLogger.getEventLogger(context);
            eventLogger.logEvent("AttachPreviewFromMailLongClicked_Action", params);
            eventLogger.logRadarEvent("AttachPreviewFromMailLongClicked_Action", radarParams);
        }
    }

    /**
     * source "call_lending_plan" separates these events from the in-call ones, which use source
     * "call". Room creation carries no event_type_id.
     */
    @Override
    public void callsOnRoomCreated(String roomMid) {
        Context context = getContext();
        Map<String, String> params = new LinkedHashMap<>();
        params.put("product", "calls");
        params.put("source", "call_lending_plan");
        params.put("room_id", String.valueOf(roomMid));
        if (!(context instanceof DummyContext)) {
            AnalyticsLogger.getEventLogger(context).logEvent("Calls_RoomCreated_Event", params);
        }
    }

    /**
     * A failed creation carries no room id and no fields at all.
     */
    @Override
    public void callsOnRoomCreationFailed() {
        Context context = getContext();
        Map<String, String> params = new LinkedHashMap<>();
        if (!(context instanceof DummyContext)) {
            AnalyticsLogger.getEventLogger(context).logEvent("Calls_RoomCreationFailed_Event", params);
        }
    }

    /**
     * event_type_id 24 is also used by callsOnCopyCallLinkFromConversationClicked. The two differ
     * only in source and event name.
     */
    @Override
    public void callsOnCopyCallLinkClicked(String roomMid) {
        Context context = getContext();
        Map<String, String> params = new LinkedHashMap<>();
        params.put("event_type_id", "24");
        params.put("product", "calls");
        params.put("source", "call_lending_plan");
        params.put("room_id", String.valueOf(roomMid));
        if (!(context instanceof DummyContext)) {
            AnalyticsLogger.getEventLogger(context).logEvent("Calls_OnCopyCallLinkClicked_Action", params);
        }
    }

    /**
     * event_type_id 26 is also used by callsOnShareClicked. Source and event name tell them apart.
     */
    @Override
    public void callsOnSendLinkByEmailClicked(String roomMid) {
        Context context = getContext();
        Map<String, String> params = new LinkedHashMap<>();
        params.put("event_type_id", "26");
        params.put("product", "calls");
        params.put("source", "call_lending_plan");
        params.put("room_id", String.valueOf(roomMid));
        if (!(context instanceof DummyContext)) {
            AnalyticsLogger.getEventLogger(context).logEvent("Calls_OnSendLinkByEmailClicked_Action", params);
        }
    }

    /**
     * Unlike callsOnStartCallClicked, the start-with-video and start-without-video events carry no
     * event_type_id or other fields.
     */
    @Override
    public void callsOnStartCallWithVideoClicked() {
        Context context = getContext();
        Map<String, String> params = new LinkedHashMap<>();
        if (!(context instanceof DummyContext)) {
            AnalyticsLogger.getEventLogger(context).logEvent("Calls_OnStartCallWithVideoClicked_Action", params);
        }
    }

    @Override
    public void callsOnStartWithoutVideoClicked() {
        Context context = getContext();
        Map<String, String> params = new LinkedHashMap<>();
        if (!(context instanceof DummyContext)) {
            AnalyticsLogger.getEventLogger(context).logEvent("Calls_OnStartWithoutVideoClicked_Action", params);
        }
    }

    /**
     * event_type_id 23 is also used by callsOnScheduleCallClicked, so only the event name
     * separates the two. Neither sets product or source.
     */
    @Override
    public void callsOnStartCallClicked() {
        Context context = getContext();
        Map<String, String> params = new LinkedHashMap<>();
        params.put("event_type_id", "23");
        if (!(context instanceof DummyContext)) {
            AnalyticsLogger.getEventLogger(context).logEvent("Calls_OnStartCallClicked_Action", params);
        }
    }

    @Override
    public void callsOnScheduleCallClicked() {
        Context context = getContext();
        Map<String, String> params = new LinkedHashMap<>();
        params.put("event_type_id", "23");
        if (!(context instanceof DummyContext)) {
            AnalyticsLogger.getEventLogger(context).logEvent("Calls_OnScheduleCallClicked_Action", params);
        }
    }

    @Override
    public void callsOnCopyCallLinkFromConversationClicked(String roomMid) {
        Context context = getContext();
        Map<String, String> params = new LinkedHashMap<>();
        params.put("event_type_id", "24");
        params.put("product", "calls");
        params.put("source", "call");
        params.put("room_id", String.valueOf(roomMid));
        if (!(context instanceof DummyContext)) {
            AnalyticsLogger.getEventLogger(context).logEvent("Calls_OnCopyCallLinkFromConversationClicked_Action", params);
        }
    }

    @Override
    public void callsOnShareClicked(String roomMid) {
        Context context = getContext();
        Map<String, String> params = new LinkedHashMap<>();
        params.put("event_type_id", "26");
        params.put("product", "calls");
        params.put("source", "call");
        params.put("room_id", String.valueOf(roomMid));
        if (!(context instanceof DummyContext)) {
            AnalyticsLogger.getEventLogger(context).logEvent("Calls_OnShareClicked_Action", params);
        }
    }

    /**
     * enabled_camera records the state passed in as "true" or "false". A null roomMid is logged as
     * room_id "null".
     */
    @Override
    public void callsOnSwitchVideoStateClicked(String roomMid, boolean videoEnabled) {
        Context context = getContext();
        Map<String, String> params = new LinkedHashMap<>();
        params.put("event_type_id", "30");
        params.put("product", "calls");
        params.put("source", "call");
        params.put("room_id", String.valueOf(roomMid));
        params.put("enabled_camera", String.valueOf(videoEnabled));
        if (!(context instanceof DummyContext)) {
            AnalyticsLogger.getEventLogger(context).logEvent("Calls_OnSwitchVideoStateClicked_Action", params);
        }
    }

    /**
     * enabled_microphone records the passed audio state as "true" or "false", under event_type_id
     * 31.
     */
    @Override
    public void callsOnSwitchAudioStateClicked(String roomMid, boolean audioEnabled) {
        Context context = getContext();
        Map<String, String> params = new LinkedHashMap<>();
        params.put("event_type_id", "31");
        params.put("product", "calls");
        params.put("source", "call");
        params.put("room_id", String.valueOf(roomMid));
        params.put("enabled_microphone", String.valueOf(audioEnabled));
        if (!(context instanceof DummyContext)) {
            AnalyticsLogger.getEventLogger(context).logEvent("Calls_OnSwitchAudioStateClicked_Action", params);
        }
    }

    @Override
    public void callsOnAddParticipantClicked() {
        Context context = getContext();
        Map<String, String> params = new LinkedHashMap<>();
        if (!(context instanceof DummyContext)) {
            AnalyticsLogger.getEventLogger(context).logEvent("Calls_OnAddParticipantClicked_Action", params);
        }
    }

    /**
     * Hangup uses event_type_id 35, and room_id follows the same null rule as the other call
     * events.
     */
    @Override
    public void callsOnHangupClicked(String roomMid) {
        Context context = getContext();
        Map<String, String> params = new LinkedHashMap<>();
        params.put("event_type_id", "35");
        params.put("product", "calls");
        params.put("source", "call");
        params.put("room_id", String.valueOf(roomMid));
        if (!(context instanceof DummyContext)) {
            AnalyticsLogger.getEventLogger(context).logEvent("Calls_OnHangupClicked_Action", params);
        }
    }

    /**
     * event_type_id 33 is also used by callsOnSwitchCameraClicked, so the event name is what
     * separates a device switch from a camera switch.
     */
    @Override
    public void callsOnSwitchAudioDeviceClicked(String roomMid) {
        Context context = getContext();
        Map<String, String> params = new LinkedHashMap<>();
        params.put("event_type_id", "33");
        params.put("product", "calls");
        params.put("source", "call");
        params.put("room_id", String.valueOf(roomMid));
        if (!(context instanceof DummyContext)) {
            AnalyticsLogger.getEventLogger(context).logEvent("Calls_OnSwitchAudioDeviceClicked_Action", params);
        }
    }

    @Override
    public void callsOnSwitchCameraClicked(String roomMid) {
        Context context = getContext();
        Map<String, String> params = new LinkedHashMap<>();
        params.put("event_type_id", "33");
        params.put("product", "calls");
        params.put("source", "call");
        params.put("room_id", String.valueOf(roomMid));
        if (!(context instanceof DummyContext)) {
            AnalyticsLogger.getEventLogger(context).logEvent("Calls_OnSwitchCameraClicked_Action", params);
        }
    }

    /**
     * The three return-to-call methods send no parameters. Only the event name tells them apart.
     */
    @Override
    public void callsOnReturnToCallFromNotification() {
        // The context is read once per call. The DummyContext test and the logger lookup both use
        // that same object.
        Context context = getContext();
        // Methods without parameters still pass an empty map rather than null, so the logger
        // always receives a map.
        Map<String, String> myMap = new LinkedHashMap<String, String>();
        // With a DummyContext, nothing is logged and the method returns silently; the map built
        // above is just dropped. Any work added before this check runs even when no event is sent.
        if (!(context instanceof DummyContext)) {
            AnalyticsLogger.getEventLogger(context).logEvent("Calls_OnReturnToCallFromNotification_Action", myMap);
        }
    }

    @Override
    public void callsOnReturnToCallFromEmail() {
        Context context = getContext();
        Map<String, String> myMap = new LinkedHashMap<String, String>();
        if (!(context instanceof DummyContext)) {
            AnalyticsLogger.getEventLogger(context).logEvent("Calls_OnReturnToCallFromEmail_Action", myMap);
        }
    }

    @Override
    public void callsOnReturnToCallFromAnotherApp() {
        Context context = getContext();
        Map<String, String> myMap = new LinkedHashMap<String, String>();
        if (!(context instanceof DummyContext)) {
            AnalyticsLogger.getEventLogger(context).logEvent("Calls_OnReturnToCallFromAnotherApp_Action", myMap);
        }
    }

    /**
     * This method and callsOnCreateCallFromAnotherApp send the same four keys with the same
     * values. Only the event name separates them.
     */
    @Override
    public void callsOnCreateCallFromEmail(final String roomId) {
        Context context = getContext();
        Map<String, String> myMap = new LinkedHashMap<String, String>();
        // All three call-creation events carry event_type_id "27", and callsOnConversationOpened
        // carries "28". The value is sent as this literal string.
        myMap.put("event_type_id", "27");
        myMap.put("product", "calls");
        myMap.put("source", "call");
        // String.valueOf on a null String gives the text "null". A missing room id is therefore
        // still sent under room_id instead of the key being left out or an exception being thrown.
        myMap.put("room_id", String.valueOf(roomId));
        if (!(context instanceof DummyContext)) {
            AnalyticsLogger.getEventLogger(context).logEvent("Calls_OnCreateCallFromEmail_Action", myMap);
        }
    }

    @Override
    public void callsOnCreateCallFromAnotherApp(final String roomId) {
        Context context = getContext();
        Map<String, String> myMap = new LinkedHashMap<String, String>();
        myMap.put("event_type_id", "27");
        myMap.put("product", "calls");
        myMap.put("source", "call");
        myMap.put("room_id", String.valueOf(roomId));
        if (!(context instanceof DummyContext)) {
            AnalyticsLogger.getEventLogger(context).logEvent("Calls_OnCreateCallFromAnotherApp_Action", myMap);
        }
    }

    /**
     * Sends the fullest call-creation event. Keys go in as event_type_id, product, source, screen,
     * from, to, room_id, last_seen, client. LinkedHashMap keeps that insertion order for anything
     * that iterates the map. Every String argument that is null becomes "null".
     */
    @Override
    public void callsOnCreateCall(final String screen, final String from, final String to, final String roomId, final String lastSeen,
                                  final String client) {
        Context context = getContext();
        Map<String, String> myMap = new LinkedHashMap<String, String>();
        myMap.put("event_type_id", "27");
        myMap.put("product", "calls");
        myMap.put("source", "call");
        myMap.put("screen", String.valueOf(screen));
        myMap.put("from", String.valueOf(from));
        myMap.put("to", String.valueOf(to));
        myMap.put("room_id", String.valueOf(roomId));
        myMap.put("last_seen", String.valueOf(lastSeen));
        myMap.put("client", String.valueOf(client));
        if (!(context instanceof DummyContext)) {
            AnalyticsLogger.getEventLogger(context).logEvent("Calls_OnCreateCall_Action", myMap);
        }
    }

    @Override
    public void callsOnParticipantClicked() {
        Context context = getContext();
        Map<String, String> myMap = new LinkedHashMap<String, String>();
        if (!(context instanceof DummyContext)) {
            AnalyticsLogger.getEventLogger(context).logEvent("Calls_OnParticipantClicked_Action", myMap);
        }
    }

    @Override
    public void callsOnParticipantsScrolled() {
        Context context = getContext();
        Map<String, String> myMap = new LinkedHashMap<String, String>();
        if (!(context instanceof DummyContext)) {
            AnalyticsLogger.getEventLogger(context).logEvent("Calls_OnParticipantsScrolled_Action", myMap);
        }
    }

    /**
     * Opening a conversation reports "_Event" rather than "_Action", with type id "28" and no
     * source key, unlike the create-call events.
     */
    @Override
    public void callsOnConversationOpened(final String roomId, final boolean cameraEnabled, final boolean microphoneEnabled) {
        Context context = getContext();
        Map<String, String> myMap = new LinkedHashMap<String, String>();
        myMap.put("event_type_id", "28");
        myMap.put("product", "calls");
        myMap.put("room_id", String.valueOf(roomId));
        // The booleans are sent as text: true gives "true" and false gives "false", never an empty
        // value.
        myMap.put("enabled_camera", String.valueOf(cameraEnabled));
        myMap.put("enabled_microphone", String.valueOf(microphoneEnabled));
        if (!(context instanceof DummyContext)) {
            AnalyticsLogger.getEventLogger(context).logEvent("Calls_OnConversationOpened_Event", myMap);
        }
    }

    @Override
    public void callsOnConversationStarted() {
        Context context = getContext();
        Map<String, String> myMap = new LinkedHashMap<String, String>();
        if (!(context instanceof DummyContext)) {
            AnalyticsLogger.getEventLogger(context).logEvent("Calls_ConversationStarted_Event", myMap);
        }
    }

    @Override
    public void callsOnConversationRestarted() {
        Context context = getContext();
        Map<String, String> myMap = new LinkedHashMap<String, String>();
        if (!(context instanceof DummyContext)) {
            AnalyticsLogger.getEventLogger(context).logEvent("Calls_ConversationRestarted_Event", myMap);
        }
    }

    @Override
    public void callsOnJoin(final boolean hasJoinLink) {
        Context context = getContext();
        Map<String, String> myMap = new LinkedHashMap<String, String>();
        // Same key and formatting as callsOnRejoin; only the event name separates a join from a
        // rejoin.
        myMap.put("has_join_link", String.valueOf(hasJoinLink));
        if (!(context instanceof DummyContext)) {
            AnalyticsLogger.getEventLogger(context).logEvent("Calls_Join_Event", myMap);
        }
    }

    @Override
    public void callsOnRejoin(final boolean hasJoinLink) {
        Context context = getContext();
        Map<String, String> myMap = new LinkedHashMap<String, String>();
        myMap.put("has_join_link", String.valueOf(hasJoinLink));
        if (!(context instanceof DummyContext)) {
            AnalyticsLogger.getEventLogger(context).logEvent("Calls_Rejoin_Event", myMap);
        }
    }

    @Override
    public void callsOnConnected(final String time) {
        Context context = getContext();
        Map<String, String> myMap = new LinkedHashMap<String, String>();
        // time already arrives as a String and passes through unchanged, except that null becomes
        // "null". No unit or format is applied here. The connect, reconnect and
        // connection-restored events all share this key.
        myMap.put("time", String.valueOf(time));
        if (!(context instanceof DummyContext)) {
            AnalyticsLogger.getEventLogger(context).logEvent("Calls_Connect_Event", myMap);
        }
    }

    @Override
    public void callsOnReconnected(final String time) {
        Context context = getContext();
        Map<String, String> myMap = new LinkedHashMap<String, String>();
        myMap.put("time", String.valueOf(time));
        if (!(context instanceof DummyContext)) {
            AnalyticsLogger.getEventLogger(context).logEvent("Calls_Reconnect_Event", myMap);
        }
    }

    @Override
    public void callsOnConnectionRestored(final String time) {
        Context context = getContext();
        Map<String, String> myMap = new LinkedHashMap<String, String>();
        myMap.put("time", String.valueOf(time));
        if (!(context instanceof DummyContext)) {
            AnalyticsLogger.getEventLogger(context).logEvent("Calls_ConnectionRestored_Event", myMap);
        }
    }

    @Override
    public void callsOnDisconnected() {
        Context context = getContext();
        Map<String, String> myMap = new LinkedHashMap<String, String>();
        if (!(context instanceof DummyContext)) {
            AnalyticsLogger.getEventLogger(context).logEvent("Calls_Disconnected_Event", myMap);
        }
    }

    @Override
    public void callsOnConnectionError(final String reason) {
        Context context = getContext();
        Map<String, String> myMap = new LinkedHashMap<String, String>();
        // callsOnP2pInviteForbidden uses the same reason key, but the two go out under different
        // event names.
        myMap.put("reason", String.valueOf(reason));
        if (!(context instanceof DummyContext)) {
            AnalyticsLogger.getEventLogger(context).logEvent("Calls_ConnectionError_Event", myMap);
        }
    }

    @Override
    public void callsOnProximityChanged(final boolean isNear) {
        Context context = getContext();
        Map<String, String> myMap = new LinkedHashMap<String, String>();
        // This key is camelCase, while the other multi-word keys in this class are lower snake
        // case. Keys are sent exactly as written, so changing the spelling changes what is
        // reported.
        myMap.put("isNear", String.valueOf(isNear));
        if (!(context instanceof DummyContext)) {
            AnalyticsLogger.getEventLogger(context).logEvent("Calls_ProximityChanged_Event", myMap);
        }
    }

    @Override
    public void callsOnCreateChat() {
        Context context = getContext();
        Map<String, String> myMap = new LinkedHashMap<String, String>();
        if (!(context instanceof DummyContext)) {
            AnalyticsLogger.getEventLogger(context).logEvent("Calls_ChatCreated_Event", myMap);
        }
    }

    @Override
    public void callsOnOpenChat() {
        Context context = getContext();
        Map<String, String> myMap = new LinkedHashMap<String, String>();
        if (!(context instanceof DummyContext)) {
            AnalyticsLogger.getEventLogger(context).logEvent("Calls_ChatOpened_Action", myMap);
        }
    }

    @Override
    public void callsOnNotifiedChatCreated() {
        Context context = getContext();
        Map<String, String> myMap = new LinkedHashMap<String, String>();
        if (!(context instanceof DummyContext)) {
            AnalyticsLogger.getEventLogger(context).logEvent("Calls_NotifiedChatCreated_Event", myMap);
        }
    }

    @Override
    public void callsOnQualitySurveyOpened() {
        Context context = getContext();
        Map<String, String> myMap = new LinkedHashMap<String, String>();
        if (!(context instanceof DummyContext)) {
            AnalyticsLogger.getEventLogger(context).logEvent("Calls_QualitySurveyOpened_Event", myMap);
        }
    }

    @Override
    public void callsOnQualitySurveyClosed() {
        Context context = getContext();
        Map<String, String> myMap = new LinkedHashMap<String, String>();
        if (!(context instanceof DummyContext)) {
            AnalyticsLogger.getEventLogger(context).logEvent("Calls_QualitySurveyClosed_Action", myMap);
        }
    }

    @Override
    public void callsOnInviteRinging() {
        Context context = getContext();
        Map<String, String> myMap = new LinkedHashMap<String, String>();
        if (!(context instanceof DummyContext)) {
            AnalyticsLogger.getEventLogger(context).logEvent("Calls_InviteRinging_Event", myMap);
        }
    }

    @Override
    public void callsOnInviteRingingTimeout() {
        Context context = getContext();
        Map<String, String> myMap = new LinkedHashMap<String, String>();
        if (!(context instanceof DummyContext)) {
            AnalyticsLogger.getEventLogger(context).logEvent("Calls_RingingTimeout_Event", myMap);
        }
    }

    @Override
    public void callsOnInviteEnqueued() {
        Context context = getContext();
        Map<String, String> myMap = new LinkedHashMap<String, String>();
        if (!(context instanceof DummyContext)) {
            AnalyticsLogger.getEventLogger(context).logEvent("Calls_InviteEnqueued_Event", myMap);
        }
    }

    @Override
    public void callsOnInviteCanceled() {
        Context context = getContext();
        Map<String, String> myMap = new LinkedHashMap<String, String>();
        if (!(context instanceof DummyContext)) {
            AnalyticsLogger.getEventLogger(context).logEvent("Calls_InviteCanceled_Event", myMap);
        }
    }

    @Override
    public void callsOnTakeInviteFromQueue() {
        Context context = getContext();
        Map<String, String> myMap = new LinkedHashMap<String, String>();
        if (!(context instanceof DummyContext)) {
            AnalyticsLogger.getEventLogger(context).logEvent("Calls_InviteTakenFromQueue_Event", myMap);
        }
    }

    /**
     * by is sent as given. This method and callsOnInviteDeclined report "_Action" names. The
     * argument-free callsOnP2pInviteAccepted and callsOnP2pInviteDeclined report "_Event" names
     * and carry no parameters.
     */
    @Override
    public void callsOnInviteAccepted(final String by) {
        Context context = getContext();
        Map<String, String> myMap = new LinkedHashMap<String, String>();
        myMap.put("by", String.valueOf(by));
        if (!(context instanceof DummyContext)) {
            AnalyticsLogger.getEventLogger(context).logEvent("Calls_InviteAccepted_Action", myMap);
        }
    }

    @Override
    public void callsOnInviteDeclined(final String by) {
        Context context = getContext();
        Map<String, String> myMap = new LinkedHashMap<String, String>();
        myMap.put("by", String.valueOf(by));
        if (!(context instanceof DummyContext)) {
            AnalyticsLogger.getEventLogger(context).logEvent("Calls_InviteDeclined_Action", myMap);
        }
    }

    @Override
    public void callsOnCancelCreateP2pCall() {
        Context context = getContext();
        Map<String, String> myMap = new LinkedHashMap<String, String>();
        if (!(context instanceof DummyContext)) {
            AnalyticsLogger.getEventLogger(context).logEvent("Calls_OnCancelCreateP2pCall_Action", myMap);
        }
    }

    @Override
    public void callsOnShowCreateP2pCallError() {
        Context context = getContext();
        Map<String, String> myMap = new LinkedHashMap<String, String>();
        if (!(context instanceof DummyContext)) {
            AnalyticsLogger.getEventLogger(context).logEvent("Calls_OnCreateP2pCallError_Event", myMap);
        }
    }

    @Override
    public void callsOnRetryP2pFromErrorPlateClicked() {
        Context context = getContext();
        Map<String, String> myMap = new LinkedHashMap<String, String>();
        if (!(context instanceof DummyContext)) {
            AnalyticsLogger.getEventLogger(context).logEvent("Calls_OnRetryCreateP2pOnError_Action", myMap);
        }
    }

    @Override
    public void callsOnShowCreateP2pDialog() {
        Context context = getContext();
        Map<String, String> myMap = new LinkedHashMap<String, String>();
        if (!(context instanceof DummyContext)) {
            AnalyticsLogger.getEventLogger(context).logEvent("Calls_OnShowCreateP2pDialog_Event", myMap);
        }
    }

    @Override
    public void callsOnShowNotP2pAnsweredScreen() {
        Context context = getContext();
        Map<String, String> myMap = new LinkedHashMap<String, String>();
        if (!(context instanceof DummyContext)) {
            AnalyticsLogger.getEventLogger(context).logEvent("Calls_OnShowNotAnsweredScreen_Event", myMap);
        }
    }

    @Override
    public void callsOnShowNotP2pAnsweredPlate() {
        Context context = getContext();
        Map<String, String> myMap = new LinkedHashMap<String, String>();
        if (!(context instanceof DummyContext)) {
            AnalyticsLogger.getEventLogger(context).logEvent("Calls_OnShowNoAnsweredPlate_Event", myMap);
        }
    }

    @Override
    public void callsOnStartP2pCall() {
        Context context = getContext();
        Map<String, String> myMap = new LinkedHashMap<String, String>();
        if (!(context instanceof DummyContext)) {
            AnalyticsLogger.getEventLogger(context).logEvent("Calls_OnStartP2pCall_Event", myMap);
        }
    }

    @Override
    public void callsOnP2pInviteSent() {
        Context context = getContext();
        Map<String, String> myMap = new LinkedHashMap<String, String>();
        if (!(context instanceof DummyContext)) {
            AnalyticsLogger.getEventLogger(context).logEvent("Calls_OnP2pInviteSent_Event", myMap);
        }
    }

    @Override
    public void callsOnP2pInviteFailed() {
        Context context = getContext();
        Map<String, String> myMap = new LinkedHashMap<String, String>();
        if (!(context instanceof DummyContext)) {
            AnalyticsLogger.getEventLogger(context).logEvent("Calls_OnP2pInviteFailed_Event", myMap);
        }
    }

    @Override
    public void callsOnP2pInviteForbidden(final String reason) {
        Context context = getContext();
        Map<String, String> myMap = new LinkedHashMap<String, String>();
        myMap.put("reason", String.valueOf(reason));
        if (!(context instanceof DummyContext)) {
            AnalyticsLogger.getEventLogger(context).logEvent("Calls_OnP2pInviteForbidden_Event", myMap);
        }
    }

    /**
     * Reports "Calls_OnInviteAccepted_Event", whose name contains no P2p. The prefix, spelling and
     * suffix are all part of the event name.
     */
    @Override
    public void callsOnP2pInviteAccepted() {
        Context context = getContext();
        Map<String, String> myMap = new LinkedHashMap<String, String>();
        if (!(context instanceof DummyContext)) {
            AnalyticsLogger.getEventLogger(context).logEvent("Calls_OnInviteAccepted_Event", myMap);
        }
    }

    @Override
    public void callsOnP2pInviteDeclined() {
        Context context = getContext();
        Map<String, String> myMap = new LinkedHashMap<String, String>();
        if (!(context instanceof DummyContext)) {
            AnalyticsLogger.getEventLogger(context).logEvent("Calls_OnInviteDeclined_Event", myMap);
        }
    }

    @Override
    public void callsOnCancelP2pInvite() {
        Context context = getContext();
        Map<String, String> myMap = new LinkedHashMap<String, String>();
        if (!(context instanceof DummyContext)) {
            AnalyticsLogger.getEventLogger(context).logEvent("Calls_OnCancelInvite_Action", myMap);
        }
    }

    /**
     * This reports "Calls_OnSendSignalInviteChanged_Action", while
     * callsOnP2pInviteChangedSignalSent reports "Calls_OnSignalInviteChanged_Event". The two names
     * are close, so check the literal when editing either.
     */
    @Override
    public void callsOnP2pInviteChangedSignal() {
        Context context = getContext();
        Map<String, String> myMap = new LinkedHashMap<String, String>();
        if (!(context instanceof DummyContext)) {
            AnalyticsLogger.getEventLogger(context).logEvent("Calls_OnSendSignalInviteChanged_Action", myMap);
        }
    }

    @Override
    public void callsOnP2pInviteChangedSignalSent() {
        Context context = getContext();
        Map<String, String> myMap = new LinkedHashMap<String, String>();
        if (!(context instanceof DummyContext)) {
            AnalyticsLogger.getEventLogger(context).logEvent("Calls_OnSignalInviteChanged_Event", myMap);
        }
    }

    @Override
    public void callsOnP2pInviteReceived() {
        Context context = getContext();
        Map<String, String> myMap = new LinkedHashMap<String, String>();
        if (!(context instanceof DummyContext)) {
            AnalyticsLogger.getEventLogger(context).logEvent("Calls_OnP2pInviteReceived_Event", myMap);
        }
    }

    /**
     * Reports "Calls_OnInviteCanceled_Event". callsOnInviteCanceled reports the different name
     * "Calls_InviteCanceled_Event".
     */
    @Override
    public void callsOnP2pInviteCanceled() {
        Context context = getContext();
        Map<String, String> myMap = new LinkedHashMap<String, String>();
        if (!(context instanceof DummyContext)) {
            AnalyticsLogger.getEventLogger(context).logEvent("Calls_OnInviteCanceled_Event", myMap);
        }
    }

    @Override
    public void callsOnP2pInviteTimeout() {
        Context context = getContext();
        Map<String, String> myMap = new LinkedHashMap<String, String>();
        if (!(context instanceof DummyContext)) {
            AnalyticsLogger.getEventLogger(context).logEvent("Calls_OnInviteTimeout_Event", myMap);
        }
    }

    @Override
    public void callsOnP2pForeignInviteAdded() {
        Context context = getContext();
        Map<String, String> myMap = new LinkedHashMap<String, String>();
        if (!(context instanceof DummyContext)) {
            AnalyticsLogger.getEventLogger(context).logEvent("Calls_OnForeignInviteAdded_Event", myMap);
        }
    }

    @Override
    public void callsOnP2pForeignInviteRemoved() {
        Context context = getContext();
        Map<String, String> myMap = new LinkedHashMap<String, String>();
        if (!(context instanceof DummyContext)) {
            AnalyticsLogger.getEventLogger(context).logEvent("Calls_OnForeignInviteRemoved_Event", myMap);
        }
    }

    @Override
    public void callsOnP2pInviteCancelError() {
        Context context = getContext();
        Map<String, String> myMap = new LinkedHashMap<String, String>();
        if (!(context instanceof DummyContext)) {
            AnalyticsLogger.getEventLogger(context).logEvent("Calls_OnCancelInviteError_Event", myMap);
        }
    }

    @Override
    public void callsOnP2pInviteCancelDone() {
        Context context = getContext();
        Map<String, String> myMap = new LinkedHashMap<String, String>();
        if (!(context instanceof DummyContext)) {
            AnalyticsLogger.getEventLogger(context).logEvent("Calls_OnCancelInviteDone_Event", myMap);
        }
    }

    @Override
    public void onAttachThumbnailLoadedFromNetwork(final String location) {
        Context context = getContext();
        Map<String, String> myMap = new LinkedHashMap<String, String>();
        myMap.put("location", String.valueOf(location));
        if (!(context instanceof DummyContext)) {
            AnalyticsLogger.getEventLogger(context).logEvent("AttachThumbnailLoaded_Event", myMap);
        }
    }

    @Override
    public void onContactExportStatusChange(final String action) {
        Context context = getContext();
        Map<String, String> myMap = new LinkedHashMap<String, String>();
        myMap.put("action", String.valueOf(action));
        if (!(context instanceof DummyContext)) {
            AnalyticsLogger.getEventLogger(context).logEvent("Contacts_Export_Settings_Action", myMap);
        }
    }

    @Override
    public void onContactExportForced() {
        Context context = getContext();
        Map<String, String> myMap = new LinkedHashMap<String, String>();
        if (!(context instanceof DummyContext)) {
            AnalyticsLogger.getEventLogger(context).logEvent("Contacts_Export_Forced_Event", myMap);
        }
    }

    @Override
    public void contactPermissionToExportRequest(final String result) {
        Context context = getContext();
        Map<String, String> myMap = new LinkedHashMap<String, String>();
        myMap.put("result", String.valueOf(result));
        if (!(context instanceof DummyContext)) {
            AnalyticsLogger.getEventLogger(context).logEvent("Contacts_Permission_To_Export_Request_Action", myMap);
        }
    }

    @Override
    public void startExportContacts() {
        Context context = getContext();
        Map<String, String> myMap = new LinkedHashMap<String, String>();
        if (!(context instanceof DummyContext)) {
            AnalyticsLogger.getEventLogger(context).logEvent("Contacts_Export_Request_Event", myMap);
        }
    }

    @Override
    public void contactExportResult(final String result, final int count) {
        Context context = getContext();
        Map<String, String> myMap = new LinkedHashMap<String, String>();
        myMap.put("result", String.valueOf(result));
        // count is an int, so it always becomes plain decimal text and can never be "null". For
        // example, 15 becomes "15" and -1 becomes "-1". result, put just before it, can still be
        // "null".
        myMap.put("count", String.valueOf(count));
        if (!(context instanceof DummyContext)) {
            AnalyticsLogger.getEventLogger(context).logEvent("Contacts_Export_Result_Event", myMap);
        }
    }

    @Override
    public void onAuthCommandCompletedError(final String type, final String domain) {
        Context context = getContext();
        Map<String, String> myMap = new LinkedHashMap<String, String>();
        // This is the only event name here ending in "_Error". type and domain are both turned
        // into text, and null arguments are sent as "null".
        myMap.put("type", String.valueOf(type));
        myMap.put("domain", String.valueOf(domain));
        if (!(context instanceof DummyContext)) {
            AnalyticsLogger.getEventLogger(context).logEvent("OnAuthCommandCompletedError_Error", myMap);
        }
    }

    @Override
    public void updateCredentialsAnalytics(final String domain) {
        Context context = getContext();
        Map<String, String> myMap = new LinkedHashMap<String, String>();
        myMap.put("domain", String.valueOf(domain));
        if (!(context instanceof DummyContext)) {
            AnalyticsLogger.getEventLogger(context).logEvent("UpdateCredentials_Event", myMap);
        }
    }

    @Override
    public void callerIdOnEnabled() {
        Context context = getContext();
        Map<String, String> myMap = new LinkedHashMap<String, String>();
        if (!(context instanceof DummyContext)) {
            AnalyticsLogger.getEventLogger(context).logEvent("CallerId_Enabled_Action", myMap);
        }
    }

    /**
     * This and the other CallerId_ methods take no parameters and always send an empty argument
     * map.
     */
    @Override
    public void callerIdOnDisabled() {
        // The context is fetched again on every call rather than cached, so each event uses
        // whatever getContext() returns at that moment.
        Context context = getContext();
        // With no arguments the map stays empty, but it is never null. logEvent always receives a
        // map instance.
        Map<String, String> eventArgs = new LinkedHashMap<String, String>();
        // The map is built before this check, so it is created even when nothing is logged.
        // instanceof is false for a null context, so a null from getContext() is not filtered here
        // and is passed on to getEventLogger.
        if(!(context instanceof DummyContext)){
            // The event name is the only identifier sent for this event. Changing the string makes
            // it log under a different name.
            AnalyticsLogger.getEventLogger(context).logEvent("CallerId_Disabled_Action", eventArgs);
        }
    }

    @Override
    public void callerIdOnIdentified() {
        Context context = getContext();
        Map<String, String> eventArgs = new LinkedHashMap<String, String>();
        if(!(context instanceof DummyContext)){
            AnalyticsLogger.getEventLogger(context).logEvent("CallerId_Identified_Event", eventArgs);
        }
    }

    @Override
    public void callerIdOnNotIdentified() {
        Context context = getContext();
        Map<String, String> eventArgs = new LinkedHashMap<String, String>();
        if(!(context instanceof DummyContext)){
            AnalyticsLogger.getEventLogger(context).logEvent("CallerId_NotIdentified_Event", eventArgs);
        }
    }

    @Override
    public void callerIdOnIdentificationError() {
        Context context = getContext();
        Map<String, String> eventArgs = new LinkedHashMap<String, String>();
        if(!(context instanceof DummyContext)){
            AnalyticsLogger.getEventLogger(context).logEvent("CallerId_IdentificationError_Event", eventArgs);
        }
    }

    @Override
    public void callerIdOnIdentificationCanceled() {
        Context context = getContext();
        Map<String, String> eventArgs = new LinkedHashMap<String, String>();
        if(!(context instanceof DummyContext)){
            AnalyticsLogger.getEventLogger(context).logEvent("CallerId_IdentificationCanceled_Action", eventArgs);
        }
    }

    @Override
    public void callerIdOnNotificationShown() {
        Context context = getContext();
        Map<String, String> eventArgs = new LinkedHashMap<String, String>();
        if(!(context instanceof DummyContext)){
            AnalyticsLogger.getEventLogger(context).logEvent("CallerId_NotificationShown_Event", eventArgs);
        }
    }

    @Override
    public void callerIdOnIncomingCall() {
        Context context = getContext();
        Map<String, String> eventArgs = new LinkedHashMap<String, String>();
        if(!(context instanceof DummyContext)){
            AnalyticsLogger.getEventLogger(context).logEvent("CallerId_IncomingCall_Action", eventArgs);
        }
    }

    @Override
    public void callerIdOnCallAnswered() {
        Context context = getContext();
        Map<String, String> eventArgs = new LinkedHashMap<String, String>();
        if(!(context instanceof DummyContext)){
            AnalyticsLogger.getEventLogger(context).logEvent("CallerId_CallAnswered_Action", eventArgs);
        }
    }

    @Override
    public void callerIdOnCallNotAnswered() {
        Context context = getContext();
        Map<String, String> eventArgs = new LinkedHashMap<String, String>();
        if(!(context instanceof DummyContext)){
            AnalyticsLogger.getEventLogger(context).logEvent("CallerId_CallNotAnswered_Action", eventArgs);
        }
    }

    @Override
    public void callerIdOnPhoneStatePermissionSystemDialogShown() {
        Context context = getContext();
        Map<String, String> eventArgs = new LinkedHashMap<String, String>();
        if(!(context instanceof DummyContext)){
            // Phone-state permission events come as a set: the system-dialog view, then one of
            // granted, denied or never-ask-again. Each is a separate call with no arguments.
            AnalyticsLogger.getEventLogger(context).logEvent("CallerId_SystRequestPhoneStatePerm_View", eventArgs);
        }
    }

    @Override
    public void callerIdOnGrantedPermissionPhoneState() {
        Context context = getContext();
        Map<String, String> eventArgs = new LinkedHashMap<String, String>();
        if(!(context instanceof DummyContext)){
            AnalyticsLogger.getEventLogger(context).logEvent("CallerId_GrantedPhoneStatePerm_Action", eventArgs);
        }
    }

    @Override
    public void callerIdOnDeniedPermissionPhoneState() {
        Context context = getContext();
        Map<String, String> eventArgs = new LinkedHashMap<String, String>();
        if(!(context instanceof DummyContext)){
            AnalyticsLogger.getEventLogger(context).logEvent("CallerId_DeniedPhoneStatePerm_Action", eventArgs);
        }
    }

    @Override
    public void callerIdOnNeverAskAgainPermissionPhoneState() {
        Context context = getContext();
        Map<String, String> eventArgs = new LinkedHashMap<String, String>();
        if(!(context instanceof DummyContext)){
            AnalyticsLogger.getEventLogger(context).logEvent("CallerId_NeverAskPhoneStatePerm_Action", eventArgs);
        }
    }

    @Override
    public void callerIdOnCallLogPermissionSystemDialogShown() {
        Context context = getContext();
        Map<String, String> eventArgs = new LinkedHashMap<String, String>();
        if(!(context instanceof DummyContext)){
            // The call-log permission events mirror the phone-state ones with the same suffixes,
            // so the names stay parallel between the two permissions.
            AnalyticsLogger.getEventLogger(context).logEvent("CallerId_SystRequestCallLogPerm_View", eventArgs);
        }
    }

    @Override
    public void callerIdOnGrantedPermissionCallLog() {
        Context context = getContext();
        Map<String, String> eventArgs = new LinkedHashMap<String, String>();
        if(!(context instanceof DummyContext)){
            AnalyticsLogger.getEventLogger(context).logEvent("CallerId_GrantedCallLogPerm_Action", eventArgs);
        }
    }

    @Override
    public void callerIdOnDeniedPermissionCallLog() {
        Context context = getContext();
        Map<String, String> eventArgs = new LinkedHashMap<String, String>();
        if(!(context instanceof DummyContext)){
            AnalyticsLogger.getEventLogger(context).logEvent("CallerId_DeniedCallLogPerm_Action", eventArgs);
        }
    }

    @Override
    public void callerIdOnNeverAskAgainPermissionCallLog() {
        Context context = getContext();
        Map<String, String> eventArgs = new LinkedHashMap<String, String>();
        if(!(context instanceof DummyContext)){
            AnalyticsLogger.getEventLogger(context).logEvent("CallerId_NeverAskCallLogPerm_Action", eventArgs);
        }
    }

    @Override
    public void callerIdOnDbUpdated() {
        Context context = getContext();
        Map<String, String> eventArgs = new LinkedHashMap<String, String>();
        if(!(context instanceof DummyContext)){
            AnalyticsLogger.getEventLogger(context).logEvent("CallerId_DbUpdated_Event", eventArgs);
        }
    }

    @Override
    public void onOpenPaymentsScannerClicked(String nextStage) {
        Context context = getContext();
        Map<String, String> eventArgs = new LinkedHashMap<String, String>();
        // nextStage is a String, so String.valueOf takes its Object overload: a null argument is
        // logged as the four-letter text "null", not omitted and not an exception.
        eventArgs.put("next_stage", String.valueOf(nextStage));
        if(!(context instanceof DummyContext)){
            AnalyticsLogger.getEventLogger(context).logEvent("PaymentsScanner_Clicked_Action", eventArgs);
        }
    }

    @Override
    public void onPaymentsScannerInstallationCancelled(String reason) {
        Context context = getContext();
        Map<String, String> eventArgs = new LinkedHashMap<String, String>();
        // As with the other String arguments, a null reason is logged as "null".
        eventArgs.put("reason", String.valueOf(reason));
        if(!(context instanceof DummyContext)){
            AnalyticsLogger.getEventLogger(context).logEvent("PaymentsScanner_Install_Cancelled_Event", eventArgs);
        }
    }

    @Override
    public void onPaymentsScannerShown() {
        Context context = getContext();
        Map<String, String> eventArgs = new LinkedHashMap<String, String>();
        if(!(context instanceof DummyContext)){
            AnalyticsLogger.getEventLogger(context).logEvent("PaymentsScanner_Shown_Event", eventArgs);
        }
    }

    @Override
    public void onPaymentsScannerFlashToggle() {
        Context context = getContext();
        Map<String, String> eventArgs = new LinkedHashMap<String, String>();
        if(!(context instanceof DummyContext)){
            AnalyticsLogger.getEventLogger(context).logEvent("PaymentsScanner_Flash_Action", eventArgs);
        }
    }

    @Override
    public void onPaymentsScannerCancelled() {
        Context context = getContext();
        Map<String, String> eventArgs = new LinkedHashMap<String, String>();
        if(!(context instanceof DummyContext)){
            AnalyticsLogger.getEventLogger(context).logEvent("PaymentsScanner_Cancel_Action", eventArgs);
        }
    }

    @Override
    public void onPaymentsScannerResultSuccess(boolean flash) {
        Context context = getContext();
        Map<String, String> eventArgs = new LinkedHashMap<String, String>();
        // A boolean becomes the text "true" or "false"; no other value can appear under "flash".
        eventArgs.put("flash", String.valueOf(flash));
        if(!(context instanceof DummyContext)){
            AnalyticsLogger.getEventLogger(context).logEvent("PaymentsScanner_Success_Result", eventArgs);
        }
    }

    @Override
    public void onPaymentsScannerResultError() {
        Context context = getContext();
        Map<String, String> eventArgs = new LinkedHashMap<String, String>();
        if(!(context instanceof DummyContext)){
            AnalyticsLogger.getEventLogger(context).logEvent("PaymentsScanner_Error_Result", eventArgs);
        }
    }

    @Override
    public void onPaymentsScannerHelpClicked() {
        Context context = getContext();
        Map<String, String> eventArgs = new LinkedHashMap<String, String>();
        if(!(context instanceof DummyContext)){
            AnalyticsLogger.getEventLogger(context).logEvent("PaymentsScanner_Help_Action", eventArgs);
        }
    }

    @Override
    public void onPaymentMethodSelected(String method, String merchant, String from) {
        Context context = getContext();
        Map<String, String> eventArgs = new LinkedHashMap<String, String>();
        // The keys are inserted as method, merchant, from, and LinkedHashMap keeps that order. Any
        // of the three that is null is logged as "null".
        eventArgs.put("method", String.valueOf(method));
        eventArgs.put("merchant", String.valueOf(merchant));
        eventArgs.put("from", String.valueOf(from));
        if(!(context instanceof DummyContext)){
            AnalyticsLogger.getEventLogger(context).logEvent("PaymentMethodSelected_Action", eventArgs);
        }
    }

    @Override
    public void onGooglePayTransactionStarted(String merchant) {
        Context context = getContext();
        Map<String, String> eventArgs = new LinkedHashMap<String, String>();
        // Every GPay_ event in this class carries the merchant under the same key "merchant", so
        // events from one payment can be grouped by it.
        eventArgs.put("merchant", String.valueOf(merchant));
        if(!(context instanceof DummyContext)){
            AnalyticsLogger.getEventLogger(context).logEvent("GPay_TransactionStarted_Event", eventArgs);
        }
    }

    @Override
    public void onGooglePayFeeCalculatedLocally(String merchant) {
        Context context = getContext();
        Map<String, String> eventArgs = new LinkedHashMap<String, String>();
        eventArgs.put("merchant", String.valueOf(merchant));
        if(!(context instanceof DummyContext)){
            AnalyticsLogger.getEventLogger(context).logEvent("GPay_FeeCalculatedLocally_Event", eventArgs);
        }
    }

    @Override
    public void onGooglePayLocalFeeError(String merchant) {
        Context context = getContext();
        Map<String, String> eventArgs = new LinkedHashMap<String, String>();
        eventArgs.put("merchant", String.valueOf(merchant));
        if(!(context instanceof DummyContext)){
            AnalyticsLogger.getEventLogger(context).logEvent("GPay_LocalFee_Error", eventArgs);
        }
    }

    @Override
    public void onGooglePayFeeReceivedFromServer(String merchant) {
        Context context = getContext();
        Map<String, String> eventArgs = new LinkedHashMap<String, String>();
        eventArgs.put("merchant", String.valueOf(merchant));
        if(!(context instanceof DummyContext)){
            AnalyticsLogger.getEventLogger(context).logEvent("GPay_FeeReceivedFromServer_Event", eventArgs);
        }
    }

    @Override
    public void onGooglePayFeeReceiveError(String merchant) {
        Context context = getContext();
        Map<String, String> eventArgs = new LinkedHashMap<String, String>();
        eventArgs.put("merchant", String.valueOf(merchant));
        if(!(context instanceof DummyContext)){
            AnalyticsLogger.getEventLogger(context).logEvent("GPay_FeeReceive_Error", eventArgs);
        }
    }

    @Override
    public void onGooglePayBuyWithGoogleClicked(String merchant) {
        Context context = getContext();
        Map<String, String> eventArgs = new LinkedHashMap<String, String>();
        eventArgs.put("merchant", String.valueOf(merchant));
        if(!(context instanceof DummyContext)){
            AnalyticsLogger.getEventLogger(context).logEvent("GPay_BuyWithGoogleClicked_Action", eventArgs);
        }
    }

    @Override
    public void onPayWithCardFallbackClicked(String merchant) {
        Context context = getContext();
        Map<String, String> eventArgs = new LinkedHashMap<String, String>();
        eventArgs.put("merchant", String.valueOf(merchant));
        if(!(context instanceof DummyContext)){
            AnalyticsLogger.getEventLogger(context).logEvent("GPay_PayWithCardFallbackClicked_Action", eventArgs);
        }
    }

    @Override
    public void onGooglePayTokenFromGoogleReceived(String merchant) {
        Context context = getContext();
        Map<String, String> eventArgs = new LinkedHashMap<String, String>();
        eventArgs.put("merchant", String.valueOf(merchant));
        if(!(context instanceof DummyContext)){
            AnalyticsLogger.getEventLogger(context).logEvent("GPay_TokenFromGoogleReceived_Event", eventArgs);
        }
    }

    @Override
    public void onGooglePayPaymentSuccessful(String merchant) {
        Context context = getContext();
        Map<String, String> eventArgs = new LinkedHashMap<String, String>();
        eventArgs.put("merchant", String.valueOf(merchant));
        if(!(context instanceof DummyContext)){
            AnalyticsLogger.getEventLogger(context).logEvent("GPay_PaymentSuccessful_Event", eventArgs);
        }
    }

    @Override
    public void onGooglePayPaymentFailed(String merchant) {
        Context context = getContext();
        Map<String, String> eventArgs = new LinkedHashMap<String, String>();
        eventArgs.put("merchant", String.valueOf(merchant));
        if(!(context instanceof DummyContext)){
            AnalyticsLogger.getEventLogger(context).logEvent("GPay_PaymentFailed_Event", eventArgs);
        }
    }

    @Override
    public void onPaymentChooserCancelled(String merchant) {
        Context context = getContext();
        Map<String, String> eventArgs = new LinkedHashMap<String, String>();
        eventArgs.put("merchant", String.valueOf(merchant));
        if(!(context instanceof DummyContext)){
            AnalyticsLogger.getEventLogger(context).logEvent("GPay_PaymentChooserCancelled_Event", eventArgs);
        }
    }

    @Override
    public void onGooglePayTotalPriceDialogCancelled(String merchant) {
        Context context = getContext();
        Map<String, String> eventArgs = new LinkedHashMap<String, String>();
        eventArgs.put("merchant", String.valueOf(merchant));
        if(!(context instanceof DummyContext)){
            AnalyticsLogger.getEventLogger(context).logEvent("GPay_TotalPriceDialogCancelled_Event", eventArgs);
        }
    }

    @Override
    public void onGooglePayTransactionReset(String merchant, String reason) {
        Context context = getContext();
        Map<String, String> eventArgs = new LinkedHashMap<String, String>();
        // merchant is inserted before reason, and the map keeps that order.
        eventArgs.put("merchant", String.valueOf(merchant));
        eventArgs.put("reason", String.valueOf(reason));
        if(!(context instanceof DummyContext)){
            AnalyticsLogger.getEventLogger(context).logEvent("GPay_TransactionReset_Event", eventArgs);
        }
    }

    @Override
    public void marusiaAuthError(String reason) {
        Context context = getContext();
        Map<String, String> eventArgs = new LinkedHashMap<String, String>();
        eventArgs.put("reason", String.valueOf(reason));
        if(!(context instanceof DummyContext)){
            // The name is passed to logEvent exactly as this literal is written.
            AnalyticsLogger.getEventLogger(context).logEvent("Marusia_AuthError>_Event", eventArgs);
        }
    }

    @Override
    public void moreTabShown(int count) {
        Context context = getContext();
        Map<String, String> eventArgs = new LinkedHashMap<String, String>();
        // The int is converted with String.valueOf, for example a count of 3 is logged as "3" and
        // a negative count keeps its minus sign, such as "-1". No range check is done here.
        eventArgs.put("count", String.valueOf(count));
        if(!(context instanceof DummyContext)){
            AnalyticsLogger.getEventLogger(context).logEvent("MoreTabShown_Event", eventArgs);
        }
    }

    @Override
    public void moreTabCleanMasterShown() {
        Context context = getContext();
        Map<String, String> eventArgs = new LinkedHashMap<String, String>();
        if(!(context instanceof DummyContext)){
            AnalyticsLogger.getEventLogger(context).logEvent("MoreTabCleanMasterShown_Event", eventArgs);
        }
    }

    @Override
    public void moreTabOnCleanMasterClicked() {
        Context context = getContext();
        Map<String, String> eventArgs = new LinkedHashMap<String, String>();
        if(!(context instanceof DummyContext)){
            AnalyticsLogger.getEventLogger(context).logEvent("MoreTabCleanMasterClicked_Action", eventArgs);
        }
    }

    @Override
    public void moreTabCallsShown() {
        Context context = getContext();
        Map<String, String> eventArgs = new LinkedHashMap<String, String>();
        if(!(context instanceof DummyContext)){
            AnalyticsLogger.getEventLogger(context).logEvent("MoreTabCallsShown_Event", eventArgs);
        }
    }

    @Override
    public void contactsCallsShown() {
        Context context = getContext();
        Map<String, String> eventArgs = new LinkedHashMap<String, String>();
        if(!(context instanceof DummyContext)){
            AnalyticsLogger.getEventLogger(context).logEvent("ContactsCallsShown_Event", eventArgs);
        }
    }

    @Override
    public void moreTabOnCallsClicked() {
        Context context = getContext();
        Map<String, String> eventArgs = new LinkedHashMap<String, String>();
        if(!(context instanceof DummyContext)){
            AnalyticsLogger.getEventLogger(context).logEvent("MoreTabCallsClicked_Action", eventArgs);
        }
    }

    @Override
    public void contactsOnCallsClicked() {
        Context context = getContext();
        Map<String, String> eventArgs = new LinkedHashMap<String, String>();
        if(!(context instanceof DummyContext)){
            AnalyticsLogger.getEventLogger(context).logEvent("ContactsCallsClicked_Action", eventArgs);
        }
    }

    @Override
    public void moreTabPaymentsShown() {
        Context context = getContext();
        Map<String, String> eventArgs = new LinkedHashMap<String, String>();
        if(!(context instanceof DummyContext)){
            AnalyticsLogger.getEventLogger(context).logEvent("MoreTabPaymentsShown_Event", eventArgs);
        }
    }

    @Override
    public void moreTabOnPaymentsClicked() {
        Context context = getContext();
        Map<String, String> eventArgs = new LinkedHashMap<String, String>();
        if(!(context instanceof DummyContext)){
            AnalyticsLogger.getEventLogger(context).logEvent("MoreTabPaymentsClicked_Action", eventArgs);
        }
    }

    @Override
    public void sendAppSize(String appSize) {
        Context context = getContext();
        Map<String, String> eventArgs = new LinkedHashMap<String, String>();
        // appSize arrives already as a String and is logged unchanged. A null becomes "null".
        eventArgs.put("app_size", String.valueOf(appSize));
        if(!(context instanceof DummyContext)){
            AnalyticsLogger.getEventLogger(context).logEvent("ApkSizeAnalytics_Event", eventArgs);
        }
    }

    @Override
    public void onPortalEnableButtonInSettingsShown() {
        Context context = getContext();
        Map<String, String> eventArgs = new LinkedHashMap<String, String>();
        if(!(context instanceof DummyContext)){
            AnalyticsLogger.getEventLogger(context).logEvent("PortalEnableButtonInSettingsShown_Event", eventArgs);
        }
    }

    @Override
    public void onPortalEnableButtonInSettingsClicked(boolean activated) {
        Context context = getContext();
        Map<String, String> eventArgs = new LinkedHashMap<String, String>();
        // activated is logged as "true" or "false".
        eventArgs.put("activated", String.valueOf(activated));
        if(!(context instanceof DummyContext)){
            AnalyticsLogger.getEventLogger(context).logEvent("PortalEnableButtonInSettingsClicked_Action", eventArgs);
        }
    }

    @Override
    public void onPortalChooseAppsInSettingsShown() {
        Context context = getContext();
        Map<String, String> eventArgs = new LinkedHashMap<String, String>();
        if(!(context instanceof DummyContext)){
            AnalyticsLogger.getEventLogger(context).logEvent("PortalChooseAppsInSettingsShown_Event", eventArgs);
        }
    }

    @Override
    public void onPortalOptionInAccountsMenuClicked(boolean withPromoDialog) {
        Context context = getContext();
        Map<String, String> eventArgs = new LinkedHashMap<String, String>();
        // This key is written in camelCase, unlike the other keys here, and it is logged exactly
        // as spelled.
        eventArgs.put("withPromoDialog", String.valueOf(withPromoDialog));
        if(!(context instanceof DummyContext)){
            AnalyticsLogger.getEventLogger(context).logEvent("PortalOptionClicked_Action", eventArgs);
        }
    }

    @Override
    public void onPortalModePromoDialogShown() {
        Context context = getContext();
        Map<String, String> eventArgs = new LinkedHashMap<String, String>();
        if(!(context instanceof DummyContext)){
            AnalyticsLogger.getEventLogger(context).logEvent("PortalModePromoDialogShown_Event", eventArgs);
        }
    }

    @Override
    public void onPortalModeActivated() {
        Context context = getContext();
        Map<String, String> eventArgs = new LinkedHashMap<String, String>();
        if(!(context instanceof DummyContext)){
            AnalyticsLogger.getEventLogger(context).logEvent("PortalModeActivated_Event", eventArgs);
        }
    }

    @Override
    public void onPortalModeLeft() {
        Context context = getContext();
        Map<String, String> eventArgs = new LinkedHashMap<String, String>();
        if(!(context instanceof DummyContext)){
            AnalyticsLogger.getEventLogger(context).logEvent("PortalModeLeft_Event", eventArgs);
        }
    }

    @Override
    public void onContactsSearchIconShown(String where) {
        Context context = getContext();
        Map<String, String> eventArgs = new LinkedHashMap<String, String>();
        // The same "where" key is used by the shown and clicked search-icon events, so the two can
        // be matched by its value.
        eventArgs.put("where", String.valueOf(where));
        if(!(context instanceof DummyContext)){
            AnalyticsLogger.getEventLogger(context).logEvent("SRCH_ContactsSearchIconShown_Event", eventArgs);
        }
    }

    @Override
    public void onContactsSearchIconClicked(String where) {
        Context context = getContext();
        Map<String, String> eventArgs = new LinkedHashMap<String, String>();
        eventArgs.put("where", String.valueOf(where));
        if(!(context instanceof DummyContext)){
            AnalyticsLogger.getEventLogger(context).logEvent("SRCH_ContactsSearchIconClicked_Action", eventArgs);
        }
    }
}
