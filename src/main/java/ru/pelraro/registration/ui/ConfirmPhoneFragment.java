/*
 * Two buttons drive this step. Sending the code checks the phone on the device before any request,
 * and confirming runs two requests in a chain. Both go through run, which shows progress, waits on
 * the main thread, and then either hands the OK data on or sends the failure to the error display.
 * The shared mAccountData carries the phone, and then the token from the first request, into the
 * second.
 */
package ru.pelraro.registration.ui;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.Toast;

import java.util.List;

import ru.pelraro.Authenticator.R;
import ru.pelraro.auth.AuthenticatorDependencies;
import ru.pelraro.auth.request.AuthorizeResult;
import ru.pelraro.mailbox.cmd.Command;
import ru.pelraro.mailbox.cmd.CommandStatus;
import ru.pelraro.mailbox.cmd.CompleteObserver;
import ru.pelraro.mailbox.cmd.ExecutorSelectors;
import ru.pelraro.mailbox.cmd.Schedulers;
import ru.pelraro.registration.RegFlowAnalytics;
import ru.pelraro.registration.request.CookieRequest;
import ru.pelraro.registration.request.RegCheckCmd;
import ru.pelraro.registration.request.RegCodeCmd;
import ru.pelraro.registration.request.RegServerCookieRequest;
import ru.pelraro.registration.request.RegServerIdRequest;
import ru.pelraro.registration.request.RegServerRequest;
import ru.pelraro.registration.validator.PhoneNumberValidator;
import ru.pelraro.registration.validator.UserDataValidator;
import ru.pelraro.ui.auth.universal.authDesign.AuthDesignFactory;
import ru.pelraro.utils.ContextResourceProvider;
import ru.pelraro.widget.PhoneEditor;
import ru.pelraro.widget.RegViewInterface;

/**
 * The phone of a new mailbox and the code sent to it: the phone goes with the form's account data
 * as the signup (RegCodeCmd), whose token the code then confirms (RegCheckCmd); the address the
 * confirmation answers opens the new mailbox's session (CookieRequest), and the mailbox is
 * registered. Errors of the form's fields go back to the form; the phone's and the code's show
 * here.
 */
public class ConfirmPhoneFragment extends ConfirmationBaseFragment implements SignupConfirmDelegate.ConfirmResultReceiver {

    static final String ACTION = "confirmation_code_action";

    private PhoneEditor mPhone;
    private EditText mCode;
    private RegViewInterface mPhoneView;
    private RegViewInterface mCodeView;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The layout comes from the current registration design, so each design's confirm-phone
        // layout needs every id looked up below.
        int layout = new AuthDesignFactory(getActivity()).createRegistrationDesign().getConfirmPhoneLayout();
        View v = inflater.inflate(layout, container, false);
        mPhone = v.findViewById(R.id.phone);
        mCode = v.findViewById(R.id.code);
        mPhoneView = v.findViewById(R.id.phone_view);
        mCodeView = v.findViewById(R.id.code_view);
        // A phone kept earlier in the account data fills the field again, so coming back to this
        // step does not lose it.
        if (mAccountData.getPhone() != null) {
            mPhone.setText(mAccountData.getPhone());
        }
        v.findViewById(R.id.reg_send_code).setOnClickListener(view -> requestCode());
        v.findViewById(R.id.reg_confirm).setOnClickListener(view -> confirmCode());
        return v;
    }

    private void requestCode() {
        // Old messages are cleared first, so one attempt's errors never mix with the last one's.
        removeErrors();
        PhoneNumberValidator validator = new PhoneNumberValidator(ContextResourceProvider.from(getActivity()));
        // A number typed as "+1 (555) 010-0199" passes, since the validator leaves aside spaces,
        // brackets and hyphens and counts 11 digits.
        UserDataValidator.Result result = validator.getValidationResult(mPhone.getPhoneNumber());
        // This is set in both directions, so a phone marked wrong before is cleared once it is
        // valid.
        mPhoneView.setErrorState(result.isError());
        if (result.isError()) {
            addError(validator.getErrorMessage(result));
            showErrors();
            return;
        }
        // The phone is stored before the request because RegCodeCmd is given the whole account
        // data.
        mAccountData.setPhone(mPhone.getPhoneNumber());
        run(new RegCodeCmd(getActivity(), mAccountData), data -> {
            // The registration token is kept as the account data's id, which is how it reaches
            // RegCheckCmd together with the code.
            mAccountData.setId(((RegServerIdRequest.TokenResponse) data).getRegToken());
            ((View) mCodeView).setVisibility(View.VISIBLE);
            // This is counted only after the server has accepted the request.
            AuthenticatorDependencies.getAnalytics(getContext()).registrationRequestCode();
        });
    }

    private void confirmCode() {
        removeErrors();
        // Only the code's mark is cleared; a phone marked wrong stays marked.
        mCodeView.setErrorState(false);
        // The check's OK data gives the cookie URL for CookieRequest, and that request's OK data
        // is visited with this fragment as the receiver. A failure at either request stops the
        // chain inside run.
        run(new RegCheckCmd(getActivity(), mAccountData, mCode.getText().toString().trim()),
                data -> run(new CookieRequest(getActivity(), ((RegServerCookieRequest.Result) data).getCookieUrl()),
                        session -> ((AuthorizeResult) session).accept(new RegistrationResultVisitor(this))));
    }

    /**
     * Runs the request with the progress shown; its data goes on when OK, its errors are shown.
     */
    @SuppressWarnings({"rawtypes", "unchecked"})
    private void run(final Command cmd, final OnData next) {
        startProgress();
        cmd.execute(ExecutorSelectors.defaultSelector()).observe(Schedulers.mainThread(), new CompleteObserver<Object>() {
            @Override
            public void onComplete() {
                // If the fragment is no longer attached, nothing is touched, not even the
                // progress.
                if (!isAdded()) {
                    return;
                }
                stopProgress();
                Object status = cmd.getResult();
                // OK passes its data on, and an ERROR carrying a list goes to processErrors. Any
                // other status shows one fixed toast.
                if (status instanceof CommandStatus.OK) {
                    next.onData(((CommandStatus.OK<?>) status).getData());
                } else if (status instanceof CommandStatus.ERROR && ((CommandStatus<?>) status).getData() instanceof List) {
                    onRegistrationFail((List<ErrorValue>) ((CommandStatus<?>) status).getData());
                } else {
                    onRegistrationFail(R.string.cv);
                }
            }
        });
    }

    /**
     * The data is a raw Object because each command's OK data has its own type, and each step
     * casts it.
     */
    private interface OnData {
        void onData(Object data);
    }

    @Override
    public void onAccountRegistered(SignupConfirmDelegate.RegistrationResult registrationResult) {
        // This is counted when the registration is confirmed, before it is handed on.
        AuthenticatorDependencies.getAnalytics(getContext()).registrationCheckCode();
        onAccountRegistered(registrationResult, mAccountData, RegFlowAnalytics.PHONE);
    }

    @Override
    public void onRegistrationFail(List<ErrorValue> errorValues) {
        processErrors(errorValues);
    }

    @Override
    public void onRegistrationFail(int errorMessageUnknownError) {
        Toast.makeText(getActivity(), errorMessageUnknownError, Toast.LENGTH_SHORT).show();
    }

    /**
     * Marks the phone's or the code's field and says what is wrong.
     */
    @Override
    protected void showResErrors(List<ErrorValue> errors) {
        for (ErrorValue error : errors) {
            // An error keyed to the phone marks the phone field; any other key marks the code
            // field. For example, REQUIRED on any other key gives the required-field text with the
            // code field's title.
            RegViewInterface view = RegServerRequest.ATTR_PHONE.equals(error.getKey()) ? mPhoneView : mCodeView;
            view.setErrorState(true);
            if (error.getStatus() == ErrorStatus.REACHED_ACCOUNTS) {
                addError(getString(R.string.reg_error_reached_accounts));
            } else if (error.getStatus() == ErrorStatus.REQUIRED) {
                addError(getString(R.string.reg_error_field_required, view.getTitle()));
            } else {
                addError(getString(R.string.reg_error_field_invalid, view.getTitle()));
            }
        }
        // The errors are shown once, after every one of them has been added.
        showErrors();
    }

    @Override
    protected String getAction() {
        return ACTION;
    }
}
