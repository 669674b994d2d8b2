package ru.pelraro.analytics;

import android.content.Context;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Each override reports one fixed event name through AnalyticsLogger. Its arguments go in a
 * LinkedHashMap, so keys reach logEvent in the order they were put. Events are logged only when
 * getContext() is not a DummyContext instance; otherwise the call does nothing.
 */
public class MailAnalyticsImpl extends MailAnalytics {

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
