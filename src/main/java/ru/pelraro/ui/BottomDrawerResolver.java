package ru.pelraro.ui;

/**
 * Reaches the accounts drawer that the activity shows in its bottom sheet.
 */
public interface BottomDrawerResolver {

    void collapseAccountsDrawer();

    void refreshAccountsDrawer();
}
