/*
 * Captures the views that the base Toolbar creates internally (the title text, the navigation
 * button and the menu or overflow view) so they can be styled and queried. Each overridden call
 * that may create one of them raises a flag before calling super. The addView override passes
 * every added child to registerChildView, which takes the first child added while a flag is
 * raised. Once a view is captured, its applied flag stops any later capture of that kind. The
 * title setters do nothing until the title view has been captured.
 */
package ru.pelraro.ui;

import android.content.Context;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.ContextMenu;
import android.view.Menu;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import com.my.mail.R;

import ru.pelraro.ui.fragments.view.toolbar.base.ThemeConfigToolbarConfigurationCreator;
import ru.pelraro.ui.fragments.view.toolbar.base.ToolbarWithTitleView;
import ru.pelraro.ui.fragments.view.toolbar.theme.ThemeToolbarConfiguration;
import ru.pelraro.utils.CastUtils;

public class CustomToolbar extends Toolbar implements ToolbarWithTitleView {

    private static TextUtils.TruncateAt defaultEllipsize = TextUtils.TruncateAt.MIDDLE;
    protected TextUtils.TruncateAt ellipsize = defaultEllipsize;
    private TextView titleView;
    private View navigationButton;
    private View overflowView;
    /**
     * Each setting flag is raised before a super call that may add that view; each applied flag
     * marks that view as captured for good.
     */
    private boolean settingTitle;
    private boolean titleApplied;
    private boolean settingNavigation;
    private boolean navigationIconApplied;
    /**
     * Has no initializer, so a value created during the superclass constructor survives this
     * class's field initialization.
     */
    protected ThemeToolbarConfiguration themeConfiguration;
    private boolean settingOverflow;
    private boolean overflowApplied;

    public CustomToolbar(Context context) {
        this(context, null);
    }

    public CustomToolbar(Context context, AttributeSet attrs) {
        this(context, attrs, R.attr.toolbarStyle);
    }

    public CustomToolbar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // styleNavigationIcon may already have created the configuration, if it ran during the
        // superclass constructor.
        if (themeConfiguration == null) {
            themeConfiguration = createThemeConfiguration();
        }
        // A layout's title is captured during the superclass constructor, before ellipsize is set,
        // so its style is applied again here.
        if (titleView != null) {
            applyTitleStyle();
        }
    }

    protected void registerChildView(View view) {
        // Title is checked first, then navigation, then overflow. A capture lowers its own setting
        // flag, so later children added in the same call are not taken.
        if (settingTitle && !titleApplied) {
            titleView = CastUtils.cast(view, TextView.class);
            applyTitleStyle();
            titleApplied = true;
            settingTitle = false;
        } else if (settingNavigation && !navigationIconApplied) {
            navigationButton = view;
            // The navigation view must be an ImageView. It is styled at capture time, before
            // super.addView attaches it.
            styleNavigationIcon((ImageView) navigationButton);
            navigationIconApplied = true;
            settingNavigation = false;
        } else if (settingOverflow && !overflowApplied) {
            overflowView = view;
            overflowApplied = true;
            settingOverflow = false;
        }
    }

    protected void applyTitleStyle() {
        // Goes through getEllipsize so a subclass can change the truncation; titles always get one
        // line.
        setTitleEllipsize(getEllipsize());
        setTitleMaxLines(1);
    }

    protected void styleNavigationIcon(ImageView imageView) {
        // Created lazily because this can run inside the superclass constructor, before this
        // class's constructor body.
        if (themeConfiguration == null) {
            themeConfiguration = createThemeConfiguration();
        }
        imageView.setMinimumWidth(themeConfiguration.getNavigationButtonMinWidth());
        imageView.setScaleType(ImageView.ScaleType.FIT_START);
        // Only the left padding comes from the burger dimension; the other sides are set to zero.
        imageView.setPadding(getResources().getDimensionPixelSize(R.dimen.burger_left_padding), 0, 0, 0);
    }

    protected TextUtils.TruncateAt getEllipsize() {
        return ellipsize;
    }

    @Override
    public void addView(View child, ViewGroup.LayoutParams params) {
        // Registering before super.addView lets the view be captured and styled before it is
        // attached.
        registerChildView(child);
        super.addView(child, params);
    }

    @Override
    public void setTitle(CharSequence title) {
        settingTitle = true;
        // Only a call that makes super add the title view leads to a capture; once titleApplied is
        // set, later calls change nothing here.
        super.setTitle(title);
        settingTitle = false;
    }

    @Override
    public void inflateMenu(int resId) {
        // The flag stays raised after inflateMenu and setOverflowIcon, so the overflow capture can
        // still happen on a later addView until overflowApplied is set or getMenu lowers the flag.
        settingOverflow = true;
        super.inflateMenu(resId);
    }

    @Override
    public void setNavigationContentDescription(int resId) {
        // Each of the three navigation setters may create the navigation button, so all three
        // raise the same flag.
        settingNavigation = true;
        super.setNavigationContentDescription(resId);
        settingNavigation = false;
    }

    @Override
    public void setNavigationIcon(Drawable icon) {
        settingNavigation = true;
        super.setNavigationIcon(icon);
        settingNavigation = false;
    }

    @Override
    public void setNavigationOnClickListener(OnClickListener listener) {
        settingNavigation = true;
        super.setNavigationOnClickListener(listener);
        settingNavigation = false;
    }

    @Override
    public void setOverflowIcon(Drawable icon) {
        settingOverflow = true;
        super.setOverflowIcon(icon);
    }

    @Override
    public void setOnCreateContextMenuListener(OnCreateContextMenuListener l) {
        super.setOnCreateContextMenuListener(l);
    }

    @Override
    protected void onCreateContextMenu(ContextMenu menu) {
        super.onCreateContextMenu(menu);
    }

    @Override
    public Menu getMenu() {
        // Asking for the menu may create the menu view, so that view is captured here too.
        settingOverflow = true;
        Menu menu = super.getMenu();
        settingOverflow = false;
        return menu;
    }

    /**
     * The padding, typeface, size, ellipsis, line count, alpha and appearance setters act only on
     * the captured title.
     */
    @Override
    public void setTitlePadding(int start, int top, int end, int bottom) {
        if (titleView != null) {
            titleView.setPadding(start, top, end, bottom);
        }
    }

    @Override
    public void setTitleVisible(boolean visible) {
        // Only changes whether the title includes font padding; visibility is not touched.
        if (titleView != null) {
            titleView.setIncludeFontPadding(visible);
        }
    }

    @Override
    public void setTitleTypeface(Typeface typeface) {
        if (titleView != null) {
            titleView.setTypeface(typeface);
        }
    }

    public void setTitleTextSize(int unit, float size) {
        if (titleView != null) {
            titleView.setTextSize(unit, size);
        }
    }
    public void setTitleEllipsize(TextUtils.TruncateAt where) {
        if (titleView != null) {
            titleView.setEllipsize(where);
        }
    }

    public void setTitleMaxLines(int maxLines) {
        if (titleView != null) {
            titleView.setMaxLines(maxLines);
        }
    }

    @Override
    public void setOverflowIconTint(int color) {
        // Tints the current overflow drawable in place; nothing happens when none is set.
        Drawable o = getOverflowIcon();
        if (o != null) {
            o.setTint(color);
        }
    }

    @Override
    public void setTitleTextAppearance(int resId) {
        if (titleView != null) {
            titleView.setTextAppearance(getContext(), resId);
        }
    }

    /**
     * Tints the navigation icon shown now.
     */
    public void setNavigationIconColor(int color) {
        Drawable icon = getNavigationIcon();
        if (icon != null) {
            icon.setTint(color);
        }
    }

    public void setTitleAlpha(float alpha) {
        if (titleView != null) {
            titleView.setAlpha(alpha);
        }
    }

    public TextView getTitleView() {
        return titleView;
    }

    public View getNavigationButton() {
        return navigationButton;
    }

    public View getOverflowView() {
        return overflowView;
    }

    /**
     * Package-private; builds the configuration from this view's context.
     */
    ThemeToolbarConfiguration createThemeConfiguration() {
        return new ThemeConfigToolbarConfigurationCreator(getContext()).create();
    }

}
