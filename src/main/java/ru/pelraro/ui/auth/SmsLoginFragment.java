/*
 * Signs a user in by phone number: it requests a one-time code by SMS or by call, then sends the
 * code the user types. Requests go through authenticate with SMS type. Replies come back as
 * messages that UIAhthVisitor routes to onCodeSent or onCodeError, which store the code length,
 * wait time and normalized phone. Those fields then drive the switch from phone entry to code
 * entry, the countdowns, auto-submission at full code length, and the saved state used to rebuild
 * code entry after recreation. A phone stored on the prefilled account triggers one automatic code
 * request.
 */
package ru.pelraro.ui.auth;

import android.accounts.Account;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentActivity;

import com.my.mail.R;

import ru.pelraro.analytics.MailAppDependencies;
import ru.pelraro.auth.AuthUtil;
import ru.pelraro.auth.Authenticator;
import ru.pelraro.auth.BaseMessageVisitor;
import ru.pelraro.auth.Message;
import ru.pelraro.logic.navigation.restoreauth.PhoneAuthParams;
import ru.pelraro.logic.navigation.restoreauth.SessionRestoreHelper;
import ru.pelraro.registration.ui.PhoneTextLengthChanged;
import ru.pelraro.registration.validator.PhoneNumberValidator;
import ru.pelraro.registration.validator.UserDataValidator;
import ru.pelraro.ui.fragments.view.CounterTextView;
import ru.pelraro.util.log.Level;
import ru.pelraro.util.log.Log;
import ru.pelraro.util.log.LogConfig;
import ru.pelraro.utils.ContextResourceProvider;
import ru.pelraro.utils.NetworkUtils;
import ru.pelraro.utils.PhoneUtils;
import ru.pelraro.widget.PhoneEditor;

@LogConfig(logLevel = Level.D, logTag = "SmsLoginFragment")
public class SmsLoginFragment extends MailLoginScreenFragment {

    private static final Log logger = Log.getLog(SmsLoginFragment.class);
    /**
     * Code length from the last reply; it is 0 until a reply arrives, which keeps auto-submit off.
     */
    private int smsCodeLength;
    /**
     * Seconds the code countdown starts from, taken from the reply or from saved state.
     */
    private int codeWaitSeconds;
    /**
     * Stops the watcher from submitting again while the field stays at full length; any other text
     * change clears it.
     */
    private boolean codeSubmitted;
    private View requestCodeButton;
    private PhoneEnable phoneEnable;
    private PhoneEditor phoneEditor;
    /**
     * Set by requestCall2 so that the next onCodeSent shows the call countdown instead of code
     * entry.
     */
    private boolean requestCallPending;
    /**
     * Set once the code has been requested automatically for a prefilled account phone.
     */
    private boolean autoCodeRequested;
    private View supportView;
    private View requestCallView;
    private View requestCodeLayout;
    private View passwordLayout;
    private CounterTextView counterTextView;
    /**
     * Normalized phone from the server reply; the code is sent with this value, not with the
     * editor text.
     */
    private String phone;

    /**
     * Rebuilds the code entry screen only when code entry was showing at save time; otherwise the
     * phone entry screen stays.
     */
    private void restoreCodeState(@Nullable Bundle savedInstanceState) {
        if (savedInstanceState != null) {
            final boolean codeInput = savedInstanceState.getBoolean("code_input", false);
            if (codeInput) {
                // The saved values are read first, so the countdown starts from the saved wait
                // time.
                smsCodeLength = savedInstanceState.getInt("sms_code_length", 0);
                codeWaitSeconds = savedInstanceState.getInt("sms_code_wait", 0);
                phone = savedInstanceState.getString("sms_code_phone");
                showCodeInput();
            }
        }
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        final View v = inflater.inflate(R.layout.sms_authorization, container, false);

        setupPasswordField(v);
        initPhoneField(v);
        setupSubmitButton(findSubmitButton(v));
        requestCodeLayout = v.findViewById(R.id.request_code_layout);
        passwordLayout = v.findViewById(R.id.password_layout);
        requestCallView = v.findViewById(R.id.request_call);
        supportView = v.findViewById(R.id.support);
        counterTextView = (CounterTextView) v.findViewById(R.id.info_counter_label);
        setupButtons(v);
        if (getServiceResources().showLogo()) {
            setLogo(v, getServiceResources().getLogoResourceId());
        }
        // Read before fillFromExtraLogin, so a recreated fragment does not request the code a
        // second time.
        if (savedInstanceState != null) {
            autoCodeRequested = savedInstanceState.getBoolean("auto_code_requested", false);
        }
        fillFromExtraLogin();
        // Runs last because showCodeInput needs the views found above; it also disables the phone
        // field that the prefill just filled.
        restoreCodeState(savedInstanceState);
        MailAppDependencies.analytics(getContext()).loginMyComView();
        return v;
    }

    @Override
    protected void restoreSession(@NonNull Context context) {
        // Whether any accounts of type com.my.mail exist goes into the restore parameters,
        // together with the phone text as typed.
        boolean hasAuthenticators = AuthUtil.hasAuthenticators(context, "com.my.mail");
        PhoneAuthParams authParams = new PhoneAuthParams(phoneEditor.getText().toString(), hasAuthenticators);
        new SessionRestoreHelper(context).scheduleRestore(authParams);
    }

    private void initPhoneField(View v) {
        phoneEditor = (PhoneEditor) v.findViewById(R.id.phone);
        final Drawable drawable = getContext().getDrawable(R.drawable.ic_login_phone);
        phoneEditor.setCompoundDrawablesWithIntrinsicBounds(drawable, null, null, null);
        // PhoneEnable records the editor's validity and toggles the request-code button on each
        // change.
        phoneEditor.setValidationListener(phoneEnable = new PhoneEnable());
    }

    @Override
    protected void requestInitialFocus() {
        focusView((View) phoneEditor);
    }

    private void setupButtons(View v) {
        v.findViewById(R.id.request_call_button).setOnClickListener(new RequestCallClickListener());
        v.findViewById(R.id.support_button).setOnClickListener(new SupportClickListener());

        this.requestCodeButton = v.findViewById(R.id.request_code);
        // The layout may lack the request-code button, so its listener is attached only when the
        // button is found.
        if (requestCodeButton != null) {
            requestCodeButton.setOnClickListener(new RequestCodeClickListener());
        }
    }

    private void setupPasswordField(View v) {
        super.setPasswordField((EditText) v.findViewById(R.id.password));

        getPasswordField().addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Submit automatically once the full code has been entered
                final String code = s.toString();
                // Worked case: with smsCodeLength 6, typing the sixth character submits once and
                // sets the flag. Deleting a character clears the flag, so retyping to six submits
                // again. A length of 0 means no reply yet, so nothing is submitted.
                if (smsCodeLength != 0 && code.length() == smsCodeLength && !codeSubmitted) {
                    codeSubmitted = true;
                    requestLoginClick2();
                } else {
                    codeSubmitted = false;
                }
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });
    }

    private void updateRequestButton() {
        requestCodeButton.setEnabled(phoneEnable.valid);
    }

    private void onRequestCodeClick() {
        // Validation runs on the number from getPhone. On error, the cursor moves to the end of
        // the phone field and the message is shown.
        UserDataValidator.Result validationResult
                = (new PhoneNumberValidator(ContextResourceProvider.from(getActivity())))
                .getValidationResult(getPhone());
        if (validationResult.isError()) {
            phoneEditor.requestFocus();
            phoneEditor.setSelection((phoneEditor.getText() + "").length());
            showValidationError(validationResult.getErrorMessage(ContextResourceProvider.from(getActivity())));
        } else {
            sendSmsRequest2();
        }
    }

    private void onRequestCallClick() {
        // Same validation as the code request, but a valid number leads to requestCall2.
        UserDataValidator.Result validationResult
                = new PhoneNumberValidator(ContextResourceProvider.from(getActivity()))
                .getValidationResult(getPhone());
        if (validationResult.isError()) {
            phoneEditor.requestFocus();
            phoneEditor.setSelection((phoneEditor.getText() + "").length());
            showValidationError(validationResult.getErrorMessage(ContextResourceProvider.from(getActivity())));
        } else {
            requestCall2();
        }
    }

    private void sendSmsRequest2() {
        logger.d("sendSmsRequest()");
        // Resets the input controller, then sends an SMS-type request with only the phone and no
        // login or password; the answer comes back through onMessageHandle.
        getInputController().reset();
        Bundle bundle = new Bundle();
        bundle.putString("sms_phone", getPhone());
        authenticate(null, null, Authenticator.Type.SMS, bundle);
        MailAppDependencies.analytics(getContext()).loginMyComAction("RequestCode");
    }

    public String getPhone() {
        return phoneEditor.getPhoneNumber();
    }

    private void requestCall2() {
        logger.d("requestCall()");
        getInputController().reset();

        final Bundle extraBundle = new Bundle();
        extraBundle.putString("sms_phone", getPhone());
        extraBundle.putBoolean("request_call", true);
        // Set before the request so that the reply, which also lands in onCodeSent, switches to
        // the call countdown.
        requestCallPending = true;
        authenticate(null, null, Authenticator.Type.SMS, extraBundle);
    }

    private void sendLoginRequest2() {
        logger.d("sendLoginRequest()");
        Bundle bundle = new Bundle();
        // Uses the normalized phone from the code reply, not the text in the phone field.
        bundle.putString("sms_phone", phone);
        authenticate(null, getEnteredCode(), Authenticator.Type.SMS, bundle);
        MailAppDependencies.analytics(getContext()).loginMyComAction("SubmitCode");
    }

    private void requestLoginClick2() {
        logger.d("requestLoginClick()");
        // Nothing is sent without a network; the message is shown and the typed code stays in the
        // field.
        if (!NetworkUtils.isNetworkAvailable(getActivity())) {
            showMessage(getString(R.string.sms_auth_error_no_network), true);
            return;
        }
        // A code of the wrong length clears the field and refocuses it, for example 4 characters
        // entered when the reply said 6.
        if (smsCodeLength >= 0 && getEnteredCode().length() != smsCodeLength) {
            getPasswordField().setText("");
            getPasswordField().requestFocus();
            showMessage(getString(R.string.invalid_code), true);
            return;
        }
        sendLoginRequest2();
    }

    @NonNull
    private String getEnteredCode() {
        // Case and surrounding spaces are dropped: " AB12 " becomes "ab12", length 4.
        return (getPasswordField().getText() + "").toLowerCase().trim();
    }

    @Override
    protected void fillFromExtraLogin() {
        logger.d("Fill view from extra login: " + getPrefilledLogin());
        // The account phone is applied first and the intent extra second, so when both exist the
        // intent value stays in the field. Any automatic code request has already gone out with
        // the account phone by then.
        fillPhoneFromAccount();
        fillPhoneFromIntent();
    }

    /**
     * If the prefilled account stores a phone number, the SMS code is requested at once, with no
     * user action, the first time only.
     */
    private void fillPhoneFromAccount() {
        if (!TextUtils.isEmpty(getPrefilledLogin())) {
            // Reads the "phone_number" user data of the account named by the prefilled login, with
            // type com.my.mail.
            final String phone = PhoneUtils.normalizePhone(Authenticator.getAccountManager(getActivity())
                    .getUserData(new Account(getPrefilledLogin(), "com.my.mail"), "phone_number"));
            logger.d("Try to use phone from account manager: " + phone);
            if (!TextUtils.isEmpty(phone)) {
                phoneEditor.setText(phone);
                if (!autoCodeRequested) {
                    autoCodeRequested = true;
                    sendSmsRequest2();
                }
            }
        }
    }

    private void fillPhoneFromIntent() {
        final FragmentActivity activity = getActivity();
        if (activity != null) {
            // The phone arrives as the value of the REGISTER_NEW_MYCOM_ACCOUNT extra.
            final String phone = activity.getIntent().getStringExtra("REGISTER_NEW_MYCOM_ACCOUNT");
            if (!TextUtils.isEmpty(phone)) {
                phoneEditor.setText(phone);
            }
        }
    }

    @Override
    public void onMessageHandle(Message message) {
        // The base fragment handles the message first; the visitor then picks out only the SMS
        // code send results.
        super.onMessageHandle(message);
        message.dispatch(new UIAhthVisitor());
    }

    public void onCodeSent(Bundle smsParams) {
        hideProgress();
        smsCodeLength = smsParams.getInt("sms_code_size");
        codeWaitSeconds = smsParams.getInt("sms_code_wait");
        phone = smsParams.getString("normalized_phone");
        // A call request and an SMS request share this reply; the pending flag, cleared here,
        // tells them apart.
        if (requestCallPending) {
            requestCallPending = false;
            showRequestCallWait();
        } else {
            showCodeInput();
        }
    }

    public void onCodeError(Bundle extra) {
        final int errorCode = extra.getInt("errorCode");
        final int errorMessage = extra.getInt("errorMessage");
        // Error code 28 is handled like a successful send, reading code size, wait and phone from
        // the same bundle; any other code returns focus to the phone field. In both cases
        // errorMessage is a string resource id, and it is shown.
        if (errorCode == 28) {
            onCodeSent(extra);
        } else {
            hideProgress();
            phoneEditor.requestFocus();
            phoneEditor.setSelection((phoneEditor.getText() + "").length());
        }
        showMessage(getString(errorMessage), true);
    }

    private void showCodeInput() {
        getPasswordField().requestFocus();
        counterTextView.setVisibility(View.VISIBLE);

        counterTextView.setTemplate(getString(R.string.sms_code_timeout));
        counterTextView.startCountdown(codeWaitSeconds);
        // When the countdown ends, the request-call option replaces the counter, so a call can be
        // asked for only after the wait.
        counterTextView.setCounterCompleteListener(new CounterTextView.CounterCompleteListener() {
            @Override
            public void onCounterComplete() {
                requestCallView.setVisibility(View.VISIBLE);
                counterTextView.setVisibility(View.GONE);
            }
        });
        // Swapping the layouts and disabling the phone field fixes the number for the code step.
        passwordLayout.setVisibility(View.VISIBLE);
        requestCodeLayout.setVisibility(View.GONE);
        phoneEditor.setEnabled(false);
    }

    private void showRequestCallWait() {
        requestCallView.setVisibility(View.GONE);
        counterTextView.setVisibility(View.VISIBLE);
        counterTextView.setTemplate(getString(R.string.request_call_timeout));
        // The call wait is a fixed 60 seconds, not the server's wait time; when it ends, the
        // support link appears.
        counterTextView.startCountdown(60);
        counterTextView.setCounterCompleteListener(new CounterTextView.CounterCompleteListener() {
            @Override
            public void onCounterComplete() {
                counterTextView.setVisibility(View.GONE);
                supportView.setVisibility(View.VISIBLE);
            }
        });
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Code entry is saved as active exactly when the password layout is visible, which is the
        // flag restoreCodeState checks.
        outState.putBoolean("code_input", passwordLayout.getVisibility() == View.VISIBLE);
        outState.putInt("sms_code_length", smsCodeLength);
        outState.putInt("sms_code_wait", codeWaitSeconds);
        outState.putString("sms_code_phone", phone);
        outState.putBoolean("auto_code_requested", autoCodeRequested);
    }

    @Override
    public void onLoginSuccess(Bundle bundle) {
        super.onLoginSuccess(bundle);
        MailAppDependencies.analytics(getContext()).loginMyComAction("Register");
    }

    @Override
    public void onInvalidCode() {
        showValidationError(getString(R.string.sms_auth_invalid_code));
        // Clearing the field also clears codeSubmitted through the watcher, since empty text no
        // longer matches smsCodeLength, so the next full code submits again.
        getPasswordField().setText("");
        MailAppDependencies.analytics(getContext()).loginMyComErrorInvalidCode();
    }

    @Override
    protected String getScreenName() {
        return "LoginMycom";
    }

    @NonNull
    @Override
    protected String getDomain() {
        return "my.com";
    }

    private class RequestCodeClickListener implements View.OnClickListener {

        @Override
        public void onClick(View v) {
            onRequestCodeClick();
        }
    }

    private class RequestCallClickListener implements View.OnClickListener {

        @Override
        public void onClick(View v) {
            onRequestCallClick();
        }
    }

    private class SupportClickListener implements View.OnClickListener {

        @Override
        public void onClick(View v) {
            // Opens the support_url string in whichever app handles view intents.
            Intent i = new Intent(Intent.ACTION_VIEW, Uri.parse(getString(R.string.support_url)));
            startActivity(i);
        }
    }

    /**
     * Holds the latest validity reported by the phone editor; updateRequestButton reads it.
     */
    private class PhoneEnable implements PhoneTextLengthChanged {

        private boolean valid;

        @Override
        public void onPhoneValidationChanged(boolean valid) {
            this.valid = valid;
            updateRequestButton();
        }
    }

    /**
     * Only SMS code send success and failure are overridden; other message types go to
     * BaseMessageVisitor's handling.
     */
    private class UIAhthVisitor extends BaseMessageVisitor {

        @Override
        public void onSmsCodeSendSuccess(Message message) {
            onCodeSent(message.getBundle());
        }

        @Override
        public void onSmsCodeSendFail(Message message) {
            onCodeError(message.getBundle());
        }
    }
}
