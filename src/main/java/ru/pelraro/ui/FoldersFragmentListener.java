package ru.pelraro.ui;

/**
 * Told when the user picks a folder.
 */
public interface FoldersFragmentListener {

    void onFolderSelected(long folderId);
}
