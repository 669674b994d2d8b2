package ru.pelraro.logic.content;

import android.app.Activity;

import ru.pelraro.data.entities.MailboxProfile;

/**
 * An account action of an activity that resolves its own refused authorization (for example by
 * offering to sign in again). The activity is held only while attached.
 */
public abstract class AuthAccessEvent<T extends Activity> implements AccessibilityAction, AccessCallBack, Detachable<T> {

    private static final long serialVersionUID = -5531806347410466384L;

    private transient T activity;

    protected AuthAccessEvent(T activity) {
        this.activity = activity;
    }

    protected T getActivity() {
        return activity;
    }

    public abstract void onAuthAccessDenied(AccessCallBack callback, MailboxProfile profile);

    @Override
    public void onAttach(T owner) {
        activity = owner;
    }

    @Override
    public void onDetach() {
        activity = null;
    }

    @Override
    public boolean isEmpty() {
        return activity == null;
    }

    @Override
    public void onAccessed() {
    }

    @Override
    public boolean onCancelled() {
        return false;
    }

    @Override
    public void onAccessDenied() {
    }
}
