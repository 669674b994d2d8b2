/*
 * Keeps a set of sanitized cookies for each login. applyCookie sends the stored cookies and a page
 * to a server command. On the main thread it saves the returned cookie strings, or logs the page
 * without its query to analytics when none come back. The set is stored in the account's user data
 * under "safe_cookies" as one string joined with a fixed separator, and loadCookies splits it and
 * parses it back. removeCookie clears the WebView cookie store and sets only the stored cookies
 * again.
 */
package ru.pelraro.logic.navigation

import android.accounts.Account
import android.content.Context
import android.net.Uri
import android.webkit.CookieManager
import java.net.HttpCookie
import ru.pelraro.analytics.MailAppDependencies
import ru.pelraro.arbiter.RequestArbiter
import ru.pelraro.auth.Authenticator
import ru.pelraro.data.cmd.server.GetSanitizedCookiesCommand
import ru.pelraro.logic.content.impl.BaseMailboxContext
import ru.pelraro.mailbox.cmd.CommandStatus
import ru.pelraro.mailbox.cmd.ObservableFuture
import ru.pelraro.mailbox.cmd.Schedulers
import ru.pelraro.serverapi.CookieSanitizeManager
import ru.pelraro.serverapi.MailCookie
import ru.pelraro.serverapi.ServerCommandBase
import ru.pelraro.util.log.Level
import ru.pelraro.util.log.Log
import ru.pelraro.util.log.LogConfig
import ru.pelraro.utils.Locator

@LogConfig(logTag = "CookieSanitizeManager", logLevel = Level.D)
class CookieSanitizeManagerImpl(private val context: Context) : CookieSanitizeManager {

    /**
     * Returns an empty list when nothing is stored. One part can yield several cookies through
     * HttpCookie.parse. httpOnly is true when the raw part contains "httponly" in any letter case.
     */
    fun loadCookies(login: String): List<MailCookie> {
        return Authenticator.from(context).getUserData(createAccount(login), "safe_cookies")?.split("|0xc4f3b3|")
                ?.flatMap { cookieSource: String ->
                    HttpCookie.parse(cookieSource).map {
                        MailCookie(it.name, it.value, it.domain, it.secure, cookieSource.contains("httponly", true))
                    }
                } ?: emptyList()
    }

    /**
     * Only stores cookies; the WebView is not touched here. The callback runs once the request
     * finishes, whether or not cookies came back.
     */
    override fun applyCookie(login: String, page: String, callback: () -> Unit) {
        refreshCookiesAsync(login, page, callback)
    }

    private fun refreshCookiesAsync(login: String, page: String, callback: () -> Unit) {
        Log.getLog(CookieSanitizeManagerImpl::class).d("refresh cookies for ${login}")
        // The fetch result arrives on the main thread, so saving and the caller's callback both
        // run there.
        fetchSanitizedCookies(login, page) { cookies ->
            saveCookies(cookies, login, page)
            callback()
        }
    }

    override fun removeCookie(login: String) {
        val cookies = loadCookies(login)
        if (cookies.isNotEmpty()) {
            // This clears every WebView cookie, then sets only the stored ones again, each on its
            // domain's host; a cookie without a domain is left out.
            CookieManager.getInstance().removeAllCookie()
            cookies.filter { !it.domain.isNullOrEmpty() }.forEach {
                CookieManager.getInstance().setCookie("https://${it.domain!!.removePrefix(".")}", it.toHeaderString())
            }
        }
    }

    /**
     * An empty list comes from an error, a cancellation or a non-OK status; the set saved earlier
     * is then kept and only the failure is logged.
     */
    private fun saveCookies(cookies: List<String>, login: String, page: String) {
        if (cookies.isEmpty()) {
            logFailedSanitize(page)
        } else {
            storeCookies(login, cookies.joinToString("|0xc4f3b3|"))
        }
    }

    /**
     * Overwrites whatever string was stored for this login.
     */
    private fun storeCookies(login: String, cookies: String?) {
        if (cookies != null) {
            Authenticator.from(context).setUserData(createAccount(login), "safe_cookies", cookies)
        }
    }

    /**
     * The cookies stored now go with the request, so each refresh starts from the last saved set.
     * Cancellation and errors both report an empty list to the callback.
     */
    private fun fetchSanitizedCookies(login: String, page: String, callback: (List<String>) -> Unit) {
        GetSanitizedCookiesCommand(context, BaseMailboxContext.from(createAccount(login), context), page, loadCookies(login))
                .execute(Locator.locate(context, RequestArbiter::class.java))
                .observe(Schedulers.mainThread(), object : ObservableFuture.Observer<CommandStatus<*>?> {
                    override fun onCancelled() {
                        callback(emptyList())
                    }

                    override fun onError(e: Exception) {
                        callback(emptyList())
                    }

                    override fun onDone(result: CommandStatus<*>?) {
                        callback(extractCookies(result))
                    }
                })
    }

    /**
     * The cast assumes that an OK status carries a GetSanitizedCookiesCommand.Result.
     */
    private fun extractCookies(state: Any?): List<String> {
        if (ServerCommandBase.statusOK(state)) {
            return ((state as CommandStatus.OK<*>).data as GetSanitizedCookiesCommand.Result).cookies
        }
        return emptyList()
    }

    /**
     * The same login and fixed account type build the key for reading, writing and the request's
     * mailbox context.
     */
    private fun createAccount(login: String): Account {
        return Account(login, "com.my.mail")
    }

    private fun logFailedSanitize(page: String) {
        MailAppDependencies.analytics(context).logFailedSanitizeUrl(Uri.parse(page).buildUpon()
                .clearQuery().build().toString())
    }

    companion object {
        /**
         * Returns whatever Locator holds for the CookieSanitizeManager interface and does not
         * build a new instance.
         */
        fun getInstance(context: Context): CookieSanitizeManager {
            return Locator.from(context).locate(CookieSanitizeManager::class.java)
        }
    }

}
