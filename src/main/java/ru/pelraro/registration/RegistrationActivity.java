package ru.pelraro.registration;

import android.os.Bundle;

import ru.pelraro.registration.ui.AuthDelegate;
import ru.pelraro.registration.ui.BaseRegistrationConfirmActivity;
import ru.pelraro.ui.auth.MailRuAuthDelegate;

/**
 * The registration screen: a subclass gives the layout (with a fragment_container for the
 * registration fragment); the new account is kept as a signed-in account of the mail app.
 */
public abstract class RegistrationActivity extends BaseRegistrationConfirmActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(getLayoutRes());
    }

    protected abstract int getLayoutRes();

    @Override
    protected AuthDelegate createDelegate() {
        return new MailRuAuthDelegate();
    }
}
