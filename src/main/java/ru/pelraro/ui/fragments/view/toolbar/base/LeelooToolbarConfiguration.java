/*
 * Supplies the alternative toolbar look as a ToolbarConfiguration, with dark icon variants and its
 * own layout and menu resource ids. Colors and dimensions are resolved from the stored Context on
 * every call, with nothing cached. Unlike BaseToolbarConfiguration, it supplies a navigation bar
 * color and a top padding, and its tints depend on edit mode. It also hides the extra view and
 * never supplies a navigation icon.
 */
package ru.pelraro.ui.fragments.view.toolbar.base;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.View;

import androidx.core.content.ContextCompat;

import com.my.mail.R;

import ru.pelraro.ui.fragments.mailbox.NavigationDrawableResolver;

public class LeelooToolbarConfiguration implements ToolbarConfiguration {

    /**
     * Private, unlike in BaseToolbarConfiguration, so a subclass cannot reach the context
     * directly.
     */
    private final Context context;

    public LeelooToolbarConfiguration(Context context) {
        this.context = context;
    }

    @Override
    public int getBackgroundColor() {
        return ContextCompat.getColor(context, R.color.leeloo_action_bar);
    }

    @Override
    public int getNavigationBarColor() {
        // A real color here, so the managers' applyNavigationBar can run with this configuration.
        return ContextCompat.getColor(context, R.color.leeloo_navigation_bar_marshmallow);
    }

    @Override
    public int getTopPadding() {
        // Read by the managers' setTopPadding, which pads the toolbar, and for
        // LeelooSupportToolbarManager also the title, by this many pixels.
        return context.getResources().getDimensionPixelSize(R.dimen.leeloo_design_toolbar_padding_top);
    }

    @Override
    public int getDividerMargin() {
        // Becomes the divider's left margin in LeelooSupportToolbarManager.setStartMargin.
        return context.getResources().getDimensionPixelSize(R.dimen.leeloo_toolbar_divider_margin);
    }

    @Override
    public int getOverflowIconTint(boolean isEditMode) {
        // Edit mode picks the plain icon tint and any other mode the accent color; the managers'
        // setUp always passes false, while the attachment gallery setup passes its own flag, so
        // true there gives icon_tint.
        return ContextCompat.getColor(context, isEditMode ? R.color.icon_tint : R.color.action_bar_accent);
    }

    @Override
    public int getNavigationIconTint(boolean isEditMode) {
        // Same choice as the overflow tint, so the two icons match in either mode.
        return ContextCompat.getColor(context, isEditMode ? R.color.icon_tint : R.color.action_bar_accent);
    }

    @Override
    public int getTitleColor() {
        return ContextCompat.getColor(context, R.color.leeloo_action_bar_text);
    }

    @Override
    public float getTitleTextSize() {
        return context.getResources().getDimension(R.dimen.toolbar_title_text_size);
    }

    @Override
    public int getPaddingLeft() {
        return context.getResources().getDimensionPixelSize(R.dimen.toolbar_padding_left);
    }

    @Override
    public int getMinHeight() {
        // Its own min height, which the managers write into the toolbar's layout height during
        // setUp.
        return context.getResources().getDimensionPixelSize(R.dimen.leeloo_toolbar_min_height);
    }

    @Override
    public int getContentHeight() {
        // Zero content height, where BaseToolbarConfiguration reuses its min height.
        return 0;
    }

    @Override
    public int getTitleLeftMargin() {
        // Zero title left margin, where BaseToolbarConfiguration reads a dimension.
        return 0;
    }

    @Override
    public int getDividerColor() {
        // A drawable id, not a color: LeelooSupportToolbarManager.setupDivider loads it with
        // getDrawable and sets it as the divider background.
        return R.drawable.shadow_ab;
    }

    @Override
    public int getDividerHeight() {
        // Divider height in whole pixels, written into the divider's layout params by
        // setupDivider.
        return context.getResources().getDimensionPixelSize(R.dimen.leeloo_toolbar_tabs_divider_height);
    }

    @Override
    public int getExtraViewVisibility() {
        // GONE takes the extra view out of layout when ToolbarConfigurator applies it, so the view
        // takes no space.
        return View.GONE;
    }

    @Override
    public int getMenuViewsMarginRight() {
        // Right margin in pixels for the action menu views, applied by the managers'
        // setRightMargin(View).
        return context.getResources().getDimensionPixelSize(R.dimen.leeloo_thread_toolbar_menu_views_margin_right);
    }

    @Override
    public int getNavigationButtonMinWidth() {
        return context.getResources().getDimensionPixelSize(R.dimen.leeloo_navigation_button_minimum_width);
    }

    @Override
    public float getSpinnerTitleSize() {
        return context.getResources().getDimension(R.dimen.mails_filter_spinner_title);
    }

    @Override
    public MenuActionIcons getMenuActionIcons() {
        // A new instance on every call, as in BaseToolbarConfiguration.
        return new LeelooMenuActionIcons();
    }

    @Override
    public Drawable getNavigationIcon(NavigationDrawableResolver navigationDrawableResolver) {
        // Always null, whatever the resolver holds, so any caller taking its navigation icon from
        // this configuration gets none and must handle null.
        return null;
    }

    @Override
    public int getSendIcon() {
        // From here on the icons are the dark variants, returned as drawable resource ids.
        return R.drawable.ic_dark_action_send;
    }

    @Override
    public int getSendLaterIcon() {
        return R.drawable.ic_dark_action_send_later;
    }

    @Override
    public int getCancelIcon() {
        return R.drawable.ic_dark_action_cancel;
    }

    @Override
    public int getUpIcon() {
        return R.drawable.ic_dark_action_back;
    }

    @Override
    public int getOverflowIcon() {
        return R.drawable.ic_dark_action_overflow;
    }

    @Override
    public int getSearchIcon() {
        return R.drawable.ic_dark_action_search;
    }

    @Override
    public int getAttachIcon() {
        return R.drawable.ic_dark_write_action_attach;
    }

    @Override
    public int getSearchAutoCompleteLayout() {
        // Layouts use the leeloo_ variants; the calendar spinner layout is the same id
        // BaseToolbarConfiguration returns.
        return R.layout.leeloo_search_auto_complete_view;
    }

    @Override
    public int getSpinnerBackground() {
        return R.drawable.dark_spinner_bg;
    }

    @Override
    public int getSpinnerCustomLayout() {
        return R.layout.leeloo_toolbar_spinner_custom_view;
    }

    @Override
    public int getAccountsSpinnerLayout() {
        return R.layout.leeloo_toolbar_accounts_spinner_view;
    }

    @Override
    public int getCalendarSpinnerLayout() {
        return R.layout.leeloo_toolbar_calendar_spinner_view;
    }

    @Override
    public int getAccountSpinnerDropdownLayout() {
        return R.layout.leeloo_account_spinner_dropdown;
    }

    @Override
    public int getFileBrowserSpinnerLayout() {
        return R.layout.leeloo_file_browser_spinner_view;
    }

    @Override
    public int getFileBrowserSpinnerHeaderLayout() {
        return R.layout.leeloo_file_browser_spinner_header_item;
    }

    @Override
    public int getMailsEditMenu() {
        return R.menu.leeloo_mails_edit_mode;
    }

    @Override
    public int getThreadsEditMenu() {
        return R.menu.leeloo_threads_edit_mode;
    }

    @Override
    public int getMailsSearchMenu() {
        return R.menu.leeloo_mails_search;
    }

    @Override
    public int getCalendarMenu() {
        // The only menu id shared with BaseToolbarConfiguration; every other menu uses a leeloo_
        // variant.
        return R.menu.calendar;
    }

    @Override
    public int getMailViewMenu() {
        return R.menu.leeloo_mailview_actions;
    }

    @Override
    public int getNewMailMenu() {
        return R.menu.leeloo_newmail;
    }

    @Override
    public int getFoldersMenu() {
        return R.menu.leeloo_folders;
    }

    @Override
    public int getFiltersMenu() {
        return R.menu.leeloo_filters;
    }

    @Override
    public int getFilterViewMenu() {
        return R.menu.leeloo_filter_view;
    }

    @Override
    public int getFilterNewMenu() {
        return R.menu.leeloo_filter_new;
    }

    @Override
    public int getFilterEditMenu() {
        return R.menu.leeloo_filter_edit;
    }

    @Override
    public int getAttachmentsImageMenu() {
        return R.menu.leeloo_attachments_gallery_image;
    }

    @Override
    public int getAttachmentsUnknownMenu() {
        return R.menu.leeloo_attachments_gallery_unknow;
    }

    @Override
    public int getFileBrowserMenu() {
        return R.menu.leeloo_file_browser;
    }

    @Override
    public int getBonusScreenMenu() {
        return R.menu.leeloo_bonus_screen;
    }

    @Override
    public int getFinesPhotoMenu() {
        return R.menu.leeloo_fines_photo_menu;
    }
}
