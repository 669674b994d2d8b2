/*
 * Carries an auth event as an Id plus an optional Bundle and an optional untyped extra, and routes
 * it to a Visitor by double dispatch. dispatch maps each of the 29 Id constants to exactly one
 * Visitor method, so a receiver implements Visitor instead of switching on ids itself. There are
 * no setters, so the fields stay as the constructors set them.
 */
package ru.pelraro.auth;

import android.os.Bundle;

public class Message {

    /**
     * Selects the Visitor method in dispatch. The constructors accept null, but dispatching a
     * message with a null id throws NullPointerException from the switch.
     */
    private Id id;
    /**
     * Stays null when the one-argument constructor is used. getBundle returns it as stored, so
     * callers must handle null.
     */
    private Bundle bundle;
    /**
     * Untyped payload, null unless the three-argument constructor is used. Receivers must know its
     * concrete type to cast it.
     */
    private Object extra;

    public Message(Id id) {
        this.id = id;
    }

    /**
     * Each longer constructor delegates to the shorter one, so the id is assigned in one place.
     */
    public Message(Id id, Bundle bundle) {
        this(id);
        this.bundle = bundle;
    }

    public Message(Id id, Bundle bundle, Object extra) {
        this(id, bundle);
        this.extra = extra;
    }

    public Bundle getBundle() {
        return bundle;
    }

    public Object getExtra() {
        return extra;
    }

    /**
     * Calls exactly one visitor method, passing this message so the handler can read the bundle
     * and extra. There is no default branch, so an Id added without a matching case is silently
     * ignored. A new constant needs both a case here and a Visitor method.
     */
    public void dispatch(Visitor visitor) {
        switch (id) {
            case ON_AUTH_STARTED:
                visitor.onAuthStarted(this);
                break;
            case ON_AUTH_FAILED:
                visitor.onAuthFailed(this);
                break;
            case ON_AUTH_ERROR:
                visitor.onAuthError(this);
                break;
            case START_SECOND_STEP:
                visitor.startSecondStep(this);
                break;
            case START_CODE_AUTH:
                visitor.startCodeAuth(this);
                break;
            case START_PICK_ACCOUNT:
                visitor.startPickAccount(this);
                break;
            case START_DOREGISTRATION:
                visitor.startDoRegistration(this);
                break;
            case START_YAHOO_AUTH:
                visitor.startYahooAuth(this);
                break;
            case START_YANDEX_AUTH:
                visitor.startYandexAuth(this);
                break;
            case START_OUTLOOK_AUTH:
                visitor.startOutlookAuth(this);
                break;
            case START_GOOGLE_AUTH:
                visitor.startGoogleAuth(this);
                break;
            case START_LOGIN_SCREEN_FOR_BIND:
                visitor.startLoginScreenForBind(this);
                break;
            // This id is routed to onAuthSucceeded2, and no Visitor method is named
            // onAuthSucceeded.
            case ON_AUTH_SUCCEEDED:
                visitor.onAuthSucceeded2(this);
                break;
            case ON_NEED_SEND_SERVER_SETTINGS:
                visitor.onNeedSendServerSettings(this);
                break;
            case ON_SEND_SERVER_SETTINGS_STARTED:
                visitor.onSendServerSettingsStarted(this);
                break;
            case ON_SEND_SERVER_SETTINGS_SUCCESS:
                visitor.onSendServerSettingsSuccess(this);
                break;
            case ON_SEND_SERVER_SETTINGS_FAIL:
                visitor.onSendServerSettingsFail(this);
                break;
            case AUTHENTICATE:
                visitor.authenticate(this);
                break;
            case AUTHENTICATE_OAUTH:
                visitor.authenticateOauth(this);
                break;
            case AUTHENTICATE_VKCONNECT:
                visitor.authenticateVkConnect(this);
                break;
            case ON_NEED_SWITCH_TO_PASSWORD:
                visitor.onNeedSwitchToPassword(this);
                break;
            case START_LOGIN_SCREEN:
                visitor.startLoginScreen(this);
                break;
            case ON_REGISTRATION_STARTED:
                visitor.onRegistrationStarted(this);
                break;
            case ON_AUTH_CANCELLED:
                visitor.onAuthCancelled(this);
                break;
            case START_VK_CONNECT_AUTH:
                visitor.startVkConnectAuth(this);
                break;
            case START_SEND_SERVER_SETTINGS:
                visitor.startSendServerSettings(this);
                break;
            case START_BIND_EMAIL_ACCOUNT:
                visitor.startBindEmailAccount(this);
                break;
            case ON_SMS_CODE_SEND_SUCCESS:
                visitor.onSmsCodeSendSuccess(this);
                break;
            case ON_SMS_CODE_SEND_FAIL:
                visitor.onSmsCodeSendFail(this);
                break;
        }
    }

    /**
     * Has one method per Id constant. An implementation must define all 29, using empty bodies for
     * those it ignores.
     */
    public interface Visitor {
        void onAuthCancelled(Message message);

        void onAuthFailed(Message message);

        void onAuthError(Message message);

        void onAuthSucceeded2(Message message);

        void onAuthStarted(Message message);

        void onRegistrationStarted(Message message);

        void authenticate(Message message);

        void authenticateOauth(Message message);

        void authenticateVkConnect(Message message);

        void startSecondStep(Message message);

        void startCodeAuth(Message message);

        void startPickAccount(Message message);

        void startDoRegistration(Message message);

        void startGoogleAuth(Message message);

        void startYahooAuth(Message message);

        void startYandexAuth(Message message);

        void startOutlookAuth(Message message);

        void startVkConnectAuth(Message message);

        void startLoginScreenForBind(Message message);

        void startLoginScreen(Message message);

        void startBindEmailAccount(Message message);

        void onNeedSendServerSettings(Message message);

        void onNeedSwitchToPassword(Message message);

        void startSendServerSettings(Message message);

        void onSendServerSettingsStarted(Message message);

        void onSendServerSettingsSuccess(Message message);

        void onSendServerSettingsFail(Message message);

        void onSmsCodeSendSuccess(Message message);

        void onSmsCodeSendFail(Message message);
    }

    /**
     * The declaration order differs from the order of the switch cases. dispatch matches by
     * constant, so reordering does not change routing, though anything using ordinal() would see
     * new values.
     */
    public enum Id {
        ON_AUTH_SUCCEEDED,
        ON_AUTH_STARTED,
        ON_AUTH_CANCELLED,
        ON_AUTH_ERROR,
        ON_AUTH_FAILED,
        ON_REGISTRATION_STARTED,
        ON_NEED_SEND_SERVER_SETTINGS,
        ON_NEED_SWITCH_TO_PASSWORD,
        ON_SEND_SERVER_SETTINGS_STARTED,
        ON_SEND_SERVER_SETTINGS_SUCCESS,
        ON_SEND_SERVER_SETTINGS_FAIL,
        ON_SMS_CODE_SEND_SUCCESS,
        ON_SMS_CODE_SEND_FAIL,
        START_SEND_SERVER_SETTINGS,
        START_SECOND_STEP,
        START_PICK_ACCOUNT,
        START_DOREGISTRATION,
        START_GOOGLE_AUTH,
        START_YAHOO_AUTH,
        START_YANDEX_AUTH,
        START_OUTLOOK_AUTH,
        START_LOGIN_SCREEN,
        START_LOGIN_SCREEN_FOR_BIND,
        START_CODE_AUTH,
        START_VK_CONNECT_AUTH,
        START_BIND_EMAIL_ACCOUNT,
        AUTHENTICATE,
        AUTHENTICATE_OAUTH,
        AUTHENTICATE_VKCONNECT
    }
}
