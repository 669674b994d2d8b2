/*
 * Adds theme-facing names on top of ToolbarConfiguration. Each default resolves, sometimes through
 * a chain, to a plain toolbar value, so overriding one link recolours or re-points all the names
 * after it. The setters are no-ops unless overridden.
 */
package ru.pelraro.ui.fragments.view.toolbar.theme

import android.view.View
import ru.pelraro.ui.fragments.view.toolbar.base.ToolbarConfiguration

/**
 * A toolbar configuration that can follow the dark theme. Its theme colours default to the plain
 * toolbar colours.
 */
interface ThemeToolbarConfiguration : ToolbarConfiguration, ThemeableConfiguration {

    val searchToolbarIconColor: Int get() = titleColor

    val secondaryIconColor: Int get() = getNavigationIconTint(false)

    /**
     * Chain: searchIconActiveColor reads searchIconColor, which reads searchToolbarIconColor,
     * which reads titleColor. Overriding searchToolbarIconColor changes all three.
     */
    override val searchIconColor: Int get() = searchToolbarIconColor

    val searchIconActiveColor: Int get() = searchIconColor

    override val spinnerIconColor: Int get() = spinnerColor

    val textColor: Int get() = titleColor

    val themeColor: Int get() = toolbarBackgroundColor

    val shadowVisibility: Int get() = View.VISIBLE

    val searchFieldLayout: Int get() = searchAutoCompleteLayout

    val titlePaddingLeft: Int get() = paddingLeft

    /**
     * The icons and layouts the mail lists ask for by their own names.
     */
    val editModeNavigationIconRes: Int get() = cancelIcon

    val navigationIconRes: Int get() = upIcon

    /**
     * Resolves through navigationIconRes to upIcon.
     */
    val navigationIconResId: Int get() = navigationIconRes

    val closeIconRes: Int get() = cancelIcon

    /**
     * A fixed resource, the same whatever the other values are.
     */
    val doneIconRes: Int get() = com.my.mail.R.drawable.ic_done

    val advancedSearchIconRes: Int get() = searchIcon

    val filterLayoutRes: Int get() = spinnerCustomLayout

    fun getIconTint(isEditMode: Boolean): Int = getNavigationIconTint(isEditMode)

    val rightMargin: Int get() = menuViewsMarginRight

    fun setStatusBarEnabled(enabled: Boolean) {}

    fun setDarkTheme(darkTheme: Boolean) {}

    /**
     * Forwards to setDarkTheme. Since that is empty by default, an implementation has to override
     * setDarkTheme to react.
     */
    override fun setThemeEnabled(isEnabled: Boolean) = setDarkTheme(isEnabled)
}
