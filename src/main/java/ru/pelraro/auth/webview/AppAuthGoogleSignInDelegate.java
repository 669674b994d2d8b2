/*
 * Holds a bundle of sign-in settings and, when asked to authenticate, opens the web view OAuth
 * fragment inside the sign-in activity with a copy of those settings. The lifecycle hooks do
 * nothing, so the bundle is the only state. It survives parceling because writeToParcel writes the
 * bundle and CREATOR reads it back.
 */
package ru.pelraro.auth.webview;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Parcel;
import android.os.Parcelable;

import androidx.fragment.app.FragmentActivity;

import ru.pelraro.auth.AuthMessageCallback;
import ru.pelraro.auth.LoginActivity;

/**
 * Google sign-in through Google's OAuth 2 page (what the AppAuth flow does): the sign-in screen
 * shows that page with the settings this delegate was made with.
 */
public class AppAuthGoogleSignInDelegate implements LifecycleDelegate {

    /**
     * Rebuilds the delegate from the one bundle that writeToParcel wrote, using this class's
     * loader to read the bundle's contents.
     */
    public static final Creator<AppAuthGoogleSignInDelegate> CREATOR = new Creator<AppAuthGoogleSignInDelegate>() {
        @Override
        public AppAuthGoogleSignInDelegate createFromParcel(Parcel in) {
            return new AppAuthGoogleSignInDelegate(in.readBundle(AppAuthGoogleSignInDelegate.class.getClassLoader()));
        }

        @Override
        public AppAuthGoogleSignInDelegate[] newArray(int size) {
            return new AppAuthGoogleSignInDelegate[size];
        }
    };

    private final Bundle extras;

    public AppAuthGoogleSignInDelegate(Bundle extras) {
        // A null bundle becomes an empty one, so authenticate and writeToParcel never deal with
        // null.
        this.extras = extras != null ? extras : new Bundle();
    }

    @Override
    public void init() {
    }

    @Override
    public void onNewIntent(Intent intent) {
    }

    @Override
    public void attach(FragmentActivity activity, AuthMessageCallback callback) {
    }

    @Override
    public void release() {
    }

    public void authenticate(Activity activity) {
        // Only the sign-in activity can host the fragment; with any other activity the call does
        // nothing. The fragment gets a copy, so changes to its top-level arguments don't reach
        // this delegate's bundle.
        if (activity instanceof LoginActivity) {
            ((LoginActivity) activity).replaceFragmentWithArgs(new NativeGoogleSignInFragment(), new Bundle(extras));
        }
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Writes the bundle and nothing else, which is exactly what CREATOR reads back.
        dest.writeBundle(extras);
    }
}
