/*
 * Contract for asking whether images may load now and for watching that permission flip between
 * granted and denied.
 */
package ru.pelraro.ui.fragments.mailbox;

public interface ImageLoaderModeManager {

    boolean isImagesLoadingAllowed();

    void addPermissionListener(OnPermissionChangeListener listener);

    void removePermissionListener(OnPermissionChangeListener listener);

    interface OnPermissionChangeListener {
        void onPermissionGranted();
        void onPermissionDenied();
    }
}
