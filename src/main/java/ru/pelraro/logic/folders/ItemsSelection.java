package ru.pelraro.logic.folders;

/**
 * A list whose items can be selected in edit mode.
 */
public interface ItemsSelection {

    int getSelectedCount();
}
