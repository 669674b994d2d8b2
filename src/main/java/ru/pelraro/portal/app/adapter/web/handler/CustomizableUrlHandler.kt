/*
 * Url handler whose prefixes are the list given by the caller. It wraps each handled url in an
 * ACTION_VIEW Intent with that url as data and passes it to the receiver's onIntentReady.
 */
package ru.pelraro.portal.app.adapter.web.handler

import android.content.Intent
import android.net.Uri
import ru.pelraro.portal.app.adapter.logger.Logger
import ru.pelraro.webcomponent.handler.BaseUrlHandler

/**
 * @param eventsLogger logger
 * @param urlSchemesForWebview url prefixes handled by this handler
 * @param receiver receiver
 */
public class CustomizableUrlHandler(
    eventsLogger: Logger,
    urlSchemesForWebview: List<String>,
    receiver: CustomizableUrlHandler.ResultReceiver
) : BaseUrlHandler<CustomizableUrlHandler.ResultReceiver>(receiver) {
    private val logger = eventsLogger
    private val urlSchemes = urlSchemesForWebview

    public override fun handle(url: String) {
        // The try also covers the receiver's callback. Any exception from parsing, building the
        // intent or onIntentReady is logged and swallowed, and nothing reaches the caller.
        try {
            val intent = Intent(Intent.ACTION_VIEW)
            intent.setData(Uri.parse(url))
            value.onIntentReady(intent)
        } catch (e: Exception) {
            logger.error("Failed to process url!", e)
        }
    }

    /**
     * Returns the constructor list as given; an empty list leaves this handler with no prefixes.
     */
    override val prefixes: List<String> get() {
        return urlSchemes
    }

    public interface ResultReceiver {
        public fun onIntentReady(result: Intent)
    }
}
