/*
 * Handles links with authority "WebView"; untrusted links still open in the web screen, without
 * authentication, using the url and appId query parameters.
 */
package ru.pelraro.portal.app.adapter.web

import android.content.Context
import android.net.Uri
import ru.pelraro.portal.app.adapter.web.ui.BaseWebAuthActivity

/**
 * Для открытия веб ссылок без кастомных табов
 */
class WebViewOnlyComponent(context: Context) : BrowserComponent(context) {

	override fun authority() = AUTHORITY

	override fun openUrl(uri: Uri){
		val appId = getAppId(uri)
		val url = getUrl(uri)
		BaseWebAuthActivity.startWithoutAuth(context, url, appId)
	}

	companion object {
		const val AUTHORITY = "WebView"
	}
}
