package ru.pelraro.ui.bottombar;

/**
 * Told when the bottom bar has finished sliding in or out.
 */
public interface AnimationEndListener {

    void onShown();

    void onHidden();
}
