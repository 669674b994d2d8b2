package ru.pelraro.serverapi;

import java.io.Serializable;

/**
 * The folder a request is made in.
 */
public interface FolderState extends Serializable {

    long getFolderId();

    void setFolderId(long folderId);
}
