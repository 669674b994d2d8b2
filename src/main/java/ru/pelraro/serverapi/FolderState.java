package ru.pelraro.serverapi;

import java.io.Serializable;

/**
 * The folder a request is made in and whether it is one the user opened with a folder password.
 */
public class FolderState implements Serializable {
    private static final long serialVersionUID = 1L;

    private final long mFolderId;
    private final boolean mAccessGranted;

    public FolderState(long folderId, boolean accessGranted) {
        mFolderId = folderId;
        mAccessGranted = accessGranted;
    }

    public long getFolderId() {
        return mFolderId;
    }

    public boolean isAccessGranted() {
        return mAccessGranted;
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof FolderState && ((FolderState) o).mFolderId == mFolderId
                && ((FolderState) o).mAccessGranted == mAccessGranted;
    }

    @Override
    public int hashCode() {
        return (int) (mFolderId ^ (mFolderId >>> 32)) * 31 + (mAccessGranted ? 1 : 0);
    }
}
