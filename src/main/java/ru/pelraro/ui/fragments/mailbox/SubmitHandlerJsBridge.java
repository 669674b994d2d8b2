/*
 * Gives script running in a WebView two calls. One reports that a form submission was stopped, and
 * the other asks whether form submission is enabled in the app configuration. Methods marked
 * JavascriptInterface are called on a WebView background thread. For that reason the stop notice
 * is re-posted to the main looper before it reaches the listener.
 */
package ru.pelraro.ui.fragments.mailbox;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.webkit.JavascriptInterface;

import androidx.annotation.NonNull;

import ru.pelraro.config.ConfigurationRepository;
import ru.pelraro.utils.Locator;

public class SubmitHandlerJsBridge {
    public static final String JS_CLASS_NAME = "SubmitHandlerJsBridge";

    private final SubmitHandlerListener mSubmitHandlerListener;
    private final Context mAppContext;
    private final Handler mUiHandler = new Handler(Looper.getMainLooper());

    public SubmitHandlerJsBridge(@NonNull SubmitHandlerListener submitHandlerListener,
                                 @NonNull Context appContext) {
        mSubmitHandlerListener = submitHandlerListener;
        mAppContext = appContext;
    }

    @SuppressWarnings("unused")
    @JavascriptInterface
    public void onFormSubmitPrevented() {
        mUiHandler.post(new Runnable() {
            @Override
            public void run() {
                mSubmitHandlerListener.onSubmitPrevented();
            }
        });
    }

    @SuppressWarnings("unused")
    @JavascriptInterface
    public boolean isSubmitFormEnabled() {
        // Runs synchronously on the calling bridge thread and returns the configuration flag
        // straight to the script.
        return Locator.from(mAppContext).locate(ConfigurationRepository.class).getConfiguration().isFormSubmitEnabled();
    }
}
