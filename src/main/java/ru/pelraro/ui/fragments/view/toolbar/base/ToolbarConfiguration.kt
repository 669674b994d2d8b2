/*
 * A toolbar theme implements only the abstract members. Every default getter reads an abstract
 * member on each access, so overriding titleColor, backgroundColor or getNavigationIconTint
 * recolours all of the values derived from it. The two getNavigationIcon overloads differ: one
 * builds a Drawable through the resolver, and the other returns the up arrow's resource id.
 */
package ru.pelraro.ui.fragments.view.toolbar.base

import android.graphics.drawable.Drawable
import android.view.Gravity
import ru.pelraro.ui.fragments.mailbox.NavigationDrawableResolver

/**
 * Colours, sizes, icons, layouts and menus of a toolbar. Colours are ARGB values, icons, layouts
 * and menus resource ids. The values that have a default are derived from the others.
 */
interface ToolbarConfiguration {
    val backgroundColor: Int
    val navigationBarColor: Int
    val titleColor: Int
    val titleTextSize: Float
    val paddingLeft: Int
    val dividerMargin: Int
    val topPadding: Int
    /**
     * Among the defaults, only overflowIconColor uses this tint. The other icon colours all come
     * from getNavigationIconTint.
     */
    fun getOverflowIconTint(isEditMode: Boolean): Int
    fun getNavigationIconTint(isEditMode: Boolean): Int
    val extraViewVisibility: Int
    val menuViewsMarginRight: Int
    val minHeight: Int
    val contentHeight: Int
    val titleLeftMargin: Int
    val dividerColor: Int
    val dividerHeight: Int
    val navigationButtonMinWidth: Int
    val spinnerTitleSize: Float
    /**
     * May return null. This overload is separate from the no-argument one, which returns upIcon as
     * a resource id.
     */
    fun getNavigationIcon(navigationDrawableResolver: NavigationDrawableResolver): Drawable?
    val sendIcon: Int
    val sendLaterIcon: Int
    val cancelIcon: Int
    val upIcon: Int
    val overflowIcon: Int
    val searchIcon: Int
    val attachIcon: Int
    val searchAutoCompleteLayout: Int
    val spinnerBackground: Int
    val spinnerCustomLayout: Int
    val accountsSpinnerLayout: Int
    val calendarSpinnerLayout: Int
    val accountSpinnerDropdownLayout: Int
    val fileBrowserSpinnerLayout: Int
    val fileBrowserSpinnerHeaderLayout: Int
    val menuActionIcons: MenuActionIcons
    val mailsEditMenu: Int
    val threadsEditMenu: Int
    val mailsSearchMenu: Int
    val calendarMenu: Int
    val mailViewMenu: Int
    val newMailMenu: Int
    val foldersMenu: Int
    val filtersMenu: Int
    val filterViewMenu: Int
    val filterNewMenu: Int
    val filterEditMenu: Int
    val attachmentsImageMenu: Int
    val attachmentsUnknownMenu: Int
    val fileBrowserMenu: Int
    val bonusScreenMenu: Int
    val finesPhotoMenu: Int

    /**
     * backgroundColor also feeds dropdownColor, primaryColor, searchBackgroundColor and
     * overlayColor.
     */
    val toolbarBackgroundColor: Int get() = backgroundColor
    val bonusScreenMenuRes: Int get() = bonusScreenMenu
    /**
     * The navigation icon as a drawable resource, for screens that show the plain up arrow.
     */
    fun getNavigationIcon(): Int = upIcon
    /**
     * The tint of toolbar icons: the navigation icon's, in or out of edit mode.
     */
    fun getIconColor(isEditMode: Boolean): Int = getNavigationIconTint(isEditMode)
    /**
     * The out-of-edit-mode tint, the same value that menuIconColor, closeIconColor, backIconColor
     * and homeIconColor return.
     */
    fun getIconColor(): Int = getIconColor(false)
    /**
     * The up indicators of the bonus screen and of the screens it returns to.
     */
    val homeAsUpIndicator: Int get() = upIcon
    /**
     * All three up indicators are upIcon unless an implementation overrides them one by one.
     */
    val defaultHomeAsUpIndicator: Int get() = upIcon
    val bonusScreenHomeAsUpIndicator: Int get() = upIcon
    /**
     * The photo viewer's menu: save, save as and share.
     */
    val imageViewerMenuRes: Int get() = com.my.mail.R.menu.image_viewer
    /**
     * From here on most text, tab, ripple and highlight colours default to titleColor.
     */
    val subtitleColor: Int get() = titleColor
    val menuIconColor: Int get() = getNavigationIconTint(false)

    /**
     * Same value as getIconColor(isEditMode), under the name the menu uses.
     */
    fun getMenuIconColor(isEditMode: Boolean): Int = getNavigationIconTint(isEditMode)
    val hintColor: Int get() = titleColor
    val overflowIconColor: Int get() = getOverflowIconTint(false)
    val closeIconColor: Int get() = getNavigationIconTint(false)
    val backIconColor: Int get() = getNavigationIconTint(false)
    val menuTextColor: Int get() = titleColor
    val navigationIconColor: Int get() = getNavigationIconTint(false)
    val homeIconColor: Int get() = getNavigationIconTint(false)
    /**
     * 0 is never a valid Android resource id, so these two defaults name no text appearance.
     */
    val subtitleTextAppearance: Int get() = 0
    val titleTextAppearance: Int get() = 0
    val subtitleMarginStart: Int get() = titleLeftMargin
    val menuItemPadding: Int get() = 0
    val menuItemSpacing: Int get() = menuViewsMarginRight
    val spinnerColor: Int get() = titleColor
    val searchHintColor: Int get() = titleColor
    val spinnerLayoutId: Int get() = spinnerCustomLayout
    val spinnerTitleTextSize: Float get() = spinnerTitleSize
    val tabTextColor: Int get() = titleColor
    val selectedTabColor: Int get() = titleColor
    val indicatorColor: Int get() = titleColor
    val dropdownColor: Int get() = backgroundColor
    val actionTextColor: Int get() = titleColor
    /**
     * Defaults to the attachment image menu, not to a general menu.
     */
    val menuResId: Int get() = attachmentsImageMenu
    val logoColor: Int get() = titleColor
    val secondaryTextColor: Int get() = titleColor
    val primaryColor: Int get() = backgroundColor
    val highlightColor: Int get() = titleColor
    val rippleColor: Int get() = titleColor
    val searchBackgroundColor: Int get() = backgroundColor
    val subtitleGravity: Int get() = Gravity.START
    val titleMaxLines: Int get() = 1
    val overlayColor: Int get() = backgroundColor
    /**
     * The shadow takes the divider's colour.
     */
    val shadowColor: Int get() = dividerColor
    val spacing: Int get() = 0
    /**
     * Fully opaque on the 0 to 255 alpha scale.
     */
    val alphaValue: Int get() = 255
    val progressColor: Int get() = titleColor
    val iconPadding: Int get() = 0
    val searchTextColor: Int get() = titleColor
    /**
     * Alias of topPadding.
     */
    val paddingTop: Int get() = topPadding
}
