package ru.pelraro.logic.content;

import android.app.Activity;
import android.content.Context;

import androidx.fragment.app.Fragment;

import java.util.List;

import ru.pelraro.data.entities.MailBoxFolder;
import ru.pelraro.logic.content.impl.CommonDataManager;

/**
 * An access event owned by a screen (a fragment, or an activity): it reaches the application and
 * its data manager through the attached owner.
 */
public abstract class FragmentAccessEvent<T, C> extends BaseAccessEvent<T, C> {

    private static final long serialVersionUID = -6214580640209131617L;

    /**
     * Set once the event's work is done as far as its logic goes, though the event may still be
     * waiting on its owner.
     */
    private boolean logicallyComplete;

    /**
     * Run with the attached owner once access is granted; the use case events call it after
     * their use case is subscribed. Nothing by default.
     */
    protected void onAccess(T owner) {
    }

    public void setLogicallyComplete(boolean logicallyComplete) {
        this.logicallyComplete = logicallyComplete;
    }

    public boolean isLogicallyComplete() {
        return logicallyComplete;
    }

    /**
     * Whether the event may be run again after its access was refused; null: the default of
     * BaseAccessEvent.
     */
    private Recoverable recoverable;

    protected FragmentAccessEvent(T owner) {
        super(owner);
    }

    protected FragmentAccessEvent(T owner, Recoverable recoverable) {
        super(owner);
        this.recoverable = recoverable;
    }

    @Override
    public Recoverable isRecoverable() {
        return recoverable != null ? recoverable : super.isRecoverable();
    }

    /**
     * The permissions the event asked for were refused. Nothing by default.
     */
    public void onPermissionDenied(AccessCallBack callBack, List<Permission> permissions) {
    }

    /**
     * The application context of the attached owner, or null while detached.
     */
    public Context getAppContext() {
        T owner = getOwner();
        Context context = null;
        if (owner instanceof Fragment) {
            context = ((Fragment) owner).getActivity();
        } else if (owner instanceof android.app.Fragment) {
            context = ((android.app.Fragment) owner).getActivity();
        } else if (owner instanceof Activity || owner instanceof Context) {
            context = (Context) owner;
        }
        return context != null ? context.getApplicationContext() : null;
    }

    public Context getAppContextOrThrow() throws AccessibilityException {
        Context context = getAppContext();
        if (context == null) {
            throw new AccessibilityException("no context for " + this);
        }
        return context;
    }

    public CommonDataManager getDataManager() {
        Context context = getAppContext();
        return context != null ? CommonDataManager.from(context) : null;
    }

    public CommonDataManager getDataManagerOrThrow() throws AccessibilityException {
        return CommonDataManager.from(getAppContextOrThrow());
    }

    /**
     * A folder the event needs is locked: the owner's error delegate deals with it. Events that
     * handle it otherwise override this.
     */
    public void onFolderAccessDenied(AccessCallBack callBack, MailBoxFolder folder) {
        T owner = getOwner();
        if (owner instanceof AccessibilityErrorDelegateProvider) {
            ((AccessibilityErrorDelegateProvider) owner).getAccessibilityErrorDelegate().onFolderAccessDenied(callBack, folder);
        }
    }
}
