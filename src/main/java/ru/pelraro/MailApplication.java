/*
 * Sets up the mail application process. A static block configures build settings when the class
 * loads; attachBaseContext then wraps the resources, and onCreate runs every SetUp before starting
 * the Pechkin app graph and the session and visibility tracking. Shared services are reached
 * through the Locator, so most getters are lookups rather than fields. The class also schedules
 * the periodic database shrink, starting at the next 4 o'clock.
 */
package ru.pelraro;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.os.Bundle;
import android.text.TextUtils;
import android.text.format.DateUtils;

import com.bumptech.glide.Glide;
import com.google.android.play.core.splitcompat.SplitCompatApplication;

import java.util.Calendar;

import ru.pelraro.analytics.EventLogger;
import ru.pelraro.analytics.MailAppScope;
import ru.pelraro.arbiter.RequestArbiter;
import ru.pelraro.auth.AccountManagerWrapper;
import ru.pelraro.auth.AuthenticatorScope;
import ru.pelraro.data.cache.MailResources;
import ru.pelraro.data.cmd.VerifyAppSessionCommand;
import ru.pelraro.filemanager.FileManagerScope;
import ru.pelraro.imageloader.ImageLoaderRepository;
import ru.pelraro.imageloader.ImageLoaderScope;
import ru.pelraro.logic.content.MailboxContext;
import ru.pelraro.logic.content.PermissionAccess;
import ru.pelraro.logic.content.impl.CommonDataManager;
import ru.pelraro.logic.shrink.service.ShrinkAlarmReceiver;
import ru.pelraro.march.pechkin.Pechkin;
import ru.pelraro.serverapi.ServerApiScope;
import ru.pelraro.setup.AppGraph;
import ru.pelraro.setup.SetUp;
import ru.pelraro.setup.SetUpBuildConfigDependencies;
import ru.pelraro.setup.SetUpFactory;
import ru.pelraro.util.log.Level;
import ru.pelraro.util.log.Log;
import ru.pelraro.util.log.LogConfig;
import ru.pelraro.util.push.ForegroundPushListener;
import ru.pelraro.util.push.PushMessagesTransport;
import ru.pelraro.util.push.PushUpdater;
import ru.pelraro.utils.Locator;
import ru.pelraro.utils.analytics.SessionTracker;
import ru.pelraro.utils.dependency.ScopedLocator;
import ru.pelraro.utils.lifecycle.ActivityLifecycleHandler;
import ru.pelraro.utils.lifecycle.StackedActivityLifecycleHandler;

@LogConfig(logLevel = Level.V)
public class MailApplication extends SplitCompatApplication implements MailAppHost {

	static {
		// Runs once, when the class is loaded, before any instance field is initialised or any
		// lifecycle callback is called.
		SetUpBuildConfigDependencies.configure();
	}

    /**
     * Evaluated in int arithmetic as 172,800,000 ms, which is two days and stays below the int
     * limit. It is used as the repeat interval for the shrink alarm.
     */
    private static final long DB_SHRINK_INTERVAL = 1000 * 60 * 60 * 24 * 2;//every 2 days

    private static final int DB_SHRINK_HOUR = 4;

    public static final Log LOG = Log.getLog(MailApplication.class);

	public static final String EXTRA_LOGIN = "account_login";

	public static final String KEY_PREF_APP_VERSION = "app_version";
	public static final String KEY_PREF_TIME_NEW_APP_VERSION_IN_MS = "time_new_app_version";

    private static final long DAY = DateUtils.DAY_IN_MILLIS;

	public static final String PREF_KEY_CURRENT_ACCOUNT = "cur_account_login";

	private ShrinkAlarmReceiver mShrinkAlarmReceiver;

	    private AccountManagerWrapper mAccountManagerWrapper;

    private final Locator mLocator = new Locator();
    /**
     * The five scopes given here are checked by requireAllInScope once all set-ups have run.
     */
    private final ScopedLocator mScopedLocator = new ScopedLocator(new AuthenticatorScope(), new ServerApiScope(),
            new ImageLoaderScope(), new FileManagerScope(), new MailAppScope());
    private MailResources mMailResources;
    private final Pechkin mPechkin = new Pechkin();

    private long mAppCreationTime = 0;
    private boolean mAppUpgraded = false;
    private PermissionAccess.History mPermissionAccessHistory;

    @Override
    public void onCreate() {
        // Taken before super.onCreate, so getAppCreationTime reports the moment onCreate was
        // entered.
        mAppCreationTime = currentTime();
        LOG.d("Mail application is creating...");
        super.onCreate();
        setUpApplication();
    }

    /**
     * The order matters. Every SetUp from the factory receives the application first, and only
     * then is the scoped locator checked and made the default host. The graph is added to Pechkin
     * before it is started. Session tracking and the visibility listeners come last, and they
     * resolve the lifecycle handler through the Locator.
     */
    protected void setUpApplication() {
        MailApplication application = this;
        SetUpFactory setUpFactory = createSetUpFactory();
        for (SetUp setUp : setUpFactory.createAllSetUps()) {
            setUp.setUp(application);
        }
        mScopedLocator.requireAllInScope();
        ScopedLocator.setDefaultHost(this);

        AppGraph appGraph = new AppGraph();
        mPechkin.addGraph(appGraph);
        appGraph.start(application);

        sendSessionTracking();
        trackForegroundSession();
        getLifecycleHandler().addAppVisibilityListener(new ForegroundPushListener(application));
    }


    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // Calls super.getResources() because this class overrides getResources to return
        // mMailResources. The override would hand back the wrapper rather than the framework
        // resources it wraps.
        Resources res = super.getResources();
        mMailResources.updateConfiguration(res.getConfiguration(), res.getDisplayMetrics());
    }

    @Override
    protected void attachBaseContext(Context base) {
        super.attachBaseContext(base);
        // attachBaseContext runs before onCreate, so the wrapper exists before anything in set-up
        // calls getResources. It wraps the base resources that super.getResources() returns at
        // this point.
        mMailResources = new MailResources(this, super.getResources());
    }

	private void sendSessionTracking() {
		try {
            // If this throws IllegalStateException, the error is only logged, and set-up goes on
            // to the tracking steps.
            new VerifyAppSessionCommand(this).execute(Locator.locate(this, RequestArbiter.class));
		} catch (IllegalStateException ise) {
			LOG.e("Cannot resolve", ise);
		}
	}

	/**
	 * The listener removes itself on its first onForeground, so onEnteredUi is reported once per
	 * process, on the first activity that becomes visible.
	 */
	private void trackForegroundSession() {
		getLifecycleHandler().addAppVisibilityListener(new StackedActivityLifecycleHandler.AppVisibilityListener() {
            @Override
            public void onForeground(Activity activity) {
                SessionTracker.getInstance(MailApplication.this).onEnteredUi();
                getLifecycleHandler().removeAppVisibilityListener(this);
            }

            @Override
            public void onBackground(Activity activity) {
            }
        });
	}

	@Override
	public void onLowMemory() {
		LOG.w("onLowMemory(), start clearing cache");
		// Clears the app's image loader cache before Glide's memory cache, then lets the framework
		// handle low memory.
		Locator.from(this).locate(ImageLoaderRepository.class).clearCache();
		Glide.get(this).onLowMemory();
		super.onLowMemory();
	}

	@Override
	public AccountManagerWrapper getAccountManagerWrapper() {
		return mAccountManagerWrapper;
	}

    /**
     * Package-private so that setUpApplication can be given a different factory, for example by a
     * subclass in the same package.
     */
    SetUpFactory createSetUpFactory() {
        return new SetUpFactory();
    }

	@Override
	public void startActivity(Intent intent) {
		// The intent is rewritten before super receives it, so the replacement activity is the one
		// that starts.
		forwardIntent(intent);
		super.startActivity(intent);
	}

	@Override
	public void startActivity(Intent intent, Bundle options) {
		forwardIntent(intent);
		super.startActivity(intent, options);
	}

	private void forwardIntent(Intent intent) {
        // Only an explicit intent whose component class matches this exact name is redirected, to
        // the app's own interstitial activity. Intents that are null or have no component pass
        // through unchanged.
        if (intent != null && intent.getComponent() != null && !TextUtils.isEmpty(intent.getComponent().getClassName())
                && intent.getComponent().getClassName().equals("com.facebook.ads.AudienceNetworkActivity")) {
            intent.setComponent(new ComponentName(this, "ru.pelraro.ui.fragments.mailbox.FbInterstitial"));
        }
    }

    public long getAppCreationTime() {
        return mAppCreationTime;
    }

    public PermissionAccess.History getPermissionsAccessHistory() {
        return mPermissionAccessHistory;
    }

	/**
	 * Synchronized on the application instance, like enableShrinkScheduler and
	 * disableShrinkScheduler, so replacing the receiver cannot interleave with scheduling or
	 * cancelling.
	 */
	public synchronized void setShrinkAlarmReceiver(ShrinkAlarmReceiver shrinkAlarmReceiver) {
		this.mShrinkAlarmReceiver = shrinkAlarmReceiver;
	}

	public void setAccountManagerWrapper(AccountManagerWrapper accountManagerWrapper) {
		this.mAccountManagerWrapper = accountManagerWrapper;
	}

	public void setAppUpgraded(boolean upgraded) {
		mAppUpgraded = upgraded;
	}

    public void setPermissionAccessHistory(PermissionAccess.History permissionAccessHistory) {
        mPermissionAccessHistory = permissionAccessHistory;
    }

    public void updatePushTransport() {
        getLocator().locate(PushUpdater.class).update();
    }

    public PushMessagesTransport getPushTransport() {
        return getLocator().locate(PushMessagesTransport.class);
    }

    @Override
    public Locator getLocator() {
        return mLocator;
    }

    public ActivityLifecycleHandler getLifecycleHandler() {
        return getLocator().locate(ActivityLifecycleHandler.class);
    }

	public CommonDataManager getDataManager() {
		return getLocator().locate(CommonDataManager.class);
	}

	public MailboxContext getMailboxContext() {
		return getDataManager().getMailboxContext();
	}

	public boolean getAppUpgraded() {
		return mAppUpgraded;
	}

	/**
	 * Example: shrink task start at 4am; current time will be now 3am; so we will setup shrink start time after 1 hour.
	 */
	private long getShrinkScheduleStartDate() {
		// Only the hour is replaced; minutes, seconds and milliseconds keep the current values. At
		// 10:15 the candidate is today at 04:15, which is already past, so one DAY is added and
		// the result is tomorrow at 04:15. At 03:30 the result is today at 04:30.
		Calendar c = Calendar.getInstance();
		c.setTimeInMillis(currentTime());
		c.set(java.util.Calendar.HOUR_OF_DAY, DB_SHRINK_HOUR);
		long shrinkScheduleStartDate = c.getTimeInMillis();
		if (shrinkScheduleStartDate < currentTime()) {
			//This mean task time elapsed, so it must start tomorrow
			shrinkScheduleStartDate += DAY;
		}
		return shrinkScheduleStartDate;
	}

	private long currentTime() {
		return System.currentTimeMillis();
	}

	/**
	 * setShrinkAlarmReceiver must have supplied a receiver first; the first alarm fires at the
	 * next 4 o'clock and then repeats every DB_SHRINK_INTERVAL.
	 */
	public synchronized void enableShrinkScheduler() {
		LOG.d("Enable shrink schedule");
		mShrinkAlarmReceiver.schedule(this, getShrinkScheduleStartDate(), DB_SHRINK_INTERVAL);
	}

	public synchronized void disableShrinkScheduler() {
		LOG.d("Disable shrink schedule");
        mShrinkAlarmReceiver.cancel();
	}

    @Override
    public EventLogger getAnalyticsLogger() {
        return getLocator().locate(EventLogger.class);
    }

    @Override
    public MailResources getResources() {
        return mMailResources;
    }

	public static MailApplication from(Context context) {
		// Requires the context's application context to be a MailApplication; otherwise the cast
		// throws ClassCastException.
		return (MailApplication) context.getApplicationContext();
	}

    @Override
    public ScopedLocator getScopedLocatorInstance() {
        return mScopedLocator;
    }

    @Override
    public Pechkin getPechkin() {
        return mPechkin;
    }

}
