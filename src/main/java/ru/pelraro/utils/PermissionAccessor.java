package ru.pelraro.utils;

/**
 * The app's access to runtime permissions, registered at start under this type
 * (SetUpPermissionAccessor); no caller asks anything of it yet.
 */
public interface PermissionAccessor {
}
