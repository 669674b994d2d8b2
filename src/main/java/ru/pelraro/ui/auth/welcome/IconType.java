package ru.pelraro.ui.auth.welcome;

import androidx.annotation.DrawableRes;

/**
 * The icon of the welcome login screen, as the configuration picks it.
 */
public interface IconType {
    @DrawableRes
    int getResId();

    boolean isNeedContainerIconBg();
}
