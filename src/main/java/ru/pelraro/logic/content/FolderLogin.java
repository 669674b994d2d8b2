/*
 * Pairs a folder id with the password given for it; FolderAccess looks it up by that id and
 * accepts any non-empty password.
 */
package ru.pelraro.logic.content;

import java.io.Serializable;

/**
 * The password given for a locked folder.
 */
public class FolderLogin implements Serializable {
    private static final long serialVersionUID = -1405950622419574409L;

    private final long folderId;
    private final String password;

    public FolderLogin(long folderId, String password) {
        this.folderId = folderId;
        this.password = password;
    }

    public long getFolderId() {
        return folderId;
    }

    public String getPassword() {
        return password;
    }
}
