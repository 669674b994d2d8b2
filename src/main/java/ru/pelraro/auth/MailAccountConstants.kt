package ru.pelraro.auth

/**
 * Constants of the mail accounts' legacy session: the legacy token ("ru.pelraro" token type) is
 * the session cookie "Mpop", scoped to the account type's cookie domain.
 */
object MailAccountConstants {

    const val SESSION_COOKIE_NAME = "Mpop"

    /**
     * The cookie line for the legacy session: "Mpop=<token>; domain=<cookieDomain>". A null domain
     * leaves the domain part out.
     */
    @JvmStatic
    fun createCookie(authToken: String?, cookieDomain: String?): String {
        val cookie = "$SESSION_COOKIE_NAME=${authToken.orEmpty()}"
        return if (cookieDomain.isNullOrEmpty()) cookie else "$cookie; domain=$cookieDomain"
    }
}
