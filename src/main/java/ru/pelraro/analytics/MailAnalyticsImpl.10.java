package ru.pelraro.analytics;

import android.content.Context;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Each method maps one UI or auth occurrence to a named event. Arguments become string parameters,
 * and nothing is sent when the context is a DummyContext. Event names and keys are fixed literals,
 * so any change alters what the receiving side groups together.
 */
public class MailAnalyticsImpl extends MailAnalytics {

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
}
