package ru.pelraro.analytics;

import android.content.Context;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Each method builds new LinkedHashMaps of string parameters, so keys keep their insertion order.
 * It sends them only when getContext() is not a DummyContext. With a DummyContext the maps are
 * still built but nothing is logged, and AnalyticsLogger.getEventLogger is never called.
 */
public class MailAnalyticsImpl extends MailAnalytics {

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

}
