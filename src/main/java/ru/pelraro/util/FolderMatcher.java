package ru.pelraro.util;

/**
 * Tells which folders the app shows: the configured ones and, unless all are shown, the system
 * ones.
 */
public interface FolderMatcher {

    boolean isConfiguredFolder(long folderId);

    boolean isFolderIncluded(long folderId, boolean showAll);
}
