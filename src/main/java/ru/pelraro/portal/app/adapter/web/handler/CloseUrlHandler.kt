/*
 * Url handler whose only prefix is the internal-api close string. handle ignores the url it
 * receives and just calls onClose on the receiver.
 */
package ru.pelraro.portal.app.adapter.web.handler

import ru.pelraro.webcomponent.handler.BaseUrlHandler

public class CloseUrlHandler(receiver: CloseUrlHandler.ResultReceiver) : BaseUrlHandler<CloseUrlHandler.ResultReceiver>(receiver) {
    private val closeSchemes = listOf("internal-api://close")

    override val prefixes: List<String> get() {
        return closeSchemes
    }

    public override fun handle(url: String) {
        value.onClose()
    }

    public interface ResultReceiver {
        public fun onClose()
    }

    public companion object
}
