package ru.pelraro.imageloader;

/**
 * Builds the address of a person's avatar picture at a given width.
 */
public interface AvatarUrlCreator {
    String createUrl(String email, String defaultImage, int width);
}
