package ru.pelraro.registration;

import android.content.Intent;
import android.os.Bundle;

import java.util.ArrayList;
import java.util.List;

import ru.pelraro.Authenticator.R;
import ru.pelraro.registration.ui.AccountData;
import ru.pelraro.registration.ui.AuthDelegate;
import ru.pelraro.registration.ui.BaseRegistrationConfirmActivity;
import ru.pelraro.registration.ui.ConfirmPhoneFragment;
import ru.pelraro.registration.ui.ErrorValue;
import ru.pelraro.registration.ui.RegChooserResultReceiver;
import ru.pelraro.ui.auth.MailRuAuthDelegate;

/**
 * The registration screen: a subclass gives the layout (with a fragment_container for the
 * registration fragment); the new account is kept as a signed-in account of the mail app. Errors
 * of an earlier step go back to the screen that started this one.
 */
public abstract class RegistrationActivity extends BaseRegistrationConfirmActivity implements RegChooserResultReceiver {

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

    /**
     * Ends this step, cancelled with the errors, the account data and the confirmation to take
     * next.
     */
    @Override
    public void onChooseQuestionError(List<ErrorValue> errors, AccountData accountData, String action) {
        setResult(RESULT_CANCELED, new Intent()
                .putExtra("errors", errors == null ? new ArrayList<ErrorValue>() : new ArrayList<>(errors))
                .putExtra("account_data", accountData)
                .putExtra("confirmation_action", action));
        finish();
    }

    @Override
    public void onSwitchToSmsCodeFragment() {
        getSupportFragmentManager().beginTransaction()
                .replace(R.id.fragment_container, new ConfirmPhoneFragment(), "reg_fragment")
                .commitAllowingStateLoss();
    }
}
