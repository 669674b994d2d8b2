package ru.pelraro.analytics;

import android.content.Context;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Each method builds one event name and a string-to-string parameter map and hands both to the
 * event logger from AnalyticsLogger. Nothing is sent when getContext() returns a DummyContext; the
 * map is still built in that case and then dropped. A null context passes the instanceof test,
 * because null is never an instance of any type, so it reaches getEventLogger. Several methods
 * share one event name and differ only in their parameters, so changing a key or a fixed value
 * changes how those events can be told apart.
 */
public class MailAnalyticsImpl extends MailAnalytics {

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
        String eventName = "Ad_Flu_Receive_Event";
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


}
