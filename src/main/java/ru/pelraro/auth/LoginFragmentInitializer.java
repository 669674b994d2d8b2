/*
 * Callbacks that move the login flow between its screens and steps.
 */
package ru.pelraro.auth;

public interface LoginFragmentInitializer {
	void showLoginForm();

	void showWelcome();

	void showSecondStep();

	void finishLogin();

	void onLoginDone();

	void startLoginFlow();

	boolean showServiceChooserIfNeeded();
}
