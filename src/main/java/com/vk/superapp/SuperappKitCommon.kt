/*
 * Sets up the superapp kit in one shared object: init stores the config, starts the API core and
 * browser core with it, and registers the required UI, analytics, API, auth, Google Pay and
 * internal UI bridges through the bridge setters. initFeatures registers the optional feature
 * bridges in a separate call. clearWebCache passes straight through to the browser core.
 */
package com.vk.superapp

import com.vk.superapp.api.core.SuperappApiCore
import com.vk.superapp.bridges.SuperappAnalyticsBridge
import com.vk.superapp.bridges.SuperappApiBridge
import com.vk.superapp.bridges.SuperappAuthBridge
import com.vk.superapp.bridges.SuperappGooglePayBridge
import com.vk.superapp.bridges.SuperappNotificationBridge
import com.vk.superapp.bridges.SuperappProxyBridge
import com.vk.superapp.bridges.SuperappUiDesignBridge
import com.vk.superapp.bridges.SuperappUiImageBridge
import com.vk.superapp.bridges.SuperappUiRouterBridge
import com.vk.superapp.bridges.features.SuperappVoiceAssistantBridge
import com.vk.superapp.bridges.internal.SuperappInternalUiBridge
import com.vk.superapp.bridges.getSuperappAnalytics
import com.vk.superapp.bridges.setSuperappAnalytics
import com.vk.superapp.bridges.setSuperappApi
import com.vk.superapp.bridges.setSuperappAuth
import com.vk.superapp.bridges.setSuperappGooglePayBridge
import com.vk.superapp.bridges.setSuperappImage
import com.vk.superapp.bridges.setSuperappInternalUi
import com.vk.superapp.bridges.setSuperappNotification
import com.vk.superapp.bridges.setSuperappProxy
import com.vk.superapp.bridges.setSuperappUi
import com.vk.superapp.bridges.setSuperappUiRouter
import com.vk.superapp.bridges.setSuperappVoiceAssistant
import com.vk.superapp.bridges.setSuperappWidgetColors
import com.vk.superapp.core.SuperappConfig
import java.util.concurrent.ExecutionException

object SuperappKitCommon {

    /**
     * Set only by init. Reading it before init throws UninitializedPropertyAccessException, and a
     * second init call replaces it.
     */
    lateinit var config: SuperappConfig

    @JvmStatic
    fun init(
        config: SuperappConfig,
        bridges: BridgesCore,
        externalBridges: ExternalBridges
    ) {
        this.config = config
        // Both cores receive the same config, and the browser core also gets the application
        // context taken from that config.
        SuperappApiCore.init(config)
        SuperappBrowserCore.init(config.appContext, config)

        bridges.also {
            setSuperappUiRouter(it.uiRouter)
            setSuperappUi(it.uiFactory)
            setSuperappImage(it.uiImage)
            // The analytics bridge is registered before it is read back and initialized with the
            // application context. Swapping these two calls would read a bridge that this call has
            // not yet set.
            setSuperappAnalytics(externalBridges.analytics)
            getSuperappAnalytics().initialize(config.appContext)
        }

        setSuperappApi(externalBridges.api)
        setSuperappAuth(externalBridges.auth)
        setSuperappGooglePayBridge(externalBridges.googlePay)
        setSuperappInternalUi(externalBridges.internalUi)
        // Widget colors are taken from the same internalUi object registered on the line above.
        setSuperappWidgetColors(externalBridges.internalUi.widgetColors)
    }

    @JvmStatic
    fun initFeatures(bridges: FeaturesBridges) {
        // Each feature bridge defaults to null in FeaturesBridges, and each value is passed to its
        // setter as given, including null.
        setSuperappVoiceAssistant(bridges.voiceAssistant)
        setSuperappNotification(bridges.notification)
        setSuperappProxy(bridges.proxy)
    }

    /**
     * Declares the checked exceptions for Java callers. An InterruptedException or
     * ExecutionException raised while the browser core clears its cache reaches the caller.
     */
    @JvmStatic
    @Throws(InterruptedException::class, ExecutionException::class)
    fun clearWebCache() {
        SuperappBrowserCore.clearCache()
    }

    data class BridgesCore(
        val uiRouter: SuperappUiRouterBridge,
        val uiFactory: SuperappUiDesignBridge,
        val uiImage: SuperappUiImageBridge
    )

    data class FeaturesBridges(
        val voiceAssistant: SuperappVoiceAssistantBridge? = null,
        val notification: SuperappNotificationBridge? = null,
        val proxy: SuperappProxyBridge? = null
    )

    /**
     * init registers every one of these bridges, plus the widget colors exposed by internalUi.
     */
    data class ExternalBridges(
        val auth: SuperappAuthBridge,
        val api: SuperappApiBridge,
        val googlePay: SuperappGooglePayBridge,
        val analytics: SuperappAnalyticsBridge,
        val internalUi: SuperappInternalUiBridge,
    )
}
