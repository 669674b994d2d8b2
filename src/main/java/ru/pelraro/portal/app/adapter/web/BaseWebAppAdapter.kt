package ru.pelraro.portal.app.adapter.web

import ru.pelraro.portal.app.adapter.TabAppAdapter
import ru.pelraro.portal.app.adapter.web.config.DefaultWebConfig
import ru.pelraro.portal.app.adapter.web.config.WebConfig

/**
 * Base class for tab adapters. The web config defaults to DefaultWebConfig.
 */
abstract class BaseWebAppAdapter(private val webConfig: WebConfig = DefaultWebConfig()) : TabAppAdapter
