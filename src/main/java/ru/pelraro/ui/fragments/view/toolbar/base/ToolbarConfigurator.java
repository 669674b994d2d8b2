/*
 * Entry points that build a toolbar manager for a screen and apply it. Each picks a
 * ThemeToolbarConfiguration, usually from ThemeConfigToolbarConfigurationCreator, and has
 * ToolbarManagerFactory build a manager around the given toolbar. Except in setupNavigationToolbar
 * it then calls setUp, followed by any per-screen steps such as the extra view's visibility or
 * window flags. All setupToolbar variants and the configure and create aliases end in
 * setupToolbarFull.
 */
package ru.pelraro.ui.fragments.view.toolbar.base;

import android.app.Activity;
import android.view.View;
import android.widget.Toolbar;

import ru.pelraro.ui.CustomToolbar;
import ru.pelraro.ui.fragments.view.toolbar.theme.ThemeToolbarConfiguration;

public class ToolbarConfigurator {

    /**
     * The only entry point for a framework Toolbar; it uses the factory's
     * createLeelooToolbarManager, and the returned manager has already run setUp.
     */
    public ToolbarManager setupThemeToolbar(Activity activity, Toolbar toolbar) {
        ThemeToolbarConfiguration toolbarConfiguration = new ThemeConfigToolbarConfigurationCreator(activity).create();
        ToolbarManager toolbarManager = new ToolbarManagerFactory().createLeelooToolbarManager(activity, toolbarConfiguration, toolbar);
        toolbarManager.setUp();
        return toolbarManager;
    }

    public ToolbarManager setupToolbar(Activity activity, ToolbarWithTitleView toolbar) {
        return setupToolbarFull(activity, toolbar, null, (View) null);
    }

    public ToolbarManager setupToolbarWithConfiguration(Activity activity, ToolbarWithTitleView toolbar, ThemeToolbarConfiguration config) {
        return setupToolbarFull(activity, toolbar, config, (View) null);
    }

    public ToolbarManager setupToolbarWithView(Activity activity, ToolbarWithTitleView toolbar, View view) {
        return setupToolbarFull(activity, toolbar, null, view);
    }

    /**
     * The callers' other name of setupToolbarWithConfiguration.
     */
    public ToolbarManager configure(Activity activity, ToolbarWithTitleView toolbar, ThemeToolbarConfiguration config) {
        return setupToolbarWithConfiguration(activity, toolbar, config);
    }

    /**
     * The callers' other name of setupToolbarWithView.
     */
    public ToolbarManager create(Activity activity, ToolbarWithTitleView toolbar, View view) {
        return setupToolbarWithView(activity, toolbar, view);
    }

    public ToolbarManager setupToolbarFull(Activity activity, ToolbarWithTitleView toolbar, ThemeToolbarConfiguration config, View view) {
        // A configuration passed in wins; null falls back to the theme-derived one, so passing
        // null and no view behaves like setupToolbar.
        ThemeToolbarConfiguration toolbarConfiguration = config != null ? config : new ThemeConfigToolbarConfigurationCreator(activity).create();
        ToolbarManager toolbarManager = new ToolbarManagerFactory().createLeelooSupportToolbarManager(activity, toolbarConfiguration, toolbar);
        toolbarManager.setUp();
        // The extra view is optional; when given, the configuration's getExtraViewVisibility
        // decides whether it is shown.
        if(view != null) {
            view.setVisibility(toolbarConfiguration.getExtraViewVisibility());
        }
        return toolbarManager;
    }

    public void setupAttachmentGalleryToolbar(Activity activity, boolean isEditMode, ToolbarWithTitleView toolbar, View view) {
        // Gallery colors depend on edit mode; nothing is returned, so callers keep no handle on
        // this manager.
        ThemeToolbarConfiguration config = new AttachmentGalleryToolbarConfigCreator(activity, isEditMode).create();
        ToolbarManager toolbarManager = new ToolbarManagerFactory().createLeelooSupportToolbarManager(activity, config, toolbar);
        toolbarManager.setUp();
        // ORs the layout flags onto the current ones so flags already set survive. Together they
        // lay the content out behind the status and navigation bars without hiding the bars.
        int flags = activity.getWindow().getDecorView().getSystemUiVisibility() |
                View.SYSTEM_UI_FLAG_LAYOUT_STABLE |
                View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION |
                View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN;
        activity.getWindow().getDecorView().setSystemUiVisibility(flags);
        if (view != null) {
            view.setVisibility(config.getExtraViewVisibility());
        }
        // Runs after setUp, which used the non-edit tints, so these edit-mode-aware tints replace
        // them.
        toolbar.setOverflowIconTint(config.getOverflowIconTint(isEditMode));
        toolbar.setNavigationIconColor(config.getNavigationIconTint(isEditMode));
    }

    public void setupNavigationToolbar(Activity activity, ToolbarWithTitleView toolbar) {
        ThemeToolbarConfiguration config = new ThemeConfigToolbarConfigurationCreator(activity).create();
        ToolbarManager toolbarManager = new ToolbarManagerFactory().createLeelooSupportToolbarManager(activity, config, toolbar);
        // Only the navigation bar color is applied; setUp is not called, so the toolbar itself
        // stays as it is.
        toolbarManager.applyNavigationBar(activity);
    }

    public void setupHeaderToolbar(Activity activity, CustomToolbar toolbar) {
        // The header screen has its own configuration creator; its manager is set up and then
        // discarded.
        ThemeToolbarConfiguration config = new ScreenWithHeaderInfoToolbarConfigCreator(activity).create();
        ToolbarManager toolbarManager = new ToolbarManagerFactory().createLeelooSupportToolbarManager(activity, config, toolbar);
        toolbarManager.setUp();
    }
}
