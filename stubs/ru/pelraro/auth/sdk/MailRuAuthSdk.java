package ru.pelraro.auth.sdk;

import android.content.Context;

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
}
