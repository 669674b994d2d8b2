package ru.pelraro.ui.bottombar;

/**
 * Whether the bottom bar is sliding in or out.
 */
public enum AnimationType {
    SHOWING, HIDING
}
