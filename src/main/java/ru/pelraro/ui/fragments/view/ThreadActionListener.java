package ru.pelraro.ui.fragments.view;

/**
 * Actions on a whole thread, started from its header or its toolbar.
 */
public interface ThreadActionListener {

    void onPrimaryAction();

    void onSecondaryAction();

    /**
     * The flag toggle, named toggleFlag by the thread screen and onTertiaryAction by the others;
     * each answers through the other, so an implementer overrides one of them.
     */
    default void onTertiaryAction() {
        toggleFlag();
    }

    default void toggleFlag() {
        onTertiaryAction();
    }

    void onDismiss();

    void onRefresh2();

    boolean canHandleAction();

    /*
     * The toolbar's names of the actions above, paired as AnalyticsThreadActionListener logs them:
     * flag, move, spam, archive and delete.
     */
    default void onToggleFlagAction() {
        onTertiaryAction();
    }

    default void onMoveAction() {
        onPrimaryAction();
    }

    default void onSpamAction() {
        onSecondaryAction();
    }

    default void onArchiveAction() {
        onRefresh2();
    }

    default void onDeleteAction() {
        onDismiss();
    }
}
