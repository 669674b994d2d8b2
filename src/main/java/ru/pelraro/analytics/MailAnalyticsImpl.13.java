package ru.pelraro.analytics;

import android.content.Context;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Every method here builds its parameter maps first and sends them only when getContext() is not a
 * DummyContext; with a DummyContext nothing is logged. The maps are LinkedHashMap, so parameters
 * reach the logger in the order they are put. Every value goes through String.valueOf: a null
 * String argument is sent as the text "null" rather than left out, a boolean becomes "true" or
 * "false", and an int becomes decimal text such as 3 -> "3".
 */
public class MailAnalyticsImpl extends MailAnalytics {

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
}
