package ru.pelraro.analytics;

import android.content.Context;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Every override follows one pattern: build an ordered attribute map, then pass it to the event
 * logger for getContext(), unless that context is a DummyContext. Event names and attribute keys
 * are sent exactly as written, case included. "Action" and "action" are distinct keys, so renaming
 * either changes the reported data.
 */
public class MailAnalyticsImpl extends MailAnalytics {
    @Override
    public void oAuthTokenRefreshError(String str) {
        Context context = getContext();
        // LinkedHashMap keeps insertion order, so logEvent receives the attributes in the order of
        // the put calls below. The same holds in every method here.
        Map<String, String> attributes = new LinkedHashMap<>();
        // String.valueOf on a null String yields the text "null", so a null code is reported as
        // that word instead of throwing. Every String parameter in this class goes through the
        // same conversion.
        attributes.put("code", String.valueOf(str));
        // This guard is the only thing that decides whether an event is sent. The map is already
        // built when it runs, and with a DummyContext the map is simply dropped.
        if (!(context instanceof DummyContext)) {
            AnalyticsLogger.getEventLogger(context).logEvent("OAuthTokenRefresh_Error", attributes);
        }
    }

    @Override
    public void registrationViewActionOpen(String str) {
        // Shares the "Registration_View" event with registrationViewActionLeave. Only the Action
        // value tells the two apart, and only this variant carries From.
        Context context = getContext();
        Map<String, String> attributes = new LinkedHashMap<>();
        attributes.put("Action", "Open");
        attributes.put("From", String.valueOf(str));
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
    public void webViewAuthScreenLoading(String str, String str2) {
        Context context = getContext();
        Map<String, String> attributes = new LinkedHashMap<>();
        attributes.put("Status", String.valueOf(str));
        // A null message arrives as the text "null", not as a missing key. Status and
        // Error_Message are always both present.
        attributes.put("Error_Message", String.valueOf(str2));
        if (!(context instanceof DummyContext)) {
            AnalyticsLogger.getEventLogger(context).logEvent("WebView_Auth_Screen_Loading_Result", attributes);
        }
    }

    @Override
    public void oneTimeCode(String str, String str2) {
        Context context = getContext();
        Map<String, String> attributes = new LinkedHashMap<>();
        attributes.put("action", String.valueOf(str));
        attributes.put("source", String.valueOf(str2));
        if (!(context instanceof DummyContext)) {
            AnalyticsLogger.getEventLogger(context).logEvent("OneTimeCode_Action", attributes);
        }
    }

    @Override
    public void accountManagerDialogueView(String str) {
        Context context = getContext();
        Map<String, String> attributes = new LinkedHashMap<>();
        attributes.put("Domains", String.valueOf(str));
        if (!(context instanceof DummyContext)) {
            AnalyticsLogger.getEventLogger(context).logEvent("AccountManager_Dialogue_View", attributes);
        }
    }

    @Override
    public void authTransitionSuccessEvent(String str) {
        Context context = getContext();
        Map<String, String> attributes = new LinkedHashMap<>();
        attributes.put("transition", String.valueOf(str));
        if (!(context instanceof DummyContext)) {
            AnalyticsLogger.getEventLogger(context).logEvent("AuthTransition_Success_Event", attributes);
        }
    }

    @Override
    public void startAuthAction(String str) {
        Context context = getContext();
        Map<String, String> attributes = new LinkedHashMap<>();
        attributes.put("Type", String.valueOf(str));
        if (!(context instanceof DummyContext)) {
            AnalyticsLogger.getEventLogger(context).logEvent("StartAuth_Action", attributes);
        }
    }

    @Override
    public void loginActionFocusPassword(boolean z) {
        Context context = getContext();
        // Shares "Login_Action" with loginActionCheck; the Action value separates them. State is
        // the boolean as text, "true" or "false".
        Map<String, String> attributes = new LinkedHashMap<>();
        attributes.put("Action", "Focus_Password");
        attributes.put("State", String.valueOf(z));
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
    public void sendDarkThemeAnalytic(String str) {
        Context context = getContext();
        Map<String, String> attributes = new LinkedHashMap<>();
        attributes.put("Action", String.valueOf(str));
        if (!(context instanceof DummyContext)) {
            AnalyticsLogger.getEventLogger(context).logEvent("SettingsNightMode_Action", attributes);
        }
    }

    @Override
    public void clickSettingsItemAction(boolean z, String str) {
        Context context = getContext();
        Map<String, String> attributes = new LinkedHashMap<>();
        // The flag is sent as "true" or "false". A null item is sent as "null".
        attributes.put("highlighted", String.valueOf(z));
        attributes.put("item", String.valueOf(str));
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
    public void onMetaThreadsOptionStateChanged(String str) {
        Context context = getContext();
        Map<String, String> attributes = new LinkedHashMap<>();
        // Uses the lowercase key "action", as does onToMyselfOptionStateChanged. The two differ
        // only by event name.
        attributes.put("action", String.valueOf(str));
        if (!(context instanceof DummyContext)) {
            AnalyticsLogger.getEventLogger(context).logEvent("metathreads_settings_Action", attributes);
        }
    }

    @Override
    public void onToMyselfOptionStateChanged(String str) {
        Context context = getContext();
        Map<String, String> attributes = new LinkedHashMap<>();
        attributes.put("action", String.valueOf(str));
        if (!(context instanceof DummyContext)) {
            AnalyticsLogger.getEventLogger(context).logEvent("metathread_to_myself_settings_Action", attributes);
        }
    }

    @Override
    public void authorizedCommandCompleteError(String str) {
        Context context = getContext();
        Map<String, String> attributes = new LinkedHashMap<>();
        attributes.put("cmd", String.valueOf(str));
        if (!(context instanceof DummyContext)) {
            AnalyticsLogger.getEventLogger(context).logEvent("AuthorizedCommandComplete_Error", attributes);
        }
    }

    @Override
    public void noAuthError(String str, String str2, String str3) {
        Context context = getContext();
        // All three parameters are Strings in the order type, api, tokenType, so swapped arguments
        // still compile. Only the keys show the mix-up.
        Map<String, String> attributes = new LinkedHashMap<>();
        attributes.put("type", String.valueOf(str));
        attributes.put("api", String.valueOf(str2));
        attributes.put("tokenType", String.valueOf(str3));
        if (!(context instanceof DummyContext)) {
            AnalyticsLogger.getEventLogger(context).logEvent("NoAuth_Error", attributes);
        }
    }

    @Override
    public void refreshTokenEvent(String str, String str2) {
        Context context = getContext();
        Map<String, String> attributes = new LinkedHashMap<>();
        // The api value comes first and result second, the reverse of how a reader might expect an
        // outcome event to be keyed.
        attributes.put("api", String.valueOf(str));
        attributes.put("result", String.valueOf(str2));
        if (!(context instanceof DummyContext)) {
            AnalyticsLogger.getEventLogger(context).logEvent("RefreshToken_Event", attributes);
        }
    }

    @Override
    public void fileBrowserPathParsingError(String str, String str2, String str3) {
        Context context = getContext();
        // Each path is sent as given. A null in any of the three becomes "null" while the other
        // keys stay intact.
        Map<String, String> attributes = new LinkedHashMap<>();
        attributes.put("root_directory", String.valueOf(str));
        attributes.put("full_path", String.valueOf(str2));
        attributes.put("problem_path", String.valueOf(str3));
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
    public void authTransitionFailedEventTransitionCookieToTokens(int i, boolean z) {
        Context context = getContext();
        // One of three methods that log "AuthTransition_Failed_Event". Only this one sends Try.
        // Example: i = 2, z = true gives transition=cookie_to_tokens, Try=2, will_retry=true.
        Map<String, String> attributes = new LinkedHashMap<>();
        attributes.put("transition", "cookie_to_tokens");
        // The int is sent as plain decimal text, so 0 becomes "0" and a negative count keeps its
        // sign.
        attributes.put("Try", String.valueOf(i));
        attributes.put("will_retry", String.valueOf(z));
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
    public void cgiBinAuthError(String str) {
        Context context = getContext();
        Map<String, String> attributes = new LinkedHashMap<>();
        attributes.put("swaStatus", String.valueOf(str));
        if (!(context instanceof DummyContext)) {
            AnalyticsLogger.getEventLogger(context).logEvent("CgiBinAuth_Error", attributes);
        }
    }

    @Override
    public void settingsView(boolean z, boolean z2, boolean z3) {
        Context context = getContext();
        // Three booleans in the order Archive, Settings_Pin, TouchID. Swapping the arguments
        // compiles silently. Example: (true, false, true) gives Archive=true, Settings_Pin=false,
        // TouchID=true.
        Map<String, String> attributes = new LinkedHashMap<>();
        attributes.put("Archive", String.valueOf(z));
        attributes.put("Settings_Pin", String.valueOf(z2));
        attributes.put("TouchID", String.valueOf(z3));
        if (!(context instanceof DummyContext)) {
            AnalyticsLogger.getEventLogger(context).logEvent("Settings_View", attributes);
        }
    }

    @Override
    public void messageListSnippetsState(String str) {
        Context context = getContext();
        Map<String, String> attributes = new LinkedHashMap<>();
        attributes.put("State", String.valueOf(str));
        if (!(context instanceof DummyContext)) {
            AnalyticsLogger.getEventLogger(context).logEvent("MessageList_Snippets_State", attributes);
        }
    }

    @Override
    public void settingsBccAction(String str) {
        Context context = getContext();
        Map<String, String> attributes = new LinkedHashMap<>();
        attributes.put("Action", String.valueOf(str));
        if (!(context instanceof DummyContext)) {
            AnalyticsLogger.getEventLogger(context).logEvent("Settings_bcc_Action", attributes);
        }
    }

    @Override
    public void messageListAvatarsState(String str) {
        Context context = getContext();
        Map<String, String> attributes = new LinkedHashMap<>();
        attributes.put("State", String.valueOf(str));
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
    public void settingsImapSentEvent(String str, String str2) {
        Context context = getContext();
        Map<String, String> attributes = new LinkedHashMap<>();
        // Lowercase "domain" here and in userOptOutAction(String, String), but "Domain" in
        // settingsNameAvatarError, so the two keys stay separate downstream.
        attributes.put("domain", String.valueOf(str));
        attributes.put("value", String.valueOf(str2));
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
    public void securityError(String str) {
        Context context = getContext();
        Map<String, String> attributes = new LinkedHashMap<>();
        attributes.put("Error", String.valueOf(str));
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
    public void notificationsAction(String str) {
        Context context = getContext();
        Map<String, String> attributes = new LinkedHashMap<>();
        attributes.put("Action", String.valueOf(str));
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
    public void notificationsDoNotDisturbAction(String str) {
        Context context = getContext();
        Map<String, String> attributes = new LinkedHashMap<>();
        attributes.put("State", String.valueOf(str));
        if (!(context instanceof DummyContext)) {
            AnalyticsLogger.getEventLogger(context).logEvent("Notifications_DoNotDisturb_Action", attributes);
        }
    }

    @Override
    public void notificationsState(boolean z) {
        Context context = getContext();
        Map<String, String> attributes = new LinkedHashMap<>();
        attributes.put("State", String.valueOf(z));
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
    public void sendSettingsNotificationsAnalyticEvent(String str) {
        Context context = getContext();
        // Logged under "Settings_Notifications_View" with the key "notifications". The event name
        // does not follow the method name.
        Map<String, String> attributes = new LinkedHashMap<>();
        attributes.put("notifications", String.valueOf(str));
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
    public void userOptOutAction(String str, String str2) {
        Context context = getContext();
        // The domain key comes first, then Action. A null in either becomes "null".
        Map<String, String> attributes = new LinkedHashMap<>();
        attributes.put("domain", String.valueOf(str));
        attributes.put("Action", String.valueOf(str2));
        if (!(context instanceof DummyContext)) {
            AnalyticsLogger.getEventLogger(context).logEvent("UserOptOut_Action", attributes);
        }
    }

    @Override
    public void licenseAgreementSettingsAction(String str) {
        Context context = getContext();
        Map<String, String> attributes = new LinkedHashMap<>();
        attributes.put("action", String.valueOf(str));
        if (!(context instanceof DummyContext)) {
            AnalyticsLogger.getEventLogger(context).logEvent("LicenseAgreementSettings_Action", attributes);
        }
    }

    @Override
    public void phoneNumberError(String str) {
        Context context = getContext();
        Map<String, String> attributes = new LinkedHashMap<>();
        attributes.put("Error", String.valueOf(str));
        if (!(context instanceof DummyContext)) {
            AnalyticsLogger.getEventLogger(context).logEvent("PhoneNumber_Error", attributes);
        }
    }

    @Override
    public void defaultAuthTypeSettingsAction(boolean z) {
        Context context = getContext();
        // Shares the key code_auth_enabled with defaultAuthTypeSettingsError. Only the event name
        // says whether it was an action or an error.
        Map<String, String> attributes = new LinkedHashMap<>();
        attributes.put("code_auth_enabled", String.valueOf(z));
        if (!(context instanceof DummyContext)) {
            AnalyticsLogger.getEventLogger(context).logEvent("Default_AuthType_Settings_Action", attributes);
        }
    }

    @Override
    public void defaultAuthTypeSettingsError(boolean z) {
        Context context = getContext();
        Map<String, String> attributes = new LinkedHashMap<>();
        attributes.put("code_auth_enabled", String.valueOf(z));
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
    public void settingsAdsAction(String str) {
        Context context = getContext();
        Map<String, String> attributes = new LinkedHashMap<>();
        attributes.put("State", String.valueOf(str));
        if (!(context instanceof DummyContext)) {
            AnalyticsLogger.getEventLogger(context).logEvent("Settings_Ads_Action", attributes);
        }
    }

    @Override
    public void phoneNumberAction(String str) {
        Context context = getContext();
        Map<String, String> attributes = new LinkedHashMap<>();
        attributes.put("Action", String.valueOf(str));
        if (!(context instanceof DummyContext)) {
            AnalyticsLogger.getEventLogger(context).logEvent("PhoneNumber_Action", attributes);
        }
    }

    @Override
    public void settingsNameAvatarAction(String str) {
        Context context = getContext();
        Map<String, String> attributes = new LinkedHashMap<>();
        attributes.put("Action", String.valueOf(str));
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
    public void settingsNameAvatarError(String str, String str2) {
        Context context = getContext();
        // Error is put before Domain. Note the capitalised "Domain" key here.
        Map<String, String> attributes = new LinkedHashMap<>();
        attributes.put("Error", String.valueOf(str));
        attributes.put("Domain", String.valueOf(str2));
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
    public void socialLinksView(String str) {
        Context context = getContext();
        Map<String, String> attributes = new LinkedHashMap<>();
        attributes.put("Type", String.valueOf(str));
        if (!(context instanceof DummyContext)) {
            AnalyticsLogger.getEventLogger(context).logEvent("Social_Links_View", attributes);
        }
    }

    @Override
    public void permissionReqInstrAction(String str) {
        Context context = getContext();
        // A separate event from PermissionsRequired_Action below. Here the Action value is
        // supplied by the caller.
        Map<String, String> attributes = new LinkedHashMap<>();
        attributes.put("Action", String.valueOf(str));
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
}
