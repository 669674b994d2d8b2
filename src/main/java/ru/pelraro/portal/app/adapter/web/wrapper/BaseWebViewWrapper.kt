/*
 * Web view wrapper contract extended with attaching a JavaScript events bridge from a
 * WebViewEventsConfig and reading it back.
 */
package ru.pelraro.portal.app.adapter.web.wrapper

import ru.pelraro.portal.app.adapter.web.WebEventsInterface
import ru.pelraro.portal.app.adapter.web.config.WebViewEventsConfig
import ru.pelraro.webcomponent.wrapper.WebViewWrapper

interface BaseWebViewWrapper : WebViewWrapper {

    fun attachEventsInterface(config: WebViewEventsConfig)
    val eventsInterface: WebEventsInterface?
}
