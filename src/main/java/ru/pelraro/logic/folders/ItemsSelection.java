package ru.pelraro.logic.folders;

/**
 * A list whose items can be selected in edit mode.
 */
public interface ItemsSelection {

    int getSelectedCount();

    /**
     * The selected count under the name some lists give it.
     */
    default int getSelectionCount() {
        return getSelectedCount();
    }
}
