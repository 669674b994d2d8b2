/*
 * Styles an AppCompat toolbar that also has its own title view, taking every color, size and icon
 * from a ThemeToolbarConfiguration. setUp runs first on a freshly built toolbar. It sets the
 * height, title and background colors, window navigation bar color, title font, and tinted
 * overflow and navigation icons. The other methods adjust padding, the divider and action view
 * margins afterwards. The toolbar is held weakly, so setUp and setTopPadding log a warning and
 * return once it or the activity is gone.
 */
package ru.pelraro.ui.fragments.view.toolbar.base;

import android.app.Activity;
import android.graphics.drawable.Drawable;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.appcompat.content.res.AppCompatResources;
import androidx.appcompat.widget.Toolbar;
import androidx.core.content.ContextCompat;

import com.my.mail.R;

import java.lang.ref.WeakReference;

import ru.pelraro.ui.fragments.view.toolbar.theme.ThemeToolbarConfiguration;
import ru.pelraro.uikit.view.Fonts;
import ru.pelraro.util.log.Level;
import ru.pelraro.util.log.Log;
import ru.pelraro.util.log.LogConfig;
import ru.pelraro.utils.CastUtils;
import ru.pelraro.utils.NavigationBarUtils;

@LogConfig(logLevel = Level.V, logTag = "LeelooSupportToolbarManager")
public class LeelooSupportToolbarManager extends ToolbarManager {

    private static final Log LOG = Log.getLog(LeelooSupportToolbarManager.class);

    /**
     * Held weakly so this manager does not keep a closed screen's toolbar alive; each method reads
     * it again through get().
     */
    private final WeakReference<ToolbarWithTitleView> viewRef;

    public LeelooSupportToolbarManager(Activity activity, ThemeToolbarConfiguration themeToolbarConfiguration, ToolbarWithTitleView toolbarWithTitleView) {
        super(activity, themeToolbarConfiguration);
        this.viewRef = new WeakReference<>(toolbarWithTitleView);
    }

    @Override
    public void setUp() {
        Activity activity = getActivity();
        // setUp needs the activity for the navigation bar, the font's context and loading the
        // overflow drawable, so nothing is styled without it.
        if (activity == null) {
            LOG.w("Activity is null Object");
            return;
        }
        ToolbarWithTitleView toolbarWithTitleView = viewRef.get();
        if (toolbarWithTitleView == null) {
            LOG.w("Toolbar with title is null Object");
            return;
        }
        // The title view must also be an androidx Toolbar, since all remaining styling goes
        // through the Toolbar API.
        Toolbar toolbar = CastUtils.cast(toolbarWithTitleView, Toolbar.class);
        ViewGroup.LayoutParams layoutParams = toolbar.getLayoutParams();
        // Height is forced only when the toolbar already has layout params, as it does once added
        // to a parent; otherwise the existing height stays.
        if (layoutParams != null) {
            layoutParams.height = configuration.getMinHeight();
            toolbar.setLayoutParams(layoutParams);
        }
        toolbar.setTitleTextColor(configuration.getTitleColor());
        toolbar.setBackgroundColor(configuration.getBackgroundColor());
        // If the configuration's navigation bar color getter throws, setUp stops here, before the
        // font and icons are applied.
        applyNavigationBar(activity);
        applyFont(activity.getApplicationContext(), toolbarWithTitleView, Fonts.ROBOTO_REGULAR_TTF);
        // The overflow drawable is replaced first and then read back, so the tint below lands on
        // the new icon. The read-back can still be null, which is why it is checked.
        toolbar.setOverflowIcon((AppCompatResources.getDrawable(activity, configuration.getOverflowIcon())));
        Drawable overflowIcon = toolbar.getOverflowIcon();
        if (overflowIcon != null) {
            overflowIcon.setTint(configuration.getOverflowIconTint(false));
        }

        // Only a navigation icon already on the toolbar is tinted, and a later one keeps its own
        // colors; both tints here pass false, the non-edit-mode color.
        Drawable navigationIcon = toolbar.getNavigationIcon();
        if (navigationIcon != null) {
            navigationIcon.setTint(configuration.getNavigationIconTint(false));
        }
    }

    /**
     * Empty, so calling it adds no items to the menu.
     */
    @Override
    public void inflateMenu(Menu menu, MenuInflater menuInflater) {

    }

    /**
     * Pads both the toolbar and its title view by the configured top padding and hides the title.
     * Left, right and bottom padding are reset to zero, not kept.
     */
    @Override
    public void setTopPadding() {
        ToolbarWithTitleView toolbarWithTitleView = viewRef.get();
        if (toolbarWithTitleView == null) {
            LOG.w("Toolbar with title is null Object");
            return;
        }
        Toolbar toolbar = CastUtils.cast(toolbarWithTitleView, Toolbar.class);
        toolbar.setPadding(0, configuration.getTopPadding(), 0, 0);
        toolbarWithTitleView.setTitleVisible(false);
        toolbarWithTitleView.setTitlePadding(0, configuration.getTopPadding(), 0, 0);
    }

    @Override
    public void setStartMargin(View divider) {
        // The divider's params must be LinearLayout params, or the cast fails. Only the left
        // margin is replaced and the other three are copied back; a configured margin of 16 px
        // gives margins (16, top, right, bottom).
        LinearLayout.LayoutParams dividerLayoutParams = (LinearLayout.LayoutParams) divider.getLayoutParams();
        dividerLayoutParams.setMargins(getConfiguration().getDividerMargin(), dividerLayoutParams.topMargin, dividerLayoutParams.rightMargin, dividerLayoutParams.bottomMargin);
        divider.setLayoutParams(dividerLayoutParams);
    }

    @Override
    public void setupDivider(View customView) {
        // The tabs divider is always hidden; only the toolbar layout divider below is sized and
        // given a background.
        customView.findViewById(R.id.tabs_container_divider).setVisibility(View.GONE);

        View divider = customView.findViewById(R.id.toolbar_layout_divider);
        // customView must contain both divider ids, and this divider's params must be
        // RelativeLayout params.
        RelativeLayout.LayoutParams dividerLayoutParams = (RelativeLayout.LayoutParams) divider.getLayoutParams();
        dividerLayoutParams.height = getConfiguration().getDividerHeight();
        divider.setLayoutParams(dividerLayoutParams);
        final int dividerColor = getConfiguration().getDividerColor();
        // Height is applied even without an activity, but loading the background resource needs a
        // context, so without one that step is skipped.
        if (getActivity() != null) {
            divider.setBackground(ContextCompat.getDrawable(getActivity(), dividerColor));
        }
    }

    @Override
    public void setRightMargin(View actionViews) {
        // A null view is ignored. Otherwise its params must be androidx Toolbar.LayoutParams, and
        // only the right margin is replaced.
        if (actionViews != null) {
            Toolbar.LayoutParams layoutParams = (Toolbar.LayoutParams) actionViews.getLayoutParams();
            int menuMarginRight = configuration.getMenuViewsMarginRight();
            layoutParams.setMargins(layoutParams.leftMargin, layoutParams.topMargin, menuMarginRight, layoutParams.bottomMargin);
            actionViews.setLayoutParams(layoutParams);
        }
    }

    /**
     * Uses the activity passed in rather than the stored one, so it can color the navigation bar
     * without setUp, as ToolbarConfigurator.setupNavigationToolbar does.
     */
    @Override
    public void applyNavigationBar(Activity activity) {
        NavigationBarUtils.setNavigationBarColor(activity, configuration.getNavigationBarColor());
    }
}
