/*
 * Keeps the URI as a string because Uri is not Serializable. Each call to openStream parses the
 * string again and asks the content resolver for a new stream.
 */
package ru.pelraro.utils.resize;

import android.content.Context;
import android.net.Uri;
import java.io.IOException;
import java.io.InputStream;

/**
 * An image read from a content URI, with its size in bytes.
 */
public class UriInputStreamWrapper extends InputStreamWrapper {
    private static final long serialVersionUID = 1L;

    private final String uri;
    private final long sizeInBytes;

    public UriInputStreamWrapper(String uri, long sizeInBytes) {
        this.uri = uri;
        this.sizeInBytes = sizeInBytes;
    }

    @Override
    public InputStream openStream(Context context) throws IOException {
        return context.getContentResolver().openInputStream(Uri.parse(uri));
    }
}
