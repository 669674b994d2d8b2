/*
 * Styles a framework Toolbar from a ThemeToolbarConfiguration. setUp sets its height, title and
 * background colors, tints the navigation icon, colors the window navigation bar and applies a
 * title text appearance style. setTopPadding and setRightMargin adjust spacing later, and menu
 * inflation and both divider hooks do nothing. The toolbar and activity are held weakly; setUp
 * warns and returns when either is gone, and setTopPadding when the toolbar is.
 */
package ru.pelraro.ui.fragments.view.toolbar.base;

import android.app.Activity;
import android.graphics.drawable.Drawable;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toolbar;

import com.my.mail.R;

import java.lang.ref.WeakReference;

import ru.pelraro.ui.fragments.view.toolbar.theme.ThemeToolbarConfiguration;
import ru.pelraro.util.log.Level;
import ru.pelraro.util.log.Log;
import ru.pelraro.util.log.LogConfig;
import ru.pelraro.utils.NavigationBarUtils;

@LogConfig(logLevel = Level.V, logTag = "LeelooToolbarManager")
public class LeelooToolbarManager extends ToolbarManager {

    private static final Log LOG = Log.getLog(LeelooToolbarManager.class);
    /**
     * The framework android.widget.Toolbar, not the androidx one, matching the type
     * ToolbarManager.applyTitleAppearance accepts.
     */
    private final WeakReference<Toolbar> toolbarRef;

    public LeelooToolbarManager(Activity activity, ThemeToolbarConfiguration themeToolbarConfiguration, Toolbar toolbar) {
        super(activity, themeToolbarConfiguration);
        this.toolbarRef = new WeakReference<>(toolbar);
    }

    @Override
    public void setUp() {
        Activity activity = getActivity();
        if (activity == null) {
            LOG.w("Activity is null Object");
            return;
        }
        Toolbar toolbar = toolbarRef.get();
        if (toolbar == null) {
            LOG.w("Toolbar is null Object");
            return;
        }
        ViewGroup.LayoutParams layoutParams = toolbar.getLayoutParams();
        // The toolbar must already have layout params, as it does once added to a parent, because
        // they are changed in place here.
        layoutParams.height = configuration.getMinHeight();
        toolbar.setLayoutParams(layoutParams);
        toolbar.setTitleTextColor(configuration.getTitleColor());
        toolbar.setBackgroundColor(configuration.getBackgroundColor());

        // Only a navigation icon already present is tinted, always with the non-edit-mode color.
        Drawable navigationIcon = toolbar.getNavigationIcon();
        if (navigationIcon != null) {
            navigationIcon.setTint(configuration.getNavigationIconTint(false));
        }
        // If the configuration's navigation bar color getter throws, setUp stops here, before the
        // title appearance is applied.
        applyNavigationBar(activity);
        // Sets the title text through a style resource, where LeelooSupportToolbarManager sets a
        // typeface on its title view instead.
        applyTitleAppearance(activity, toolbar, R.style.ToolbarFontTextAppearance);
    }

    /**
     * Empty, so calling it adds no items to the menu.
     */
    @Override
    public void inflateMenu(Menu menu, MenuInflater menuInflater) {

    }

    @Override
    public void setTopPadding() {
        Toolbar toolbar = toolbarRef.get();
        if (toolbar == null) {
            LOG.w("Toolbar  is null Object");
            return;
        }
        // Left, right and bottom padding are reset to zero; only the top comes from the
        // configuration, and no title view is touched.
        toolbar.setPadding(0, configuration.getTopPadding(), 0, 0);
    }

    @Override
    public void setRightMargin(View actionViews) {
        if (actionViews != null) {
            // The view's params must be framework Toolbar.LayoutParams; only the right margin is
            // replaced, and a null view is ignored.
            Toolbar.LayoutParams layoutParams = (Toolbar.LayoutParams) actionViews.getLayoutParams();
            int menuMarginRight = configuration.getMenuViewsMarginRight();
            layoutParams.setMargins(layoutParams.leftMargin, layoutParams.topMargin, menuMarginRight, layoutParams.bottomMargin);
            actionViews.setLayoutParams(layoutParams);
        }
    }

    @Override
    public void applyNavigationBar(Activity activity) {
        NavigationBarUtils.setNavigationBarColor(activity, configuration.getNavigationBarColor());
    }

    /**
     * Empty, so divider margins and styling stay as laid out.
     */
    @Override
    public void setStartMargin(View divider) {

    }

    @Override
    public void setupDivider(View customView) {
    }
}
