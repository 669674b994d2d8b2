package ru.pelraro.ui;

import ru.pelraro.ui.fragments.mailbox.MailViewFragment;

/**
 * What the mail list asks of the activity that hosts it.
 */
public interface MailsFragmentListener {

    void openMessage(MailViewFragment.GetMessageEvent event);

    void onMailsScreenResumed();

    void onHomePressed();

    boolean isHeaderSelectionEnabled();

    int getCustomViewWidth();

    int getToolbarOffset();

    int getSelectedCount();

    int getUnreadCount();

    boolean isSearchAvailable();

    boolean isFilterEnabled();

    void onSearchClicked();

    void onNewMessageClicked();

    void onMailListRefreshed();
}
