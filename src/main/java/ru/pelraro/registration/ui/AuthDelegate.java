package ru.pelraro.registration.ui;

import android.accounts.Account;
import android.accounts.AccountManager;
import android.app.Activity;
import android.os.Bundle;
import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import ru.pelraro.auth.AccountManagerWrapper;
import ru.pelraro.auth.Authenticator;
import ru.pelraro.auth.BaseAuthActivity;

/**
 * What a sign-in activity does with a finished sign-in: the account is kept in AccountManager
 * (its password, its type, the phone an SMS sign-in or a registration gave, the session and OAuth 2
 * tokens the sign-in gave) and the activity's result names it. A subclass knows the account type
 * and how to open a mailbox.
 */
public abstract class AuthDelegate implements Parcelable {

    private Bundle mResult;

    protected AuthDelegate() {
    }

    protected AuthDelegate(Parcel in) {
        mResult = in.readBundle(getClass().getClassLoader());
    }

    public abstract String getAccountType();

    /**
     * Extras the login screen gets when the activity starts.
     */
    public Bundle getExtraAuthParameters(Activity activity) {
        Bundle extras = activity.getIntent().getExtras();
        return extras != null ? extras : new Bundle();
    }

    public Bundle getResult() {
        return mResult;
    }

    public void setResult(Bundle result) {
        mResult = result;
    }

    /**
     * Keeps the signed-in account, or renews the password and tokens of one already kept, then
     * tells the activity, which ends with it (onAccountSignedIn).
     */
    public void onAuthSucceeded(BaseAuthActivity<?> activity, Bundle bundle) {
        String login = bundle.getString(AccountManager.KEY_ACCOUNT_NAME);
        Account account = new Account(login, getAccountType());
        AccountManagerWrapper manager = Authenticator.getAccountManager(activity);
        String password = bundle.getString(AccountManager.KEY_PASSWORD);
        Bundle userData = new Bundle();
        userData.putString("type", bundle.getString("mailru_accountType", Authenticator.Type.DEFAULT.name()));
        if (!TextUtils.isEmpty(bundle.getString("sms_phone"))) {
            userData.putString("phone_number", bundle.getString("sms_phone"));
        }
        if (!manager.addAccountExplicitly(account, password, userData)) {
            manager.setPassword(account, password);
            manager.setUserData(account, "type", userData.getString("type"));
            if (userData.containsKey("phone_number")) {
                manager.setUserData(account, "phone_number", userData.getString("phone_number"));
            }
        }
        manager.setAuthToken(account, "ru.pelraro", bundle.getString(AccountManager.KEY_AUTHTOKEN));
        manager.setAuthToken(account, "ru.pelraro.oauth2.access", bundle.getString("ru.pelraro.oauth2.access"));
        manager.setAuthToken(account, "ru.pelraro.oauth2.refresh", bundle.getString("ru.pelraro.oauth2.refresh"));
        Bundle result = new Bundle();
        result.putString(AccountManager.KEY_ACCOUNT_NAME, login);
        result.putString(AccountManager.KEY_ACCOUNT_TYPE, getAccountType());
        setResult(result);
        onAccountKept(activity, login, password);
        activity.onAccountSignedIn(login);
    }

    /**
     * The app's side of a kept account, before the activity ends; nothing here.
     */
    protected void onAccountKept(Activity activity, String login, String password) {
    }

    /**
     * Makes the login's kept account the current one.
     */
    public abstract void switchToAccount(String login, Activity activity);

    /**
     * Opens the mailbox of the login's account.
     */
    public abstract void goToAccount(String login, Activity activity);

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeBundle(mResult);
    }
}
