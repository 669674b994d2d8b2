package ru.pelraro.ui.auth;

import android.app.Activity;
import android.content.Intent;
import android.os.Parcel;
import android.os.Parcelable;

import ru.pelraro.mailapp.SplashScreenActivity;
import ru.pelraro.registration.ui.AuthDelegate;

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
