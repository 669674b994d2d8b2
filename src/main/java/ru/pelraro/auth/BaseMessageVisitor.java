/*
 * Gives every Message.Visitor callback an empty body, so a visitor can extend this class, override
 * only the messages it cares about and ignore the rest.
 */
package ru.pelraro.auth;

/**
 * Each method takes the dispatched Message and does nothing with it. A subclass returned from a
 * fragment's createMessageVisitor receives every message that onMessageHandle dispatches; any
 * callback it does not override, such as startCodeAuth or onAuthFailed, has no effect.
 */
public class BaseMessageVisitor implements Message.Visitor {
    @Override
    public void startLoginScreenForBind(Message msg) {
    }

    @Override
    public void authenticateOauth(Message msg) {
    }

    @Override
    public void authenticateVkConnect(Message msg) {
    }

    @Override
    public void onAuthSucceeded2(Message msg) {
    }

    @Override
    public void onRegistrationStarted(Message msg) {
    }

    @Override
    public void authenticate(Message msg) {
    }

    @Override
    public void onAuthStarted(Message msg) {
    }

    @Override
    public void onAuthCancelled(Message msg) {
    }

    @Override
    public void onAuthError(Message msg) {
    }

    @Override
    public void onAuthFailed(Message msg) {
    }

    @Override
    public void onNeedSendServerSettings(Message msg) {
    }

    @Override
    public void onSendServerSettingsStarted(Message msg) {
    }

    @Override
    public void onSendServerSettingsSuccess(Message msg) {
    }

    @Override
    public void onSendServerSettingsFail(Message msg) {
    }

    @Override
    public void onSmsCodeSendSuccess(final Message msg) {
    }

    @Override
    public void onSmsCodeSendFail(final Message msg) {
    }

    @Override
    public void onNeedSwitchToPassword(final Message msg) {
    }

    @Override
    public void startSendServerSettings(Message msg) {
    }

    @Override
    public void startSecondStep(Message msg) {
    }

    @Override
    public void startCodeAuth(Message msg) {
    }

    @Override
    public void startPickAccount(Message message) {
    }

    @Override
    public void startDoRegistration(Message msg) {
    }

    @Override
    public void startGoogleAuth(Message message) {
    }

    @Override
    public void startYahooAuth(Message message) {
    }

    @Override
    public void startYandexAuth(Message message) {
    }

    @Override
    public void startOutlookAuth(final Message message) {
    }

    @Override
    public void startVkConnectAuth(Message message) {
    }

    @Override
    public void startBindEmailAccount(Message message) {
    }

    @Override
    public void startLoginScreen(Message msg) {
    }
}
