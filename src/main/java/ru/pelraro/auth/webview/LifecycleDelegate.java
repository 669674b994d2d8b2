/*
 * Parcelable helper that is initialized, attached to an activity with an auth callback, given new
 * intents, and released.
 */
package ru.pelraro.auth.webview;

import android.content.Intent;
import android.os.Parcelable;

import androidx.fragment.app.FragmentActivity;

import ru.pelraro.auth.AuthMessageCallback;

public interface LifecycleDelegate extends Parcelable {

    void init();

    void onNewIntent(final Intent intent);

    void attach(FragmentActivity activity, AuthMessageCallback callback);

    void release();
}
