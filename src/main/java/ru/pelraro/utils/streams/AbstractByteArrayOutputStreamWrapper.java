package ru.pelraro.utils.streams;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * An output stream that writes into a byte array stream and reads its bytes back.
 */
public abstract class AbstractByteArrayOutputStreamWrapper extends OutputStream implements ByteArrayOutputStreamWrapper {

    private final ByteArrayOutputStream mStream;

    protected AbstractByteArrayOutputStreamWrapper(ByteArrayOutputStream stream) {
        mStream = stream;
    }

    @Override
    public void write(int b) {
        mStream.write(b);
    }

    @Override
    public void write(byte[] b, int off, int len) {
        mStream.write(b, off, len);
    }

    @Override
    public InputStream getContent() {
        return new ByteArrayInputStream(mStream.toByteArray());
    }

    /**
     * The wrapper of a plain byte array stream.
     */
    public static class Default extends AbstractByteArrayOutputStreamWrapper {

        public Default(ByteArrayOutputStream stream) {
            super(stream);
        }
    }
}
