/*
 * Serializable holder for one registration attempt's form data: name, surname, birth date, sex,
 * login, email domain and password, plus values the flow fills in later such as cookie, code,
 * signup-prepare token and JWS verification. Screens pass one instance between them as the
 * "account_data" intent extra and change it through the setters. The full address is built on
 * demand from the login and the domain. hasKnownPhone answers from the list of fields the server
 * asked to hide.
 */
package ru.pelraro.registration.ui;

import java.io.Serializable;
import java.util.Calendar;
import java.util.Collections;
import java.util.List;

import ru.pelraro.util.log.Level;
import ru.pelraro.util.log.Log;
import ru.pelraro.util.log.LogConfig;

@LogConfig(logLevel = Level.V, logTag = "AccountData")
public class AccountData implements Serializable {

    /**
     * A fixed id lets instances written by the same class definition be read back even when the
     * compiler would derive a different default id.
     */
    private static final long serialVersionUID = 3339770544343313221L;

    private static final Log LOG = Log.getLog(AccountData.class);
    private boolean mUseExtendedSignup;
    /**
     * Starts as true, and neither constructor nor setAccountData changes it, so ads stay opted in
     * unless setSendMeAds(false) is called.
     */
    private boolean mSendMeAds = true;
    private String mLogin;
    /**
     * Starts as an immutable empty list, so hasKnownPhone returns false before setFieldsToHide is
     * called. If null is passed to the setter, hasKnownPhone throws NullPointerException.
     */
    private List<String> mFieldsToHide = Collections.emptyList();
    private String mPassword;
    private String mUserName;
    private String mSurName;
    private Sex mSex;
    private Calendar mDate;
    private String mRegistrationDomain;
    private String mId;
    private String mAdditEmail;
    private String mPhone;
    private String mCookie;
    private String mCode;
    private String mSignupPrepareToken;
    private String mJwsVerification;

    /**
     * The email argument is only the local part of the address and emailDomain is the part after
     * "@"; getEmail joins them. The Calendar is stored by reference, so later changes the caller
     * makes to it show through here.
     */
    public AccountData(String name, String lastName, Calendar date, Sex sex, String email, String emailDomain, String password) {
        mUserName = name;
        mSurName = lastName;
        mDate = date;
        mSex = sex;
        mLogin = email;
        mRegistrationDomain = emailDomain;
        mPassword = password;
    }

    /**
     * Overwrites the same seven fields as the constructor and leaves tokens, phone, id, flags and
     * the hide list as they were.
     */
    public void setAccountData(String name, String lastName, Calendar date, Sex sex, String email, String emailDomain, String password) {
        mUserName = name;
        mSurName = lastName;
        mDate = date;
        mSex = sex;
        mLogin = email;
        mRegistrationDomain = emailDomain;
        mPassword = password;
    }

    public String getCookie() {
        return mCookie;
    }

    public void setCookie(String cookie) {
        mCookie = cookie;
    }

    public String getCode() {
        return mCode;
    }

    public void setCode(String code) {
        mCode = code;
    }

    public String getJwsVerification() {
        return mJwsVerification;
    }

    public void setJwsVerification(String jwsVerification) {
        mJwsVerification = jwsVerification;
    }

    public String getEmail() {
        return mLogin + "@" + mRegistrationDomain;
    }

    public String getId() {
        return mId;
    }

    public void setId(String id) {
        mId = id;
    }

    public String getPhone() {
        return mPhone;
    }

    public void setPhone(String phone) {
        mPhone = phone;
    }

    public Calendar getDate() {
        return mDate;
    }

    public void setDate(Calendar date) {
        mDate = date;
    }

    public String getLogin() {
        return mLogin;
    }

    public void setLogin(String login) {
        mLogin = login;
    }

    public String getUserName() {
        return mUserName;
    }

    public void setUserName(String userName) {
        mUserName = userName;
    }

    public String getSurName() {
        return mSurName;
    }

    public void setSurName(String surName) {
        mSurName = surName;
    }

    public Sex getSex() {
        return mSex;
    }

    public void setSex(Sex sex) {
        mSex = sex;
    }

    /**
     * There is no setter, so the domain changes only through the constructor or setAccountData.
     */
    public String getRegistrationDomain() {
        return mRegistrationDomain;
    }

    public String getPassword() {
        return mPassword;
    }

    public void setPassword(String password) {
        mPassword = password;
    }

    public String getAdditEmail() {
        return mAdditEmail;
    }

    public boolean isUseExtendedSignup() {
        return mUseExtendedSignup;
    }

    public void setUseExtendedSignup(boolean useExtendedSignup) {
        mUseExtendedSignup = useExtendedSignup;
    }

    public boolean isSendMeAds() {
        return mSendMeAds;
    }

    public void setSendMeAds(boolean sendMeAds) {
        this.mSendMeAds = sendMeAds;
    }

    public String getSignupPrepareToken() {
        return mSignupPrepareToken;
    }

    public void setSignupPrepareToken(String signupPrepareToken) {
        mSignupPrepareToken = signupPrepareToken;
    }

    public void setFieldsToHide(List<String> fieldsToHide) {
        mFieldsToHide = fieldsToHide;
    }

    public List<String> getFieldsToHide() {
        return mFieldsToHide;
    }

    /**
     * Exact, case-sensitive match on the entry "phone"; "Phone" in the list would give false.
     */
    public boolean hasKnownPhone() {
        return mFieldsToHide.contains("phone");
    }

    /**
     * getStringValue gives the lower-case word ("male" or "female") kept apart from the constant
     * name.
     */
    public enum Sex {

        MAN("male"), WOMAN("female");

        private final String value;

        private Sex(String s) {
            value = s;
        }

        public String getStringValue() {
            return value;
        }
    }

}
