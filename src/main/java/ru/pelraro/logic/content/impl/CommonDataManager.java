package ru.pelraro.logic.content.impl;

import android.accounts.Account;
import android.app.Application;
import android.content.Context;
import android.content.pm.PackageManager;
import android.preference.PreferenceManager;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import ru.pelraro.MailApplication;
import ru.pelraro.auth.Authenticator;
import ru.pelraro.data.entities.MailboxProfile;
import ru.pelraro.logic.content.DataManager;
import ru.pelraro.logic.content.MailFeature;
import ru.pelraro.logic.content.MailboxContext;
import ru.pelraro.utils.Locator;

/**
 * The app's data manager, as the rest of the app sees it: the current mailbox context, the access
 * checks on it and the start state. DefaultDataManagerImpl holds the mailbox jobs.
 */
public abstract class CommonDataManager implements DataManager {

    private final Application application;
    private final String appId;
    private final BaseMailboxContext mailboxContext = new BaseMailboxContext(null);
    private final List<ContextChangedListener> contextChangedListeners = new CopyOnWriteArrayList<>();
    private volatile boolean initialized;
    private volatile boolean initializedSuccessfully;

    protected CommonDataManager(Application application, String appId) {
        this.application = application;
        this.appId = appId;
    }

    public static CommonDataManager from(Context context) {
        return Locator.from(context).locate(CommonDataManager.class);
    }

    public static CommonDataManager getInstance(Context context) {
        return from(context);
    }

    public static CommonDataManager get(Context context) {
        return from(context);
    }

    /**
     * The login of the account that was current when the app last ran, or null.
     */
    public static String getCurrentLoginFromPrefs(Context context) {
        return PreferenceManager.getDefaultSharedPreferences(context)
                .getString(MailApplication.PREF_KEY_CURRENT_ACCOUNT, null);
    }

    public static boolean isHuaweiServicesAvailable(Context context) {
        try {
            context.getPackageManager().getPackageInfo("com.huawei.hwid", 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    protected static boolean isPrivacyAgreementAccepted(Context context, String login) {
        return Boolean.parseBoolean(Authenticator.getAccountManagerWrapper(context)
                .getUserData(new Account(login, "com.my.mail"), "is_synced_account_acceptance_privacy_agreement"));
    }

    @Override
    public Application getApplication() {
        return application;
    }

    public Context getContext() {
        return application;
    }

    @Override
    public Context getApplicationContext() {
        return application;
    }

    public String getAppId() {
        return appId;
    }

    @Override
    public MailboxContext getMailboxContext() {
        return mailboxContext;
    }

    protected BaseMailboxContext getBaseMailboxContext() {
        return mailboxContext;
    }

    @Override
    public String getCurrentLogin() {
        MailboxProfile profile = mailboxContext.getProfile();
        return profile != null ? profile.getLogin() : null;
    }

    public long getFolderId() {
        return mailboxContext.getFolderId();
    }

    public void setProfile(MailboxProfile profile) {
        setProfile(profile, true);
    }

    public void setProfile(MailboxProfile profile, boolean notify) {
        updateContext(profile);
    }

    /**
     * Makes the profile current: it is stored for the next start and the context listeners are
     * told.
     */
    protected void updateContext(MailboxProfile profile) {
        mailboxContext.setProfile(profile);
        PreferenceManager.getDefaultSharedPreferences(application).edit()
                .putString(MailApplication.PREF_KEY_CURRENT_ACCOUNT, profile != null ? profile.getLogin() : null)
                .apply();
        for (ContextChangedListener listener : contextChangedListeners) {
            listener.onContextChanged(mailboxContext);
        }
    }

    @Override
    public void addContextChangedListener(ContextChangedListener listener) {
        contextChangedListeners.add(listener);
    }

    @Override
    public void removeContextChangedListener(ContextChangedListener listener) {
        contextChangedListeners.remove(listener);
    }

    /**
     * A fresh checker on the current context; nothing is checked until its with* calls.
     */
    protected MailboxAccessChecker getAccessChecker() {
        return new MailboxAccessChecker(application, mailboxContext, this);
    }

    @Override
    public <P> boolean isFeatureEnabled(MailFeature<P> feature, P... params) {
        return mailboxContext.isFeatureSupported(feature, params);
    }

    public <P> boolean isFeatureEnabledForLogin(String login, MailFeature<P> feature, P... params) {
        return login != null && new BaseMailboxContext(getProfile(login)).isFeatureSupported(feature, params);
    }

    public boolean isInitialized() {
        return initialized;
    }

    public boolean isInitializedSuccessfully() {
        return initializedSuccessfully;
    }

    /**
     * Called once the start of the data manager ended; the init listeners are told.
     */
    protected void onInitialized(boolean success) {
        initializedSuccessfully = success;
        initialized = true;
        InitializedDataManager.from(application).notifyInit();
    }
}
