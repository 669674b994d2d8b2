package ru.pelraro.util;

import android.content.Context;

/**
 * Tells whether this start is the first one after the app was installed over an older version.
 */
public interface ApplicationUpgradeChecker {
    boolean isAppUpgraded(Context context);
}
