package ru.pelraro.auth.sdk.ui;

import android.app.Activity;
import android.content.Intent;

import ru.pelraro.auth.sdk.OAuthParams;

/**
 * Stand-in for the sign-in SDK's OAuth web dialog (outside code, not served; members under hidden
 * names). No OAuth page can be shown: showing the dialog answers the activity, when it listens,
 * that the sign-in was cancelled.
 */
public class OAuthWebviewDialog {

    public interface WebViewAuthFlowListener {
        void onAuthResult(int code, Intent data);
    }

    private final Activity activity;

    public OAuthWebviewDialog(Activity activity) {
        this(activity, null);
    }

    public OAuthWebviewDialog(Activity activity, OAuthParams params) {
        this.activity = activity;
    }

    /**
     * The user agent of the page.
     */
    public void b(String userAgent) {
    }

    /**
     * The login the page starts with.
     */
    public void a(String login) {
    }

    /**
     * Shows the dialog.
     */
    public void a() {
        if (activity instanceof WebViewAuthFlowListener) {
            ((WebViewAuthFlowListener) activity).onAuthResult(Activity.RESULT_CANCELED, null);
        }
    }
}
