/*
 * Declares applying a named cookie with a completion callback, and removing a cookie by name.
 */
package ru.pelraro.serverapi

interface CookieSanitizeManager {
    fun applyCookie(name: String, value: String, onComplete: () -> Unit)
    fun removeCookie(name: String)
}
