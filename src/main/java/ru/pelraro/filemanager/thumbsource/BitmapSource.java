package ru.pelraro.filemanager.thumbsource;

/**
 * A source of bitmaps for the file manager's previews.
 */
public interface BitmapSource {
}
