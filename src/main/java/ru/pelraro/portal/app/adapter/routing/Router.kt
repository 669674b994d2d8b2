/*
 * Contract for an object that receives a link to route.
 */
package ru.pelraro.portal.app.adapter.routing

import android.net.Uri

interface Router {
	fun route(uriLink: Uri)
}
