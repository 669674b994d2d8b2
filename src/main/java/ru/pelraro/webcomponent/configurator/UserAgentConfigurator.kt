/*
 * Contract for configuring a WebView's client and user agent, with a release hook.
 */
package ru.pelraro.webcomponent.configurator

import ru.pelraro.webcomponent.client.ObservableWebViewClient

/**
 *
 * Интерфейс для конфигурции [WebView]
 *
 */

interface UserAgentConfigurator {

    fun setWebViewClient(client: ObservableWebViewClient?)

    fun setUserAgent(userAgent: String)

    fun release()
}
