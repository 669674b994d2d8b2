/*
 * A TwoStepAuthPresenter view whose every method does nothing, so a presenter can be attached to a
 * view that shows and stores nothing. It gives the abstract methods and some defaults empty
 * bodies. The defaults it leaves alone also do nothing.
 */
package ru.pelraro.ui.auth;

import android.os.Bundle;

public class StubView implements TwoStepAuthPresenter.View {

    @Override
    public void showStepView(final TwoStepAuthPresenter.View.Step step) {
    }

    @Override
    public void setStep(final TwoStepAuthPresenter.View.Step step) {
    }

    @Override
    public void showInfoMessage(final String text) {
    }

    @Override
    public void showLoginError(final String text) {
    }

    @Override
    public void focusField(final TwoStepAuthPresenter.FocusedField field) {
    }

    @Override
    public void prefillLoginIfPresent() {
    }

    @Override
    public void showPasswordError() {
    }

    @Override
    public void requestDomainSuggestions() {
    }

    @Override
    public void hideKeyboard() {
    }

    @Override
    public void clearErrors() {
    }

    @Override
    public void showStepWithLogin(final String login, final TwoStepAuthPresenter.View.Step step) {
    }

    @Override
    public void restorePassword(final String password) {
    }

    @Override
    public void restoreState(final Bundle state) {
    }
}
