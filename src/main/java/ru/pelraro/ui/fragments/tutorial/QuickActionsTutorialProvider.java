package ru.pelraro.ui.fragments.tutorial;

/**
 * Tells whether the swipe hint of the quick actions is showing on the mail list.
 */
public interface QuickActionsTutorialProvider {

    boolean isQuickActionsTutorialShown();
}
