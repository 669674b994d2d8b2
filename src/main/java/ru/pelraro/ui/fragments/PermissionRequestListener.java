package ru.pelraro.ui.fragments;

import ru.pelraro.logic.content.Permission;

/**
 * Asks the system for a permission on behalf of a screen.
 */
public interface PermissionRequestListener {

    void requestPermission(Permission permission);
}
