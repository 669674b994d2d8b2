/*
 * Keeps only the path, so serializing the wrapper is cheap. Each openStream opens a new stream on
 * the file, and the context is not used.
 */
package ru.pelraro.utils.resize;

import android.content.Context;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * An image read from a file path.
 */
public class FileInputStreamWrapper extends InputStreamWrapper {
    private static final long serialVersionUID = 1L;

    private final String path;

    public FileInputStreamWrapper(String path) {
        this.path = path;
    }

    @Override
    public InputStream openStream(Context context) throws IOException {
        return new FileInputStream(path);
    }
}
