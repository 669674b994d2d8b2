/*
 * Registration form screen for a new mailbox, built on the shared registration fragment: it adds a
 * domain spinner, password, birthday and gender fields to the base form. onCreateView wires
 * listeners and validators, and isAccountDataValid adds gender and password checks to the base
 * checks. When the next button is pressed, processNextButtonClicked runs a remote email-existence
 * check. On success it launches the confirmation activity and then reads that activity's result in
 * onActivityResult. The host activity must implement RegistrationSetup, because it is cast to it
 * for the preselected domain and login and the domain flags.
 */
package ru.pelraro.registration.ui;

import android.accounts.AccountManager;
import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.method.PasswordTransformationMethod;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.AdapterView;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.GregorianCalendar;
import java.util.List;

import ru.pelraro.Authenticator.R;
import ru.pelraro.auth.Analytics;
import ru.pelraro.auth.AuthUtil;
import ru.pelraro.auth.AuthenticatorDependencies;
import ru.pelraro.mailbox.cmd.CommandStatus;
import ru.pelraro.mailbox.cmd.CompleteObserver;
import ru.pelraro.mailbox.cmd.ExecutorSelectors;
import ru.pelraro.mailbox.cmd.Schedulers;
import ru.pelraro.registration.request.CheckEmailCmd;
import ru.pelraro.registration.request.GetAltEmailByNameCmd;
import ru.pelraro.registration.validator.GenderValidator;
import ru.pelraro.registration.validator.PasswordValidator;
import ru.pelraro.uikit.dialog.AlertController;
import ru.pelraro.uikit.dialog.AutoAlertDialogCreator;
import ru.pelraro.uikit.dialog.DatePickerDialog;
import ru.pelraro.uikit.view.FontEditText;
import ru.pelraro.util.log.Level;
import ru.pelraro.util.log.LogConfig;
import ru.pelraro.utils.ContextResourceProvider;
import ru.pelraro.utils.GooglePlayServicesUtil;
import ru.pelraro.widget.DateEditor;
import ru.pelraro.widget.RegCheckRadioGroup;
import ru.pelraro.widget.RegViewInterface;

@LogConfig(logLevel = Level.V, logTag = "RegistrationMailRuFragment")
public class RegistrationMailRuFragment extends AbstractRegistrationFragment implements ValueChecker.CheckResultListener {

    /**
     * Boolean extra telling the confirmation screen whether the chosen domain equals the
     * internet_ru_domain resource.
     */
    public static final String IS_INTERNET_RU_DOMAIN = "isInternetRu";
    /**
     * Boolean extra telling the confirmation screen whether that domain arrived as the host's
     * preselected domain rather than being picked in the spinner.
     */
    public static final String IS_INTERNET_RU_FROM_DEEPLINK = "isInternetRuFromDeeplink";

    private DomainsAdapter mDomainAdapter;
    private Spinner mDomains;
    private EditText mPassword;
    private RegViewInterface mViewPassword, mViewGender;
    private DateEditor mBirthDay;
    private RegCheckRadioGroup mGender;
    /**
     * Confirmation action sent to the confirmation screen; it starts as "confirmation_code_action"
     * and is replaced by the one returned when that screen is cancelled.
     */
    private String mCurAction;
    /**
     * Latest allowed birthday, reset in onCreateView to one year before the current moment; it
     * caps both the picker and accepted dates.
     */
    private GregorianCalendar mMaxDate = new GregorianCalendar();
    /**
     * Once set, this stays true for the fragment's life and is reported only through analytics.
     */
    private boolean mHasGenderErrors = false;
    private boolean mBirthDayWasChosen = false;
    protected boolean mRegistrationFinished = false;


    private View.OnClickListener mOnBirthdayClick = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // Opens the picker on the date currently shown in the editor, which is initially
            // mMaxDate.
            Calendar calendar = mBirthDay.getDate();
            showDatePickerDialog(calendar.get(Calendar.YEAR),
                    calendar.get(Calendar.MONTH),
                    calendar.get(Calendar.DATE));

        }
    };

    DatePickerDialog.OnDateSetListener mDialogListener = new DatePickerDialog.OnDateSetListener() {
        @Override
        public void onDateSet(DatePicker view, int year, int monthOfYear,
                              int dayOfMonth) {
            // The new calendar is at midnight, while mMaxDate keeps the time of day it was built
            // at. So picking the same calendar day as mMaxDate still counts as before it and is
            // accepted.
            GregorianCalendar date = new GregorianCalendar(year, monthOfYear, dayOfMonth);
            if (date.before(mMaxDate)) {
                mBirthDay.setDate(date);
                mBirthDayWasChosen = true;
            } else {
                Toast.makeText(getActivity(), R.string.invalid_birthday, Toast.LENGTH_SHORT).show();
            }
        }
    };

    // Moves focus to the next field when Enter is pressed
    View.OnKeyListener mOnNextKeyListener = new View.OnKeyListener() {
        @Override
        public boolean onKey(View v, int keyCode, KeyEvent event) {
            // Enter is consumed on key-down even when no next view is declared, so it never
            // reaches the field as a newline.
            if (event.getAction() == KeyEvent.ACTION_DOWN && keyCode == KeyEvent.KEYCODE_ENTER) {
                int nextFocusDownId = v.getNextFocusDownId();
                if (nextFocusDownId != View.NO_ID) {
                    final View next = getView().findViewById(nextFocusDownId);
                    if (next != null) {
                        // Posting defers the focus move until the current key event has finished
                        // dispatching.
                        next.post(new Runnable() {
                            @Override
                            public void run() {
                                next.requestFocus();
                            }
                        });
                    }
                }
                return true;
            }
            return false;
        }
    };

    private TextView.OnEditorActionListener mOnEditorActionListener = new TextView.OnEditorActionListener() {
        @Override
        public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
            // Only unspecified, Done and Next actions submit the form; any other IME action is
            // left to the default handling.
            if (actionId != EditorInfo.IME_ACTION_UNSPECIFIED && actionId != EditorInfo.IME_ACTION_DONE
                    && actionId != EditorInfo.IME_ACTION_NEXT) {
                return false;
            }
            onNextButtonClicked();
            return true;
        }
    };

    private TextWatcher mPasswordWatcher = new TextWatcher() {
        @Override
        public void afterTextChanged(Editable s) {

        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            // Any edit to the password clears the shown error list.
            hideErrorContainer();
        }
    };

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        View v = super.onCreateView(inflater, container, savedInstanceState);

        mCurAction = "confirmation_code_action";

        mDomains = (Spinner) v.findViewById(R.id.domains);
        EditText editLogin = (EditText) v.findViewById(R.id.login);
        String[] domainList = getDomainList();
        // These casts throw ClassCastException if the host activity does not implement
        // RegistrationSetup.
        String preselectedDomain = ((RegistrationSetup) getActivity()).getPreselectedDomain();
        String preselectedLogin = ((RegistrationSetup) getActivity()).getPreselectedLogin();
        mDomainAdapter = new DomainsAdapter(getActivity(), android.R.layout.simple_spinner_item, android.R.id.text1, domainList);
        mDomains.setAdapter(mDomainAdapter);
        mDomains.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // Keeps the adapter told which row is selected, so it can render that row
                // accordingly.
                mDomainAdapter.setSelectedItemPosition(position);
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
                // Do nothing.
            }
        });

        if (!TextUtils.isEmpty(preselectedDomain)) {
            // Spinner entries carry a leading "@", so the bare preselected domain is prefixed to
            // match one; if none matches, the selection stays unchanged.
            setDomain("@" + preselectedDomain);
        }

        if (!TextUtils.isEmpty(preselectedLogin)) {
            editLogin.setText(preselectedLogin);
        }

        mBirthDay = (DateEditor) v.findViewById(R.id.birthday);

        // The year is rolled back by one and the other fields are kept, giving the same date and
        // time one year earlier; the birthday editor starts on it.
        mMaxDate = new GregorianCalendar();
        mMaxDate.roll(Calendar.YEAR, -1);
        if (mBirthDay != null) {
            mBirthDay.setOnClickListener(mOnBirthdayClick);
            mBirthDay.setDate(mMaxDate);
        }

        CheckBox showPassword = (CheckBox) v.findViewById(R.id.show_password);
        if (showPassword != null) {
            showPassword.setOnCheckedChangeListener(showPasswordListener);
        }

        mViewPassword = (RegViewInterface) v.findViewById(R.id.password_view);
        mPassword = (EditText) v.findViewById(R.id.password);
        mPassword.setOnFocusChangeListener(mPasswordFocusListener);
        mPassword.addTextChangedListener(mPasswordWatcher);
        mPassword.setOnEditorActionListener(mOnEditorActionListener);
        PasswordValidator passwordValidator = new PasswordValidator(ContextResourceProvider.from(getActivity()));
        // The validator gets the login as it is when the view is created; later login edits do not
        // update it here.
        passwordValidator.setLogin(getLogin());
        ((Checkable) mPassword).setValueChecker(new ValueChecker<>(passwordValidator, this));

        editLogin.setOnKeyListener(mOnNextKeyListener);

        ((EditText) v.findViewById(R.id.first_name)).addTextChangedListener(mNameWatcher);

        mViewGender = (RegViewInterface) v.findViewById(R.id.gender_view);
        mGender = (RegCheckRadioGroup) v.findViewById(R.id.gender);
        // Validation failures from this checker and the password checker come back through
        // onValueValidationError.
        mGender.setValueChecker(new ValueChecker<>(new GenderValidator(), this));
        mGender.setOnCheckedChangeListener(mGenderChangeListener);

        RadioButton maleRadioButton = (RadioButton) v.findViewById(R.id.male);
        maleRadioButton.setButtonDrawable(getContext().getDrawable(R.drawable.radio_male));

        RadioButton femaleRadioButton = (RadioButton) v.findViewById(R.id.female);
        femaleRadioButton.setButtonDrawable(getContext().getDrawable(R.drawable.radio_female));

        return v;
    }

    /**
     * Chooses which domain array backs the spinner. The list that includes the internet_ru domain
     * is used when the domain is enabled or preselected, and Play Services are present or the
     * security flag is off. The alert runs each time this method is called.
     */
    private String[] getDomainList() {

        String[] domains = getResources().getStringArray(R.array.domains);

        RegistrationSetup registrationSetup = (RegistrationSetup)getActivity();
        String preselectedDomain = registrationSetup.getPreselectedDomain();

        boolean isPlayServicesPresent = GooglePlayServicesUtil.isPlayServicesAvailable(getContext());
        boolean isInternetRuSecurityEnabled = registrationSetup.isInternetRuSecurityEnabled();
        boolean isInternetRuRegistrationEnabled = registrationSetup.isInternetRuRegistrationEnabled();
        boolean isInternetRuPreselected = preselectedDomain != null && preselectedDomain.equals(getResources().getString(R.string.internet_ru_domain));

        if ((isPlayServicesPresent || !isInternetRuSecurityEnabled) &&
                (isInternetRuRegistrationEnabled || isInternetRuPreselected)) {
            domains = getResources().getStringArray(R.array.domains_with_internet_ru);
        }

        // This is exactly the case where the domain was preselected but the extended list was
        // refused for lack of Play Services; the user is told why.
        if (!isPlayServicesPresent && isInternetRuPreselected && isInternetRuSecurityEnabled) {
            showAlertGmsNotFound();
        }

        return domains;
    }

    private View.OnFocusChangeListener mPasswordFocusListener = new View.OnFocusChangeListener() {
        @Override
        public void onFocusChange(View view, boolean hasFocus) {
            // Entering the password field asks the base class for email suggestions and clears
            // password error marks.
            if (hasFocus) {
                getEmailSuggests();
                hideErrorContainer();

                mViewPassword.setErrorState(false);
            }
        }
    };

    @Override
    protected void hideErrorContainer() {
        super.hideErrorContainer();
    }

    @Override
    protected void hideErrorViews() {
        super.hideErrorViews();
        mViewPassword.setErrorState(false);
    }

    private RadioGroup.OnCheckedChangeListener mGenderChangeListener = new RadioGroup.OnCheckedChangeListener() {

        @Override
        public void onCheckedChanged(RadioGroup group, int checkedId) {
            mViewGender.setErrorState(false);
            hideErrorContainer();
        }
    };

    private CompoundButton.OnCheckedChangeListener showPasswordListener = new CompoundButton.OnCheckedChangeListener() {

        @Override
        public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
            View view = getView();
            FontEditText fontEd = view.findViewById(R.id.password);
            int sSpace = fontEd.getSelectionStart(); // save cursor position
            // A null transformation shows the password as plain text; a new
            // PasswordTransformationMethod masks it again.
            fontEd.setTransformationMethod(isChecked ? null : new PasswordTransformationMethod());
            fontEd.setSelection(sSpace); // restore cursor position
            // The font is applied again after the transformation change, and analytics records the
            // new visibility state.
            fontEd.applyFont();
            getAnalytics().registrationViewPassword(isChecked);
        }
    };

    protected void showDatePickerDialog(int year, int month, int date) {
        DatePickerDialog dlg = new DatePickerDialog(getActivity(),mDialogListener,year,month,date);
        // The picker cannot go past mMaxDate, so onDateSet's rejection toast covers only dates the
        // picker still lets through.
        dlg.getDatePicker().setMaxDate(mMaxDate.getTimeInMillis());
        // The dialog itself is passed as the click handler for both buttons.
        dlg.setButton(DialogInterface.BUTTON_POSITIVE,getActivity().getString(android.R.string.ok),dlg);
        dlg.setButton(DialogInterface.BUTTON_NEGATIVE,getActivity().getString(android.R.string.cancel),dlg);
        dlg.show();
    }

    @Override
    protected String getDomain() {
        // Entries are stored as "@domain". The first character is dropped, so "@abc" returns
        // "abc".
        String domain = mDomainAdapter.getItem(mDomains.getSelectedItemPosition());
        return domain.substring(1, domain.length());
    }

    @Override
    protected void onEmailSuggestClicked(String mail) {
        super.onEmailSuggestClicked(mail);
        // Takes the text after the first "@" of the suggestion, so "user@abc" selects the spinner
        // entry "@abc".
        setDomain("@" + mail.split("@")[1]);
        if (mPassword != null)
            mPassword.requestFocus();
    }

    protected void setDomain(String domain) {
        // Linear search by exact string; the first equal entry is selected, and no match leaves
        // the spinner untouched.
        for (int i = 0; i < mDomainAdapter.getCount(); i++) {
            String current = mDomainAdapter.getItem(i);
            if (domain.equals(current)) {
                mDomains.setSelection(i);
                break;
            }
        }
    }


    @Override
    protected boolean isAccountDataValid() {
        // Base, gender and password checks all run without short-circuiting, so every invalid
        // field gets its error mark in one pass.
        boolean isValid = super.isAccountDataValid();
        // Gender check
        if (mGender.checkValue()) {
            mViewGender.setErrorState(false);
        } else {
            mViewGender.setErrorState(true);
            // Recorded for the sign-up analytics event.
            mHasGenderErrors = true;
            isValid = false;
        }

        // Password check
        if (((Checkable) mPassword).checkValue()) {
            mViewPassword.setErrorState(false);
        } else {
            passwordValidatorFailed();
            isValid = false;
        }
        return isValid;
    }

    private Analytics getAnalytics() {
        return AuthenticatorDependencies.getAnalytics(getContext());
    }

    /**
     * Marks the password field and reports a local validation failure, as opposed to the
     * server-side failure in processPasswordError.
     */
    private void passwordValidatorFailed() {
        mViewPassword.setErrorState(true);
        getAnalytics().registrationError(
                "password_local_validator_failed",
                "Registration");
    }

    private TextWatcher mNameWatcher = new TextWatcher() {
        @Override
        public void afterTextChanged(Editable s) {

        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            // Runs on every keystroke, so gender may switch as the name is typed.
            setSexByName(s.toString());
        }
    };

    @Override
    protected Calendar getBirthday() {
        return mBirthDay.getDate();
    }

    protected void setBirthday(Calendar calendar) {
        // Only year, month and day are copied; the other fields keep the current time of day.
        GregorianCalendar date = new GregorianCalendar();
        date.set(Calendar.YEAR, calendar.get(Calendar.YEAR));
        date.set(Calendar.MONTH, calendar.get(Calendar.MONTH));
        date.set(Calendar.DATE, calendar.get(Calendar.DATE));
        mBirthDay.setDate(date);
    }

    @Override
    protected String getPassword() {
        return mPassword.getText().toString();
    }

    @Override
    protected AccountData.Sex getSex() {
        // Returns null when neither radio button is checked.
        if (mGender.getCheckedRadioButtonId() == R.id.male) {
            return AccountData.Sex.MAN;
        } else if (mGender.getCheckedRadioButtonId() == R.id.female) {
            return AccountData.Sex.WOMAN;
        } else {
            return null;
        }
    }

    private void setSexByName(String name) {
        // Names shorter than two characters are ignored. The male list is checked before the
        // female list, and no match leaves the current choice as it is.
        if (name.length() >= 2) {
            String[] manNames = getResources().getStringArray(R.array.man_names);
            String[] womanNames = getResources().getStringArray(R.array.woman_names);

            if (containsName(manNames, name)) {
                ((RadioButton) mGender.findViewById(R.id.male)).setChecked(true);
            } else if (containsName(womanNames, name)) {
                ((RadioButton) mGender.findViewById(R.id.female)).setChecked(true);
            }
        }
    }

    protected void setSex(AccountData.Sex sex) {
        if (sex == AccountData.Sex.MAN) {
            ((RadioButton) mGender.findViewById(R.id.male)).setChecked(true);
        } else if (sex == AccountData.Sex.WOMAN)
            ((RadioButton) mGender.findViewById(R.id.female)).setChecked(true);
    }

    private boolean containsName(String[] array, String name) {
        // Comparison is an exact, case-insensitive match using the default locale, not a prefix
        // match.
        name = name.toLowerCase();

        for (String currentFirstName : array) {
            if (currentFirstName.toLowerCase().equals(name)) {
                return true;
            }
        }
        return false;
    }

    @Override
    protected void setEmailSuggestions(List<String> emails) {
        // Keeps only suggestions that contain one of the spinner's "@domain" entries, in their
        // original order; each email is added at most once thanks to the break.
        List<String> resultList = new ArrayList<>();
        // This rebuilds the domain list, so it may show the Play Services alert again.
        String[] domains = getDomainList();

        for (String email : emails) {
            for (String domain : domains) {
                if (email.contains(domain)) {
                    resultList.add(email);
                    break;
                }
            }
        }

        super.setEmailSuggestions(resultList);
    }

    @Override
    protected void processPasswordError(ErrorValue ev) {
        // Handles a password error from the server, labelled with the password field's title.
        addError(getErrorMessage(mViewPassword.getTitle(), ev));
        mViewPassword.setErrorState(true);
        getAnalytics().
                registrationError("password_remote_validator_failed", "Registration");
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode == REQUEST_CODE_CONFIRMATION) {
            // Result code 2 counts as finished just like RESULT_OK, and it is also passed to the
            // host activity, which then closes.
            mRegistrationFinished = resultCode == Activity.RESULT_OK || resultCode == 2;
            if (resultCode == 2) {
                getActivity().setResult(resultCode);
                getActivity().finish();
            }
        }
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled confirmation that returns data supplies the action to send on the next
        // attempt.
        if (requestCode == REQUEST_CODE_CONFIRMATION && resultCode == Activity.RESULT_CANCELED && data != null) {
            mCurAction = data.getStringExtra("confirmation_action");
        }
    }

    @Override
    protected void processNextButtonClicked() {
        // Local checks have passed at this point; progress stays visible until the remote check
        // completes.
        startProgress();
        startCreatingAccount();
        getAnalytics().registrationLocalChecksPassed();
    }

    protected void startCreatingAccount() {
        final CheckEmailCmd.Params params = new CheckEmailCmd.Params(getAccountData());
        final CheckEmailCmd cmd = new CheckEmailCmd(getActivity(), params);
        // The command runs on the default executor, and its completion is delivered on the main
        // thread.
        cmd.execute(ExecutorSelectors.defaultSelector()).observe(Schedulers.mainThread(), new CompleteObserver<CommandStatus<?>>() {
            @Override
            public void onComplete() {
                // If the fragment is no longer attached, the result is dropped, so no views or
                // resources are touched.
                if (!isAdded()) {
                    return;
                }
                stopProgress();

                CommandStatus<?> commandStatus = (CommandStatus<?>) cmd.getResult();
                // Only an OK result whose data says the email exists blocks sign-up. Any other
                // status, including failures, proceeds to confirmation.
                if (commandStatus instanceof CommandStatus.OK &&
                        ((GetAltEmailByNameCmd.Result) commandStatus.getData()).isEmailExist()) {
                    setEmailExistsError(getString(R.string.email_already_exists));
                    return;
                }
                startConfirmationActivity();
            }
        });
    }

    protected void startConfirmationActivity() {
        String internetRuDomain = getResources().getString(R.string.internet_ru_domain);
        String preselectedDomain = ((RegistrationSetup) getActivity()).getPreselectedDomain();
        boolean isInternetRu = getDomain().equals(internetRuDomain);
        boolean isInternetRuFromDeeplink = preselectedDomain != null && preselectedDomain.equals(internetRuDomain);
        // The intent is limited to this app's package, so only its own confirmation activity can
        // receive it.
        Intent i = new Intent(getString(R.string.action_signup_confirm)).setPackage(getActivity().getPackageName())
                .putExtra("confirmation_action", mCurAction)
                .putExtra(IS_INTERNET_RU_DOMAIN, isInternetRu)
                .putExtra(IS_INTERNET_RU_FROM_DEEPLINK, isInternetRuFromDeeplink);
        Intent activityIntent = getActivity().getIntent();
        // Forwards the account-authenticator response and the proxy restore bytes from the host's
        // launch intent, so the confirmation screen can complete those flows.
        AuthUtil.copyParcelableExtra(i, activityIntent.getExtras(), AccountManager.KEY_ACCOUNT_AUTHENTICATOR_RESPONSE);
        AuthUtil.copyByteArrayExtra(i, activityIntent.getExtras(), "proxy_auth_restore_params");
        putExtrasInConfirmationIntent(i);

        startActivityForResult(i, REQUEST_CODE_CONFIRMATION);

        // Sends one analytics event with the form's error and click counters at the moment
        // confirmation starts.
        getAnalytics().registrationSignUp(getLocalErrorsCount(), getServerErrorsCount(), getNextButtonClicksCount(), hasEmailAlreadyExistsErrors(),
                hasNameErrors(), hasSecondNameErrors(), hasGenderErrors(),
                isSuggestedEmailClicked(), isSuggestedEmailUsed(), isBirthDayChosen());
    }

    @Override
    public void onValueValidationError(String message) {
        // Validator messages go into the shared error list shown by the base class.
        addError(message);
    }

    private boolean hasGenderErrors() {
        return mHasGenderErrors;
    }

    private boolean isBirthDayChosen() {
        return mBirthDayWasChosen;
    }

    private void showAlertGmsNotFound() {
        AlertController.AlertParams params = new AlertController.AlertParams(getContext());
        params.title = getString(R.string.gms_not_found_title);
        params.message = getString(R.string.gms_not_found_message);

        AutoAlertDialogCreator creator = new AutoAlertDialogCreator();
        creator.create(R.style.AlertDialogStyle, params).show();
    }

    /**
     * Contract the host activity must fulfil; the fragment reads these values in onCreateView,
     * getDomainList and startConfirmationActivity.
     */
    public interface RegistrationSetup {
        String getPreselectedDomain();
        String getPreselectedLogin();
        boolean isInternetRuSecurityEnabled();
        boolean isInternetRuRegistrationEnabled();
    }
}
