package ru.pelraro.utils.streams;

import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.Charset;
import java.util.Iterator;

/**
 * Reads the strings of an iterable one after another, each encoded in the charset, as one stream;
 * a string is taken from the iterable only when the bytes before it have been read.
 */
public class StringIterableStream extends InputStream {

    private final Iterator<String> strings;
    private final Charset charset;
    private byte[] current = new byte[0];
    private int position;

    public StringIterableStream(Iterable<String> strings, Charset charset) {
        this.strings = strings.iterator();
        this.charset = charset;
    }

    @Override
    public int read() throws IOException {
        if (!ensureAvailable()) {
            return -1;
        }
        return current[position++] & 0xFF;
    }

    @Override
    public int read(byte[] buffer, int offset, int length) throws IOException {
        if (length == 0) {
            return 0;
        }
        if (!ensureAvailable()) {
            return -1;
        }
        int count = Math.min(length, current.length - position);
        System.arraycopy(current, position, buffer, offset, count);
        position += count;
        return count;
    }

    private boolean ensureAvailable() {
        while (position >= current.length) {
            if (!strings.hasNext()) {
                return false;
            }
            String next = strings.next();
            current = next == null ? new byte[0] : next.getBytes(charset);
            position = 0;
        }
        return true;
    }
}
