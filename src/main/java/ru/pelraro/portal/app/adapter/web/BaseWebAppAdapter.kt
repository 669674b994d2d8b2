package ru.pelraro.portal.app.adapter.web

import ru.pelraro.portal.app.adapter.TabAppAdapter
import ru.pelraro.portal.app.adapter.web.config.DefaultWebConfig
import ru.pelraro.portal.app.adapter.web.config.WebConfig

/**
 * Base class for tab adapters. The web config defaults to DefaultWebConfig; the portal's app
 * initializer registers it in the app's locator, where the app's web screens read it.
 */
abstract class BaseWebAppAdapter(val webConfig: WebConfig = DefaultWebConfig()) : TabAppAdapter
