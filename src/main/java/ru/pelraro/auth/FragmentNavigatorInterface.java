package ru.pelraro.auth;

import android.content.Intent;

/**
 * The activity that opens the screens its fragments ask for.
 */
public interface FragmentNavigatorInterface {
    /**
     * Opens what the intent names; the sign-in screen handles it as its own intent.
     */
    default void openIntent(Intent intent) {
        handleIntent(intent);
    }

    void handleIntent(Intent intent);
}
