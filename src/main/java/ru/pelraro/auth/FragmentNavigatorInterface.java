package ru.pelraro.auth;

import android.content.Intent;

/**
 * The activity that opens the screens its fragments ask for.
 */
public interface FragmentNavigatorInterface {
    void openIntent(Intent intent);
}
