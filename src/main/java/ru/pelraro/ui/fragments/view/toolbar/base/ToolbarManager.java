/*
 * Base for managers that each style one toolbar from a ThemeToolbarConfiguration. Subclasses
 * implement setUp and the layout hooks. Helpers here apply a font or text appearance style to the
 * title and set the action menu margin found through the activity. The activity is held weakly and
 * may be gone when a method runs. The configuration is fixed at construction and exposed under
 * several getter names that all return the same object.
 */
package ru.pelraro.ui.fragments.view.toolbar.base;

import android.app.Activity;
import android.content.Context;
import android.graphics.Typeface;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.View;
import android.widget.Toolbar;

import java.lang.ref.WeakReference;

import ru.pelraro.ui.fragments.view.toolbar.theme.ThemeToolbarConfiguration;
import ru.pelraro.uikit.utils.TypeFaceUtil;
import ru.pelraro.uikit.view.FontTextView;
import ru.pelraro.uikit.view.Fonts;

public abstract class ToolbarManager {

    /**
     * Package-private so the managers in this package read it directly; it can be null, as
     * BaseToolbarManager passes null.
     */
    final ThemeToolbarConfiguration configuration;
    /**
     * Weak, so a manager that outlives its screen does not keep the activity alive; getActivity
     * can therefore return null.
     */
    private final WeakReference<Activity> activityRef;

    public ToolbarManager(Activity activity, ThemeToolbarConfiguration configuration) {
        this.activityRef = new WeakReference<>(activity);
        this.configuration = configuration;
    }

    public void applyFont(Context context, ToolbarWithTitleView toolbarWithTitleView, Fonts fonts) {
        // Maps the font enum to a file name and loads the typeface from the fonts/ path, so a file
        // x.ttf loads fonts/x.ttf; only the title view's typeface changes.
        String fontFileName = FontTextView.getFontFileName(fonts);
        Typeface typeFace = TypeFaceUtil.getTypeface(context, "fonts/" + fontFileName);
        toolbarWithTitleView.setTitleTypeface(typeFace);
    }

    /**
     * Applies whatever text attributes the style resource sets to the framework Toolbar's title.
     */
    public void applyTitleAppearance(Context context, Toolbar toolbar, int styleRes) {
        toolbar.setTitleTextAppearance(context, styleRes);
    }

    /**
     * ToolbarConfigurator calls this right after building a manager, before handing it out.
     */
    public abstract void setUp();

    public abstract void applyNavigationBar(Activity activity);

    public abstract void inflateMenu(Menu menu, MenuInflater menuInflater);

    public abstract void setStartMargin(View divider);

    public abstract void setTopPadding();

    public abstract void setupDivider(View customView);

    public abstract void setRightMargin(View actionViews);

    /**
     * Gives the menu views of the activity's toolbar the right margin.
     */
    public void setRightMargin(int rightMargin) {
        // With no activity, no view with the toolbar id, or a toolbar that is not a ViewGroup, no
        // margin is changed.
        Activity activity = getActivity();
        // Looks the toolbar up by id in the activity, separately from any toolbar a subclass was
        // built with.
        View toolbar = activity != null ? activity.findViewById(com.my.mail.R.id.toolbar) : null;
        if (toolbar instanceof android.view.ViewGroup) {
            android.view.ViewGroup group = (android.view.ViewGroup) toolbar;
            // Only direct ActionMenuView children with margin params are changed, and deeper
            // descendants are not visited; a margin of 8 sets rightMargin 8 on each such child.
            for (int i = 0; i < group.getChildCount(); i++) {
                View child = group.getChildAt(i);
                if (child instanceof androidx.appcompat.widget.ActionMenuView
                        && child.getLayoutParams() instanceof android.view.ViewGroup.MarginLayoutParams) {
                    android.view.ViewGroup.MarginLayoutParams params = (android.view.ViewGroup.MarginLayoutParams) child.getLayoutParams();
                    params.rightMargin = rightMargin;
                    child.setLayoutParams(params);
                }
            }
        }
    }

    public ThemeToolbarConfiguration getConfiguration() {
        return configuration;
    }

    /**
     * Alias of getConfiguration, as are getThemeConfiguration and build; all return the same
     * object.
     */
    public ThemeToolbarConfiguration getToolbarConfiguration() {
        return getConfiguration();
    }

    public ThemeToolbarConfiguration getThemeConfiguration() {
        return getConfiguration();
    }

    /**
     * The configuration the manager was set up with, for callers that read values from it after
     * setting the toolbar up.
     */
    public ThemeToolbarConfiguration build() {
        return getConfiguration();
    }

    /**
     * Null once the activity has been collected, or when none was given, so callers check before
     * use.
     */
    protected Activity getActivity() {
        return activityRef.get();
    }
}
