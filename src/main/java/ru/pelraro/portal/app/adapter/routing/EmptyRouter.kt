/*
 * Router that ignores every link it is given.
 */
package ru.pelraro.portal.app.adapter.routing

import android.net.Uri

class EmptyRouter : Router {
	override fun route(uriLink: Uri) = Unit
}
