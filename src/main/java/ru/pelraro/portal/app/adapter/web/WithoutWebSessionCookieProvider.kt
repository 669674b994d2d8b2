/*
 * Inherits everything from WithoutSessionCookieProvider and ignores every account cookie passed to
 * setAccountCookie.
 */
package ru.pelraro.portal.app.adapter.web

import ru.pelraro.portal.app.adapter.auth.account.info.HostAccountInfo
import ru.pelraro.webcomponent.session.provider.WithoutSessionCookieProvider

class WithoutWebSessionCookieProvider : WithoutSessionCookieProvider(), WebSessionCookieProvider {
	override fun setAccountCookie(account: HostAccountInfo, cookie: String?) = Unit
}
