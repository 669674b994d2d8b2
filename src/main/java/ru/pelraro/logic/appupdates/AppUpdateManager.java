/*
 * Declares an update flow: check for an update, show the dialog, start the update from an
 * activity, and add or remove a listener.
 */
package ru.pelraro.logic.appupdates;

import android.app.Activity;

public interface AppUpdateManager {

    void checkForUpdate();

    void showUpdateDialog();

    void startUpdate(Activity activity);

    void addUpdateListener(AppUpdateFlowListener listener);

    void removeUpdateListener();
}
