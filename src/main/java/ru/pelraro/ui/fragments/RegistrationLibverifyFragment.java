package ru.pelraro.ui.fragments;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import java.util.GregorianCalendar;

import ru.pelraro.registration.request.SocialAuthKnownFields;
import ru.pelraro.registration.ui.AccountData;
import ru.pelraro.registration.ui.RegistrationMailRuFragment;
import ru.pelraro.ui.registration.social.SocialRegisterConfirmFragment;

/**
 * The mailbox registration form of MailRuRegistrationActivity, whose phone is confirmed by the
 * code sent to it. A registration that a social sign-in prepared (its signup token) starts with the
 * fields the social account knows, and is confirmed by that token instead of a phone.
 */
public class RegistrationLibverifyFragment extends RegistrationMailRuFragment {

    private static final String ARG_SIGNUP_TOKEN = "signup_token";
    private static final String ARG_KNOWN_FIELDS = "known_fields";

    public static RegistrationLibverifyFragment newInstance(String signupToken, SocialAuthKnownFields knownFields) {
        Bundle args = new Bundle();
        args.putString(ARG_SIGNUP_TOKEN, signupToken);
        args.putSerializable(ARG_KNOWN_FIELDS, knownFields);
        RegistrationLibverifyFragment fragment = new RegistrationLibverifyFragment();
        fragment.setArguments(args);
        return fragment;
    }

    private String getSignupToken() {
        return getArguments() == null ? null : getArguments().getString(ARG_SIGNUP_TOKEN);
    }

    private SocialAuthKnownFields getKnownFields() {
        return getArguments() == null ? null : (SocialAuthKnownFields) getArguments().getSerializable(ARG_KNOWN_FIELDS);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = super.onCreateView(inflater, container, savedInstanceState);
        SocialAuthKnownFields knownFields = getKnownFields();
        if (savedInstanceState == null && knownFields != null) {
            SocialAuthKnownFields.KnownFieldValues values = knownFields.getFieldValues();
            setNames(values.getFirstName(), values.getLastName());
            SocialAuthKnownFields.Birthday birthday = values.getBirthday();
            if (birthday.getYear() > 1900) {
                setBirthday(new GregorianCalendar(birthday.getYear(), birthday.getMonth() - 1, birthday.getDay()));
            }
            setSex("female".equals(values.getGender()) ? AccountData.Sex.WOMAN
                    : "male".equals(values.getGender()) ? AccountData.Sex.MAN : null);
        }
        return v;
    }

    @Override
    protected void putExtrasInConfirmationIntent(Intent i) {
        String signupToken = getSignupToken();
        if (!TextUtils.isEmpty(signupToken)) {
            getAccountData().setSignupPrepareToken(signupToken);
            if (getKnownFields() != null) {
                getAccountData().setFieldsToHide(getKnownFields().getFieldsToHide());
            }
            i.putExtra("confirmation_action", SocialRegisterConfirmFragment.REGISTER_ACTION_SOCIAL);
        }
        super.putExtrasInConfirmationIntent(i);
    }
}
