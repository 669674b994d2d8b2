/*
 * Lets a stored preference override a filter's answer. The preference is read once in the
 * constructor and, when present, fixes accept to its value; otherwise accept asks the wrapped
 * filter.
 */
package ru.pelraro.logic.experiment;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

class TestHookFilter implements Filter {

    private final Filter delegate;
    private final ForcePolicy forcePolicy;

    public TestHookFilter(Context context, Filter delegate) {
        this.delegate = delegate;
        forcePolicy = readForcePolicy(context);
    }

    private ForcePolicy readForcePolicy(Context context) {
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);
        // A stored true forces acceptance and a stored false forces denial; an absent key leaves
        // the decision to the delegate.
        if (prefs.contains("force_filter_accept")) {
            if (prefs.getBoolean("force_filter_accept", false)) {
                return ForcePolicy.FORCE_ACCEPT;
            } else {
                return ForcePolicy.FORCE_DENY;
            }
        } else {
            return ForcePolicy.DO_NOT_FORCE;
        }
    }

    @Override
    public boolean accept() {
        switch (forcePolicy) {
            case FORCE_ACCEPT:
                return true;
            case FORCE_DENY:
                return false;
        }
        // Reached for DO_NOT_FORCE, the only case the switch leaves unhandled.
        return delegate.accept();
    }

    private enum ForcePolicy {
        FORCE_DENY,
        FORCE_ACCEPT,
        DO_NOT_FORCE
    }
}
