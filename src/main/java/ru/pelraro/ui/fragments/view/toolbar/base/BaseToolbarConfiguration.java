/*
 * Supplies the default toolbar look as a ToolbarConfiguration. Colors and dimensions are resolved
 * from the stored Context on every call, and icons, layouts and menus are returned as raw resource
 * ids for the caller to load or inflate. Nothing is cached, so a theme or configuration change
 * shows up on the next call. The navigation bar color is the one value it does not supply.
 */
package ru.pelraro.ui.fragments.view.toolbar.base;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.View;

import androidx.core.content.ContextCompat;

import com.my.mail.R;

import ru.pelraro.ui.fragments.mailbox.NavigationDrawableResolver;

/**
 * Not final and with a protected context, so a subclass can override single values and inherit the
 * rest.
 */
public class BaseToolbarConfiguration implements ToolbarConfiguration {

    protected final Context context;

    public BaseToolbarConfiguration(Context context) {
        this.context = context;
    }

    @Override
    public int getBackgroundColor() {
        // ContextCompat.getColor returns a packed ARGB int, not a resource id, unlike the icon,
        // layout and menu getters further down.
        return ContextCompat.getColor(context, R.color.action_bar_bg);
    }

    @Override
    public int getNavigationBarColor() {
        // Any caller that asks this configuration for the navigation bar color gets an unchecked
        // exception. The managers' applyNavigationBar methods read exactly this getter, so the
        // configuration that reaches them must be one that returns a color.
        throw new RuntimeException("Can not get navigation bar color from stub realization");
    }

    @Override
    public int getTitleColor() {
        return ContextCompat.getColor(context, R.color.action_bar_text);
    }

    @Override
    public float getTitleTextSize() {
        // getDimension keeps the fractional pixel value, which suits a text size; the int getters
        // use getDimensionPixelSize, which rounds to whole pixels.
        return context.getResources().getDimension(R.dimen.toolbar_title_text_size);
    }

    @Override
    public int getPaddingLeft() {
        return context.getResources().getDimensionPixelSize(R.dimen.toolbar_padding_left);
    }

    @Override
    public int getDividerMargin() {
        // Zero means no start margin; LeelooSupportToolbarManager.setStartMargin writes this value
        // straight into the divider's left margin.
        return 0;
    }

    @Override
    public int getTopPadding() {
        // Zero top padding, so setTopPadding leaves the toolbar and its title flush with the top.
        return 0;
    }

    @Override
    public int getOverflowIconTint(boolean isEditMode) {
        // The edit-mode flag is ignored, so both modes get the same selector; getColor on a color
        // state list yields its default color.
        return ContextCompat.getColor(context, R.color.action_bar_button_tint_selector);
    }

    @Override
    public int getExtraViewVisibility() {
        // ToolbarConfigurator sets the optional extra view to this value, so under this
        // configuration the view stays shown.
        return View.VISIBLE;
    }

    @Override
    public int getNavigationIconTint(boolean isEditMode) {
        return ContextCompat.getColor(context, R.color.action_bar_button_tint_selector);
    }

    @Override
    public int getMenuViewsMarginRight() {
        // Zero right margin for the action menu views, written in by the managers'
        // setRightMargin(View).
        return 0;
    }

    @Override
    public int getMinHeight() {
        return context.getResources().getDimensionPixelSize(R.dimen.toolbar_min_height);
    }

    @Override
    public int getContentHeight() {
        // Content height reuses the min height dimension, so both values describe the same toolbar
        // height here.
        return context.getResources().getDimensionPixelSize(R.dimen.toolbar_min_height);
    }

    @Override
    public int getTitleLeftMargin() {
        return context.getResources().getDimensionPixelSize(R.dimen.action_bar_title_left_margin);
    }

    @Override
    public int getDividerColor() {
        // Returns a resource id, not a resolved color. LeelooSupportToolbarManager.setupDivider
        // loads it with ContextCompat.getDrawable and uses it as the divider background.
        return R.color.divider_primary;
    }

    @Override
    public int getDividerHeight() {
        return context.getResources().getDimensionPixelSize(R.dimen.divider_primary);
    }

    @Override
    public int getNavigationButtonMinWidth() {
        return context.getResources().getDimensionPixelSize(R.dimen.burger_minimum_width);
    }

    @Override
    public float getSpinnerTitleSize() {
        return context.getResources().getDimension(R.dimen.mails_filter_spinner_title);
    }

    @Override
    public Drawable getNavigationIcon(NavigationDrawableResolver navigationDrawableResolver) {
        // The icon comes entirely from the resolver, so its result is passed through unchanged,
        // including null.
        return navigationDrawableResolver.getNavigationDrawable();
    }

    /**
     * From here on every getter returns a raw drawable, layout or menu resource id for the caller
     * to load or inflate.
     */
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
    public int getSearchAutoCompleteLayout() {
        return R.layout.search_auto_complete_view;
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
    public int getCalendarSpinnerLayout() {
        // The same calendar spinner layout id that LeelooToolbarConfiguration returns.
        return R.layout.leeloo_toolbar_calendar_spinner_view;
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

    @Override
    public MenuActionIcons getMenuActionIcons() {
        // A new BaseMenuActionIcons is built on every call, so two calls never return the same
        // instance.
        return new BaseMenuActionIcons();
    }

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
    public int getCalendarMenu() {
        // The calendar menu id is the same one LeelooToolbarConfiguration returns.
        return R.menu.calendar;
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
