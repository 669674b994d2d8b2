package ru.pelraro.ui.fragments.view;

/**
 * Actions on a whole thread, started from its header or its toolbar.
 */
public interface ThreadActionListener {

    void onPrimaryAction();

    void onSecondaryAction();

    void onTertiaryAction();

    void onDismiss();

    void onRefresh2();

    boolean canHandleAction();
}
