package ru.pelraro.ui.fragments;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.GregorianCalendar;

import ru.pelraro.analytics.MailAppDependencies;
import ru.pelraro.auth.request.AuthorizeResult;
import ru.pelraro.auth.request.VKTokenRequest;
import ru.pelraro.march.interactor.InteractorObtainers;
import ru.pelraro.registration.request.SocialAuthKnownFields;
import ru.pelraro.registration.ui.AccountData;
import ru.pelraro.registration.ui.RegistrationMailRuFragment;
import ru.pelraro.ui.registration.social.SocialRegisterConfirmFragment;

/**
 * The mailbox registration form of MailRuRegistrationActivity, whose phone is confirmed by the
 * code sent to it. A registration that a social sign-in prepared (its signup token, which the
 * social registration's presenter keeps in the account data) starts with the fields the social
 * account knows, and is confirmed by that token instead of a phone. The presenter also listens for
 * a VK sign-in while the form is started; nothing on the form asks VK for one.
 */
public class RegistrationLibverifyFragment extends RegistrationMailRuFragment implements SocialRegistrationContract.View {

    private static final String ARG_SIGNUP_TOKEN = "signup_token";
    private static final String ARG_KNOWN_FIELDS = "known_fields";

    private SocialRegistrationContract.Presenter presenter;

    public static RegistrationLibverifyFragment newInstance(String signupToken, SocialAuthKnownFields knownFields) {
        Bundle args = new Bundle();
        args.putString(ARG_SIGNUP_TOKEN, signupToken);
        args.putSerializable(ARG_KNOWN_FIELDS, knownFields);
        RegistrationLibverifyFragment fragment = new RegistrationLibverifyFragment();
        fragment.setArguments(args);
        return fragment;
    }

    private SocialAuthKnownFields getKnownFields() {
        return getArguments() == null ? null : (SocialAuthKnownFields) getArguments().getSerializable(ARG_KNOWN_FIELDS);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = super.onCreateView(inflater, container, savedInstanceState);
        SocialRegistrationInteractor interactor = InteractorObtainers.forFragment(this).get(SocialRegistrationInteractor.class,
                () -> new SocialRegistrationInteractor(requireContext().getApplicationContext()));
        presenter = new SocialRegistrationPresenter(interactor, this, MailAppDependencies.analytics(requireContext()), requireArguments());
        SocialAuthKnownFields knownFields = getKnownFields();
        if (savedInstanceState == null && knownFields != null) {
            fillKnownFields(knownFields.getFieldValues());
        }
        return v;
    }

    @Override
    public void onStart() {
        super.onStart();
        presenter.onStart();
    }

    @Override
    public void onStop() {
        presenter.onStop();
        super.onStop();
    }

    @Override
    public void onDestroyView() {
        presenter.onDestroy();
        super.onDestroyView();
    }

    @Override
    protected void putExtrasInConfirmationIntent(Intent i) {
        if (!TextUtils.isEmpty(getAccountData().getSignupPrepareToken())) {
            i.putExtra("confirmation_action", SocialRegisterConfirmFragment.REGISTER_ACTION_SOCIAL);
        }
        super.putExtrasInConfirmationIntent(i);
    }

    /**
     * The form's account data, made empty before the form's fields fill it, so the signup token
     * can be kept in it.
     */
    @Override
    public AccountData getAccountData() {
        if (mAccountData == null) {
            mAccountData = new AccountData(null, null, null, null, null, null, null);
        }
        return mAccountData;
    }

    @Override
    public void fillKnownFields(SocialAuthKnownFields.KnownFieldValues values) {
        setNames(values.getFirstName(), values.getLastName());
        SocialAuthKnownFields.Birthday birthday = values.getBirthday();
        if (birthday.getYear() > 1900) {
            setBirthday(new GregorianCalendar(birthday.getYear(), birthday.getMonth() - 1, birthday.getDay()));
        }
        setSex("female".equals(values.getGender()) ? AccountData.Sex.WOMAN
                : "male".equals(values.getGender()) ? AccountData.Sex.MAN : null);
    }

    @Override
    public void showProgress() {
        startProgress();
    }

    @Override
    public void hideProgress() {
        stopProgress();
    }

    /**
     * The form is this screen, shown already.
     */
    @Override
    public void showRegistrationForm() {
    }

    /**
     * Neutral: the fields the social account knows without giving them go with the account data
     * (the presenter keeps them there); the form shows its own fields.
     */
    @Override
    public void showAccountChoices(ArrayList<String> list) {
    }

    /**
     * The form still needs the login and password typed; its Next goes on.
     */
    @Override
    public void finishRegistration() {
    }

    /**
     * Neutral, as showAuthorized: only a VK sign-in while the form is started leads here, and
     * nothing on the form asks VK for one.
     */
    @Override
    public void showVkAccount(VKTokenRequest.Account account) {
    }

    @Override
    public void showAuthorized(VKTokenRequest.Account account, AuthorizeResult authorizeResult) {
    }

    /**
     * Neutral: the presenter tells it as the form goes; the form's errors are its fields'.
     */
    @Override
    public void showError() {
    }
}
