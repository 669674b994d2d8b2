/*
 * Gathers the app and system notification settings into a NotificationsSettingsState snapshot and
 * sends it to analytics only when it differs from the last one sent. refreshState(boolean) sets
 * the first-launch override and queues a NotificationAnalyticsCommand on the RequestArbiter, which
 * calls back into refreshState(ExecutorSelector). That method waits on each filter and
 * muted-sender database query through getOrThrow. Before building a snapshot it compares the
 * system switch with the previous snapshot and sends an enable or disable event when it changed.
 * The last snapshot and the override are instance state shared by these calls.
 */
package ru.pelraro.logic.analytics;

import android.app.NotificationChannel;
import android.app.NotificationChannelGroup;
import android.app.NotificationManager;
import android.content.Context;
import android.media.AudioManager;
import android.os.Build;
import android.preference.PreferenceManager;

import androidx.core.app.NotificationManagerCompat;

import com.my.mail.R;

import java.util.List;
import java.util.concurrent.ExecutionException;

import ru.pelraro.arbiter.RequestArbiter;
import ru.pelraro.utils.Locator;
import ru.pelraro.analytics.MailAppDependencies;
import ru.pelraro.config.ConfigurationRepository;
import ru.pelraro.data.cmd.database.AsyncDbHandler;
import ru.pelraro.data.cmd.database.GetAllSenderFiltersDbCmd;
import ru.pelraro.data.cmd.database.GetFilterByTypeCommand;
import ru.pelraro.data.cmd.database.pushfilters.LoadFiltersDbCommand;
import ru.pelraro.logic.pushfilters.FilterAccessor;
import ru.pelraro.logic.pushfilters.PushFilter;
import ru.pelraro.logic.pushfilters.PushFilterEntity;
import ru.pelraro.mailbox.cmd.ExecutorSelector;
import ru.pelraro.ui.fragments.settings.BaseSettingsActivity;
import ru.pelraro.util.log.Level;
import ru.pelraro.util.log.Log;
import ru.pelraro.util.log.LogConfig;
import ru.pelraro.util.push.NotificationSound;

@LogConfig(logTag = "MailNotificationsManagerImpl", logLevel = Level.D)
public class NotificationAnalyticsManagerImpl implements NotificationAnalyticsManager {

    private final Log log = Log.getLog(NotificationAnalyticsManagerImpl.class);

    private Context context;

    private NotificationManager notificationManager;

    /**
     * When true, isFirstLaunch reports true whatever the stored preference says. Only
     * refreshState(boolean) and setForceFirstLaunch change it.
     */
    private boolean forceFirstLaunch = false;

    /**
     * Snapshot last sent, null until the first refresh. Because of that, the first refresh always
     * sends, and notifySystemStateChange sends no event on that first refresh.
     */
    private NotificationsSettingsState lastSettingsState;

    public NotificationAnalyticsManagerImpl(Context context) {
        this.context = context;
        notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
    }

    @Override
    public void refreshState(ExecutorSelector executorSelector) {
        // Must run before lastSettingsState is replaced, so that it compares against the previous
        // snapshot's system flag.
        notifySystemStateChange();
        NotificationsSettingsState settingsState = new NotificationsSettingsState(isSettingsNotificationEnabled(),
                areSystemNotificationsEnabled(), isNotificationEnabled(), isFirstLaunch(), isNotificationVolumeAudible(),
                getSoundState(), isImportantChannelEnabled(), hasMutedSenders(executorSelector),
                hasFolderFilterEnabled(executorSelector), hasSocialFilterEnabled(executorSelector), hasServiceFilterEnabled(executorSelector));
        // Equal snapshots send nothing: two refreshes with no setting changed in between produce a
        // single analytics report.
        if (!settingsState.equals(lastSettingsState)) {
            lastSettingsState = settingsState;
            lastSettingsState.sendSettingsAnalytics(context);
        }
    }

    @Override
    public void refreshState(boolean forceFirstLaunch) {
        setForceFirstLaunch(forceFirstLaunch);
        // The override is set before the command is queued, so the command's isFirstLaunch calls
        // see it. It stays set after the command ends.
        new NotificationAnalyticsCommand(this).execute(Locator.locate(context, RequestArbiter.class));
    }

    @Override
    public void onNotificationsDisabled() {
        MailAppDependencies.analytics(getContext()).sendAppNotificationsDisableEvent(isFirstLaunch());
    }

    @Override
    public void onNotificationsEnabled() {
        MailAppDependencies.analytics(getContext()).sendAppNotificationsEnableEvent(isFirstLaunch());
    }

    private Context getContext() {
        return context;
    }

    private boolean isSettingsNotificationEnabled() {
        return BaseSettingsActivity.isNotificationEnabled(context);
    }

    private String getSoundState() {
        // From Android O the sound belongs to the channel, so only the marker "post-o" is
        // reported. Earlier versions report "false" when the chosen sound's summary equals the
        // sound_no string and "true" otherwise.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            return "post-o";
        }
        NotificationSound notificationSound = new NotificationSound();
        String present = notificationSound.getSound(context).getSummary(context);
        return present.equals(context.getResources().getString(R.string.sound_no)) ? "false" : "true";
    }

    private boolean isImportantChannelEnabled() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            // True as soon as any channel in the new-message group has at least default
            // importance; if there is no such channel, the result is false.
            for (NotificationChannel channel : notificationManager.getNotificationChannels()) {
                if ("new_message_channel_group_id".equals(channel.getGroup())
                        && channel.getImportance() >= NotificationManager.IMPORTANCE_DEFAULT) {
                    return true;
                }
            }
            return false;
        } else {
            // Before O there are no channels, so the app-wide importance decides, and an
            // unspecified importance counts as enabled.
            int importance = NotificationManagerCompat.from(context).getImportance();
            return importance >= NotificationManagerCompat.IMPORTANCE_DEFAULT
                    || importance == NotificationManagerCompat.IMPORTANCE_UNSPECIFIED;
        }
    }

    /**
     * Two stages: the FOLDER group switch must be on in hasFilterEnabled, and then at least one
     * stored FOLDER entry must have its state set. A failed or interrupted query is logged and
     * counts as false. The social and service checks below repeat this for their own type.
     */
    private boolean hasFolderFilterEnabled(ExecutorSelector executorSelector) {
        if (hasFilterEnabled(PushFilter.Type.FOLDER, executorSelector)) {
            GetFilterByTypeCommand cmd = new GetFilterByTypeCommand(context, PushFilter.Type.FOLDER);
            try {
                // A null list means no stored entries and falls through to false.
                List<PushFilterEntity> push = ((AsyncDbHandler.CommonResponse) cmd.execute(executorSelector).getOrThrow()).getList();
                if (push != null) {
                    for (PushFilterEntity content : push) {
                        if (content.getState()) {
                            return true;
                        }
                    }
                }
            } catch (ExecutionException | InterruptedException e) {
                log.e("Failed get folder filter settings", e);
            }
        }
        return false;
    }

    private boolean hasSocialFilterEnabled(ExecutorSelector executorSelector) {
        if (hasFilterEnabled(PushFilter.Type.SOCIAL, executorSelector)) {
            GetFilterByTypeCommand cmd = new GetFilterByTypeCommand(context, PushFilter.Type.SOCIAL);
            try {
                List<PushFilterEntity> push = ((AsyncDbHandler.CommonResponse) cmd.execute(executorSelector).getOrThrow()).getList();
                if (push != null) {
                    for (PushFilterEntity content : push) {
                        if (content.getState()) {
                            return true;
                        }
                    }
                }
            } catch (ExecutionException | InterruptedException e) {
                log.e("Failed get social filter settings", e);
            }
        }
        return false;
    }

    private boolean hasServiceFilterEnabled(ExecutorSelector executorSelector) {
        if (hasFilterEnabled(PushFilter.Type.SERVICE, executorSelector)) {
            GetFilterByTypeCommand cmd = new GetFilterByTypeCommand(context, PushFilter.Type.SERVICE);
            try {
                List<PushFilterEntity> push = ((AsyncDbHandler.CommonResponse) cmd.execute(executorSelector).getOrThrow()).getList();
                if (push != null) {
                    for (PushFilterEntity content : push) {
                        if (content.getState()) {
                            return true;
                        }
                    }
                }
            } catch (ExecutionException | InterruptedException e) {
                log.e("Failed get new letters filter settings", e);
            }
        }
        return false;
    }

    private boolean hasMutedSenders(ExecutorSelector executorSelector) {
        // With sender filters turned off in the configuration, no query runs and the answer is
        // false.
        if (!ConfigurationRepository.from(context).getConfiguration().isSenderFiltersEnabled()) {
            return false;
        }
        GetAllSenderFiltersDbCmd cmd = new GetAllSenderFiltersDbCmd(context);
        try {
            List<?> response = ((AsyncDbHandler.CommonResponse) cmd.execute(executorSelector).getOrThrow()).getList();
            // Any stored sender filter counts as a muted sender; a null or empty list gives false.
            if (response != null && response.size() > 0) {
                return true;
            }
        } catch (InterruptedException | ExecutionException e) {
            log.e("Failed get number of muted users for analytics", e);
        }
        return false;
    }

    /**
     * True only when the loaded item is a FilterAccessor, the accessor as a whole is enabled, and
     * its group filter of the given type has its state set. An error response, any other item type
     * or a failed query all give false.
     */
    private boolean hasFilterEnabled(PushFilter.Type filterName, ExecutorSelector executorSelector) {
        LoadFiltersDbCommand cmd = new LoadFiltersDbCommand(context);
        try {
            AsyncDbHandler.CommonResponse<PushFilterEntity, Integer> accessossResponse =
                    (AsyncDbHandler.CommonResponse) cmd.execute(executorSelector).getOrThrow();
            if (!accessossResponse.hasError()) {
                Object value = accessossResponse.getItem();
                if (value instanceof FilterAccessor) {
                    FilterAccessor filterAccessor = (FilterAccessor) value;
                    if (filterAccessor.isEnabled()) {
                        PushFilter filter = filterAccessor.getGroupFilter(filterName);
                        if (filter.getState()) {
                            return true;
                        }
                    }
                }
            }
        } catch (InterruptedException | ExecutionException e) {
            log.e("Failed get number of muted users for analytics", e);
        }
        return false;
    }

    private boolean areSystemNotificationsEnabled() {
        // The app-wide switch comes first: when it is off, no channel or group is examined.
        if (!NotificationManagerCompat.from(context).areNotificationsEnabled()) {
            return false;
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            // Channel groups can be blocked only from Android P, so on O this check is skipped and
            // only the channels below are examined.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
                for (NotificationChannelGroup channelGroupCompat : notificationManager.getNotificationChannelGroups()) {
                    if ("new_message_channel_group_id".equals(channelGroupCompat.getId()) && channelGroupCompat.isBlocked()) {
                        return false;
                    }
                }
            }
            // A channel in the new-message group set to IMPORTANCE_NONE counts as disabled by the
            // system. Below O, only the app-wide switch matters.
            for (NotificationChannel channelCompat : notificationManager.getNotificationChannels()) {
                if ("new_message_channel_group_id".equals(channelCompat.getGroup())
                        && channelCompat.getImportance() == NotificationManager.IMPORTANCE_NONE) {
                    return false;
                }
            }
        }
        return true;
    }

    private boolean isNotificationEnabled() {
        // Effective state: both the in-app setting and the system switches must be on.
        return isSettingsNotificationEnabled() && areSystemNotificationsEnabled();
    }

    private boolean isNotificationVolumeAudible() {
        AudioManager audioManager = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
        // A notification stream volume of zero counts as silent.
        return audioManager.getStreamVolume(AudioManager.STREAM_NOTIFICATION) > 0;
    }

    private void notifySystemStateChange() {
        boolean enabled = areSystemNotificationsEnabled();
        // No event is sent on the first refresh, since there is no earlier snapshot to compare
        // with.
        if (lastSettingsState != null && enabled != lastSettingsState.isEnabledSystem()) {
            if (enabled) {
                MailAppDependencies.analytics(getContext()).sendSystemNotificationsEnableEvent(isFirstLaunch());
            } else {
                MailAppDependencies.analytics(getContext()).sendSystemNotificationsDisableEvent(isFirstLaunch());
            }
        }
    }

    public boolean isFirstLaunch() {
        // The stored flag defaults to true when it was never written, so a fresh install counts as
        // a first launch.
        return forceFirstLaunch ||
                PreferenceManager.getDefaultSharedPreferences(context).getBoolean("app_first_launch", true);
    }

    @Override
    public void setForceFirstLaunch(boolean forceFirstLaunch) {
        this.forceFirstLaunch = forceFirstLaunch;
    }
}
