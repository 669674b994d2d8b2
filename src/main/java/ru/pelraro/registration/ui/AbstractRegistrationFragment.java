/*
 * onCreateView binds the form, and its next button leads to onNextButtonClicked. That method
 * clears the old marks and checks the names and the login locally. If they pass, it fills
 * mAccountData and hands over to the subclass; if not, it counts a local error and shows the
 * messages. Server refusals come back through onActivityResult and are sorted by field in
 * processServerErrors. A taken address also starts a request for suggestions, whose answers are
 * listed as tappable rows. The counters and flags record what happened on the form for the
 * subclass to read, and mAccountData is reused between attempts.
 */
package ru.pelraro.registration.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import java.util.Calendar;
import java.util.List;

import ru.pelraro.Authenticator.R;
import ru.pelraro.mailbox.cmd.CommandStatus;
import ru.pelraro.mailbox.cmd.CompleteObserver;
import ru.pelraro.mailbox.cmd.ExecutorSelectors;
import ru.pelraro.mailbox.cmd.Schedulers;
import ru.pelraro.registration.request.GetAltEmailByNameCmd;
import ru.pelraro.registration.request.RegServerRequest;
import ru.pelraro.registration.validator.NameValidator;
import ru.pelraro.registration.validator.SurnameValidator;
import ru.pelraro.registration.validator.UserDataValidator;
import ru.pelraro.ui.auth.universal.authDesign.AuthDesignFactory;
import ru.pelraro.utils.ContextResourceProvider;
import ru.pelraro.widget.RegErrorsViewInterface;
import ru.pelraro.widget.RegViewInterface;

/**
 * The form of a new mailbox: the owner's name and the address (login and domain), with the free
 * addresses the server suggests; a subclass adds the other fields (password, gender, birthday).
 * Next checks the fields here, then the subclass goes on with the account data. The confirmation
 * screen (request code 211) answers OK once the mailbox is signed in, which ends this screen with
 * that answer, or cancelled with the server's errors of this form's fields, shown on them.
 */
public abstract class AbstractRegistrationFragment extends BaseAccountDataFragment {

    /**
     * onActivityResult ignores every other request code.
     */
    static final int REQUEST_CODE_CONFIRMATION = 211;

    private EditText mLogin;
    private EditText mFirstName;
    private EditText mLastName;
    private RegViewInterface mLoginView;
    private RegViewInterface mFirstNameView;
    private RegViewInterface mLastNameView;
    private RegErrorsViewInterface mErrors;
    private ViewGroup mSuggestions;

    /**
     * Counts over this fragment instance's life; nothing here resets them.
     */
    private int mLocalErrors;
    private int mServerErrors;
    private int mNextClicks;
    /**
     * Once a failed check sets these flags, they stay true even after the field is corrected.
     */
    private boolean mEmailExists;
    private boolean mNameErrors;
    private boolean mSecondNameErrors;
    /**
     * The full address of the last suggestion tapped; null until one is tapped.
     */
    private String mSuggestedEmail;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The layout depends on the current auth design, so every id looked up below has to exist
        // in each design's create-account layout.
        int layout = new AuthDesignFactory(getActivity()).createRegistrationDesign().getCreateAccountLayout();
        View v = inflater.inflate(layout, container, false);
        mLogin = v.findViewById(R.id.login);
        mFirstName = v.findViewById(R.id.first_name);
        mLastName = v.findViewById(R.id.last_name);
        mLoginView = v.findViewById(R.id.login_view);
        mFirstNameView = v.findViewById(R.id.first_name_view);
        mLastNameView = v.findViewById(R.id.last_name_view);
        mErrors = v.findViewById(R.id.reg_errors);
        mSuggestions = v.findViewById(R.id.email_suggestions);
        v.findViewById(R.id.reg_next).setOnClickListener(view -> onNextButtonClicked());
        return v;
    }

    protected String getLogin() {
        // Trimmed, so a login of spaces only counts as empty in isAccountDataValid and surrounding
        // spaces never reach the server.
        return mLogin.getText().toString().trim();
    }

    protected String getFirstName() {
        return mFirstName.getText().toString().trim();
    }

    protected String getLastName() {
        return mLastName.getText().toString().trim();
    }

    protected void setNames(String firstName, String lastName) {
        mFirstName.setText(firstName);
        mLastName.setText(lastName);
    }

    protected abstract String getDomain();

    protected abstract String getPassword();

    protected abstract Calendar getBirthday();

    protected abstract AccountData.Sex getSex();

    /**
     * Goes on with the checked account data (getAccountData).
     */
    protected abstract void processNextButtonClicked();

    /**
     * Shows the server's refusal of the password on its field.
     */
    protected abstract void processPasswordError(ErrorValue ev);

    protected void onNextButtonClicked() {
        // Counted before validation, so every tap counts, valid or not.
        mNextClicks++;
        // Marks and messages of the previous attempt are cleared first, so only this attempt's
        // errors are shown.
        hideErrorContainer();
        hideErrorViews();
        if (isAccountDataValid()) {
            // Runs only after the checks pass, so the subclass always gets data that passed the
            // local checks.
            fillAccountData();
            processNextButtonClicked();
        } else {
            mLocalErrors++;
            showErrors();
        }
    }

    private void fillAccountData() {
        // The first valid attempt creates the account data; later ones update the same object, so
        // anyone already holding it sees the new values.
        if (mAccountData == null) {
            mAccountData = new AccountData(getFirstName(), getLastName(), getBirthday(), getSex(), getLogin(), getDomain(), getPassword());
        } else {
            mAccountData.setAccountData(getFirstName(), getLastName(), getBirthday(), getSex(), getLogin(), getDomain(), getPassword());
        }
    }

    /**
     * The names by their validators and a login given; each wrong field is marked and its message
     * added.
     */
    protected boolean isAccountDataValid() {
        ContextResourceProvider resources = ContextResourceProvider.from(getActivity());
        // Every check runs even after one fails, so all wrong fields are marked and listed at
        // once: an empty first name and an empty login give two messages.
        boolean valid = true;
        if (!check(new NameValidator(resources), getFirstName(), mFirstNameView)) {
            mNameErrors = true;
            valid = false;
        }
        if (!check(new SurnameValidator(resources), getLastName(), mLastNameView)) {
            mSecondNameErrors = true;
            valid = false;
        }
        // Only emptiness is checked here; whether the address is taken is left to the server.
        if (getLogin().isEmpty()) {
            mLoginView.setErrorState(true);
            addError(getString(R.string.reg_error_login_empty));
            valid = false;
        }
        return valid;
    }

    private boolean check(UserDataValidator<String> validator, String value, RegViewInterface view) {
        UserDataValidator.Result result = validator.getValidationResult(value);
        // The state is set both ways, so a field that passes is unmarked too.
        view.setErrorState(result.isError());
        if (result.isError()) {
            addError(validator.getErrorMessage(result));
        }
        return !result.isError();
    }

    protected void hideErrorContainer() {
        mErrors.clearErrors();
    }

    protected void hideErrorViews() {
        mLoginView.setErrorState(false);
        mFirstNameView.setErrorState(false);
        mLastNameView.setErrorState(false);
    }

    protected void addError(String error) {
        mErrors.addError(error);
    }

    protected void showErrors() {
        mErrors.showErrors();
    }

    /**
     * Asks the server for free addresses of the owner's name, birthday and login.
     */
    protected void getEmailSuggests() {
        // The password is null because the suggestions request sends only name, birthday, login
        // and domain.
        AccountData data = new AccountData(getFirstName(), getLastName(), getBirthday(), getSex(), getLogin(), getDomain(), null);
        final GetAltEmailByNameCmd cmd = new GetAltEmailByNameCmd(getActivity(), new GetAltEmailByNameCmd.Params(data));
        // Runs on the default executor and reports on the main thread, so onComplete may touch the
        // views.
        cmd.execute(ExecutorSelectors.defaultSelector()).observe(Schedulers.mainThread(), new CompleteObserver<CommandStatus<?>>() {
            @Override
            public void onComplete() {
                Object status = cmd.getResult();
                // isAdded skips the answer if the fragment left its activity while the request
                // ran. Any status other than OK leaves the current suggestions as they are.
                if (isAdded() && status instanceof CommandStatus.OK) {
                    setEmailSuggestions(((GetAltEmailByNameCmd.Result) ((CommandStatus.OK<?>) status).getData()).getAlternatives());
                }
            }
        });
    }

    /**
     * Lists the addresses; a tap on one takes it.
     */
    protected void setEmailSuggestions(List<String> emails) {
        // Old rows are removed first, so a second answer replaces the list instead of adding to
        // it, and an empty answer clears it.
        mSuggestions.removeAllViews();
        for (final String email : emails) {
            TextView row = new TextView(getActivity());
            row.setText(email);
            // The padding is in raw pixels, not dp.
            row.setPadding(0, 16, 0, 16);
            row.setOnClickListener(view -> onEmailSuggestClicked(email));
            mSuggestions.addView(row);
        }
    }

    protected void onEmailSuggestClicked(String mail) {
        mSuggestedEmail = mail;
        // Only the part before '@' goes into the login field, so anna.k@host gives anna.k; the
        // domain stays whatever getDomain returns.
        mLogin.setText(mail.substring(0, mail.indexOf('@')));
        mLoginView.setErrorState(false);
        // The list is cleared once a suggestion is taken.
        mSuggestions.removeAllViews();
    }

    /**
     * The address is taken: said on the login's field, with the free addresses offered.
     */
    protected void setEmailExistsError(String message) {
        // Adds to the messages already listed, shows them at once, then asks for suggestions.
        // processServerErrors calls showErrors again after its loop.
        mEmailExists = true;
        mLoginView.setErrorState(true);
        addError(message);
        showErrors();
        getEmailSuggests();
    }

    /**
     * The text of a server's refusal of the field with that title.
     */
    protected String getErrorMessage(CharSequence title, ErrorValue ev) {
        // SERVERERROR uses the error's key itself as the text. Any status without its own case
        // gets the generic invalid-field text with the title.
        switch (ev.getStatus()) {
            case REQUIRED:
                return getString(R.string.reg_error_field_required, title);
            case EXISTS:
                return getString(R.string.email_already_exists);
            case DIGISTS:
                return getString(R.string.reg_error_password_digits);
            case ASUSERNAME:
                return getString(R.string.reg_error_password_as_login);
            case ASSECRET:
                return getString(R.string.reg_error_password_as_secret);
            case WEAK:
                return getString(R.string.reg_error_password_weak);
            case PASSWORD_LIKE_USERNAME:
                return getString(R.string.reg_error_password_like_login);
            case REACHED_ACCOUNTS:
                return getString(R.string.reg_error_reached_accounts);
            case SERVERERROR:
                return ev.getKey();
            default:
                return getString(R.string.reg_error_field_invalid, title);
        }
    }

    /**
     * The confirmation screen gets the account data.
     */
    protected void putExtrasInConfirmationIntent(Intent i) {
        i.putExtra("account_data", mAccountData);
    }

    /**
     * Whether the error is of a field this form holds (the names, the login, the password).
     */
    public static boolean canProcessError(ErrorValue error) {
        String key = error.getKey();
        // A SERVERERROR is never treated as a field's error, and neither is an error with a null
        // key. Login keys match anywhere in the key, name keys by their "name." prefix, and the
        // password key only exactly.
        return error.getStatus() != ErrorStatus.SERVERERROR && key != null
                && (key.startsWith("name.") || key.contains(RegServerRequest.ATTR_LOGIN) || key.equals(RegServerRequest.ATTR_PASSWORD));
    }

    @SuppressWarnings("unchecked")
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode != REQUEST_CODE_CONFIRMATION) {
            return;
        }
        // The confirmation's answer is passed on unchanged, so the starting screen gets the
        // signed-in result.
        if (resultCode == Activity.RESULT_OK) {
            getActivity().setResult(resultCode, data);
            getActivity().finish();
        } else if (data != null && data.hasExtra("errors")) {
            processServerErrors((List<ErrorValue>) data.getSerializableExtra("errors"));
        }
    }

    private void processServerErrors(List<ErrorValue> errors) {
        hideErrorContainer();
        hideErrorViews();
        // Counts one per returned batch of errors, not one per error.
        mServerErrors++;
        for (ErrorValue ev : errors) {
            String key = ev.getKey();
            // Password errors go to the subclass whatever their status. Any other EXISTS error is
            // read as a taken address, whichever field its key names.
            if (RegServerRequest.ATTR_PASSWORD.equals(key)) {
                processPasswordError(ev);
            } else if (ev.getStatus() == ErrorStatus.EXISTS) {
                setEmailExistsError(getString(R.string.email_already_exists));
            } else {
                // Only login keys and the exact keys name.first and name.last mark a field. Any
                // other key, a gender key for example, is listed with the key in place of a field
                // title.
                RegViewInterface view = key.contains(RegServerRequest.ATTR_LOGIN) ? mLoginView
                        : "name.first".equals(key) ? mFirstNameView : "name.last".equals(key) ? mLastNameView : null;
                if (view != null) {
                    view.setErrorState(true);
                }
                addError(getErrorMessage(view != null ? view.getTitle() : key, ev));
            }
        }
        // Shown once after the loop, with all of the batch's messages.
        showErrors();
    }

    protected int getLocalErrorsCount() {
        return mLocalErrors;
    }

    protected int getServerErrorsCount() {
        return mServerErrors;
    }

    protected int getNextButtonClicksCount() {
        return mNextClicks;
    }

    protected boolean hasEmailAlreadyExistsErrors() {
        return mEmailExists;
    }

    protected boolean hasNameErrors() {
        return mNameErrors;
    }

    protected boolean hasSecondNameErrors() {
        return mSecondNameErrors;
    }

    protected boolean isSuggestedEmailClicked() {
        // True from the first tap on a suggestion, even if the login is changed afterwards.
        return mSuggestedEmail != null;
    }

    /**
     * Whether the address going on is the suggested one taken.
     */
    protected boolean isSuggestedEmailUsed() {
        // False before the first valid Next, when there is no account data yet. It becomes false
        // again once the address moves away from the tapped one.
        return mSuggestedEmail != null && mAccountData != null && mSuggestedEmail.equals(mAccountData.getEmail());
    }
}
