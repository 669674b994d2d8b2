package ru.pelraro.analytics;

import android.content.Context;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Each override builds two maps from its arguments. Unless the context is a DummyContext, it sends
 * both maps under one event name through two calls on the same EventLogger. The params map is
 * always a subset of radarParams: messageId and account only ever go into radarParams, so logEvent
 * never receives them. Keys and event names are fixed literals, and those strings are all the
 * loggers see, so renaming a key or an event changes what is recorded.
 */
public class MailAnalyticsImpl extends MailAnalytics {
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
}
