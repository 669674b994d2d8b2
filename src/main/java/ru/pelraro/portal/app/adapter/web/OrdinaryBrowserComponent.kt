/*
 * Handles links with authority "Browser"; untrusted links open their url parameter in a Custom
 * Tab.
 */
package ru.pelraro.portal.app.adapter.web

import android.content.Context
import android.content.Intent
import android.net.Uri
import ru.pelraro.webcomponent.chrometabs.CustomTab

class OrdinaryBrowserComponent(context: Context) : BrowserComponent(context) {

	override fun authority() = AUTHORITY

	override fun openUrl(uri: Uri){
		openCustomTab(getUrl(uri))
	}

	private fun openCustomTab(url: String) {
		// NEW_TASK lets the tab start even when the context is not an activity.
		CustomTab(url)
			.withFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
			.launch(context)
	}

	companion object {
		const val AUTHORITY = "Browser"
	}
}
