package ru.pelraro.setup

import android.content.Context

import ru.pelraro.portal.PortalManager
import ru.pelraro.portal.kit.config.MarusiaHostResolver

/**
 * Implements MarusiaHostResolver, keeping the Context and PortalManager passed at construction as
 * private properties.
 */
class MarusiaHostResolverImpl(private val context: Context, private val portalManager: PortalManager) : MarusiaHostResolver
