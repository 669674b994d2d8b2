/*
 * Abstract base for registration fragments that share one AccountData and report back to their
 * host activity. onCreate reads the data from the activity's intent and onAttach keeps the
 * activity as its confirmation and chooser receiver. The host must implement
 * ConfirmationActivityInterface, RegChooserResultReceiver and, for the progress helpers,
 * ProgressActivityInterface. onAccountRegistered picks the account type, may replace the password,
 * and forwards the result to the host.
 */
package ru.pelraro.registration.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import androidx.fragment.app.Fragment;

import com.vk.api.sdk.auth.VKAccessToken;
import com.vk.auth.main.VkClientAuthLib;

import ru.pelraro.Authenticator.R;
import ru.pelraro.auth.Authenticator;
import ru.pelraro.auth.bind.SocialLoginInfoHolder;
import ru.pelraro.registration.RegFlowAnalytics;
import ru.pelraro.utils.RandomStringGenerator;

public abstract class BaseAccountDataFragment extends Fragment {

    private ConfirmationActivityInterface mConfirmReceiver;
    private RegChooserResultReceiver mRegChooserResultReceiver;
    protected AccountData mAccountData;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Activity activity = getActivity();
        Intent intent = activity.getIntent();
        if (intent != null) {
            // mAccountData stays null when the intent has no "account_data" extra; subclasses read
            // it directly or through getAccountData.
            mAccountData = (AccountData) intent.getSerializableExtra("account_data");
        }
    }

    protected void onAccountRegistered(SignupConfirmDelegate.RegistrationResult registrationResult, AccountData accountData, RegFlowAnalytics analyticsType) {
        // The receiver is null after onDetach, so a result arriving then is dropped without
        // reaching any activity.
        ConfirmationActivityInterface confirmationReceiver = getConfirmationReceiver();
        if (confirmationReceiver != null) {
            Authenticator.Type accountType = Authenticator.Type.DEFAULT;
            // With a social token the account becomes VK_CONNECT and the passed accountData gets
            // its password replaced, in place, by the VK access token. If the VK library has no
            // token, a 16-character random string is used so a password value is still set.
            if (SocialLoginInfoHolder.hasSocialToken()) {
                accountType = Authenticator.Type.VK_CONNECT;
                VKAccessToken token = VkClientAuthLib.INSTANCE.getAccessToken();
                String tokenStr;
                if (token != null) {
                    tokenStr = token.getAccessToken();
                } else {
                    tokenStr = RandomStringGenerator.generate(16);
                }
                accountData.setPassword(tokenStr);
            }
            confirmationReceiver.onAccountRegistered(registrationResult, accountData, accountType.toString(), analyticsType);
        }

    }

    protected void startProgress() {
        ProgressActivityInterface activity = (ProgressActivityInterface) getActivity();
        // The cast throws ClassCastException if the host does not implement
        // ProgressActivityInterface.
        activity.showProgress(getString(R.string.bb));
    }

    protected void stopProgress() {
        ProgressActivityInterface activity = (ProgressActivityInterface) getActivity();
        activity.dismissProgress();
    }

    protected AccountData getAccountData() {
        return mAccountData;
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // Both casts throw ClassCastException at attach time if the host activity lacks either
        // interface.
        mConfirmReceiver = (ConfirmationActivityInterface) activity;
        mRegChooserResultReceiver = (RegChooserResultReceiver) activity;
    }

    @Override
    public void onDetach() {
        super.onDetach();
        // Cleared so the fragment holds no detached activity; both getters then return null.
        mConfirmReceiver = null;
        mRegChooserResultReceiver = null;
    }

    public ConfirmationActivityInterface getConfirmationReceiver() {
        return mConfirmReceiver;
    }

    public RegChooserResultReceiver getRegChooserResultReceiver() {
        return mRegChooserResultReceiver;
    }
}
