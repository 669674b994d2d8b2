package ru.pelraro.ui.fragments.settings;

import android.preference.PreferenceManager;

/**
 * A settings screen whose preferences can hear of its destruction (to close the dialogs they
 * show).
 */
public interface ActivityDestroyObservable {

    void addActivityDestroyListener(PreferenceManager.OnActivityDestroyListener listener);

    void removeActivityDestroyListener(PreferenceManager.OnActivityDestroyListener listener);
}
