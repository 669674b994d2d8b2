/*
 * Declares the analytics callbacks for bad sessions, auth command errors and token refreshes.
 */
package ru.pelraro.serverapi

interface Analytics {
    fun badSession(login: String, type: String, e: String?)
    fun authCommandError(errorName: String)
    fun refreshToken(e: String, login: String)
}
