/*
 * Keeps update-dialog state in default shared preferences: how often and when the dialog was last
 * shown, when an update was first seen, and which flow type started an update. The rule field,
 * null until assigned, names the rule in analytics events for dismiss, update and reinstall
 * clicks. After the app has been updated, the static onAppUpdated resets the dialog counters. If a
 * flow had been recorded, it also reports success once and clears the record.
 */
package ru.pelraro.logic.appupdates;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.text.TextUtils;

import ru.pelraro.analytics.MailAppDependencies;
import ru.pelraro.util.PreferencesChecker;

public abstract class BaseAppUpdateManager implements AppUpdateManager {
    /**
     * Rule chosen for this update. While it is null, the flow is saved as an empty string and
     * analytics use the name "unknown".
     */
    AppUpdateRule rule;
    private final Context context;
    private final SharedPreferences preferences;

    BaseAppUpdateManager(Context context) {
        this.context = context;
        preferences = PreferenceManager.getDefaultSharedPreferences(context);
    }

    public Context getContext() {
        return context;
    }

    public long getShowDialogCount() {
        return preferences.getLong("show_update_dialog_count", 0);
    }

    public long getLastShowDialogTime() {
        return preferences.getLong("last_show_update_dialog_time", 0);
    }

    public String getStartUpdateFlow() {
        return preferences.getString("start_update_app_flow", "");
    }

    public void saveStartUpdateFlow() {
        // An empty value means no update was started, which onAppUpdated treats as nothing to
        // report.
        preferences.edit().putString("start_update_app_flow", rule != null ? rule.getFlowType().name() : "").apply();
    }

    /**
     * Raises the count and stamps the time in one edit; for example, a count of 2 becomes 3, and
     * the time becomes now.
     */
    void incrementShowDialogCount() {
        preferences.edit()
                .putLong("show_update_dialog_count", getShowDialogCount() + 1)
                .putLong("last_show_update_dialog_time", System.currentTimeMillis())
                .apply();
    }

    long getNewAppVersionTime() {
        return preferences.getLong("time_new_app_version", 0);
    }

    /**
     * Keeps the time an update was first seen available; a time already stored is kept.
     */
    void markUpdateAvailable() {
        // 0 means unset, so only the first sighting is stored and later calls leave it alone.
        if (getNewAppVersionTime() == 0) {
            preferences.edit().putLong("time_new_app_version", System.currentTimeMillis()).apply();
        }
    }

    /**
     * The version code of this build.
     */
    int getCurrentVersionCode() {
        // Narrows the stored app version to int.
        return (int) PreferencesChecker.APP_VERSION;
    }

    /**
     * What the rules are searched by besides the version code: the new version's time.
     */
    long getRuleSearchParams() {
        return getNewAppVersionTime();
    }

    public void onUpdateDismissed() {
        // Only an IMMEDIATE flow reports a dismissal as a cancel. Any other flow type, or no rule
        // at all, reports it as "not now".
        if (rule != null && rule.getFlowType() == AppUpdateFlowType.IMMEDIATE) {
            MailAppDependencies.analytics(getContext()).sendAnalyticOnCancelAppUpdate(getRuleName(), getShowDialogCount());
        } else {
            MailAppDependencies.analytics(getContext()).sendAnalyticOnNotNowAppUpdate(getRuleName(), getShowDialogCount());
        }
    }

    public void onUpdateButtonClicked() {
        MailAppDependencies.analytics(getContext()).sendAnalyticOnClickAppUpdateButton(getRuleName(), getShowDialogCount());
    }

    public void onReinstallClicked() {
        MailAppDependencies.analytics(getContext()).sendAnalyticClickReinstallApp(getRuleName(), getShowDialogCount());
    }

    protected String getRuleName() {
        return rule != null ? rule.getName() : "unknown";
    }

    public static void onAppUpdated(Context context) {
        // The counters are reset on every update, whether or not a flow was recorded.
        resetUpdateDialogState(context);
        String startUpdateFlow = readStartUpdateFlow(context);
        if (!TextUtils.isEmpty(startUpdateFlow)) {
            MailAppDependencies.analytics(context).sendAnalyticAppUpdateSuccess();
            clearStartUpdateFlow(context);
        }
    }

    public static String readStartUpdateFlow(Context context) {
        return PreferenceManager.getDefaultSharedPreferences(context).getString("start_update_app_flow", "");
    }

    private static void clearStartUpdateFlow(Context context) {
        PreferenceManager.getDefaultSharedPreferences(context)
                .edit().putString("start_update_app_flow", "").apply();
    }

    private static void resetUpdateDialogState(Context context) {
        PreferenceManager.getDefaultSharedPreferences(context).edit()
                .putLong("show_update_dialog_count", 0)
                .putLong("last_show_update_dialog_time", 0)
                .apply();
    }

    int getUpdateRequestCode() {
        return 31794;
    }

}
