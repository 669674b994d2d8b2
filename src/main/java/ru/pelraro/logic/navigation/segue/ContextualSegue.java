/*
 * Base for segues that need a context. It keeps the context as given and derives the application
 * context on demand.
 */
package ru.pelraro.logic.navigation.segue;

import android.content.Context;

public abstract class ContextualSegue implements Segue {

    private final Context context;

    public ContextualSegue(Context context) {
        this.context = context;
    }

    protected Context getContext() {
        return context;
    }

    protected Context getAppContext() {
        return context.getApplicationContext();
    }
}
