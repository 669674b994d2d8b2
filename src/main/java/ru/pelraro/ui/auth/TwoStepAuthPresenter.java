/*
 * Defines the contract between a two-step sign-in presenter and its screen. The presenter receives
 * lifecycle calls, text changes and clicks, and drives the view through steps, messages, focus and
 * state restore. attachView links the two, and the view's default methods let a screen skip the
 * keyboard, progress, error-clearing and navigation hooks. The nested enums fix the steps, the
 * screen layouts and the focusable fields. LoginFlowInitiator starts a flow with an auth type and
 * reports when it starts and finishes.
 */
package ru.pelraro.ui.auth;

import android.os.Bundle;
import android.text.TextUtils;

import com.my.mail.R;

import ru.pelraro.auth.Authenticator;

public interface TwoStepAuthPresenter extends AnalyticsDelegate {

    void attachView(View view);

    void onBackPressed();

    void onCancel();

    View.Theme getTheme();

    void onPause();

    void onRetry();

    void onDestroy();

    void startLogin(String defaultLogin, Bundle extra);

    void onLoginChanged(String login);

    void onLoginClick();

    void onPasswordChanged(String password);

    void onSupportClick();

    void onRestoreClick();

    void onResume();

    void onSaveState(Bundle state);

    void onRestoreState(Bundle state);

    void onPhoneChanged(String phone);

    /**
     * A sign-in request is about to start; nothing by default.
     */
    default void onPrepareLogin() {
    }

    interface View {

        enum Step {
            LOGIN,
            PASSWORD,
            PASSWORD_WITHOUT_RESTORE,
            PASSWORD_WITH_SMS,
            /**
             * Shares its printed name with PASSWORD_WITH_SMS, so code keyed on toString cannot
             * tell the two apart; name() still differs.
             */
            PASSWORD_WITH_SMS_REVERSED("PASSWORD_WITH_SMS");

            private final String mCustomName;

            Step() {
                this(null);
            }

            Step(final String customName) {
                mCustomName = customName;
            }

            @Override
            public String toString() {
                // Steps without a custom name print their constant name.
                return TextUtils.isEmpty(mCustomName) ? name() : mCustomName;
            }
        }

        enum Theme {
            /**
             * Each theme carries the layout resource the screen inflates for it.
             */
            DEFAULT(R.layout.two_step),
            UNIVERSAL_WINDOW(R.layout.leeloo_universal_two_step_window);

            private final int mLayoutId;

            Theme(int layoutId) {
                mLayoutId = layoutId;
            }

            public int getLayoutId() {
                return mLayoutId;
            }
        }

        void showStepView(final Step step);

        void setStep(final Step step);

        void showLoginError(final String text);

        void showInfoMessage(final String text);

        void focusField(final FocusedField field);

        void prefillLoginIfPresent();

        void showPasswordError();

        /**
         * Not every view has its own; those that don't do nothing.
         */
        default void hideKeyboard() {
        }

        default void requestDomainSuggestions() {
        }

        /**
         * Called as a request starts (the two-step fragment shows its progress); nothing by
         * default.
         */
        default void getDomainSuggestions() {
        }

        /**
         * Called as a request ends (the two-step fragment hides its progress); nothing by default.
         */
        default void hideKeyboard2() {
        }

        default void clearErrors() {
        }

        /**
         * Leaves the sign-in screen; the two-step fragment names it goBack.
         */
        default void closeLogin() {
            goBack();
        }

        /**
         * Does nothing by default, so closeLogin also does nothing unless a view overrides goBack.
         */
        default void goBack() {
        }

        void showStepWithLogin(final String login, final Step step);

        void restorePassword(String password);

        void restoreState(Bundle savedInstance);
    }

    /**
     * The input that focusField moves focus to.
     */
    enum FocusedField {
        LOGIN,
        PASSWORD
    }

    interface LoginFlowInitiator {
        void startFlow(Authenticator.Type authType);

        void onLoginFlowStarted();

        void onLoginFlowFinished();
    }
}
