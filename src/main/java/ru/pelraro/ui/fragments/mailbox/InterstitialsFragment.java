/*
 * Headless fragment that fetches interstitial ad settings, tries the interstitial's ad providers
 * one after another, and then either shows the ad or hands control back to the host through
 * OnResumeAppListener. Progress is a state machine: setStatus stores an InterstitialShowStatus and
 * at once runs its impl, which may chain into further states. The normal path is LOADING_DATA,
 * then LOADING_ADS, then READY, then SHOWN, and FAILED and RETURN are the exits. Two main-thread
 * timeouts bound the work: resumeTimeoutTask limits the whole load and bindTimeoutTask limits each
 * provider. Callbacks from AdsManager (onSuccess, onError) and from the binder
 * (onInterstitialLoaded, onInterstitialFailed, onInterstitialClosed) drive the transitions.
 */
package ru.pelraro.ui.fragments.mailbox;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;

import java.util.Arrays;

import ru.pelraro.MailApplication;
import ru.pelraro.data.cmd.database.InterstitialAdvertisingContentInfo;
import ru.pelraro.data.entities.AdLocation;
import ru.pelraro.data.entities.AdsProvider;
import ru.pelraro.logic.content.AccessibilityException;
import ru.pelraro.logic.content.AdsManager;
import ru.pelraro.logic.content.AdvertisingContent;
import ru.pelraro.logic.content.Interstitial;
import ru.pelraro.ui.BaseMailActivity;
import ru.pelraro.ui.fragments.adapter.InterstitialsBinder;
import ru.pelraro.ui.fragments.settings.BaseSettingsActivity;
import ru.pelraro.util.BuildVariantHelper;
import ru.pelraro.util.log.Level;
import ru.pelraro.util.log.Log;
import ru.pelraro.util.log.LogConfig;

@LogConfig(logLevel = Level.D, logTag = "InterstitialsFragment")
public class InterstitialsFragment extends Fragment implements AdsManager.AdsLoadListener, OnInterstitialLoadListener {

    private static final Log LOG = Log.getLog(InterstitialsFragment.class);

    /**
     * Packs the arguments the states read later. START_TIME is the creation time, which
     * LOADING_DATA copies into totalLoadTime as the base for getTimeRemaining.
     */
    public static InterstitialsFragment newInstance(@NonNull InterstitialAdvertisingContentInfo info, boolean shouldLoadImmediately, int timeout) {
        InterstitialsFragment fragment = new InterstitialsFragment();
        Bundle args = new Bundle();
        args.putSerializable(Constants.INTERSTITIAL_PARAMS, info);
        args.putBoolean(Constants.LOAD_IMMEDIATELY, shouldLoadImmediately);
        args.putLong(Constants.START_TIME, System.currentTimeMillis());
        args.putInt(Constants.LOAD_TIMEOUT, timeout);
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Adds the fragment through the activity's addFragment only when ads and interstitials are
     * enabled. Unlike attach, it does not look for an existing "INTERSTITIAL" fragment first.
     */
    public static void show(@NonNull BaseMailActivity activity, @NonNull InterstitialAdvertisingContentInfo interstitialInfo, boolean shouldLoadImmediately) {
        if (isAvailable(activity)) {
            activity.addFragment(newInstance(interstitialInfo, shouldLoadImmediately, getTimeoutFor(interstitialInfo.getLocation())), "INTERSTITIAL");
        }
    }

    /**
     * Whether the splash shows an interstitial before the main screen: the splash goes on after
     * one (onResumeApp) only while the app is being upgraded, so only then, and only where show
     * adds one.
     */
    public static boolean shouldShow(@NonNull Activity activity) {
        return isAvailable(activity) && ((MailApplication) activity.getApplication()).getAppUpgraded();
    }

    /**
     * Adds the interstitial under the "INTERSTITIAL" tag without showing it, once per activity;
     * the host shows it later through showIfReady.
     */
    public static void attach(@NonNull FragmentActivity activity, @NonNull InterstitialAdvertisingContentInfo interstitialInfo, boolean shouldLoadImmediately) {
        FragmentManager fragmentManager = activity.getSupportFragmentManager();
        // The tag lookup keeps a second call from adding another instance. commitAllowingStateLoss
        // lets the add go through even after the activity has saved its state.
        if (isAvailable(activity) && fragmentManager.findFragmentByTag("INTERSTITIAL") == null) {
            fragmentManager.beginTransaction()
                    .add(newInstance(interstitialInfo, shouldLoadImmediately, getTimeoutFor(interstitialInfo.getLocation())), "INTERSTITIAL")
                    .commitAllowingStateLoss();
        }
    }

    /**
     * Both the build-variant flag and the user's interstitial setting must allow ads.
     */
    public static boolean isAvailable(@NonNull Context context) {
        return BuildVariantHelper.isAdsEnabled() && BaseSettingsActivity.isInterstitialsEnabled(context);
    }

    /**
     * A splash location gets the shorter 5000 ms limit. Any other type, or a null location or
     * type, gets the 15000 ms popup limit.
     */
    private static int getTimeoutFor(AdLocation adLocation) {
        if (adLocation != null && adLocation.getType() != null) {
            switch (adLocation.getType()) {
                case SPLASH:
                    return Constants.WAIT_ADS_LOAD_SPLASH;
                default:
                    return Constants.WAIT_ADS_LOAD_POPUP;
            }
        }
        return Constants.WAIT_ADS_LOAD_POPUP;
    }

    /**
     * Argument keys, plus the overall load limits in milliseconds that become the
     * resumeTimeoutTask delay.
     */
    interface Constants {
        String INTERSTITIAL_PARAMS = "interstitial_params";
        String LOAD_IMMEDIATELY = "load_immediately";
        String START_TIME = "start_time";
        String LOAD_TIMEOUT = "load_timeout";
        int WAIT_ADS_LOAD_POPUP = 15000;
        int WAIT_ADS_LOAD_SPLASH = 5000;
    }

    /**
     * Each state's impl runs as soon as setStatus enters it and may enter another state from
     * inside it. EMPTY is only the initial value and does nothing.
     */
    enum InterstitialShowStatus {
        EMPTY() {
            @Override
            void impl(InterstitialsFragment fragment) {

            }
        },
        LOADING_DATA() {
            @Override
            void impl(InterstitialsFragment fragment) {
                LOG.d("loading data from DB");
                // Uses the creation time from the arguments rather than now, so time spent before
                // onCreate counts against the interstitial's own timeout.
                fragment.totalLoadTime = fragment.getArguments().getLong(Constants.START_TIME);
                fragment.loadData();
            }
        },
        LOADING_ADS() {
            @Override
            void impl(InterstitialsFragment fragment) {

                final Interstitial interstitial = fragment.interstitial;
                if (interstitial == null) {
                    fragment.setStatus(FAILED);
                    return;
                }
                // Advances to the next provider. A false result means there is nothing left to
                // try, and the fragment ends in FAILED. This state is re-entered on each provider
                // failure.
                boolean moved = interstitial.moveToNext();
                LOG.d("moveToNext : " + moved);
                LOG.d("Providers : " + Arrays.toString(interstitial.getProviders().toArray()));
                if (moved) {
                    fragment.loadAds(interstitial);
                } else {
                    fragment.setStatus(FAILED);
                }
            }
        },
        READY() {
            @Override
            void impl(InterstitialsFragment fragment) {
                // Auto-showing needs two things: the fragment was created to load immediately, and
                // the host has called start or onAppResumed. Otherwise the fragment waits in READY
                // for showIfReady or onAppResumed. For example, an ad that finishes loading after
                // its timeout, or while the app is in the background, goes to FAILED instead of
                // showing.
                boolean loadImmediately = fragment.getArguments().getBoolean(Constants.LOAD_IMMEDIATELY);
                if (loadImmediately && fragment.isAppResumed()) {
                    if (fragment.hasTimeRemaining() && isInForeground(fragment.getActivity())) {
                        fragment.setStatus(SHOWN);
                    } else {
                        fragment.setStatus(FAILED);
                    }
                }
            }

            private boolean isInForeground(Activity activity) {
                if (activity != null) {
                    return ((MailApplication) activity.getApplication()).getLifecycleHandler().isAppInForeground(activity);
                }
                return false;
            }
        },
        SHOWN() {
            @Override
            void impl(InterstitialsFragment fragment) {
                // Relies on binder having been set by loadAds for the provider that loaded.
                fragment.binder.show();
            }
        },
        FAILED() {
            @Override
            void impl(InterstitialsFragment fragment) {
                // Stops both timeouts and any provider still loading. binder is null when the
                // failure comes before any provider was tried. Only an immediate-load fragment
                // returns to the host. An attached one stays in FAILED, so showIfReady then
                // returns false.
                fragment.removeTimeouts();
                if (fragment.binder != null) {
                    fragment.binder.cancel();
                }
                boolean loadImmediately = fragment.getArguments().getBoolean(Constants.LOAD_IMMEDIATELY);
                if (loadImmediately) {
                    fragment.setStatus(RETURN);
                }
            }
        },
        RETURN() {
            @Override
            void impl(InterstitialsFragment fragment) {
                // resumeListener is set in onAttach only when the host context implements
                // OnResumeAppListener.
                fragment.resumeListener.onResumeApp();
            }
        };

        abstract void impl(InterstitialsFragment fragment);
    }

    public interface OnResumeAppListener {
        void onResumeApp();
    }

    /**
     * Binder for the provider being tried now; loadAds replaces it for each provider.
     */
    private InterstitialsBinder binder;
    private InterstitialShowStatus status = InterstitialShowStatus.EMPTY;
    /**
     * Main-looper handler, so both timeout tasks run on the UI thread.
     */
    private final Handler handler = new Handler(Looper.getMainLooper());
    /**
     * Set by start or onAppResumed. READY only shows automatically after this is true.
     */
    private boolean resumed;
    private Interstitial interstitial;
    /**
     * Creation timestamp in milliseconds, the base that getTimeRemaining adds the interstitial's
     * timeout to.
     */
    private long totalLoadTime;
    private int loadTimeout = Constants.WAIT_ADS_LOAD_POPUP;
    private OnResumeAppListener resumeListener;

    /**
     * Per-provider limit: a provider slower than its delay timeout is cancelled, and onInterstitialFailed
     * moves on to the next one.
     */
    private final Runnable bindTimeoutTask = new Runnable() {
        @Override
        public void run() {
            LOG.d("mBinder.cancel()");
            binder.cancel();
            // force to finish current provider
            onInterstitialFailed();
        }
    };

    /**
     * Overall limit: when the whole load outlasts its time, the fragment goes to FAILED, whichever
     * provider is running.
     */
    private final Runnable resumeTimeoutTask = new Runnable() {
        @Override
        public void run() {
            LOG.d("change status to FAILED on ResumeTimeout task");
            setStatus(InterstitialShowStatus.FAILED);
        }
    };

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Read before LOADING_DATA starts, because loadData posts resumeTimeoutTask with this
        // value.
        loadTimeout = getArguments().getInt(Constants.LOAD_TIMEOUT);
        setStatus(InterstitialShowStatus.LOADING_DATA);
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        if (context instanceof OnResumeAppListener) {
            resumeListener = (OnResumeAppListener) context;
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
        // Cancels pending timeouts so neither fires after the fragment leaves its activity.
        removeTimeouts();
    }

    private void postTimeout(@NonNull Runnable task, long timeout) {
        LOG.d("postTimeout " + timeout);
        // Removing first means a repost restarts the timer instead of queuing a second run.
        handler.removeCallbacks(task);
        handler.postDelayed(task, timeout);
    }

    private void removeTimeouts() {
        LOG.d("remove timeout callbacks");
        handler.removeCallbacks(bindTimeoutTask);
        handler.removeCallbacks(resumeTimeoutTask);
    }

    private void setStatus(@NonNull InterstitialShowStatus status) {
        LOG.d("change status to " + status);
        this.status = status;
        // impl runs after status is stored, so a state that chains into another leaves status at
        // the last state reached.
        this.status.impl(this);
    }

    /**
     * Lets a host show an attached interstitial on demand. Returns false while the ad is still
     * loading, or after loading has failed or ended.
     */
    public boolean showIfReady() {
        if (status == InterstitialShowStatus.READY) {
            setStatus(InterstitialShowStatus.SHOWN);
            return true;
        } else {
            return false;
        }
    }

    /**
     * Asks the AdsManager for the interstitial's content with the authorization, data-manager and
     * all-folders access checks turned off. It then starts the overall timeout from loadTimeout.
     */
    private void loadData() {
        InterstitialAdvertisingContentInfo info =
                (InterstitialAdvertisingContentInfo) getArguments().getSerializable(Constants.INTERSTITIAL_PARAMS);
        try {
            Activity activity = getActivity();
            ((MailApplication) activity.getApplication()).getDataManager().getAdsManager()
                    .loadInterstitial(info).withListener(this).withoutAuthorizedAccessCheck().withoutDataManagerCheck().withoutAllFoldersAccessCheck().execute();
            postTimeout(resumeTimeoutTask, loadTimeout);
        } catch (AccessibilityException e) {
            // An access failure here ends in a RuntimeException rather than moving to FAILED.
            throw new RuntimeException("Wtf ???", e);
        }
    }

    @Override
    public void onInterstitialLoaded() {
        // Both timeouts stop once an ad is ready, so neither can turn a loaded ad into FAILED.
        removeTimeouts();
        setStatus(InterstitialShowStatus.READY);
    }

    @Override
    public void onInterstitialFailed() {
        // Only the per-provider timeout is cleared. The overall one keeps running while the next
        // provider is tried.
        handler.removeCallbacks(bindTimeoutTask);
        setStatus(InterstitialShowStatus.LOADING_ADS);
    }

    @Override
    public void onInterstitialClosed() {
        setStatus(InterstitialShowStatus.RETURN);
    }

    @Override
    public void onSuccess(AdvertisingContent<?> content) {
        // Results that arrive after the state has left LOADING_DATA are ignored, for example after
        // a timeout has already moved it to FAILED.
        if (status == InterstitialShowStatus.LOADING_DATA) {
            onContentLoaded(content);
        }
    }

    @Override
    public void onError() {
        if (status == InterstitialShowStatus.LOADING_DATA) {
            setStatus(InterstitialShowStatus.FAILED);
        }
    }

    private void onContentLoaded(AdvertisingContent<?> content) {
        interstitial = (Interstitial) content;
        // Example: the fragment is created at t with an interstitial timeout of 3000 ms, and the
        // data arrives at t+1000. That leaves 2000 ms, and the overall timeout is reposted at
        // 2000, replacing the loadTimeout delay posted in loadData.
        if (hasTimeRemaining()) {
            final long remainingDelay = getTimeRemaining();
            LOG.d("onDataLoadedOk, timeRemains : " + remainingDelay);
            postTimeout(resumeTimeoutTask, remainingDelay);
            setStatus(InterstitialShowStatus.LOADING_ADS);
        } else {
            // no time left - return immediately
            removeTimeouts();
            setStatus(InterstitialShowStatus.RETURN);
        }
    }

    private void loadAds(Interstitial interstitial) {
        final AdsProvider current = interstitial.getCurrent();
        // Ends through RETURN, not FAILED, when there is no current provider, the fragment has no
        // context, or time has run out.
        if (current == null || getContext() == null || !hasTimeRemaining()) {
            setStatus(InterstitialShowStatus.RETURN);
        } else {
            LOG.d("Create interstitial binder");
            // The binder comes from the current provider type's factory and reports back to this
            // fragment as its OnInterstitialLoadListener.
            binder = interstitial.getCurrent().getType().getBinderFactory().createInterstitialsBinder(
                    getActivity(), interstitial, this);
            binder.load();
            final long bindTimeout = current.getDelayTimeout();
            // A delay timeout of zero or less puts no per-provider limit on this provider; only
            // the overall timeout applies.
            if (bindTimeout > 0) {
                postTimeout(bindTimeoutTask, bindTimeout);
            }
        }
    }

    private boolean hasTimeRemaining() {
        return getTimeRemaining() > 0;
    }

    /**
     * Returns 0 while no content is loaded, so hasTimeRemaining is false before the data arrives.
     */
    private long getTimeRemaining() {
        if (interstitial == null) {
            LOG.d("mInterstitial == null");
            return 0;
        } else if (interstitial.getTimeout() <= 0) {
            // no timeout set - treat the remaining time as unlimited
            LOG.d("mInterstitial.getTimeout() <= 0");
            return Integer.MAX_VALUE;
        } else {
            LOG.d("mTotalLoadTime = " + totalLoadTime);
            LOG.d("mInterstitial.getTimeout() = " + interstitial.getTimeout());
            final long timeMillis = System.currentTimeMillis();
            LOG.d("timeMillis = " + timeMillis);
            // The deadline is the creation time plus the interstitial's timeout; the result turns
            // negative once that deadline has passed.
            final long result = (totalLoadTime + interstitial.getTimeout()) - timeMillis;
            LOG.d("else result = " + result);
            return result;
        }
    }

    private boolean isAppResumed() {
        return resumed;
    }

    /**
     * Same as onAppResumed: it marks the host as resumed, so a ready ad can show.
     */
    public void start() {
        onAppResumed();
    }

    public void onAppResumed() {
        resumed = true;
        // An ad that reached READY before the resume is shown now. Later READY transitions check
        // resumed themselves.
        if (status == InterstitialShowStatus.READY) {
            setStatus(InterstitialShowStatus.SHOWN);
        }
    }

    /**
     * The fragment has no view of its own; it only drives loading, and binder.show does the
     * displaying.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // no view
        return null;
    }
}
