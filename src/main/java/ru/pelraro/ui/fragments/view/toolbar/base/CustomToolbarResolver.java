package ru.pelraro.ui.fragments.view.toolbar.base;

import ru.pelraro.ui.CustomToolbar;

/**
 * Gives access to a CustomToolbar without exposing who owns it.
 */
public interface CustomToolbarResolver {

    CustomToolbar getCustomToolbar();
}
