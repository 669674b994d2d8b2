package ru.pelraro.ui.fragments.adapter;

/**
 * One full-screen ad of a provider: it is loaded first, shown once loaded, and can be cancelled
 * (after which its events are no longer reported).
 */
public interface InterstitialsBinder {

    void load();

    void show();

    void cancel();
}
