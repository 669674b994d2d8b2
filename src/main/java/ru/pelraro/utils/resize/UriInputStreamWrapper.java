package ru.pelraro.utils.resize;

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
}
