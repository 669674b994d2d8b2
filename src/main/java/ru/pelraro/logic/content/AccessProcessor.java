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

    public void setHost(H host) {
        this.host = host;
    }

    protected H getHost() {
        return host;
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
     * again.
     */
    protected void retryAccess() {
        for (AccessCallBack callBack : takeCallbacks()) {
            callBack.onAccessed();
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
