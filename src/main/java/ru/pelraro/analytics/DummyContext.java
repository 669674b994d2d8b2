package ru.pelraro.analytics;

import android.content.Context;
import android.content.ContextWrapper;

/**
 * A context that analytics logs nothing for.
 */
public class DummyContext extends ContextWrapper {

    public DummyContext(Context base) {
        super(base);
    }
}
