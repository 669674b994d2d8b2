/*
 * Url handler that reports the bare internal-api scheme as its one prefix. It forwards each url it
 * handles, unchanged, to the receiver's onInternalApiUrl callback.
 */
package ru.pelraro.portal.app.adapter.web.handler

import ru.pelraro.webcomponent.handler.BaseUrlHandler

class InternalApiUrlHandler(receiver: InternalApiUrlHandler.ResultReceiver) : BaseUrlHandler<InternalApiUrlHandler.ResultReceiver>(receiver) {
    private val schemes = listOf("internal-api://")

    override val prefixes: List<String> get() {
        return schemes
    }

    public override fun handle(url: String) {
        value.onInternalApiUrl(url)
    }

    interface ResultReceiver {

        fun onInternalApiUrl(url: String)
    }

    companion object
}
