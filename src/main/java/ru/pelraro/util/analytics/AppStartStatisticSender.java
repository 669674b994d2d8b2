/*
 * Sends one app launch statistic the first time the app comes to the foreground, gathering device,
 * account and settings values at that moment. onForeground is the only entry point; each helper
 * reads its value fresh from the Locator, preferences or system services. Values are passed by
 * position to sendAppLaunchStat, so their order must match that method's parameters. Going to the
 * background does nothing.
 */
package ru.pelraro.util.analytics;

import android.app.Activity;
import android.content.Context;
import android.content.res.Configuration;
import android.os.Build;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.core.app.NotificationManagerCompat;

import java.util.ArrayList;
import java.util.List;

import ru.pelraro.addressbook.backup.SystemContactsBackuperFactory;
import ru.pelraro.analytics.MailAppDependencies;
import ru.pelraro.auth.util.DomainUtils;
import ru.pelraro.calleridentification.CallerIdentification;
import ru.pelraro.data.entities.MailboxProfile;
import ru.pelraro.logic.content.Permission;
import ru.pelraro.logic.content.impl.CommonDataManager;
import ru.pelraro.portal.PortalManager;
import ru.pelraro.search.portalwidget.PortalWidget;
import ru.pelraro.ui.fragments.settings.BaseSettingsActivity;
import ru.pelraro.ui.fragments.settings.ThreadPreferenceActivity;
import ru.pelraro.util.DarkThemeUtils;
import ru.pelraro.utils.Locator;
import ru.pelraro.utils.lifecycle.StackedActivityLifecycleHandler;

public class AppStartStatisticSender implements StackedActivityLifecycleHandler.AppVisibilityListener {
    /**
     * Once set it is never cleared, so each instance sends the launch statistic at most once,
     * however often the app returns to the foreground.
     */
    private Boolean launchSent = false;
    private final CallerIdentification callerIdentification;

    public AppStartStatisticSender(CallerIdentification callerIdentification) {
        this.callerIdentification = callerIdentification;
    }

    @Override
    public void onForeground(Activity activity) {
        if (!launchSent) {
            launchSent = true;
            // Notifications are turned into text, so on older systems, where the helper returns
            // null, the value sent is the string "null".
            MailAppDependencies.analytics(activity).sendAppLaunchStat(
                    getOrientationStr(activity),
                    getAccountsCount(activity),
                    getAccountsDomains(activity),
                    isThreadsEnabled(activity),
                    String.valueOf(areNotificationsEnabled(activity)),
                    isAdvertisingEnabled(activity),
                    isMetaThreadsEnabled(activity),
                    isToMyselfMetaThreadEnabled(activity),
                    isReadPhoneStatePermissionGranted(activity),
                    getDesignType(activity),
                    getThemeMode(activity),
                    PortalWidget.instance.isWidgetInstalled(activity),
                    isBackupEnabled(activity),
                    isCallerIdEnabled(),
                    isPortalEnabled(activity));
        }
    }

    @Override
    public void onBackground(Activity activity) {
    }

    /**
     * Any value other than portrait, including an undefined orientation, is reported as
     * "Landscape".
     */
    private String getOrientationStr(Context context) {
        int orientation = context.getResources().getConfiguration().orientation;
        String orientationStr = orientation == Configuration.ORIENTATION_PORTRAIT
                ? "Portrait"
                : "Landscape";
        return orientationStr;
    }

    private int getAccountsCount(Context context) {
        return Locator.from(context).locate(CommonDataManager.class).getProfiles().size();
    }

    /**
     * One domain per profile, in the order getProfiles returns them, joined with commas; with no
     * profiles the result is an empty string.
     */
    private String getAccountsDomains(Context context) {
        List<String> domains = new ArrayList<>();
        for (MailboxProfile profile : Locator.from(context).locate(CommonDataManager.class).getProfiles()) {
            domains.add(DomainUtils.getDomain(profile.getLogin()));
        }
        return TextUtils.join(",", domains);
    }

    /**
     * True when threads are on for at least one profile, and false when there are no profiles.
     */
    private boolean isThreadsEnabled(Context context) {
        boolean isThreadsEnabled = false;
        for (MailboxProfile profile : Locator.from(context).locate(CommonDataManager.class).getProfiles()) {
            isThreadsEnabled |= ThreadPreferenceActivity.isThreadsEnabled(context, profile);
        }
        return isThreadsEnabled;
    }

    /**
     * Returns null below Android N (API 24), where this check is not made.
     */
    public Boolean areNotificationsEnabled(@NonNull Context context) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            return NotificationManagerCompat.from(context).areNotificationsEnabled();
        }
        return null;
    }

    private String isAdvertisingEnabled(Context context) {
        return BaseSettingsActivity.isAdvertisingEnabled(context) ? "on" : "off";
    }

    /**
     * Reports "false" when there is no current mailbox profile, without asking the thread
     * settings.
     */
    private String isMetaThreadsEnabled(Context context) {
        MailboxProfile mailboxProfile = Locator.from(context).locate(CommonDataManager.class).getMailboxContext().getProfile();
        return Boolean.toString(mailboxProfile != null && ThreadPreferenceActivity.isMetaThreadsEnabled(context, mailboxProfile));
    }

    private String isToMyselfMetaThreadEnabled(Context context) {
        MailboxProfile mailboxProfile = Locator.from(context).locate(CommonDataManager.class).getMailboxContext().getProfile();
        return Boolean.toString(mailboxProfile != null && ThreadPreferenceActivity.isToMyselfEnabled(context, mailboxProfile));
    }

    private boolean isReadPhoneStatePermissionGranted(Context context) {
        return Permission.READ_PHONE_STATE.isGranted(context);
    }

    /**
     * The context is not used; the value is always "new".
     */
    private String getDesignType(Context context) {
        return "new";
    }

    /**
     * An explicit light or dark setting wins; otherwise the system dark mode picks "systemActive"
     * or "systemInactive".
     */
    private String getThemeMode(Context context) {
        DarkThemeUtils utils = new DarkThemeUtils(context);
        final DarkThemeUtils.DarkThemeSetting setting = utils.getSetting();
        final boolean darkAppearenceSystemActive = DarkThemeUtils.isSystemDarkMode(context);
        if (setting == DarkThemeUtils.DarkThemeSetting.LIGHT) {
            return "light";
        } else if (setting == DarkThemeUtils.DarkThemeSetting.DARK) {
            return "dark";
        } else if (darkAppearenceSystemActive) {
            return "systemActive";
        } else {
            return "systemInactive";
        }
    }

    private boolean isBackupEnabled(Context context) {
        return Locator.locate(context, SystemContactsBackuperFactory.class).createBackuper().isBackupEnabled();
    }

    private boolean isCallerIdEnabled() {
        return callerIdentification.isEnabled();
    }

    private boolean isPortalEnabled(Context context) {
        return Locator.from(context).locate(PortalManager.class).isPortalEnabled();
    }
}
