package ru.pelraro.utils.resize;

import android.content.Context;
import java.io.IOException;
import java.io.InputStream;

import java.io.Serializable;

/**
 * Names where an image to resize is read from, so that it can be handed to another screen in an
 * intent.
 */
public abstract class InputStreamWrapper implements Serializable {
    private static final long serialVersionUID = 1L;

    /**
     * Opens the image for reading; the caller closes the stream.
     */
    public abstract InputStream openStream(Context context) throws IOException;
}
