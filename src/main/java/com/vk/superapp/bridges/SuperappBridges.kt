/*
 * Holds the superapp's bridges as file-level nullable variables, each with a setter and a getter,
 * compiled into one JVM class named SuperappBridges. The required bridges are read through
 * orNotSet, so reading one before its setter runs throws IllegalStateException naming that bridge.
 * Several also have a property whose getter just calls the getter function, with a JvmName for
 * Java callers. The voice assistant, notification and proxy bridges have no such check: their
 * getters return null until set, and their setters accept null.
 */
@file:JvmName("SuperappBridges")

package com.vk.superapp.bridges

import com.vk.superapp.bridges.features.SuperappVoiceAssistantBridge
import com.vk.superapp.bridges.internal.SuperappInternalUiBridge

/**
 * The bridges the superapp was set up with (SuperappKit.init); reading one that was not set throws.
 */
private var api: SuperappApiBridge? = null
private var auth: SuperappAuthBridge? = null
private var ui: SuperappUiDesignBridge? = null
private var uiRouter: SuperappUiRouterBridge? = null
private var image: SuperappUiImageBridge? = null
private var analytics: SuperappAnalyticsBridge? = null
private var googlePay: SuperappGooglePayBridge? = null
private var internalUi: SuperappInternalUiBridge? = null
private var widgetColors: SuperappWidgetColorsBridge? = null
private var voiceAssistant: SuperappVoiceAssistantBridge? = null
private var notification: SuperappNotificationBridge? = null
private var proxy: SuperappProxyBridge? = null

/**
 * Shared by every required getter. For example, calling getSuperappAuth() before setSuperappAuth
 * throws with "Auth bridge is not set, call SuperappKit.init".
 */
private fun <T> T?.orNotSet(name: String): T = this ?: throw IllegalStateException("$name bridge is not set, call SuperappKit.init")

fun getSuperappApi(): SuperappApiBridge = api.orNotSet("Api")
/**
 * Each setter replaces any earlier bridge; setting one twice keeps only the last.
 */
fun setSuperappApi(bridge: SuperappApiBridge) { api = bridge }
val superappApi: SuperappApiBridge @JvmName("superappApi") get() = getSuperappApi()

fun getSuperappAuth(): SuperappAuthBridge = auth.orNotSet("Auth")
/**
 * Auth, Google Pay and widget colors have only the function pair and no property.
 */
fun setSuperappAuth(bridge: SuperappAuthBridge) { auth = bridge }

fun getSuperappUi(): SuperappUiDesignBridge = ui.orNotSet("Ui")
fun setSuperappUi(bridge: SuperappUiDesignBridge) { ui = bridge }
val superappUi: SuperappUiDesignBridge @JvmName("superappUi") get() = getSuperappUi()

fun getSuperappUiRouter(): SuperappUiRouterBridge = uiRouter.orNotSet("UiRouter")
fun setSuperappUiRouter(bridge: SuperappUiRouterBridge) { uiRouter = bridge }
val superappUiRouter: SuperappUiRouterBridge @JvmName("superappUiRouter") get() = getSuperappUiRouter()

fun getSuperappImage(): SuperappUiImageBridge = image.orNotSet("Image")
fun setSuperappImage(bridge: SuperappUiImageBridge) { image = bridge }
val superappImage: SuperappUiImageBridge @JvmName("superappImage") get() = getSuperappImage()

fun getSuperappAnalytics(): SuperappAnalyticsBridge = analytics.orNotSet("Analytics")
fun setSuperappAnalytics(bridge: SuperappAnalyticsBridge) { analytics = bridge }
val superappAnalytics: SuperappAnalyticsBridge @JvmName("superappAnalytics") get() = getSuperappAnalytics()

fun getSuperappGooglePayBridge(): SuperappGooglePayBridge = googlePay.orNotSet("GooglePay")
fun setSuperappGooglePayBridge(bridge: SuperappGooglePayBridge) { googlePay = bridge }

fun getSuperappInternalUi(): SuperappInternalUiBridge = internalUi.orNotSet("InternalUi")
fun setSuperappInternalUi(bridge: SuperappInternalUiBridge) { internalUi = bridge }
val superappInternalUi: SuperappInternalUiBridge @JvmName("superappInternalUi") get() = getSuperappInternalUi()

fun getSuperappWidgetColors(): SuperappWidgetColorsBridge = widgetColors.orNotSet("WidgetColors")
fun setSuperappWidgetColors(bridge: SuperappWidgetColorsBridge) { widgetColors = bridge }

/**
 * The optional features: null when the app has none.
 */
fun getSuperappVoiceAssistant(): SuperappVoiceAssistantBridge? = voiceAssistant
/**
 * Passing null clears the feature, and the getter then returns null again.
 */
fun setSuperappVoiceAssistant(bridge: SuperappVoiceAssistantBridge?) { voiceAssistant = bridge }

fun getSuperappNotification(): SuperappNotificationBridge? = notification
fun setSuperappNotification(bridge: SuperappNotificationBridge?) { notification = bridge }

fun getSuperappProxy(): SuperappProxyBridge? = proxy
fun setSuperappProxy(bridge: SuperappProxyBridge?) { proxy = bridge }
