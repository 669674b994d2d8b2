package ru.pelraro.logic.content;

import android.app.Activity;

import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleOwner;

/**
 * Lets an action through only while its activity is resumed. The actions that waited for it run
 * again from the activity's onResume, where its lifecycle still reports STARTED.
 */
public class ActivityAccess extends ContextualAccess {

    private final Activity activity;

    public ActivityAccess(Activity activity) {
        super(null);
        this.activity = activity;
    }

    public void check() throws NotResumedException {
        if (activity == null || activity.isFinishing()) {
            throw new NotResumedException();
        }
        if (activity instanceof LifecycleOwner
                && !((LifecycleOwner) activity).getLifecycle().getCurrentState().isAtLeast(Lifecycle.State.STARTED)) {
            throw new NotResumedException();
        }
    }

    public static class NotResumedException extends AccessibilityException {
        private static final long serialVersionUID = 6217740311386722218L;

        public NotResumedException() {
            super("activity is not resumed");
        }
    }
}
