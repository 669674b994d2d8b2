package ru.pelraro.ui.fragments;

import ru.pelraro.logic.content.Permission;

/**
 * Told whether a permission the screen needs was granted.
 */
public interface PermissionGrantListener {

    void onPermissionGranted(Permission permission);

    void onPermissionDenied(Permission permission);
}
