package ru.pelraro.logic.content;

/**
 * Told how an access attempt ended: granted, cancelled by the user or denied.
 */
public interface AccessCallBack {

    void onAccessed();

    /**
     * Returns true when the cancellation was handled.
     */
    boolean onCancelled();

    void onAccessDenied();
}
