/*
 * Drives PIN entry when an access is refused: the first refusal asks the host to show the PIN
 * screen, later ones only add their callbacks, and the screen's result code decides whether the
 * access is retried or cancelled. mWaitingPin keeps a second screen from opening while one is
 * pending.
 */
package ru.pelraro.logic.content;

import android.app.Activity;

import ru.pelraro.pin.AccountManagerPinStorage;

public class PinAccessProcessor extends AccessProcessor<PinAccessProcessor.Host> {
    private static final long serialVersionUID = 749858828080155916L;

    private boolean mWaitingPin;

    public void onPinAccessDenied(AccessCallBack accessCallBack) {
        addAccessCallback(accessCallBack);
        if (!mWaitingPin) {
            if (isStateGoodEnoughForProblemResolve()) {
                mWaitingPin = true;
                getHost().showPinScreen();
            } else {
                retryAccess();
            }
        }
    }

    /**
     * Also requires the host to be ready, so the PIN screen is not shown on a host that is not
     * ready; onPinAccessDenied then calls retryAccess directly.
     */
    @Override
    protected boolean isStateGoodEnoughForProblemResolve() {
        return super.isStateGoodEnoughForProblemResolve() && getHost().isHostReady();
    }

    /**
     * RESULT_OK retries the waiting access; 7629 cancels it, clears the stored PIN and tells the
     * host; any other code cancels and reports a plain cancel to the host.
     */
    public void onPinActivityResult(int result) {
        mWaitingPin = false;
        if (result == Activity.RESULT_OK) {
            retryAccess();
        } else if (result == 7629) {
            cancelAccess();
            getHost().getPinStorage().clearPin();
            getHost().onPinStorageCleared();
        } else {
            cancelAccess();
            getHost().onPinCancelled();
        }
    }

    public interface Host {
        void showPinScreen();

        AccountManagerPinStorage getPinStorage();

        void onPinStorageCleared();

        void onPinCancelled();

        boolean isHostReady();
    }
}
