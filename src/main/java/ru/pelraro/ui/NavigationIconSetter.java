package ru.pelraro.ui;

import android.graphics.drawable.Drawable;

/**
 * Sets the navigation icon of the activity's toolbar.
 */
public interface NavigationIconSetter {

    void setNavigationIcon(Drawable icon);

    default void setNavigationIcon3(Drawable icon) {
        setNavigationIcon(icon);
    }

    default void setNavigationIcon2(Drawable icon) {
        setNavigationIcon(icon);
    }
}
