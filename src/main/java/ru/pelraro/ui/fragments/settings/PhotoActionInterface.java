/*
 * Photo callbacks; only the two selection methods must be implemented, while removal and capture
 * default to doing nothing.
 */
package ru.pelraro.ui.fragments.settings;

public interface PhotoActionInterface {
    void onPhotoSelected(String photoPath);

    void onPhotoSelectedAt(String photosPath, long groupId);

    default void onPhotoRemoved(String photosPath) {
    }

    default void onPhotoTaken(String path) {
    }
}
