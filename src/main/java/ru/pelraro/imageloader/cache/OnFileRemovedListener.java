package ru.pelraro.imageloader.cache;

import java.io.File;

/**
 * Told of each file the disk cache deletes.
 */
public interface OnFileRemovedListener {
    void onFileRemoved(File file);
}
