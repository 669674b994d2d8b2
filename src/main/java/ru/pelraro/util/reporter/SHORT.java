package ru.pelraro.util.reporter;

import android.content.Context;
import android.widget.Toast;

import com.google.android.material.snackbar.Snackbar;

import ru.pelraro.uikit.reporter.Period;

/**
 * The short showing period of a report: as a toast (getValue) and as a snackbar (resolveValue).
 */
final class SHORT {

    static final Period PERIOD = new Period() {
        @Override
        public int getValue() {
            return Toast.LENGTH_SHORT;
        }

        @Override
        public int resolveValue(Context context) {
            return Snackbar.LENGTH_SHORT;
        }
    };

    private SHORT() {
    }
}
