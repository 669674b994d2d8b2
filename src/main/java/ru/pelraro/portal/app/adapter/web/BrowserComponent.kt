/*
 * Opens a routed link in the authenticated web screen when the trusted-URL resolver from the
 * PortalApp locator accepts it, and otherwise in the subclass's own way. The target url and appId
 * come from query parameters of the routed link, and a missing parameter becomes an empty string.
 */
package ru.pelraro.portal.app.adapter.web

import android.content.Context
import android.net.Uri
import ru.pelraro.portal.app.adapter.di.Portal
import ru.pelraro.portal.app.adapter.routing.BaseRouterComponent
import ru.pelraro.portal.app.adapter.web.ui.BaseWebAuthActivity

abstract class BrowserComponent(
	protected val context: Context
) : BaseRouterComponent() {

	override fun open(uri: Uri) {
		if (isTrusted(uri)) {
			val appId = getAppId(uri)
			val url = getUrl(uri)
			BaseWebAuthActivity.startWithAuth(context, url, appId)
		} else {
			openUrl(uri)
		}
	}

	protected fun getAppId(uri: Uri): String {
		return uri.getQueryParameter("appId").orEmpty()
	}

	protected fun getUrl(uri: Uri): String {
		return uri.getQueryParameter("url").orEmpty()
	}

	private fun isTrusted(uri: Uri): Boolean {
		val trustedUrlResolver = Portal
			.getLocator(PORTAL_APP__SCOPE)
			.get(TrustedUrlsResolver::class.java)
		// The whole routed link is checked, not its url parameter.
		return trustedUrlResolver.isTrusted(uri.toString())
	}

	protected abstract fun openUrl(uri: Uri)

	companion object {
		private const val PORTAL_APP__SCOPE = "PortalApp"
	}
}
