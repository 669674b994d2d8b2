package ru.pelraro.ui.fragments.adapter;

/**
 * A banner view that shows progress while its content loads.
 */
public interface BannerLoadProgressResolver {

    void showProgress();

    void hideProgress();

    default void onLoadStarted() {
        showProgress();
    }

    default void onLoadFinished() {
        hideProgress();
    }
}
