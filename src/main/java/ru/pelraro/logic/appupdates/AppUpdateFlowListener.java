package ru.pelraro.logic.appupdates;

/**
 * Told by the update manager when an update can be started and when a started update flow ends.
 */
public interface AppUpdateFlowListener {

    void onUpdateAvailable();

    void onUpdateFlowResult(AppUpdateFlowType appUpdateFlowType);
}
