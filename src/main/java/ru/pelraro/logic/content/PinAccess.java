/*
 * Checks whether content may be opened under the PIN protection setting and turns a failed check
 * into a PinAccessException for the caller.
 */
package ru.pelraro.logic.content;

import android.content.Context;

import ru.pelraro.pin.PinValidationService;
import ru.pelraro.ui.settings.ProtectionSettingsActivity;
import ru.pelraro.util.log.Level;
import ru.pelraro.util.log.Log;
import ru.pelraro.util.log.LogConfig;
import ru.pelraro.utils.Locator;

@LogConfig(logLevel = Level.D, logTag = "PinAccess")
public class PinAccess extends ContextualAccess {
    private static final Log log = Log.getLog(PinAccess.class);

    private final Context context;

    /**
     * No parent is handed to the superclass; the context serves the settings lookup and the
     * service locator.
     */
    public PinAccess(Context context) {
        super(null);
        this.context = context;
    }

    public void ensurePinValid() throws PinAccessException {
        if (!isPinValid2()) {
            throw new PinAccessException();
        }
    }

    /**
     * With PIN protection disabled the result stays true and no service is consulted; otherwise it
     * is the value returned by isPinBlocked on the located PinValidationService.
     */
    private boolean isPinValid2() {
        boolean pinValid = true;
        if (ProtectionSettingsActivity.isPinEnabled(context)) {
            PinValidationService pinValidationService = Locator.from(context).locate(PinValidationService.class);
            pinValid = pinValidationService.isPinBlocked();
            log.d("isPinValid() =" + pinValid);
        } else {
            log.d("isPinValid() isPinEnabled = false");
        }
        return pinValid;
    }

    /**
     * ensurePinValid throws it without a message; the other constructors pass their arguments to
     * the superclass.
     */
    public static class PinAccessException extends AccessibilityException {
        private static final long serialVersionUID = 7382991207582821361L;

        public PinAccessException() {
        }

        public PinAccessException(String detailMessage) {
            super(detailMessage);
        }

        public PinAccessException(Throwable throwable) {
            super(throwable);
        }

        public PinAccessException(String detailMessage, Throwable throwable) {
            super(detailMessage, throwable);
        }
    }
}
