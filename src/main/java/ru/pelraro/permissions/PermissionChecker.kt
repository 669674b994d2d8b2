/*
 * Answers whether one named permission is currently held.
 */
package ru.pelraro.permissions

interface PermissionChecker {
    fun hasPermission(permission: String): Boolean
}
