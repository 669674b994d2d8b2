package ru.pelraro.ui.auth;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Parcel;
import android.os.Parcelable;

import java.util.Collections;
import java.util.concurrent.ExecutionException;

import ru.pelraro.arbiter.RequestArbiter;
import ru.pelraro.data.entities.MailboxProfile;
import ru.pelraro.logic.content.RefreshAccounts;
import ru.pelraro.logic.content.impl.CommonDataManager;
import ru.pelraro.mailapp.SplashScreenActivity;
import ru.pelraro.registration.ui.AuthDelegate;
import ru.pelraro.utils.Locator;

/**
 * The mail app's side of a finished sign-in: accounts are kept under the app's account type, and
 * switching to an account (or opening its mailbox) goes through the splash screen, which selects
 * the profile named by "account_login" and opens the main screen.
 */
public class MailRuAuthDelegate extends AuthDelegate {

    public static final Creator<MailRuAuthDelegate> CREATOR = new Creator<MailRuAuthDelegate>() {
        @Override
        public MailRuAuthDelegate createFromParcel(Parcel in) {
            return new MailRuAuthDelegate(in);
        }

        @Override
        public MailRuAuthDelegate[] newArray(int size) {
            return new MailRuAuthDelegate[size];
        }
    };

    public MailRuAuthDelegate() {
    }

    protected MailRuAuthDelegate(Parcel in) {
        super(in);
    }

    @Override
    public String getAccountType() {
        return "com.my.mail";
    }

    /**
     * The mailbox keeps a profile for the signed-in account and makes it the current one, so the
     * screen that waits on the sign-in (the splash) opens that account's mailbox.
     */
    @Override
    protected void onAccountKept(Activity activity, String login, String password) {
        Context app = activity.getApplicationContext();
        MailboxProfile profile = new MailboxProfile(login, password);
        try {
            new RefreshAccounts(app, Collections.singletonList(profile))
                    .execute(Locator.locate(app, RequestArbiter.class)).getOrThrow();
        } catch (InterruptedException | ExecutionException e) {
            throw new IllegalStateException(e);
        }
        CommonDataManager.from(app).setProfile(profile);
    }

    @Override
    public void switchToAccount(String login, Activity activity) {
        goToAccount(login, activity);
    }

    @Override
    public void goToAccount(String login, Activity activity) {
        Intent intent = SplashScreenActivity.createIntent(activity)
                .putExtra("account_login", login)
                .addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        activity.startActivity(intent);
        activity.finish();
    }
}
