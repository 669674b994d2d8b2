package ru.pelraro.filemanager;

/**
 * A screen that browses files for the user to pick.
 */
public interface BaseBrowser {

    /**
     * Whether several files may be picked at once; otherwise a tap picks one file and closes.
     */
    boolean isMultiSelectEnabled();
}
