/*
 * Screen callbacks for progress, error, success and switching to password entry.
 */
package ru.pelraro.auth.webview;

public interface MailSecondStepView {
    void showProgress();

    void hideProgress();

    void showError();

    void showSuccess();

    void onSwitchToPassword();
}
