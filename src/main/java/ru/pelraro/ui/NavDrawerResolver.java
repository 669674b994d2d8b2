package ru.pelraro.ui;

import ru.pelraro.ui.navigation.DrawerDelegate;

/**
 * Opens and closes the accounts and folders drawers of the host activity.
 */
public interface NavDrawerResolver {

    DrawerDelegate getNavDrawer();

    void showAccountsDrawer();

    void hideAccountsDrawer();

    void showFoldersDrawer();

    void hideFoldersDrawer();

    default void closeDrawer() {
        hideFoldersDrawer();
    }

    default void closeDrawers() {
        hideAccountsDrawer();
        hideFoldersDrawer();
    }

    /**
     * A tutorial over the mail list is about to start: no drawer may cover it.
     */
    default void onTutorialStarted() {
        closeDrawers();
    }

    default void onTutorialShown() {
        closeDrawers();
    }
}
