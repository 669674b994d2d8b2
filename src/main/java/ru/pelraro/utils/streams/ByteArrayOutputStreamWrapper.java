package ru.pelraro.utils.streams;

import java.io.InputStream;

/**
 * An output that keeps what is written to it, to be read back.
 */
public interface ByteArrayOutputStreamWrapper {

    /**
     * What has been written so far.
     */
    InputStream getContent();
}
