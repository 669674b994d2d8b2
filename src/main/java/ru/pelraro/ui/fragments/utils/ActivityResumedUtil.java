/*
 * Create the helper with from, set the action with withAction or its alias runOnResume, then call
 * execute. execute uses whichever action was set last.
 */
package ru.pelraro.ui.fragments.utils;

import android.app.Activity;

import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleEventObserver;
import androidx.lifecycle.LifecycleOwner;

/**
 * Runs an action once its activity is resumed: at once when it already is, else on its next
 * resume. A destroyed activity never runs it.
 */
public class ActivityResumedUtil {

	private final Activity activity;
	private Runnable action;

	private ActivityResumedUtil(Activity activity) {
		this.activity = activity;
	}

	public static ActivityResumedUtil from(Activity activity) {
		return new ActivityResumedUtil(activity);
	}

	public ActivityResumedUtil withAction(Runnable action) {
		this.action = action;
		return this;
	}

	public ActivityResumedUtil runOnResume(Runnable action) {
		return withAction(action);
	}

	public void execute() {
		if (action == null || activity == null) {
			return;
		}
		// An activity without a lifecycle cannot be watched, so the action runs at once whatever
		// its state.
		if (!(activity instanceof LifecycleOwner)) {
			action.run();
			return;
		}
		final Lifecycle lifecycle = ((LifecycleOwner) activity).getLifecycle();
		if (lifecycle.getCurrentState().isAtLeast(Lifecycle.State.RESUMED)) {
			action.run();
		} else if (lifecycle.getCurrentState() != Lifecycle.State.DESTROYED) {
			// The action is captured here so that a later withAction on this helper cannot change
			// what the observer runs.
			final Runnable pending = action;
			lifecycle.addObserver(new LifecycleEventObserver() {
				@Override
				public void onStateChanged(LifecycleOwner source, Lifecycle.Event event) {
					if (event == Lifecycle.Event.ON_RESUME) {
						// The observer removes itself before running the action, so the action
						// runs on the first resume only. A destroy that comes before any resume
						// drops it.
						lifecycle.removeObserver(this);
						pending.run();
					} else if (event == Lifecycle.Event.ON_DESTROY) {
						lifecycle.removeObserver(this);
					}
				}
			});
		}
	}
}
