package ru.pelraro.auth;

import android.os.Bundle;

/**
 * A fresh start shows the login form when asked to, else the welcome screen when it is due, else
 * starts the flow at the service chooser; a recreated activity keeps the screens its fragment
 * manager restores.
 */
public class LoginFlowNavigatorImpl implements LoginFlowNavigator {

    private final LoginFragmentInitializer initializer;
    private final LoginStateInfo stateInfo;

    public LoginFlowNavigatorImpl(LoginFragmentInitializer initializer, LoginStateInfo stateInfo) {
        this.initializer = initializer;
        this.stateInfo = stateInfo;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        if (savedInstanceState != null) {
            return;
        }
        if (stateInfo.shouldMoveToRegParams()) {
            initializer.showLoginForm();
        } else if (stateInfo.shouldShowWelcome()) {
            initializer.showWelcome();
        } else {
            initializer.startLoginFlow();
        }
    }
}
