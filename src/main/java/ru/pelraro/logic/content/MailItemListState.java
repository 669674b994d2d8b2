package ru.pelraro.logic.content;

/**
 * What the toolbar of a mail list shows for the loaded list: whether the edit mode applies, whether
 * it can be entered, and whether a filter is on.
 */
public class MailItemListState {

    private final boolean editing;
    private final boolean editAvailable;
    private final boolean filterEnabled;

    public MailItemListState(boolean editing, boolean editAvailable, boolean filterEnabled) {
        this.editing = editing;
        this.editAvailable = editAvailable;
        this.filterEnabled = filterEnabled;
    }

    public boolean isEditing() {
        return editing;
    }

    public boolean isEditAvailable() {
        return editAvailable;
    }

    public boolean isFilterEnabled() {
        return filterEnabled;
    }
}
