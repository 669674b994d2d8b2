/*
 * Puts the host Activity behind PIN entry and acts on what the PIN screens return. validatePin
 * starts PinValidateActivity for a result when the data manager's accessibility check throws. The
 * pinWaitingAuth flag, carried across recreation by saveState and the constructor's Bundle, keeps
 * a second request from starting. The Activity must pass its result codes to handlePinResult,
 * which may close the task, or wipe accounts and the PIN and restart at the splash screen.
 */
package ru.pelraro.ui.fragments.settings.pin;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import ru.pelraro.logic.content.AccessibilityException;
import ru.pelraro.logic.content.DataManager;
import ru.pelraro.logic.content.impl.CommonDataManager;
import ru.pelraro.mailapp.SplashScreenActivity;
import ru.pelraro.pin.PinValidateActivity;
import ru.pelraro.ui.ClearTaskActivity;
import ru.pelraro.ui.RequestCode;

public class PinCheckerDelegate {

    private Activity activity;

    private boolean pinWaitingAuth;

    /**
     * inState is null on a fresh start, which leaves the flag false.
     */
    public PinCheckerDelegate(Activity activity, Bundle inState) {
        this.activity = activity;
        if (inState != null) {
            pinWaitingAuth = inState.getBoolean("extra_pin_waiting_auth", false);
        }
    }

    /**
     * Returns true only for the two PIN request codes, so the caller can skip its own handling;
     * any other code yields false.
     */
    public boolean handlePinResult(int requestCode, int resultCode) {
        switch (RequestCode.from(requestCode)) {
            case VALIDATE_PIN:
                // Any VALIDATE_PIN result ends the pending state, so a later validatePin may ask
                // again.
                pinWaitingAuth = false;
                // Cancelling the PIN check clears the task in favour of ClearTaskActivity and
                // finishes this Activity.
                if (resultCode == Activity.RESULT_CANCELED) {
                    startClearTaskActivity();
                    activity.finish();
                } else if (resultCode == 7629) {
                    finishToSplash();
                }
                return true;
            case VALIDATE_PIN_BEFORE_ENTER_SETTINGS:
                // Unlike VALIDATE_PIN, this path leaves pinWaitingAuth as it is and ignores
                // cancellation.
                if (resultCode == 7629) {
                    finishToSplash();
                }
                return true;
        }
        return false;
    }

    private void finishToSplash() {
        // Data is cleared before the splash screen starts, so the new task begins with no accounts
        // and no PIN.
        clearAccountData();
        startSplashScreen();
        activity.finish();
    }

    private void startSplashScreen() {
        Intent intent = SplashScreenActivity.createIntent(activity);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        activity.startActivity(intent);
    }

    public void validatePin() {
        try {
            CommonDataManager.from(activity)
                    .checkAccessibility();
        } catch (AccessibilityException e) {
            // A pending request, including one restored from saved state, suppresses a second
            // PinValidateActivity.
            if (!pinWaitingAuth) {
                pinWaitingAuth = true;
                requestPinValidation();
            }
        }
    }

    public void saveState(Bundle outState) {
        outState.putBoolean("extra_pin_waiting_auth", pinWaitingAuth);
    }

    private void requestPinValidation() {
        Intent intent = new Intent(activity, PinValidateActivity.class);
        activity.startActivityForResult(intent, RequestCode.VALIDATE_PIN.id());
    }

    private void clearAccountData() {
        DataManager dataManager = CommonDataManager.from(activity);
        dataManager.clearAccounts();
        dataManager.getPinStorage()
                .clearPin();
    }

    private void startClearTaskActivity() {
        Intent intent = new Intent(activity, ClearTaskActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        activity.startActivity(intent);
    }
}
