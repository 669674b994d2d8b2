/*
 * Builds a per-account settings screen with checkboxes for message threads, meta threads and the
 * "to myself" meta thread. It also holds the static helpers the rest of the app uses to read, key
 * and toggle those options. For each account, addProfileCategory adds a titled category holding
 * only the checkboxes that feature support and the remote Configuration allow. A click sets an
 * in-progress summary, sends the change through the data manager with a callback listener, and
 * rejects the click itself. The checkbox then changes only when the stored preference changes,
 * which onSharedPreferenceChanged mirrors back, while the callback clears the summary or shows an
 * error. Every preference key is a fixed prefix plus the login, and loginFromPrefKey turns a key
 * back into the login.
 */
package ru.pelraro.ui.fragments.settings;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.CheckBoxPreference;
import android.preference.Preference;
import android.preference.PreferenceActivity;
import android.preference.PreferenceCategory;
import android.preference.PreferenceManager;
import android.preference.PreferenceScreen;
import android.text.TextUtils;

import com.my.mail.R;

import java.lang.ref.WeakReference;

import ru.pelraro.analytics.LogEvaluator;
import ru.pelraro.analytics.MailAppDependencies;
import ru.pelraro.config.Configuration;
import ru.pelraro.config.ConfigurationRepository;
import ru.pelraro.data.entities.MailboxProfile;
import ru.pelraro.logic.content.DataManager;
import ru.pelraro.logic.content.MailFeature;
import ru.pelraro.logic.content.impl.BaseMailboxContext;
import ru.pelraro.logic.content.impl.CommonDataManager;
import ru.pelraro.logic.helpers.HelpersRepository;
import ru.pelraro.util.log.Level;
import ru.pelraro.util.log.LogConfig;
import ru.pelraro.util.reporter.AppReporter;

@LogConfig(logLevel = Level.D, logTag = "ThreadPreferenceActivity")
public class ThreadPreferenceActivity extends BaseAccountPreferenceActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The analytics event fires once per screen creation, before any interaction.
        logMetaThreadOptionsShown();
    }

    /**
     * Sends one event per account whose meta-thread status is USE_UI_FLAG, so two such accounts
     * give two events. This is the same condition under which addProfileCategory shows the
     * meta-thread checkbox.
     */
    private void logMetaThreadOptionsShown() {
        for (MailboxProfile profile : getDataManager().getAccounts()) {
            if (getConfiguration().getMetaThreadStatus(profile.getLogin()) == Configuration.MetaThreadStatus.USE_UI_FLAG) {
                MailAppDependencies.analytics(this).onMetaThreadsOptionShown();
            }
        }
    }

    @Override
    protected String getActivityTitle() {
        return getString(R.string.thread_preference_activity_title);
    }

    @Override
    protected void addProfileCategory(PreferenceScreen preferenceScreen, MailboxProfile profile, int index) {
        PreferenceCategory category = new PreferenceCategory(this);
        // Only the first category (index 0) gets the pref_category_without_top layout; later ones
        // keep the default category layout.
        if (index == 0) {
            category.setLayoutResource(R.layout.pref_category_without_top);
        }
        category.setTitle(profile.getLogin());
        preferenceScreen.addPreference(category);

        // The threads checkbox is always added. The meta-thread one appears only for USE_UI_FLAG,
        // so FORCE_ENABLED accounts get no toggle here. The to-myself one needs both feature
        // support and the remote config switch.
        addThreadPreference(category, profile);
        if (getConfiguration().getMetaThreadStatus(profile.getLogin()) == Configuration.MetaThreadStatus.USE_UI_FLAG) {
            addMetaThreadPreference(category, profile);
        }
        if (isToMyselfAllowed(profile, getConfiguration(), getApplicationContext())) {
            addToMyselfPreference(category, profile);
        }
    }

    /**
     * Looked up from the repository on every call instead of being cached in a field.
     */
    private Configuration getConfiguration() {
        return ConfigurationRepository.from(getApplicationContext()).getConfiguration();
    }

    private void addThreadPreference(PreferenceCategory category, MailboxProfile profile) {
        CheckBoxPreference prefThreadsEnabled = new CheckBoxPreference(this);
        if (isThreadsFeatureAvailable(profile)) {
            // metaThreadPrefKey(MailboxProfile) resolves to threadPrefKey(login), so this checkbox
            // is bound to prefs_key_threads_enabled_value_<login>, the key readThreadsEnabledPref
            // reads and onSharedPreferenceChanged treats as the threads key.
            prefThreadsEnabled.setKey(metaThreadPrefKey(profile));
            prefThreadsEnabled.setOnPreferenceChangeListener(new ThreadPreferenceListener());
        } else {
            // Without the THREADS feature the checkbox gets no key and no listener, so it is shown
            // greyed out and is bound to no stored value.
            prefThreadsEnabled.setEnabled(false);
        }
        prefThreadsEnabled.setTitle(getString(R.string.prefs_threads_enabled));
        category.addPreference(prefThreadsEnabled);
    }

    private class ThreadPreferenceListener implements Preference.OnPreferenceChangeListener {

        @Override
        public boolean onPreferenceChange(Preference preference, Object newValue) {
            preference.setSummary(R.string.thread_preference_sync_in_progress);
            setThreadEnabled(ThreadPreferenceActivity.this, loginFromPrefKey(preference.getKey()), (Boolean) newValue);
            // Returning false rejects the click, so the checkbox keeps its old state until the
            // stored value changes and onSharedPreferenceChanged updates it.
            return false;
        }
    }

    private void addMetaThreadPreference(PreferenceCategory category, MailboxProfile profile) {
        CheckBoxPreference prefMetaThreadsEnabled = new CheckBoxPreference(this);
        if (isMetaThreadsFeatureAvailable(profile)) {
            // threadPrefKey(MailboxProfile) resolves to metaThreadPrefKey(login), giving
            // prefs_key_meta_threads_enabled_value_<login>. This is the key isMetaThreadsEnabled
            // reads and MetaThreadPreferenceCommandListener clears.
            prefMetaThreadsEnabled.setKey(threadPrefKey(profile));
            prefMetaThreadsEnabled.setOnPreferenceChangeListener(new MetaThreadPreferenceListener());
        } else {
            prefMetaThreadsEnabled.setEnabled(false);
        }
        prefMetaThreadsEnabled.setTitle(getString(R.string.prefs_meta_threads_enabled));
        category.addPreference(prefMetaThreadsEnabled);
    }

    private void addToMyselfPreference(PreferenceCategory category, MailboxProfile profile) {
        CheckBoxPreference pref = new CheckBoxPreference(this);
        // No feature check here, because addProfileCategory calls this only after
        // isToMyselfAllowed passed.
        pref.setKey(toMyselfPrefKey(profile));
        pref.setOnPreferenceChangeListener(new ToMyselfPreferenceListener());
        pref.setTitle(getString(R.string.prefs_meta_thread_to_myself));
        category.addPreference(pref);
    }

    private class MetaThreadPreferenceListener implements Preference.OnPreferenceChangeListener {

        @Override
        public boolean onPreferenceChange(Preference preference, Object newValue) {
            preference.setSummary(R.string.meta_thread_preference_sync_in_progress);
            setMetaThreadEnabled(loginFromPrefKey(preference.getKey()), (Boolean) newValue);
            // Rejected for the same reason as the threads listener; the key prefix yields the
            // login the request is made for.
            return false;
        }
    }

    private class ToMyselfPreferenceListener implements Preference.OnPreferenceChangeListener {

        @Override
        public boolean onPreferenceChange(Preference preference, Object newValue) {
            preference.setSummary(R.string.meta_thread_to_myself_preference_in_progress);
            setToMyselfEnabled(loginFromPrefKey(preference.getKey()), (Boolean) newValue);
            // The checkbox flips only after ToMyselfEnablingCommandListener saves the new value on
            // success.
            return false;
        }
    }

    /**
     * Static entry point that enables threads for the account in the current mailbox context
     * without this screen being open. The listener reloads that account on success and reports a
     * failure otherwise.
     */
    public static void enableThreads(final Context context) {
        CommonDataManager manager = CommonDataManager.from(context);
        MailboxProfile profile = manager.getMailboxContext().getProfile();
        String account = profile.getLogin();
        manager.updateThreadHelper(account, true, new ThreadEnablingCommandListener(context, account));
    }

    public static void enableMetaThreads(final Context context) {
        CommonDataManager manager = CommonDataManager.from(context);
        MailboxProfile profile = manager.getMailboxContext().getProfile();
        String account = profile.getLogin();
        // The plain MetaThreadEnablingCommandListener only reports errors; there is no summary to
        // clear because no checkbox is involved.
        manager.enableMetaThreadsOnServer(true, account, new MetaThreadEnablingCommandListener(context));
    }

    public static void enableToMyself(final Context context) {
        CommonDataManager manager = CommonDataManager.from(context);
        MailboxProfile profile = manager.getMailboxContext().getProfile();
        String account = profile.getLogin();
        ToMyselfEnablingCommandListener listener = new ToMyselfEnablingCommandListener(context, account, true);
        // markFromPromo must run before the request starts so that onSuccess, when enabling, also
        // logs the promo-plate analytics event.
        listener.markFromPromo();
        manager.updateMetaThreadHelper(account, true, listener);
    }

    public void setThreadEnabled(final Context context, final String accountName, boolean enabled) {
        CommonDataManager manager = CommonDataManager.from(context);
        // The callback is bound to this activity so the in-progress summary on the threads
        // checkbox is cleared when the update finishes.
        manager.updateThreadHelper(accountName, enabled, new ThreadPreferenceCommandListener(this, accountName));
    }

    public void setMetaThreadEnabled(final String accountName, boolean enabled) {
        getDataManager().enableMetaThreadsOnServer(enabled, accountName, new MetaThreadPreferenceCommandListener(this, accountName));
        // The analytics event is sent when the request is made, whatever its later outcome, with
        // the state as "turnon" or "turnoff".
        MailAppDependencies.analytics(this).onMetaThreadsOptionStateChanged(new OptionStateEvaluator().stateToString(enabled));
    }

    private void setToMyselfEnabled(final String accountName, boolean enabled) {

        ToMyselfPreferenceCommandListener listener = new ToMyselfPreferenceCommandListener(this, accountName, enabled);
        getDataManager().updateMetaThreadHelper(accountName, enabled, listener);
        // This request-time event is separate from the success event that
        // ToMyselfPreferenceCommandListener sends once the update completes.
        MailAppDependencies.analytics(this).onToMyselfOptionStateChanged(new OptionStateEvaluator().stateToString(enabled));
    }

    public static boolean isThreadsEnabledForCurrentAccount(Context context) {
        CommonDataManager manager = CommonDataManager.from(context);
        MailboxProfile profile = manager.getMailboxContext().getProfile();
        // The profile comes from the current mailbox context rather than from a login.
        return isThreadsEnabled(context, profile);
    }

    public static boolean isThreadsEnabledForLogin(Context context, String login) {
        CommonDataManager manager = CommonDataManager.from(context);
        MailboxProfile profile = manager.findProfileByLogin(login);
        return isThreadsEnabled(context, profile);
    }

    public static boolean isThreadsEnabled(Context context, String login) {
        return isThreadsEnabledForLogin(context, login);
    }

    /**
     * The "to myself" meta thread of the account with this login is on.
     */
    public static boolean isToMyselfMetaThreadEnabled(Context context, String login) {
        // The profile is looked up by login, then checked for feature support and the stored flag.
        MailboxProfile profile = CommonDataManager.from(context).findProfileByLogin(login);
        return isToMyselfEnabled(context, profile);
    }

    public static boolean isThreadsEnabled(Context context, MailboxProfile profile) {
        // Short-circuits, so the stored flag is read only when the profile supports THREADS; an
        // unsupported account reports false even if the flag is true.
        return isThreadsFeatureAvailable(profile) && readThreadsEnabledPref(context, profile.getLogin());
    }

    public static boolean readThreadsEnabledPref(Context context, String accountName) {
        SharedPreferences globalPrefs = PreferenceManager.getDefaultSharedPreferences(context);
        String threadEnabledPrefKey = threadPrefKey(accountName);
        // Defaults to false for an account that never stored the flag.
        return globalPrefs.getBoolean(threadEnabledPrefKey, false);
    }

    public static boolean readToMyselfEnabledPref(Context context, String accountName) {
        SharedPreferences globalPrefs = PreferenceManager.getDefaultSharedPreferences(context);
        String threadEnabledPrefKey = toMyselfPrefKey(accountName);
        return globalPrefs.getBoolean(threadEnabledPrefKey, false);
    }

    public static void saveToMyselfEnabledPref(Context context, String accountName, boolean value) {
        SharedPreferences globalPrefs = PreferenceManager.getDefaultSharedPreferences(context);
        String threadEnabledPrefKey = toMyselfPrefKey(accountName);
        // apply() writes asynchronously; listeners registered on these preferences are notified of
        // the to-myself key, which makes a shown checkbox update.
        globalPrefs.edit().putBoolean(threadEnabledPrefKey, value).apply();
    }

    public static boolean isMetaThreadsEnabledForCurrentAccount(Context context) {
        CommonDataManager manager = CommonDataManager.from(context);
        MailboxProfile profile = manager.getMailboxContext().getProfile();
        return isMetaThreadsEnabled(context, profile);
    }

    public static boolean isMetaThreadsEnabled(Context context, MailboxProfile profile) {
        Configuration configuration = ConfigurationRepository.from(context).getConfiguration();
        Configuration.MetaThreadStatus metaThreadStatus = configuration.getMetaThreadStatus(profile.getLogin());
        boolean isMetaThreadsEnabledOnUI = PreferenceManager.getDefaultSharedPreferences(context)
                .getBoolean(threadPrefKey(profile), false);
        // Needs META_THREADS support plus either FORCE_ENABLED, or USE_UI_FLAG with the stored
        // checkbox on. Since && binds tighter than ||, FORCE_ENABLED with the flag false gives
        // true, USE_UI_FLAG with the flag false gives false, and any other status gives false.
        return isMetaThreadsFeatureAvailable(profile) && (
                metaThreadStatus == Configuration.MetaThreadStatus.FORCE_ENABLED
                        || metaThreadStatus == Configuration.MetaThreadStatus.USE_UI_FLAG && isMetaThreadsEnabledOnUI);
    }

    public static boolean isToMyselfEnabled(Context context, MailboxProfile profile) {
        // Unlike isToMyselfAllowed, this ignores the remote config switch and checks only feature
        // support and the stored flag.
        return isToMyselfFeatureAvailable(profile, context) && readToMyselfEnabledPref(context, profile.getLogin());
    }

    public static boolean isMetaOrToMyselfEnabled(Context context, MailboxProfile profile) {
        return ThreadPreferenceActivity.isMetaThreadsEnabled(context, profile) || ThreadPreferenceActivity.isToMyselfEnabled(context, profile);
    }

    private static boolean isThreadsFeatureAvailable(MailboxProfile profile) {
        // A fresh BaseMailboxContext is built from the profile for each check.
        BaseMailboxContext threadedContext = new BaseMailboxContext(profile);
        return threadedContext.isFeatureSupported(MailFeature.THREADS);
    }

    private static boolean isMetaThreadsFeatureAvailable(MailboxProfile profile) {
        BaseMailboxContext metaThreadContext = new BaseMailboxContext(profile);
        return metaThreadContext.isFeatureSupported(MailFeature.META_THREADS);
    }

    private static boolean isToMyselfFeatureAvailable(MailboxProfile profile, Context context) {
        BaseMailboxContext metaThreadContext = new BaseMailboxContext(profile);
        // The to-myself check uses the two-argument isFeatureSupported, which also takes the
        // context.
        return metaThreadContext.isFeatureSupported(MailFeature.META_THREAD_TO_MYSELF, context);
    }

    private static boolean isToMyselfAllowed(MailboxProfile profile, Configuration configuration, Context context) {
        // Gates showing the to-myself checkbox: feature support and the remote MetaThreadToMyself
        // config must both be on.
        return ThreadPreferenceActivity.isToMyselfFeatureAvailable(profile, context)
                && configuration.getMetaThreadToMyselfConfig().isEnabled();
    }

    /**
     * The profile overloads cross over: metaThreadPrefKey(profile) returns the threads key and
     * threadPrefKey(profile) returns the meta-threads key. Callers rely on this as written.
     */
    public static String metaThreadPrefKey(MailboxProfile newAccount) {
        return threadPrefKey(newAccount.getLogin());
    }


    public static String threadPrefKey(MailboxProfile profile) {
        return metaThreadPrefKey(profile.getLogin());
    }

    public static String toMyselfPrefKey(MailboxProfile profile) {
        return toMyselfPrefKey(profile.getLogin());
    }

    public static String metaThreadPrefKey(String accountName) {
        // The three prefixes must stay in step with the prefix checks and substring offsets in
        // loginFromPrefKey and onSharedPreferenceChanged.
        return "prefs_key_meta_threads_enabled_value_" + accountName;
    }

    public static String threadPrefKey(String accountName) {
        return "prefs_key_threads_enabled_value_" + accountName;
    }

    private static String toMyselfPrefKey(String accountName) {
        return "prefs_key_meta_thread_to_myself_enabled_value_" + accountName;
    }

    @Override
    public void onSharedPreferenceChanged(SharedPreferences sharedPreferences, String key) {
        super.onSharedPreferenceChanged(sharedPreferences, key);
        // A null key carries no login, so there is nothing to refresh.
        if (key == null) {
            return;
        }
        final String login = loginFromPrefKey(key);
        // Keys without one of the three prefixes parse to null, and a bare prefix parses to an
        // empty string; both are skipped.
        if (!TextUtils.isEmpty(login)) {
            CheckBoxPreference preference = (CheckBoxPreference) findPreference(key);
            Preference.OnPreferenceChangeListener listener = preference.getOnPreferenceChangeListener();
            // The change listener is detached while the checkbox is set from stored state and put
            // back afterwards.
            preference.setOnPreferenceChangeListener(null);
            if (key.startsWith("prefs_key_threads_enabled_value_")) {
                // The threads checkbox shows the computed state, feature support and the stored
                // flag, using a profile rebuilt from the login alone.
                preference.setChecked(isThreadsEnabled(this, new MailboxProfile(login, null)));
            } else if (key.startsWith("prefs_key_meta_threads_enabled_value_")) {
                preference.setChecked(isMetaThreadsEnabled(this, new MailboxProfile(login, null)));
            } else if (key.startsWith("prefs_key_meta_thread_to_myself_enabled_value_")) {
                // The to-myself checkbox shows the raw stored flag, with no feature check.
                preference.setChecked(readToMyselfEnabledPref(this, login));
            }
            preference.setOnPreferenceChangeListener(listener);
        }
    }

    /**
     * Turns a key back into its login, for example prefs_key_threads_enabled_value_user gives
     * user. An unknown key or null gives null.
     */
    public static String loginFromPrefKey(String key) {
        if (key != null) {
            if (key.startsWith("prefs_key_threads_enabled_value_")) {
                // Each offset is the length of its prefix: 32, 37 and 46 characters. No prefix is
                // a prefix of another, so the order of the checks does not change the result.
                return key.substring(32);
            } else if (key.startsWith("prefs_key_meta_threads_enabled_value_")) {
                return key.substring(37);
            } else if (key.startsWith("prefs_key_meta_thread_to_myself_enabled_value_")) {
                return key.substring(46);
            }
        }
        return null;
    }

    /**
     * Holds the context weakly so a pending update does not keep it alive. If the context is gone
     * when the result arrives, the callback does nothing.
     */
    private static class ThreadEnablingCommandListener implements HelpersRepository.UpdateOperationListener {

        private final WeakReference<Context> contextRef;
        private final String login;

        private ThreadEnablingCommandListener(Context context, String login) {
            contextRef = new WeakReference<Context>(context);
            this.login = login;
        }

        @Override
        public void onSuccess() {
            Context ctx = contextRef.get();
            if (ctx != null) {
                // On success the account for this login is reloaded.
                CommonDataManager.from(ctx).reloadAccount(login);
            }
        }

        @Override
        public void onError() {
            Context ctx = contextRef.get();
            if (ctx != null) {
                // A failure shows the thread-sync error message through the app's error reporter.
                AppReporter.from(ctx).getErrorReporter().withMessage(R.string.thread_preference_sync_fail).show();
            }
        }
    }

    private static class MetaThreadEnablingCommandListener implements DataManager.MetaThreadsOptionChangeListener {

        private final WeakReference<Context> contextRef;

        MetaThreadEnablingCommandListener(Context context) {
            contextRef = new WeakReference<Context>(context);
        }

        @Override
        public void onError() {
            Context ctx = contextRef.get();
            if (ctx != null) {
                AppReporter.from(ctx).getErrorReporter().withMessage(R.string.meta_threads_preference_sync_fail).show();
            }
        }

        /**
         * A successful change needs no action here; the preference subclass overrides this to
         * clear its summary.
         */
        @Override
        public void onOptionChanged(boolean isEnabled) {
        }

    }

    /**
     * Saves the to-myself flag only after the server-side update succeeds, so the stored flag
     * follows confirmed results. login and enabled are protected so the preference subclass can
     * read them.
     */
    private static class ToMyselfEnablingCommandListener implements HelpersRepository.UpdateOperationListener {

        private final WeakReference<Context> contextRef;
        protected final String login;
        protected final boolean enabled;
        /**
         * Set only by markFromPromo; it decides whether a successful enable also logs the promo
         * analytics event.
         */
        private boolean fromPromo = false;

        private ToMyselfEnablingCommandListener(Context context, String login, boolean enabled) {
            contextRef = new WeakReference<Context>(context);
            this.login = login;
            this.enabled = enabled;
        }

        @Override
        public void onSuccess() {
            Context ctx = contextRef.get();
            if (ctx != null) {
                saveToMyselfEnabledPref(ctx, login, enabled);
                // The promo event is logged only when enabling, never when disabling.
                if (enabled && fromPromo) {
                    MailAppDependencies.analytics(ctx).onMetaThreadToMyselfEnabledFromPromoPlate();
                }
            }
        }

        @Override
        public void onError() {
            Context ctx = contextRef.get();
            if (ctx != null) {
                AppReporter.from(ctx).getErrorReporter().withMessage(R.string.meta_thread_to_myself_preference_sync_fail).show();
            }
        }

        void markFromPromo() {
            fromPromo = true;
        }
    }

    /**
     * Adds clearing of the meta-thread checkbox's in-progress summary to the base error reporting,
     * both on success and on failure.
     */
    private static class MetaThreadPreferenceCommandListener extends MetaThreadEnablingCommandListener {

        private final WeakReference<PreferenceActivity> activityRef;
        private final String login;

        MetaThreadPreferenceCommandListener(PreferenceActivity activity, String login) {
            super(activity);
            activityRef = new WeakReference<PreferenceActivity>(activity);
            this.login = login;
        }

        @Override
        public void onOptionChanged(boolean isEnabled) {
            super.onOptionChanged(isEnabled);
            // super.onOptionChanged does nothing; the only visible effect is clearing the summary.
            clearPreferenceSummary();
        }

        @Override
        public void onError() {
            super.onError();
            clearPreferenceSummary();
        }

        private void clearPreferenceSummary() {
            PreferenceActivity activity = activityRef.get();
            if (activity != null) {
                // metaThreadPrefKey(String) gives prefs_key_meta_threads_enabled_value_<login>,
                // the same key addMetaThreadPreference gave the checkbox.
                Preference pref = activity.findPreference(metaThreadPrefKey(login));
                if (pref != null) {
                    // If the activity was collected or the checkbox is not on screen, the summary
                    // is left as is.
                    pref.setSummary("");
                }
            }
        }
    }

    /**
     * Adds a success analytics event and summary clearing on top of saving the flag and reporting
     * errors.
     */
    private static class ToMyselfPreferenceCommandListener extends ToMyselfEnablingCommandListener {

        private final WeakReference<PreferenceActivity> activityRef;

        private ToMyselfPreferenceCommandListener(PreferenceActivity activity, String accountName, boolean enabled) {
            super(activity, accountName, enabled);
            this.activityRef = new WeakReference<PreferenceActivity>(activity);
        }

        @Override
        public void onSuccess() {
            // super.onSuccess runs first, so the flag is saved before the analytics event and
            // before the summary is cleared.
            super.onSuccess();
            Context context = activityRef.get();
            if (context != null) {
                String state = new OptionStateEvaluator().stateToString(enabled);
                MailAppDependencies.analytics(context).onToMyselfMetaThreadSavingPreferenceSuccess(state);
            }
            clearPreferenceSummary();
        }

        @Override
        public void onError() {
            super.onError();
            clearPreferenceSummary();
        }

        private void clearPreferenceSummary() {
            PreferenceActivity activity = activityRef.get();
            if (activity != null) {
                // login is the protected field inherited from ToMyselfEnablingCommandListener.
                Preference pref = activity.findPreference(toMyselfPrefKey(login));
                if (pref != null) {
                    pref.setSummary("");
                }
            }
        }
    }

    /**
     * Clears the threads checkbox's in-progress summary after the base listener reloads the
     * account or reports the error.
     */
    private static class ThreadPreferenceCommandListener extends ThreadEnablingCommandListener {

        private final WeakReference<PreferenceActivity> activityRef;
        private final String login;

        private ThreadPreferenceCommandListener(PreferenceActivity activity, String login) {
            super(activity, login);
            this.activityRef = new WeakReference<PreferenceActivity>(activity);
            this.login = login;
        }

        @Override
        public void onSuccess() {
            super.onSuccess();
            clearPreferenceSummary();
        }

        @Override
        public void onError() {
            super.onError();
            clearPreferenceSummary();
        }

        private void clearPreferenceSummary() {
            PreferenceActivity activity = activityRef.get();
            if (activity != null) {
                // threadPrefKey(String) gives prefs_key_threads_enabled_value_<login>, the same
                // key addThreadPreference gave the checkbox.
                Preference pref = activity.findPreference(threadPrefKey(login));
                if (pref != null) {
                    pref.setSummary("");
                }
            }
        }
    }

    /**
     * Maps an option state to the analytics strings "turnon" and "turnoff". As a LogEvaluator it
     * never aborts logging.
     */
    public static class OptionStateEvaluator implements LogEvaluator {

        @Override
        public String evaluate(Object value) {
            // The value must be a Boolean; anything else fails the cast.
            return stateToString((Boolean) value);
        }

        @Override
        public boolean abort() {
            return false;
        }

        public String stateToString(Boolean isTurnedOn) {
            // A null argument fails on unboxing with a NullPointerException.
            return isTurnedOn ? "turnon" : "turnoff";
        }
    }
}
