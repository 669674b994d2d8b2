/*
 * Lets callers register callbacks for named events that carry string data.
 */
package ru.pelraro.portal.app.adapter.web

interface WebEventsInterface {

	fun subscribe(event: String, callback: (String) -> Unit)

	companion object
}
