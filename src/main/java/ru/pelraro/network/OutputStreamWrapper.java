package ru.pelraro.network;

import java.io.OutputStream;

/**
 * Wraps the stream a request body is written to (for example to count the bytes for progress).
 */
public interface OutputStreamWrapper {

    OutputStreamWrapper IDENTITY = new OutputStreamWrapper() {
        @Override
        public OutputStream wrapOutputStream(OutputStream out) {
            return out;
        }
    };

    OutputStream wrapOutputStream(OutputStream out);
}
