package ru.pelraro.logic.content.impl;

import ru.pelraro.logic.content.AccessibilityException;

/**
 * Thrown when a folder that an action needs is not known for the account.
 */
public class FolderResolveException extends AccessibilityException {
    private static final long serialVersionUID = 8361027419664870725L;

    private final long unresolvedFolderId;

    public FolderResolveException(long unresolvedFolderId) {
        super("cannot resolve folder " + unresolvedFolderId);
        this.unresolvedFolderId = unresolvedFolderId;
    }

    public long getUnresolvedFolderId() {
        return unresolvedFolderId;
    }
}
