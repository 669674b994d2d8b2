package ru.pelraro.ui.settings;

import android.accounts.Account;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.my.mail.R;

import ru.pelraro.auth.Authenticator;
import ru.pelraro.data.entities.MailboxProfile;
import ru.pelraro.logic.content.AccessibilityAction;
import ru.pelraro.logic.content.DataManager;
import ru.pelraro.logic.content.RequestError;
import ru.pelraro.mailapp.SplashScreenActivity;
import ru.pelraro.ui.BaseMailActivity;
import ru.pelraro.ui.fragments.settings.AccountPhoneFragment;
import ru.pelraro.ui.fragments.settings.BasePhoneFragment;

/**
 * The phone of the account that the intent names ("account_name"): AccountPhoneFragment, whose
 * button asks for a code sent to the phone; for "delete_account" the code is asked for at once.
 * The code step confirms the account's phone (checkPhoneConfirm); with that check's token it
 * either deletes the account (requestAccountDeletion, then deleteAccount; the account then leaves
 * the device as a sign-out removes one, and the start follows: the next account or the sign-in
 * screen) or changes the phone: the new phone (changePhone), the code sent to it (confirmNewPhone),
 * the change's token (sendChangePhoneTokens). The new phone is kept as the account's and shown. A
 * refusal is shown on the step, which stays.
 */
public class AccountPhoneActivity extends BaseMailActivity implements BasePhoneFragment.PhoneCodeRequestListener,
        DataManager.AccountActionListener, DataManager.CheckPhoneConfirmListener, DataManager.ConfirmNewPhoneListener,
        DataManager.DeleteAccountListener, DataManager.LogoutLastAccountListener {

    /** The token of the confirmed check of the account's phone; null until then. */
    private String token;
    private String newPhone;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.account_phone_activity);
        setTitle(isDeletion() ? R.string.delete_account : R.string.mapp_set_phone);
        findViewById(R.id.phone_step_button).setOnClickListener(v -> confirm());
        if (savedInstanceState == null && isDeletion()) {
            showStep(true, false);
            run(holder -> getDataManager().checkPhone(holder, getLogin(), call -> call.call(this)));
        } else if (savedInstanceState == null) {
            showPhone();
        }
    }

    private boolean isDeletion() {
        return getIntent().getBooleanExtra("delete_account", false);
    }

    private String getLogin() {
        return getIntent().getStringExtra("account_name");
    }

    private void run(AccessibilityAction action) {
        getSimpleAccessor().execute(action);
    }

    private void showPhone() {
        AccountPhoneFragment fragment = new AccountPhoneFragment();
        fragment.setArguments(getIntent().getExtras());
        replaceFragment(R.id.fragment_container, fragment);
        showStep(false, false);
    }

    /** The step's page (or the phone screen), with the code's field or the new phone's. */
    private void showStep(boolean code, boolean phone) {
        findViewById(R.id.fragment_container).setVisibility(code || phone ? View.GONE : View.VISIBLE);
        findViewById(R.id.phone_step).setVisibility(code || phone ? View.VISIBLE : View.GONE);
        findViewById(R.id.phone_code).setVisibility(code ? View.VISIBLE : View.GONE);
        findViewById(R.id.new_phone).setVisibility(phone ? View.VISIBLE : View.GONE);
        ((TextView) findViewById(R.id.phone_code)).setText("");
        ((TextView) findViewById(R.id.phone_step_error)).setText("");
    }

    private String text(int id) {
        return ((TextView) findViewById(id)).getText().toString().trim();
    }

    private void confirm() {
        String code = text(R.id.phone_code);
        if (findViewById(R.id.new_phone).getVisibility() == View.VISIBLE) {
            newPhone = text(R.id.new_phone);
            run(holder -> getDataManager().changePhone(holder, getLogin(), newPhone, token, call -> call.call(this)));
        } else if (token == null) {
            String phone = AccountPhoneSettingsActivity.getAccountPhone(this, getLogin());
            run(holder -> getDataManager().checkPhoneConfirm(holder, getLogin(), phone, code, call -> call.call(this)));
        } else {
            run(holder -> getDataManager().confirmNewPhone(holder, getLogin(), newPhone, code, call -> call.call(this)));
        }
    }

    @Override
    public void onPhoneCodeRequested(String email, int currentPage, int lastPage) {
        showStep(true, false);
    }

    /** A step of the action: a code was sent (a step before the last), or its last step passed. */
    @Override
    public void onSuccess(String login, int step, int lastStep) {
        if (step < lastStep) {
            showStep(true, false);
        } else if (isDeletion()) {
            String phone = AccountPhoneSettingsActivity.getAccountPhone(this, login);
            run(holder -> getDataManager().deleteAccount(holder, login, phone, token, call -> call.call(this)));
        } else {
            Authenticator.getAccountManagerWrapper(this).setUserData(new Account(login, "com.my.mail"), "phone_number", newPhone);
            token = null;
            newPhone = null;
            showPhone();
        }
    }

    /** A code confirmed: the check of the account's phone (its token), then the new phone. */
    @Override
    public void onSuccess(String confirmed) {
        if (token == null && isDeletion()) {
            token = confirmed;
            run(holder -> getDataManager().requestAccountDeletion(holder, getLogin(), token, call -> call.call(this)));
        } else if (token == null) {
            token = confirmed;
            showStep(false, true);
        } else {
            run(holder -> getDataManager().sendChangePhoneTokens(holder, getLogin(), newPhone, confirmed, call -> call.call(this)));
        }
    }

    /** The account is deleted: it leaves the device. */
    @Override
    public void onSuccess() {
        getDataManager().logoutLastAccount(getDataManager().findProfileByLogin(getLogin()), this);
    }

    @Override
    public void onLogout(MailboxProfile profile, boolean logoutLast) {
        startActivity(SplashScreenActivity.createIntent(this).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK));
        finish();
    }

    @Override
    public void onError(RequestError error) {
        ((TextView) findViewById(R.id.phone_step_error)).setText(BasePhoneFragment.getErrorMessage(this, error, R.string.phone_step_refused));
    }
}
