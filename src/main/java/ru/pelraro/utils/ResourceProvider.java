package ru.pelraro.utils;

/**
 * Texts and values from the app's resources, for code (validators, presenters) that has no
 * Context of its own.
 */
public interface ResourceProvider {
    String getString(int resId);

    String getString(int resId, Object... formatArgs);

    String getQuantityString(int resId, int quantity, Object... formatArgs);

    int getColor(int resId);

    int getDimensionPixelSize(int resId);
}
