/*
 * Base for running pending actions against a context held through a weak reference, with one
 * extras bundle that is merged into every launched intent.
 */
package ru.pelraro.logic.navigation.executor;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import java.lang.ref.WeakReference;

public abstract class ContextExecutor<T extends Context> {

    /**
     * Held weakly, so a pending action never keeps an activity alive; getContext returns null once
     * the context is collected.
     */
    private final WeakReference<T> contextRef;
    private final Bundle extras;

    public ContextExecutor(T context) {
        extras = new Bundle();
        contextRef = new WeakReference<>(context);
    }

    protected T getContext() {
        return contextRef.get();
    }

    public Bundle getExtras() {
        return extras;
    }

    public void launch(Intent intent) {
        // Callers must fill getExtras before calling launch; extras added afterwards miss this
        // intent.
        intent.putExtras(extras);
        startActivityInternal(intent);
    }

    protected abstract void startActivityInternal(Intent intent);

    public abstract void openCustomTab(String url);

    public abstract void showError(String errorMessage);

}
