package ru.pelraro.ui.fragments.mailbox;

import android.graphics.drawable.Drawable;

/**
 * Gives the toolbar the navigation icon that the screen wants.
 */
public interface NavigationDrawableResolver {

	Drawable getNavigationDrawable();
}
