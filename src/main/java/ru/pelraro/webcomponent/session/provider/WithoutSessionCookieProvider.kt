/*
 * A provider that needs no cookie: it calls onSuccess at once and never calls onFail.
 */
package ru.pelraro.webcomponent.session.provider

open class WithoutSessionCookieProvider : SessionCookieProvider {

    override fun obtainSessionCookie(onSuccess: () -> Unit, onFail: () -> Unit) {
        onSuccess()
    }
}
