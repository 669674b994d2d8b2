package ru.pelraro.registration.ui;

import android.os.Bundle;

import androidx.fragment.app.Fragment;

import ru.pelraro.Authenticator.R;
import ru.pelraro.registration.RegistrationActivity;
import ru.pelraro.ui.auth.universal.authDesign.AuthDesignFactory;
import ru.pelraro.ui.auth.universal.authDesign.RegistrationDesign;
import ru.pelraro.ui.registration.social.SocialRegisterConfirmFragment;

/**
 * The confirmation of a new mailbox (the action R.string.action_signup_confirm): the intent's
 * "confirmation_action" names the step, the phone and its code, or the social account's token.
 * Once the mailbox is kept as a signed-in account, the form that started this gets OK.
 */
public class RegistrationConfirmActivity extends RegistrationActivity {

    private RegistrationDesign registrationDesign;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        registrationDesign = new AuthDesignFactory(this).createRegistrationDesign();
        registrationDesign.setupTheme();
        super.onCreate(savedInstanceState);
        registrationDesign.setupBackground();
        if (savedInstanceState == null) {
            Fragment fragment = SocialRegisterConfirmFragment.REGISTER_ACTION_SOCIAL.equals(getIntent().getStringExtra("confirmation_action"))
                    ? new SocialRegisterConfirmFragment() : new ConfirmPhoneFragment();
            getSupportFragmentManager().beginTransaction().add(R.id.fragment_container, fragment, "reg_fragment").commitNow();
        }
    }

    @Override
    protected int getLayoutRes() {
        return registrationDesign.getRegistrationLayout();
    }

    @Override
    public void onAccountAdded() {
        setResult(RESULT_OK, getAuthorizationIntentData());
        super.onAccountAdded();
    }
}
