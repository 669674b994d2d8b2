/*
 * Supplies toolbar look-and-feel values for a theme toolbar. Colors and pixel sizes are resolved
 * from the Context's resources on each call. Icons, layouts and menus are returned as raw resource
 * ids for the caller to inflate or set. The context field comes from BaseToolbarConfiguration
 * through the constructor and is the only state used. A few getters return fixed zeros, the
 * navigation bar color getter always throws, and setStatusBarEnabled does nothing.
 */
package ru.pelraro.ui.fragments.view.toolbar.theme;

import android.content.Context;
import android.graphics.drawable.Drawable;

import androidx.core.content.ContextCompat;

import com.my.mail.R;

import ru.pelraro.ui.fragments.mailbox.NavigationDrawableResolver;
import ru.pelraro.ui.fragments.view.toolbar.base.BaseMenuActionIcons;
import ru.pelraro.ui.fragments.view.toolbar.base.BaseToolbarConfiguration;
import ru.pelraro.ui.fragments.view.toolbar.base.MenuActionIcons;

public class ThemeBaseToolbarConfiguration extends BaseToolbarConfiguration implements ThemeToolbarConfiguration {

    public ThemeBaseToolbarConfiguration(Context context) {
        super(context);
    }

    @Override
    public int getBackgroundColor() {
        // ContextCompat.getColor returns a resolved ARGB int, not a resource id, so the result can
        // be applied to a view directly.
        return ContextCompat.getColor(context, R.color.action_bar_bg);
    }

    @Override
    public int getNavigationBarColor() {
        // Always throws, so any caller using this configuration must not ask for the navigation
        // bar color or must catch the exception.
        throw new RuntimeException("Can not get navigation bar color from stub realization");
    }

    @Override
    public int getSearchToolbarIconColor() {
        return ContextCompat.getColor(context, R.color.leeloo_search_toolbar_icon);
    }

    @Override
    public int getSecondaryIconColor() {
        return ContextCompat.getColor(context, R.color.leeloo_icon_secondary);
    }

    @Override
    public int getTitleColor() {
        return ContextCompat.getColor(context, R.color.bar_text);
    }

    @Override
    public int getOverflowIconTint(boolean created) {
        // The created flag is ignored, and this getter returns the same color resource as
        // getNavigationIconTint. Reading a color-selector resource through getColor yields the
        // selector's default color as a single int.
        return ContextCompat.getColor(context, R.color.action_bar_button_tint_selector);
    }

    @Override
    public int getNavigationIconTint(boolean created) {
        return ContextCompat.getColor(context, R.color.action_bar_button_tint_selector);
    }

    /**
     * Intentionally empty: toggling the status bar through this configuration has no effect.
     */
    @Override
    public void setStatusBarEnabled(boolean enabled) {

    }

    @Override
    public int getMinHeight() {
        // getDimensionPixelSize converts the dimension to whole pixels for the current screen
        // density.
        return context.getResources().getDimensionPixelSize(R.dimen.toolbar_min_height);
    }

    @Override
    public int getContentHeight() {
        // Reads the same dimension as getMinHeight, so the content height always equals the
        // minimum height.
        return context.getResources().getDimensionPixelSize(R.dimen.toolbar_min_height);
    }

    @Override
    public int getTitleLeftMargin() {
        return context.getResources().getDimensionPixelSize(R.dimen.action_bar_title_left_margin);
    }

    @Override
    public int getDividerHeight() {
        return context.getResources().getDimensionPixelSize(R.dimen.divider_primary);
    }

    @Override
    public int getMenuViewsMarginRight() {
        // Right margin, divider margin and top padding are all fixed at zero, so the toolbar adds
        // no extra spacing for them.
        return 0;
    }

    @Override
    public int getDividerColor() {
        // Unlike the other color getters, this returns the color resource id itself, not a
        // resolved color, so the caller has to resolve it before applying it.
        return R.color.divider_primary;
    }

    @Override
    public int getDividerMargin() {
        return 0;
    }

    @Override
    public int getTopPadding() {
        return 0;
    }

    @Override
    public int getSendIcon() {
        return R.drawable.ic_action_send;
    }

    @Override
    public int getSendLaterIcon() {
        return R.drawable.ic_action_send_later;
    }

    @Override
    public int getCancelIcon() {
        return R.drawable.ic_action_cancel;
    }

    @Override
    public int getNavigationButtonMinWidth() {
        return context.getResources().getDimensionPixelSize(R.dimen.burger_minimum_width);
    }

    @Override
    public Drawable getNavigationIcon(NavigationDrawableResolver resolver) {
        // Delegates entirely to the resolver, so the drawable and its null handling depend on the
        // NavigationDrawableResolver passed in.
        return resolver.getNavigationDrawable();
    }

    @Override
    public int getUpIcon() {
        return R.drawable.ic_action_up_normal;
    }

    @Override
    public int getOverflowIcon() {
        return R.drawable.ic_action_overflow;
    }

    @Override
    public int getSearchIcon() {
        return R.drawable.ic_action_search;
    }

    @Override
    public int getAttachIcon() {
        return R.drawable.ic_action_attach;
    }

    @Override
    public MenuActionIcons getMenuActionIcons() {
        // A new BaseMenuActionIcons is created on every call, so callers do not share one
        // instance.
        return new BaseMenuActionIcons();
    }

    @Override
    public int getSearchAutoCompleteLayout() {
        // The layout getters return ids meant for inflation, not inflated views.
        return R.layout.search_auto_complete_view;
    }

    @Override
    public int getExtraViewVisibility() {
        return 0;
    }

    @Override
    public int getSpinnerBackground() {
        return R.drawable.ic_arrow_down_contrast;
    }

    @Override
    public int getSpinnerCustomLayout() {
        return R.layout.toolbar_spinner_custom_view;
    }

    @Override
    public int getAccountsSpinnerLayout() {
        return R.layout.toolbar_accounts_spinner_view;
    }

    @Override
    public int getAccountSpinnerDropdownLayout() {
        return R.layout.account_spinner_dropdown;
    }

    @Override
    public int getFileBrowserSpinnerLayout() {
        return R.layout.file_browser_spinner_view;
    }

    @Override
    public int getFileBrowserSpinnerHeaderLayout() {
        return R.layout.file_browser_spinner_header_item;
    }

    /**
     * The menu getters return menu resource ids, which the screens inflate into their own toolbar
     * menus.
     */
    @Override
    public int getMailsEditMenu() {
        return R.menu.mails_edit_mode;
    }

    @Override
    public int getThreadsEditMenu() {
        return R.menu.threads_edit_mode;
    }

    @Override
    public int getMailsSearchMenu() {
        return R.menu.mails_search;
    }

    @Override
    public int getMailViewMenu() {
        return R.menu.mailview_actions;
    }

    @Override
    public int getNewMailMenu() {
        return R.menu.newmail;
    }

    @Override
    public int getFoldersMenu() {
        return R.menu.folders;
    }

    @Override
    public int getFiltersMenu() {
        return R.menu.filters;
    }

    @Override
    public int getFilterViewMenu() {
        return R.menu.filter_view;
    }

    @Override
    public int getFilterNewMenu() {
        return R.menu.filter_new;
    }

    @Override
    public int getFilterEditMenu() {
        return R.menu.filter_edit;
    }

    @Override
    public int getAttachmentsImageMenu() {
        return R.menu.attachments_gallery_image;
    }

    @Override
    public int getAttachmentsUnknownMenu() {
        return R.menu.attachments_gallery_unknow;
    }

    @Override
    public int getFileBrowserMenu() {
        return R.menu.file_browser;
    }

    @Override
    public int getBonusScreenMenu() {
        return R.menu.bonus_screen;
    }

    @Override
    public int getFinesPhotoMenu() {
        return R.menu.fines_photo_menu;
    }
}
