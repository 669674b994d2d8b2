/*
 * Session cookie provider that can also store a cookie, possibly null, for a given host account.
 */
package ru.pelraro.portal.app.adapter.web

import ru.pelraro.portal.app.adapter.auth.account.info.HostAccountInfo
import ru.pelraro.webcomponent.session.provider.SessionCookieProvider

interface WebSessionCookieProvider : SessionCookieProvider {

	fun setAccountCookie(account: HostAccountInfo, cookie: String?);
}
