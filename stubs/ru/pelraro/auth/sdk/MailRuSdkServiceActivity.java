package ru.pelraro.auth.sdk;

import android.app.Activity;
import android.content.Intent;

/**
 * Stand-in for the sign-in SDK's service screen (outside code, not served): only the result a
 * signed-in client gets back is built here, its authorization code and state as the "code" and
 * "state" extras.
 */
public class MailRuSdkServiceActivity extends Activity {

    public static Intent buildResultIntent(String code, String state) {
        return new Intent().putExtra("code", code).putExtra("state", state);
    }
}
