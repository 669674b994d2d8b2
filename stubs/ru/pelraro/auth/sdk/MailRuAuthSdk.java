package ru.pelraro.auth.sdk;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

/**
 * Stand-in for the mail service's sign-in SDK (outside code, not served; its members are called
 * under hidden names). It keeps the application context it is started with and gives this app's
 * OAuth parameters, which this build has none of: an empty client id, no code challenge.
 */
public class MailRuAuthSdk {

    private static final MailRuAuthSdk INSTANCE = new MailRuAuthSdk();

    private Context context;
    private final OAuthParams params = new OAuthParams("", "", "", "", false);

    /**
     * Starts the SDK with the app's context.
     */
    public static void a(Context context) {
        INSTANCE.context = context.getApplicationContext();
    }

    public static MailRuAuthSdk d() {
        return INSTANCE;
    }

    public OAuthParams e() {
        return params;
    }

    public void a(boolean value) {
    }

    public static MailRuAuthSdk getInstance() {
        return INSTANCE;
    }

    public OAuthParams getOAuthParams() {
        return params;
    }

    /**
     * Starts the sign-in from the activity: the stand-in offers none, so nothing opens. The
     * trailing varargs keep Java's {@code MailRuAuthSdk.a(activity)} on the static start above
     * (varargs forms are chosen last); Kotlin's {@code d().a(activity)} reaches this one.
     */
    public void a(Activity activity, Object... unused) {
    }

    /**
     * Takes an activity result of the SDK's sign-in: the stand-in starts none, so no result is
     * its own (false) and the callback is not called.
     */
    public boolean a(int requestCode, int resultCode, Intent data, MailRuCallback<AuthResult, AuthError> callback) {
        return false;
    }
}
