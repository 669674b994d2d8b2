package ru.pelraro.analytics;

import android.content.Context;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Each method sends one analytics event: it builds a map of string parameters and hands it to the
 * event logger under a fixed event name. The logger is skipped only when getContext() returns a
 * DummyContext. A null context is not a DummyContext, so it still reaches the logger. Many events
 * share a name and differ only in their fixed "Action" value, so that value is what tells them
 * apart downstream.
 */
public class MailAnalyticsImpl extends MailAnalytics {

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

}
