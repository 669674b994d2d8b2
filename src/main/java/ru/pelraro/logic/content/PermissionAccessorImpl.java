package ru.pelraro.logic.content;

import ru.pelraro.utils.PermissionAccessor;

/**
 * The app's PermissionAccessor, registered by SetUpPermissionAccessor.
 */
public class PermissionAccessorImpl implements PermissionAccessor {
}
