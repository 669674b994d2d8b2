package ru.pelraro.data.migration;

import android.content.Context;

/**
 * Base of the migration steps that need more than the database, such as preferences or files.
 */
public abstract class MigrationWithContext {

    private final Context context;

    protected MigrationWithContext(Context context) {
        this.context = context;
    }

    public Context getContext() {
        return context;
    }
}
