package ru.pelraro.uikit.dialog;

import android.content.Context;

/**
 * The parts of an alert dialog, gathered before the dialog is made.
 */
public class AlertController {

    public static class AlertParams {
        public final Context context;
        public CharSequence title;
        public CharSequence message;

        public AlertParams(Context context) {
            this.context = context;
        }
    }
}
