/*
 * Tracks activities through the application's lifecycle callbacks using two lists of weak
 * references. The first is a stack ordered by creation and resumption, whose tail is the most
 * recently resumed activity; the second holds the started activities. Foreground and background
 * transitions are derived from the started count crossing zero, and the listeners are notified at
 * those points. Weak references let finished activities be collected, and cleared entries are
 * pruned whenever the lists are scanned. The lists have no locking of their own; the synchronized
 * subclass adds it.
 */
package ru.pelraro.utils.lifecycle;

import android.app.Activity;
import android.os.Bundle;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Keeps the created activities as a stack (the last resumed on top) and counts the started ones:
 * the app goes to the foreground when the first activity starts and to the background when the
 * last one stops, and the visibility listeners are told so.
 */
public class StackedActivityLifecycleHandler implements ActivityLifecycleHandler {

    /**
     * Entries run oldest first, and getTopActivity walks the list from the tail.
     */
    private final LinkedList<WeakReference<Activity>> mStack = new LinkedList<>();
    /**
     * Holds at most one entry per live activity, because onActivityStarted checks for the activity
     * before adding it.
     */
    private final List<WeakReference<Activity>> mStarted = new ArrayList<>();
    /**
     * Copy-on-write iteration works on a snapshot, so a listener may add or remove listeners while
     * being notified. addIfAbsent keeps one entry per listener.
     */
    private final CopyOnWriteArrayList<AppVisibilityListener> mListeners = new CopyOnWriteArrayList<>();

    @Override
    public void addListener(AppVisibilityListener listener) {
        addAppVisibilityListener(listener);
    }

    @Override
    public void addAppVisibilityListener(AppVisibilityListener listener) {
        mListeners.addIfAbsent(listener);
    }

    @Override
    public void removeAppVisibilityListener(AppVisibilityListener listener) {
        mListeners.remove(listener);
    }

    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
        // Removing first keeps one entry per activity and also drops references that were cleared.
        remove(mStack, activity);
        mStack.addLast(new WeakReference<>(activity));
    }

    @Override
    public void onActivityStarted(Activity activity) {
        // The count is taken before adding, so only the start that lifts it from zero fires
        // onForeground. For example, starting B while A is already started sees a count of 1, and
        // no event fires.
        boolean wasBackground = startedCount() == 0;
        if (!contains(mStarted, activity)) {
            mStarted.add(new WeakReference<>(activity));
        }
        if (wasBackground) {
            for (AppVisibilityListener listener : mListeners) {
                listener.onForeground(activity);
            }
        }
    }

    @Override
    public void onActivityResumed(Activity activity) {
        // the resumed activity is the top one
        remove(mStack, activity);
        mStack.addLast(new WeakReference<>(activity));
    }

    @Override
    public void onActivityPaused(Activity activity) {
    }

    @Override
    public void onActivityStopped(Activity activity) {
        // Removing before counting means the stop that brings the count to zero fires
        // onBackground, passing the activity that just stopped.
        remove(mStarted, activity);
        if (startedCount() == 0) {
            for (AppVisibilityListener listener : mListeners) {
                listener.onBackground(activity);
            }
        }
    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
    }

    @Override
    public void onActivityDestroyed(Activity activity) {
        remove(mStack, activity);
        // The activity is dropped from both lists, so a destroyed activity is never the top one
        // and is never counted as started.
        remove(mStarted, activity);
    }

    @Override
    public boolean isAppInForeground(Activity activity) {
        return startedCount() > 0;
    }

    @Override
    public boolean isInBackground(Activity activity) {
        return !isAppInForeground(activity);
    }

    @Override
    public boolean isActivityShown(Activity activity) {
        return contains(mStarted, activity);
    }

    @Override
    public <T> T executeOnTop(ActivityAction<T> action) {
        // The action receives a new weak reference, which holds null when no live, unfinished
        // activity is on the stack.
        return action.perform(new WeakReference<>(getTopActivity()));
    }

    /**
     * The last resumed activity still alive, or null.
     */
    public Activity getTopActivity() {
        Iterator<WeakReference<Activity>> iterator = mStack.descendingIterator();
        while (iterator.hasNext()) {
            Activity activity = iterator.next().get();
            // Finishing activities are skipped, so while the top one finishes, the next one toward
            // the head is returned instead.
            if (activity != null && !activity.isFinishing()) {
                return activity;
            }
        }
        return null;
    }

    private int startedCount() {
        int count = 0;
        for (Iterator<WeakReference<Activity>> it = mStarted.iterator(); it.hasNext(); ) {
            // Counting also prunes references whose activity was collected, so the result counts
            // only live activities.
            if (it.next().get() == null) {
                it.remove();
            } else {
                count++;
            }
        }
        return count;
    }

    private static boolean contains(List<WeakReference<Activity>> list, Activity activity) {
        for (WeakReference<Activity> reference : list) {
            // The comparison is by identity, not equals.
            if (reference.get() == activity) {
                return true;
            }
        }
        return false;
    }

    private static void remove(List<WeakReference<Activity>> list, Activity activity) {
        for (Iterator<WeakReference<Activity>> it = list.iterator(); it.hasNext(); ) {
            Activity item = it.next().get();
            if (item == null || item == activity) {
                it.remove();
            }
        }
    }

    /**
     * Told when the app comes to the foreground (its first activity starts) and goes to the
     * background (its last activity stops).
     */
    public interface AppVisibilityListener {
        void onForeground(Activity activity);

        void onBackground(Activity activity);
    }
}
