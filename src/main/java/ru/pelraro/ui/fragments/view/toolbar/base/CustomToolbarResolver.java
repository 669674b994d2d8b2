/*
 * Lets a caller get both a CustomToolbar and the ThemeToolbarConfiguration meant to style it from
 * one object.
 */
package ru.pelraro.ui.fragments.view.toolbar.base;

import ru.pelraro.ui.CustomToolbar;
import ru.pelraro.ui.fragments.view.toolbar.theme.ThemeToolbarConfiguration;

public interface CustomToolbarResolver {

    CustomToolbar getCustomToolbar();

    ThemeToolbarConfiguration getToolbarConfiguration();
}
