/*
 * Builds the ToolbarManager for an activity, its theme toolbar configuration and a toolbar, and
 * the compiler picks the overload from the toolbar argument's static type. A platform Toolbar gets
 * a LeelooToolbarManager. Any ToolbarWithTitleView is passed through
 * createLeelooSupportToolbarManager and gets a LeelooSupportToolbarManager.
 */
package ru.pelraro.ui.fragments.view.toolbar.base;

import android.app.Activity;
import android.widget.Toolbar;

import ru.pelraro.ui.fragments.view.toolbar.theme.ThemeToolbarConfiguration;

public class ToolbarManagerFactory {

    /**
     * Used only when the argument's static type is android.widget.Toolbar. An argument whose
     * static type is both a Toolbar and a ToolbarWithTitleView would make the call ambiguous.
     */
    public ToolbarManager createLeelooToolbarManager(Activity activity, ThemeToolbarConfiguration themeToolbarConfiguration, Toolbar toolbar) {
        return new LeelooToolbarManager(activity, themeToolbarConfiguration, toolbar);
    }

    /**
     * The app's own toolbars (CustomToolbar and the other ToolbarWithTitleView views) get the
     * support manager.
     */
    public ToolbarManager createLeelooToolbarManager(Activity activity, ThemeToolbarConfiguration themeToolbarConfiguration, ToolbarWithTitleView toolbar) {
        return createLeelooSupportToolbarManager(activity, themeToolbarConfiguration, toolbar);
    }

    public ToolbarManager createLeelooSupportToolbarManager(Activity activity, ThemeToolbarConfiguration themeToolbarConfiguration, ToolbarWithTitleView toolbar) {
        return new LeelooSupportToolbarManager(activity,  themeToolbarConfiguration, toolbar);
    }
}
