package ru.pelraro.util.pin;

import android.app.Activity;

import ru.pelraro.pin.PinValidationService;
import ru.pelraro.utils.lifecycle.StackedActivityLifecycleHandler;

/**
 * Ties the PIN validity to the app's visibility: when the app goes to the background the entered
 * PIN starts to expire (onValidationSuccess), when it comes back the service checks whether the
 * PIN timeout has passed (onValidationFailed).
 */
public class PinAccessAppVisibilityListener implements StackedActivityLifecycleHandler.AppVisibilityListener {

    private final PinValidationService pinValidationService;

    public PinAccessAppVisibilityListener(PinValidationService pinValidationService) {
        this.pinValidationService = pinValidationService;
    }

    @Override
    public void onForeground(Activity activity) {
        pinValidationService.onValidationFailed();
    }

    @Override
    public void onBackground(Activity activity) {
        pinValidationService.onValidationSuccess();
    }
}
