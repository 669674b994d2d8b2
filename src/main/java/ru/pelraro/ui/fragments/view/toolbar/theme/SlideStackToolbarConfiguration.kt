/*
 * Toolbar setup that switches most values between two other setups by a dark theme flag. After
 * setDarkTheme(true), flag-dependent values come from a ThemeBaseToolbarConfiguration; otherwise
 * they come from a LeelooToolbarConfiguration. Members not overridden here are delegated to a
 * separate LeelooToolbarConfiguration created in the class header. Layout, text appearance and
 * several other values always come from the Leeloo setup, and a few read resources directly. Every
 * getter is evaluated on each read, so a flag change shows on the next read without rebuilding the
 * object.
 */
package ru.pelraro.ui.fragments.view.toolbar.theme

import android.content.Context
import android.graphics.drawable.Drawable
import androidx.core.content.ContextCompat
import com.my.mail.R
import ru.pelraro.ui.fragments.mailbox.NavigationDrawableResolver
import ru.pelraro.ui.fragments.view.toolbar.base.LeelooToolbarConfiguration
import ru.pelraro.ui.fragments.view.toolbar.base.MenuActionIcons
import ru.pelraro.ui.fragments.view.toolbar.base.ToolbarConfiguration

open class SlideStackToolbarConfiguration(private val appContext: Context) : ThemeToolbarConfiguration,
        ToolbarConfiguration by LeelooToolbarConfiguration(appContext) {

    /**
     * Source for the light theme and for values that ignore the flag. It is a different instance
     * from the delegate in the class header.
     */
    private val leelooConfiguration = LeelooToolbarConfiguration(appContext)
    /**
     * Source for every flag-dependent value while darkTheme is true.
     */
    private val baseConfiguration = ThemeBaseToolbarConfiguration(appContext)

    /**
     * Starts false, so a fresh instance reports Leeloo values until setDarkTheme(true) is called;
     * only setDarkTheme writes it.
     */
    private var darkTheme = false

    /**
     * Read-only view of the flag for subclasses, used by PortalToolbarConfiguration for its search
     * icon color.
     */
    protected val isDarkTheme: Boolean
        get() = darkTheme

    /**
     * Resolved from resources here instead of from either setup: the dark theme uses the _theme
     * color, otherwise the plain one.
     */
    override val searchIconColor: Int
        get() = if (darkTheme) ContextCompat.getColor(appContext, R.color.leeloo_search_toolbar_icon_theme)
                else ContextCompat.getColor(appContext, R.color.leeloo_search_toolbar_icon)

    /**
     * Uses the same two resources as searchIconColor, so active and idle icons match in both
     * themes.
     */
    override val searchIconActiveColor: Int
        get() = if (darkTheme) ContextCompat.getColor(appContext, R.color.leeloo_search_toolbar_icon_theme)
                else ContextCompat.getColor(appContext, R.color.leeloo_search_toolbar_icon)

    /**
     * Example: after setDarkTheme(true) this returns baseConfiguration.toolbarBackgroundColor;
     * with the flag false or never set, it returns the Leeloo value.
     */
    override val toolbarBackgroundColor: Int
        get() = if (darkTheme) baseConfiguration.toolbarBackgroundColor else leelooConfiguration.toolbarBackgroundColor

    /**
     * The checked state is passed unchanged to whichever setup the flag picks.
     */
    override fun getNavigationIconTint(checked: Boolean): Int {
        return if (darkTheme) baseConfiguration.getNavigationIconTint(checked)
                else leelooConfiguration.getNavigationIconTint(checked)
    }

    override val subtitleColor: Int
        get() = if (darkTheme) baseConfiguration.subtitleColor else leelooConfiguration.subtitleColor

    override fun getOverflowIconTint(checked: Boolean): Int {
        return if (darkTheme) baseConfiguration.getOverflowIconTint(checked)
                else leelooConfiguration.getOverflowIconTint(checked)
    }

    override val menuIconColor: Int
        get() = if (darkTheme) baseConfiguration.menuIconColor else leelooConfiguration.menuIconColor

    /**
     * Returns the whole icon set of the chosen setup, not a mix of the two.
     */
    override val menuActionIcons: MenuActionIcons
        get() = if (darkTheme) baseConfiguration.menuActionIcons else leelooConfiguration.menuActionIcons

    override val hintColor: Int
        get() = if (darkTheme) baseConfiguration.hintColor else leelooConfiguration.hintColor

    override val overflowIconColor: Int
        get() = if (darkTheme) baseConfiguration.overflowIconColor else leelooConfiguration.overflowIconColor

    override val closeIconColor: Int
        get() = if (darkTheme) baseConfiguration.closeIconColor else leelooConfiguration.closeIconColor

    override val backIconColor: Int
        get() = if (darkTheme) baseConfiguration.backIconColor else leelooConfiguration.backIconColor

    override val menuTextColor: Int
        get() = if (darkTheme) baseConfiguration.menuTextColor else leelooConfiguration.menuTextColor

    override val navigationIconColor: Int
        get() = if (darkTheme) baseConfiguration.navigationIconColor else leelooConfiguration.navigationIconColor

    /**
     * Text appearance comes from the Leeloo setup in both themes, as do the title appearance and
     * spinner layout below.
     */
    override val subtitleTextAppearance: Int
        get() = leelooConfiguration.subtitleTextAppearance

    override val subtitleMarginStart: Int
        get() = leelooConfiguration.subtitleMarginStart

    override val menuItemPadding: Int
        get() = if (darkTheme) baseConfiguration.menuItemPadding else leelooConfiguration.menuItemPadding

    override val menuItemSpacing: Int
        get() = if (darkTheme) baseConfiguration.menuItemSpacing else leelooConfiguration.menuItemSpacing

    override val spinnerColor: Int
        get() = if (darkTheme) baseConfiguration.spinnerColor else leelooConfiguration.spinnerColor

    override val titleTextAppearance: Int
        get() = leelooConfiguration.titleTextAppearance

    override val searchHintColor: Int
        get() = if (darkTheme) baseConfiguration.searchHintColor else leelooConfiguration.searchHintColor

    override val dividerColor: Int
        get() = if (darkTheme) baseConfiguration.dividerColor else leelooConfiguration.dividerColor

    override val spinnerLayoutId: Int
        get() = leelooConfiguration.spinnerLayoutId

    /**
     * Read as a dimension in pixels, the same in both themes; PortalToolbarConfiguration points
     * this at its own resource.
     */
    override val spinnerTitleTextSize: Float
        get() = appContext.resources.getDimension(R.dimen.mails_filter_spinner_title)

    override val tabTextColor: Int
        get() = leelooConfiguration.tabTextColor

    /**
     * The navigation bar color ignores the flag and always comes from the Leeloo setup.
     */
    override val navigationBarColor: Int
        get() = leelooConfiguration.navigationBarColor

    override val selectedTabColor: Int
        get() = leelooConfiguration.selectedTabColor

    override val indicatorColor: Int
        get() = leelooConfiguration.indicatorColor

    override val dropdownColor: Int
        get() = leelooConfiguration.dropdownColor

    /**
     * Pixel size of the padding resource, the same in both themes.
     */
    override val paddingLeft: Int
        get() = appContext.resources.getDimensionPixelSize(R.dimen.toolbar_padding_left)

    /**
     * The title color is chosen by resource here rather than taken from either setup.
     */
    override val titleColor: Int
        get() = if (darkTheme) ContextCompat.getColor(appContext, R.color.bar_text_theme)
                else ContextCompat.getColor(appContext, R.color.bar_text)

    override val homeIconColor: Int
        get() = if (darkTheme) baseConfiguration.homeIconColor else leelooConfiguration.homeIconColor

    override val actionTextColor: Int
        get() = leelooConfiguration.actionTextColor

    override val menuResId: Int
        get() = leelooConfiguration.menuResId

    override val logoColor: Int
        get() = leelooConfiguration.logoColor

    override val secondaryTextColor: Int
        get() = leelooConfiguration.secondaryTextColor

    override val primaryColor: Int
        get() = if (darkTheme) baseConfiguration.primaryColor else leelooConfiguration.primaryColor

    override val highlightColor: Int
        get() = leelooConfiguration.highlightColor

    override val rippleColor: Int
        get() = leelooConfiguration.rippleColor

    override val searchBackgroundColor: Int
        get() = if (darkTheme) baseConfiguration.searchBackgroundColor else leelooConfiguration.searchBackgroundColor

    override val subtitleGravity: Int
        get() = leelooConfiguration.subtitleGravity

    override val titleMaxLines: Int
        get() = leelooConfiguration.titleMaxLines

    override val overlayColor: Int
        get() = if (darkTheme) baseConfiguration.overlayColor else leelooConfiguration.overlayColor

    override val shadowColor: Int
        get() = if (darkTheme) baseConfiguration.shadowColor else leelooConfiguration.shadowColor

    override val spacing: Int
        get() = leelooConfiguration.spacing

    override val alphaValue: Int
        get() = leelooConfiguration.alphaValue

    override val titleTextSize: Float
        get() = appContext.resources.getDimension(R.dimen.toolbar_title_text_size)

    /**
     * The navigation icon always comes from the Leeloo setup; the resolver is passed through
     * unchanged.
     */
    override fun getNavigationIcon(resolver: NavigationDrawableResolver): Drawable? {
        return leelooConfiguration.getNavigationIcon(resolver)
    }

    override val progressColor: Int
        get() = if (darkTheme) baseConfiguration.progressColor else leelooConfiguration.progressColor

    override val iconPadding: Int
        get() = leelooConfiguration.iconPadding

    /**
     * Fixed transparent background in both themes, unlike toolbarBackgroundColor, which follows
     * the flag.
     */
    override val backgroundColor: Int
        get() = ContextCompat.getColor(appContext, R.color.transparent)

    override val searchTextColor: Int
        get() = if (darkTheme) baseConfiguration.searchTextColor else leelooConfiguration.searchTextColor

    /**
     * Taken from the Leeloo setup; PortalToolbarConfiguration replaces it with its own padding
     * resource.
     */
    override val paddingTop: Int
        get() = leelooConfiguration.paddingTop

    /**
     * Only writer of the flag. It stores the value and nothing else, so callers must read values
     * again to see the new theme.
     */
    override fun setDarkTheme(darkTheme: Boolean) {
        this.darkTheme = darkTheme
    }
}
