package ru.pelraro.utils.resize;

/**
 * An image read from a file path.
 */
public class FileInputStreamWrapper extends InputStreamWrapper {
    private static final long serialVersionUID = 1L;

    private final String path;

    public FileInputStreamWrapper(String path) {
        this.path = path;
    }
}
