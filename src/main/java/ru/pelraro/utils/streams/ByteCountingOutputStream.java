package ru.pelraro.utils.streams;

import java.io.OutputStream;

/**
 * Drops what is written to it and counts the bytes.
 */
public class ByteCountingOutputStream extends OutputStream {
    private long mCount;

    @Override
    public void write(int b) {
        mCount++;
    }

    @Override
    public void write(byte[] b, int off, int len) {
        mCount += len;
    }

    public long getCount() {
        return mCount;
    }
}
