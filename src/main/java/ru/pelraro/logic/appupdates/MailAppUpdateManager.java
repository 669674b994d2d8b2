/*
 * Drives Google Play in-app updates, deciding from remote configuration and a matched update rule
 * whether to offer an update and which flow to use. checkForUpdate checks the config switch, any
 * update already underway, the rule and its show limits, then fetches AppUpdateInfo
 * asynchronously. A successful fetch with an available update stores that info and notifies the
 * AppUpdateFlowListener, after which startUpdate launches the Play flow from an activity. A
 * download reported by the install-state listener or by fetched info leads to onUpdateDownloaded,
 * which watches app visibility so that going to the background runs completeUpdate.
 */
package ru.pelraro.logic.appupdates;

import android.app.Activity;
import android.content.Context;
import android.content.IntentSender;
import android.text.TextUtils;

import com.google.android.play.core.appupdate.AppUpdateInfo;
import com.google.android.play.core.appupdate.AppUpdateManagerFactory;
import com.google.android.play.core.install.InstallState;
import com.google.android.play.core.install.InstallStateUpdatedListener;
import com.google.android.play.core.tasks.OnFailureListener;
import com.google.android.play.core.tasks.OnSuccessListener;
import com.google.android.play.core.tasks.Task;

import java.util.concurrent.TimeUnit;

import ru.pelraro.analytics.MailAppDependencies;
import ru.pelraro.config.ConfigurationRepository;
import ru.pelraro.ui.RequestCode;
import ru.pelraro.util.asserter.Assertions;
import ru.pelraro.util.asserter.Descriptions;
import ru.pelraro.util.log.Level;
import ru.pelraro.util.log.Log;
import ru.pelraro.util.log.LogConfig;
import ru.pelraro.utils.Locator;
import ru.pelraro.utils.lifecycle.ActivityLifecycleHandler;
import ru.pelraro.utils.lifecycle.StackedActivityLifecycleHandler;

/**
 * {@link BaseAppUpdateManager} implementation for Google Play In-app Updates.
 */
@LogConfig(logLevel = Level.D, logTag = "MailAppUpdateManager")
public class MailAppUpdateManager extends BaseAppUpdateManager {

    private static final Log log = Log.getLog(MailAppUpdateManager.class);

    /**
     * Context from the constructor, kept for configuration lookup, service location and
     * assertions; the base class receives it too.
     */
    private final Context context2;
    /**
     * Play Core manager that fetches update info, launches flows, reports install state and
     * completes flexible installs.
     */
    private final com.google.android.play.core.appupdate.AppUpdateManager appUpdateManager;
    /**
     * Single listener slot: addUpdateListener replaces any earlier listener, and every callback
     * checks it for null before use.
     */
    private AppUpdateFlowListener flowListener;
    /**
     * Set only when a fetch reports availability 2 and reset to null on any other result, so
     * startUpdate refuses to run until such a fetch succeeds.
     */
    private AppUpdateInfo appUpdateInfo;
    /**
     * Created on first need and then reused, so register and unregister calls always target the
     * same instance.
     */
    private InstallStateUpdatedListener installStateListener;

    private final AppUpdateRuleSearcher ruleSearcher;
    private StackedActivityLifecycleHandler.AppVisibilityListener visibilityListener;

    public MailAppUpdateManager(Context context) {
        super(context);
        context2 = context;
        // Rules come from configuration through ConfigUpdateRulesResolver; one searcher is built
        // here and reused for every check.
        ruleSearcher = new AppUpdateRuleSearcherImpl(new ConfigUpdateRulesResolver(context));
        appUpdateManager = AppUpdateManagerFactory.create(context);
    }

    /**
     * Add listener for application update flow
     *
     * @param listener - {@link AppUpdateFlowListener} (nullable)
     */
    @Override
    public void addUpdateListener(AppUpdateFlowListener listener) {
        flowListener = listener;
    }

    /**
     * Check that application update is required.<br>
     * If the application update runs, the listener is hooked.
     */
    @Override
    public void checkForUpdate() {
        // The remote config switch is checked first: when it is off, no listener is registered and
        // no fetch is made.
        if (!ConfigurationRepository.from(context2).getConfiguration().getAppUpdateInfo().isEnabled()) {
            log.d("Application update is disabled");
            return;
        }
        // in-progress update
        if (isUpdateInProgress()) {
            log.d("Application updating");
            // An update already underway only needs its install-state listener reattached so a
            // later download still reaches onUpdateDownloaded; no rule lookup or fetch follows.
            if (installStateListener == null) {
                installStateListener = createInstallStateListener();
            }
            appUpdateManager.registerListener(installStateListener);
            return;
        }
        // update is not available
        if (isUpdateNotAvailable()) {
            log.d("Update not available");
            return;
        }
        // find rule by config and current version
        if (rule == null) {
            rule = ruleSearcher.findRule(getCurrentVersionCode(), getRuleSearchParams());
        }
        if (rule == null) {
            log.d("Rule for application update not found");
            return;
        }
        // update isn't required
        if (!isUpdateRequired()) {
            log.d("No update application info required");
            return;
        }
        // start update
        switch (rule.getFlowType()) {
            case IMMEDIATE:
                startImmediateUpdate();
                break;
            default:
                startFlexibleUpdate();
        }
    }

    @Override
    public void startUpdate(Activity activity) {
    // Starts application update flow using {@link MailAppUpdateManager#appUpdateInfo}.
        if (appUpdateInfo == null) {
            log.e("Missing intent to start the flow!");
            return;
        }
        if (rule != null) {
            try {
                log.d("Starting update flow...");
                // The dialog-shown event is sent before launching, so it is recorded even if
                // sending the intent then fails.
                MailAppDependencies.analytics(getContext()).sendAnalyticAppUpdateDialogShown(getRuleName(), getShowDialogCount());
                // Play delivers the flow result to the activity under the APP_UPDATE_TRIGGERED
                // request code; the type passed is 1 for IMMEDIATE and 0 otherwise.
                appUpdateManager.startUpdateFlowForResult(appUpdateInfo, toUpdateTypeValue(rule.getFlowType()), activity, RequestCode.APP_UPDATE_TRIGGERED.id());
            } catch (IntentSender.SendIntentException e) {
                log.e("Sending pending intent failed :" + e);
            }
        } else {
            log.e("UpdateRule is null object");
        }
    }

    @Override
    public void showUpdateDialog() {
        // Stops install-state events while the dialog is shown; the listener object is kept, so
        // checkForUpdate can register it again.
        if (installStateListener != null) {
            appUpdateManager.unregisterListener(installStateListener);
        }
        // While an update is underway, sending the app to the background will then finish it
        // through the visibility listener.
        if (isUpdateInProgress()) {
            registerVisibilityListener();
        }
    }

    @Override
    public void removeUpdateListener() {
        // Reports a reinstall start, stops watching visibility, then asks Play to install the
        // downloaded update; flowListener itself is left set.
        MailAppDependencies.analytics(getContext()).sendAnalyticStartReinstallApp(getRuleName(), getShowDialogCount());
        unregisterVisibilityListener();
        completeUpdate();
    }

    /**
     * True when getStartUpdateFlow returns a non-empty value or the stored info reports
     * availability 3; either one is enough.
     */
    public boolean isUpdateInProgress() {
        // 3: developer-triggered update in progress
        return !TextUtils.isEmpty(getStartUpdateFlow()) || (appUpdateInfo != null && appUpdateInfo.updateAvailability() == 3);
    }

    private boolean isUpdateNotAvailable() {
        // 1: update not available
        return appUpdateInfo != null && appUpdateInfo.updateAvailability() == 1;
    }

    /**
     * Both limits must hold. For example, with showIntervalDays 3 the subtraction removes
     * 259,200,000 ms, so the check passes only if the last show was at least three days ago; a
     * show count equal to getMaxShowCount still passes because the comparison is <=.
     */
    private boolean isUpdateRequired() {
        return rule != null
            && getShowDialogCount() <= rule.getMaxShowCount()
            && System.currentTimeMillis() - TimeUnit.DAYS.toMillis(rule.getShowIntervalDays()) >= getLastShowDialogTime();
    }

    /**
     * The immediate flow needs no install-state listener; it only fetches info, and startUpdate
     * later launches the flow with type 1.
     */
    private void startImmediateUpdate() {
        requestUpdateInfo();
    }

    /**
     * Registers for install-state events before fetching so a download finishing later is caught
     * by onUpdateDownloaded.
     */
    private void startFlexibleUpdate() {
        if (installStateListener == null) {
            installStateListener = createInstallStateListener();
        }
        appUpdateManager.registerListener(installStateListener);
        requestUpdateInfo();
    }

    /**
     * Keeps an existing visibility listener if one is set, so both onUpdateDownloaded and
     * showUpdateDialog can call this.
     */
    private void registerVisibilityListener() {
        final ActivityLifecycleHandler activityLifecycleHandler = Locator.from(context2).locate(ActivityLifecycleHandler.class);
        if (visibilityListener == null) {
            visibilityListener = createVisibilityListener();
        }
        activityLifecycleHandler.addAppVisibilityListener(visibilityListener);
    }

    private void unregisterVisibilityListener() {
        Locator.from(context2).locate(ActivityLifecycleHandler.class).removeAppVisibilityListener(visibilityListener);
        // Nulling makes the next registerVisibilityListener call build a new listener.
        visibilityListener = null;
    }

    /**
     * Only the background transition acts: foreground does nothing, and going to the background
     * reports it and finishes the update via removeUpdateListener.
     */
    private StackedActivityLifecycleHandler.AppVisibilityListener createVisibilityListener() {
        return new StackedActivityLifecycleHandler.AppVisibilityListener() {
            @Override
            public void onForeground(Activity activity) {
            }

            @Override
            public void onBackground(Activity activity) {
                MailAppDependencies.analytics(getContext()).sendAnalyticBackgroundReinstallApp(getRuleName(), getShowDialogCount());
                removeUpdateListener();
            }
        };
    }

    /**
     * Logs every state change but reacts only to status 11, handing over to onUpdateDownloaded.
     */
    private InstallStateUpdatedListener createInstallStateListener() {
        return new InstallStateUpdatedListener() {
            @Override
            public void onStateUpdate(InstallState state) {
                log.d("State : " + installStatusToString(state.installStatus()) + " error code : " + state.installErrorCode());
                // 11: downloaded
                if (state.installStatus() == 11) {
                    onUpdateDownloaded();
                }
            }
        };
    }

    /**
     * The fetch is asynchronous; both callers ignore the returned task and rely on the listeners
     * attached here, whose results land in appUpdateInfo and flowListener.
     */
    private Task<AppUpdateInfo> requestUpdateInfo() {
        log.d("Loading app update info...");
        final Task<AppUpdateInfo> infoTask = appUpdateManager.getAppUpdateInfo();
        infoTask.addOnSuccessListener(new OnSuccessListener<AppUpdateInfo>() {
            @Override
            public void onSuccess(AppUpdateInfo info) {
                logUpdateInfo(info);
                // 2: update available
                if (info.updateAvailability() == 2) {
                    // Storing the info here is what lets startUpdate run; markUpdateAvailable runs
                    // before the flow listener is told.
                    appUpdateInfo = info;
                    markUpdateAvailable();
                    if (flowListener != null) {
                        log.d("On app update available");
                        flowListener.onUpdateAvailable();
                    }
                } else {
                    appUpdateInfo = null;
                }
                // 11: downloaded
                if (info.installStatus() == 11) {
                    onUpdateDownloaded();
                }
            }
        }).addOnFailureListener(new OnFailureListener() {
            @Override
            public void onFailure(Exception e) {
                log.e("getAppUpdateInfo failed !\n" + e);
            }
        });
        return infoTask;
    }

    /**
     * Asks Play to install a downloaded update; success and failure each send analytics, and
     * failure also raises an InAppUpdatesFailure assertion carrying the exception message.
     */
    private Task<Void> completeUpdate() {
        log.d("Update completion requested...");
        final Task<Void> completeUpdateTask = appUpdateManager.completeUpdate();
        completeUpdateTask.addOnSuccessListener(new OnSuccessListener<Void>() {
            @Override
            public void onSuccess(Void aVoid) {
                log.d("complete update success !");
                MailAppDependencies.analytics(getContext()).sendAnalyticOnInstallationAppSuccess(getRuleName(), getShowDialogCount());
            }
        }).addOnFailureListener(new OnFailureListener() {
            @Override
            public void onFailure(Exception e) {
                log.e("complete update failed !\n" + e);
                MailAppDependencies.analytics(getContext()).sendAnalyticOnInstallationAppFailure(getRuleName(), getShowDialogCount());
                Assertions.from(context2, "InAppUpdatesFailure").error(
                  "Update version failed",
                  e,
                  Descriptions.combine(
                    Descriptions.text("Message: " + e.getMessage()),
                    Descriptions.text("Version: 31794")
                  )
                );
            }
        });
        return completeUpdateTask;
    }

    /**
     * Reached from the install-state listener and from a fetch result; it arms completion on
     * background and reports the flow type, using FLEXIBLE_ACCEPT when no rule is cached.
     */
    private void onUpdateDownloaded() {
        MailAppDependencies.analytics(getContext()).sendAnalyticOnNewVersionDownloaded(getRuleName(), getShowDialogCount());
        registerVisibilityListener();
        if (flowListener != null) {
            log.d("On new version downloaded");
            flowListener.onUpdateFlowResult(rule != null ? rule.getFlowType() : AppUpdateFlowType.FLEXIBLE_ACCEPT);
        }
    }

    // Maps the flow type to the Play Core update type: 1 immediate, 0 flexible
    private int toUpdateTypeValue(AppUpdateFlowType type) {
        switch (type) {
            case IMMEDIATE:
                return 1;
            default:
                return 0;
        }
    }

    /**
     * Debug dump of one fetch result; the current version code comes from the base class and the
     * rest from Play.
     */
    private void logUpdateInfo(AppUpdateInfo info) {
        log.d(
          String.format("Package Name: %s%nCurrent version code: %s%nAvailable version code: %s%nUpdate availability: %s%nCurrent install status: %s%n",
          info.packageName(),
          getCurrentVersionCode(),
          info.availableVersionCode(),
          availabilityToString(info.updateAvailability()),
          installStatusToString(info.installStatus())
        ));
    }

    /**
     * Readable names for the availability codes tested above, used only in logs; any other code
     * prints UNKNOWN.
     */
    private String availabilityToString(int value) {
        switch (value) {
            case 2: return "UPDATE_AVAILABLE";
            case 1: return "UPDATE_NOT_AVAILABLE";
            case 3: return "DEVELOPER_TRIGGERED_UPDATE_IN_PROGRESS";
            default: return "UNKNOWN";
        }
    }

    /**
     * Names for install status codes in log lines; values not listed print UNKNOWN.
     */
    private String installStatusToString(int status) {
        switch (status) {
            case 6: return "CANCELED";
            case 11: return "DOWNLOADED";
            case 2: return "DOWNLOADING";
            case 5: return "FAILED";
            case 4: return "INSTALLED";
            case 3: return "INSTALLING";
            case 1: return "PENDING";
            case 10: return "REQUIRES_UI_INTENT";
            default: return "UNKNOWN";
        }
    }
}
