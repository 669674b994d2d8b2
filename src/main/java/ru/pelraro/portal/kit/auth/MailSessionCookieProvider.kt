/*
 * Prepares the web session for the account last given to setAccountCookie. obtainSessionCookie
 * checks that the stored login has a valid profile. If the sanitize-cookies feature is on and a
 * URL was set, it applies that login's cookie for the URL through the CookieSanitizeManager and
 * reports success from that callback after removing the cookie. Otherwise it makes the profile's
 * session global and reports success at once.
 */
package ru.pelraro.portal.kit.auth

import android.content.Context
import ru.pelraro.auth.Authenticator
import ru.pelraro.logic.content.MailFeature
import ru.pelraro.logic.content.impl.CommonDataManager
import ru.pelraro.logic.navigation.CookieSanitizeManagerImpl
import ru.pelraro.portal.app.adapter.auth.account.info.HostAccountInfo
import ru.pelraro.portal.app.adapter.web.WebSessionCookieProvider
import ru.pelraro.serverapi.CookieSanitizeManager
import ru.pelraro.util.log.Log
import ru.pelraro.util.log.LogConfig

@LogConfig(logTag = "MailSessionCookieProvider")
class MailSessionCookieProvider(private val context: Context,
                                private val cookieManager: CookieSanitizeManager = CookieSanitizeManagerImpl(context),
                                private var accountLogin: String? = null,
                                private var refreshUrl: String? = null)
    : WebSessionCookieProvider {

    /**
     * Only the login is kept from the account; each call replaces both login and URL, and a null
     * url later sends obtainSessionCookie down the global-session path even with the feature on.
     */
    override fun setAccountCookie(account: HostAccountInfo, url: String?) {
        LOG.d("On refresh data with account : $account for URL  $url")
        accountLogin = account.login
        refreshUrl = url
    }

    override fun obtainSessionCookie(onSuccess: () -> Unit, onFail: () -> Unit) {
        LOG.d("On start check session")
        val activeLogin: String? = accountLogin
        // With no account set there is nothing to check, so success is reported straight away.
        if (activeLogin != null) {
            val dataManager = CommonDataManager.getInstance(context)
            val profile = dataManager.findProfileByLogin(activeLogin)
            if (profile?.isValid(Authenticator.getInstance(context)) == true) {
                if (dataManager.isFeatureEnabled(MailFeature.sanitizeCookiesFeature, context)) {
                    val requestUrl = refreshUrl
                    if (requestUrl != null) {
                        cookieManager.applyCookie(activeLogin, requestUrl) {
                            cookieManager.removeCookie(activeLogin)
                            LOG.d("On check session with result success and refresh sanitized cookie")
                            onSuccess()
                        }
                        // Returning here keeps the global-session path below from also running;
                        // success is reported later, from the applyCookie callback.
                        return
                    }
                }
                profile.setActiveSessionGlobally(context)
                LOG.d("On check session with result success for valid profile")
                onSuccess()
            } else {
                LOG.d("On check session with result fail")
                onFail()
            }
        } else {
            LOG.d("On check session with result success")
            onSuccess()
        }
    }

    companion object {
        private val LOG = Log.getLog(MailSessionCookieProvider::class.java)
    }
}
