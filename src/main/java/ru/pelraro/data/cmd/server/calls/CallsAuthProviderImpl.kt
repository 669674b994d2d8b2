/*
 * Authorizes calls requests with cookies kept in the account manager's user data. loadCookies
 * reads the stored text, splits it into cookie strings, parses each one with HttpCookie and keeps
 * name=value pairs. Both isAuthorized and getAuthHeaders rest on that list.
 */
package ru.pelraro.data.cmd.server.calls

import android.accounts.Account
import java.net.HttpCookie
import ru.pelraro.auth.AccountManagerWrapper
import ru.pelraro.calls.CallsAuthProvider
import ru.pelraro.logic.content.DataManager
import ru.pelraro.util.log.Logger

/**
 * Authorizes calls requests with the session cookies the account keeps ("safe_cookies"): the
 * active account is authorized while it has them.
 */
class CallsAuthProviderImpl(private val accountManager: AccountManagerWrapper,
                            private val dataManager: DataManager,
                            private val logger: Logger) : CallsAuthProvider {

    override fun isAuthorized(): Boolean {
        // With no active login the provider counts as unauthorized, and no stored data is read.
        val login = dataManager.activeLogin ?: return false
        return loadCookies(login).isNotEmpty()
    }

    override val authStore: CallsAuthProvider.AuthStore
        get() = AccountAuthStore(dataManager.activeLogin)

    override fun getAuthHeaders(requestId: String): Map<String, String> {
        // The id passed in is used as the account login to look up the cookies.
        val cookies = loadCookies(requestId)
        if (cookies.isEmpty()) {
            logger.warn("No session cookies for calls request")
            return emptyMap()
        }
        // All pairs go into one Cookie header. For example, a=1 and b=2 give "a=1; b=2".
        return mapOf("Cookie" to cookies.joinToString("; "))
    }

    private fun loadCookies(login: String): List<String> =
            accountManager.getUserData(Account(login, ACCOUNT_TYPE), KEY_COOKIES)
                    ?.split(COOKIES_SEPARATOR)
                    ?.flatMap { source -> HttpCookie.parse(source).map { "${it.name}=${it.value}" } }
                    ?: emptyList()

    data class AccountAuthStore(val login: String?) : CallsAuthProvider.AuthStore

    companion object {
        private const val ACCOUNT_TYPE = "com.my.mail"
        private const val KEY_COOKIES = "safe_cookies"
        private const val COOKIES_SEPARATOR = "|0xc4f3b3|"
    }
}
