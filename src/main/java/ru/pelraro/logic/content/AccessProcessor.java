package ru.pelraro.logic.content;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * Resolves one kind of refused access through its host (a screen): the callbacks of the refused
 * actions wait here until the problem is resolved (retry) or given up (cancel). The host is not
 * kept with the processor's state.
 */
public abstract class AccessProcessor<H> implements Serializable {

    private static final long serialVersionUID = 2195706413640264101L;

    private transient H host;
    private transient List<AccessCallBack> accessCallbacks = new ArrayList<>();
    /**
     * Where the waiting actions wait while the host can't resolve a problem (the screen's resume).
     */
    private transient AccessProcessor<?> hostWait;

    public void setHost(H host) {
        this.host = host;
    }

    protected H getHost() {
        return host;
    }

    void setHostWait(AccessProcessor<?> hostWait) {
        this.hostWait = hostWait;
    }

    protected void addAccessCallback(AccessCallBack accessCallBack) {
        if (accessCallbacks == null) {
            accessCallbacks = new ArrayList<>();
        }
        if (accessCallBack != null && !accessCallbacks.contains(accessCallBack)) {
            accessCallbacks.add(accessCallBack);
        }
    }

    /**
     * A problem is only shown to the user while a host is attached.
     */
    protected boolean isStateGoodEnoughForProblemResolve() {
        return host != null;
    }

    public boolean hasPendingCallbacks() {
        return accessCallbacks != null && !accessCallbacks.isEmpty();
    }

    /**
     * The waiting actions run again; the list is emptied first, so that a new refusal queues them
     * again. While the host can't resolve a problem, they wait for it instead of being refused
     * again at once.
     */
    protected void retryAccess() {
        List<AccessCallBack> callbacks = takeCallbacks();
        if (hostWait != null && !isStateGoodEnoughForProblemResolve()) {
            hostWait.waitFor(callbacks);
            return;
        }
        for (AccessCallBack callBack : callbacks) {
            callBack.onAccessed();
        }
    }

    /**
     * The actions run at this processor's next retry.
     */
    void waitFor(List<AccessCallBack> callbacks) {
        for (AccessCallBack callBack : callbacks) {
            addAccessCallback(callBack);
        }
    }

    protected void cancelAccess() {
        for (AccessCallBack callBack : takeCallbacks()) {
            callBack.onCancelled();
        }
    }

    /**
     * Forgets the waiting actions without telling them.
     */
    public void clear() {
        takeCallbacks();
    }

    /**
     * Drops the waiting callback of an action that has ended on its own.
     */
    void removeAccessCallback(Object callBack) {
        if (accessCallbacks != null) {
            accessCallbacks.remove(callBack);
        }
    }

    private List<AccessCallBack> takeCallbacks() {
        List<AccessCallBack> callbacks = accessCallbacks != null ? accessCallbacks : new ArrayList<AccessCallBack>();
        accessCallbacks = new ArrayList<>();
        return callbacks;
    }
}
