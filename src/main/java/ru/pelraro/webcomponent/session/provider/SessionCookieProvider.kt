/*
 * Callback contract: an implementation reports the cookie outcome by invoking onSuccess or onFail.
 */
package ru.pelraro.webcomponent.session.provider

interface SessionCookieProvider {
    fun obtainSessionCookie(onSuccess: () -> Unit, onFail: () -> Unit)
}
