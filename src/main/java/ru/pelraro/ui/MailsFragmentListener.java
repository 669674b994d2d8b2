package ru.pelraro.ui;

import ru.pelraro.ui.fragments.mailbox.MailViewFragment;

/**
 * What the mail list asks of the activity that hosts it.
 */
public interface MailsFragmentListener {

    void openMessage(MailViewFragment.GetMessageEvent event);

    /**
     * The mail to open, under the name the two-panel hosts handle it (they open it from
     * openMessage).
     */
    default void onGetMessageEvent(MailViewFragment.GetMessageEvent event) {
    }

    /**
     * The members below have the plainest answers by default (nothing done, off, zero), for
     * hosts that do not show what they ask about.
     */
    default void onMailsScreenResumed() {
    }

    default void onHomePressed() {
        onHomeButtonPressed();
    }

    default void onHomeButtonPressed() {
    }

    default boolean isHeaderSelectionEnabled() {
        return false;
    }

    default int getCustomViewWidth() {
        return 0;
    }

    default int getToolbarOffset() {
        return 0;
    }

    default int getSelectedCount() {
        return 0;
    }

    default int getUnreadCount() {
        return 0;
    }

    default boolean isSearchAvailable() {
        return false;
    }

    default boolean isFilterEnabled() {
        return false;
    }

    default void onSearchClicked() {
    }

    default void onNewMessageClicked() {
    }

    default void onMailListRefreshed() {
    }

    default boolean isTabletMode() {
        return false;
    }

    default boolean isMailOpened() {
        return false;
    }

    default void onMailListShown() {
    }

    default int getMailViewContainerId() {
        return 0;
    }

    /**
     * -1: no item is selected.
     */
    default int getSelectedPosition() {
        return -1;
    }

    default void onMailNotOpened() {
    }

    default void closeOpenedMail() {
    }

    /*
     * What the search screen answers for its list: its placeholder and empty-list actions, the
     * query, closing, the toolbar and its navigation icon.
     */
    default void handleGetMessageEvent(MailViewFragment.GetMessageEvent event) {
        openMessage(event);
    }

    default int getPlaceholderId() {
        return -1;
    }

    default void onEmptyAction() {
    }

    default void onPlaceholderAction() {
    }

    default void onCloseRequested() {
    }

    /**
     * The search list asks to be closed; a screen answers it as a close request.
     */
    default void onCloseSearch() {
        onCloseRequested();
    }

    default void onListChanged() {
    }

    default boolean isEditModeEnabled() {
        return false;
    }

    default boolean isSelectionEnabled() {
        return isHeaderSelectionEnabled();
    }

    default void onQueryChanged(String query) {
    }

    default int getToolbarMinHeight() {
        return 0;
    }

    default boolean useArrowAsNavIcon() {
        return false;
    }

    default void setToolbarVisible(boolean visible) {
    }
}
