/*
 * Resolves a permission-denied access by asking its host to request the permissions, then calls
 * retryAccess or cancelAccess once the outcome arrives. onPermissionDenied and
 * onPermissionGrantedResult share the mWaitingPermission flag, so only one request is outstanding
 * at a time while further callbacks keep joining it.
 */
package ru.pelraro.logic.content;

import java.util.List;

public class PermissionAccessProcessor extends AccessProcessor<PermissionAccessProcessor.Host> {
    private static final long serialVersionUID = -8199946011891590240L;

    private boolean mWaitingPermission;

    /**
     * When the inherited state check or the host is not ready, retryAccess is called at once
     * instead of asking for permissions.
     */
    public void onPermissionDenied(AccessCallBack accessCallBack, List<Permission> permissions) {
        addAccessCallback(accessCallBack);
        if (!mWaitingPermission) {
            if (isStateGoodEnoughForProblemResolve()) {
                mWaitingPermission = true;
                getHost().requestPermissions(permissions);
            } else {
                retryAccess();
            }
        }
    }

    @Override
    protected boolean isStateGoodEnoughForProblemResolve() {
        return super.isStateGoodEnoughForProblemResolve() && getHost().isHostReady();
    }

    public void onPermissionGrantedResult(boolean granted) {
        // Cleared before retrying so that a retry that is denied again can start a new request.
        mWaitingPermission = false;
        if (granted) {
            retryAccess();
        } else {
            cancelAccess();
        }
    }

    public interface Host {
        void requestPermissions(List<Permission> permissions);
        boolean isHostReady();
    }
}
