package ru.pelraro.auth;

/**
 * A screen whose action bar its fragments can show and hide.
 */
public interface ActionBarController {
    void showActionBar();

    void hideActionBar();
}
