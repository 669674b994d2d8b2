package ru.pelraro.util.reporter;

import android.content.Context;
import android.widget.Toast;

import com.google.android.material.snackbar.Snackbar;

import ru.pelraro.uikit.reporter.Period;

/**
 * The long showing period of a report: as a toast (getValue) and as a snackbar (resolveValue).
 */
final class LONG {

    static final Period PERIOD = new Period() {
        @Override
        public int getValue() {
            return Toast.LENGTH_LONG;
        }

        @Override
        public int resolveValue(Context context) {
            return Snackbar.LENGTH_LONG;
        }
    };

    private LONG() {
    }
}
