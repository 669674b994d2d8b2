/*
 * Converts the webview DTO into a WebViewConfig, passing the flags, URL list and headers through.
 */
package ru.pelraro.config.dto

import ru.pelraro.config.Configuration
import ru.pelraro.mailapp.DTOConfiguration

class DTOWebConfigMapper : DTOMapper<DTOConfiguration.Config.WebviewConfig, Configuration.WebViewConfig> {
    fun toWebViewConfig(from: DTOConfiguration.Config.WebviewConfig) = map(from)

    override fun map(from: DTOConfiguration.Config.WebviewConfig): Configuration.WebViewConfig =
        with(from) {
            // The webview events section goes through a new DTOWebViewEventsConfigMapper on each
            // call. The other arguments are positional and must follow the constructor's order.
            Configuration.WebViewConfig(DTOWebViewEventsConfigMapper().map(webviewEvent),
                isTrustedUrlsLoadingViewEnabled, isThirdPartyCookiesEnabled,
                isWebviewDomStorageEnabled, isDisableServiceWorker, urlList, headersMap)
        }
}
