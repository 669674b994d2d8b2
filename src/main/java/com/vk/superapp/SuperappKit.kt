/*
 * Public entry point that wires a host app into the kit. `init` hands the superapp config and
 * external bridges to `SuperappKitCommon`, then passes the auth config to `VkClientAuthLib`.
 * `ExternalBridgesBuilder` supplies a default bridge for each slot, and the `with*` calls can
 * replace all of them except analytics. Analytics is chosen once, from the config, when the
 * builder is created. API calls go through `executeSync`, which reads the API provider from
 * `SuperappKitCommon`, so the kit must be initialized before any request.
 */
package com.vk.superapp

import com.vk.api.sdk.VKApiCallback
import com.vk.api.sdk.internal.ApiCommand
import com.vk.auth.main.VkClientAuthLib
import com.vk.superapp.SuperappKitCommon.BridgesCore
import com.vk.superapp.SuperappKitCommon.ExternalBridges
import com.vk.superapp.SuperappKitCommon.FeaturesBridges
import com.vk.superapp.analytics.MyTrackerAnalytics
import com.vk.superapp.analytics.MyTrackerAnalyticsConfig
import com.vk.superapp.analytics.StubSuperappAnalytics
import com.vk.superapp.bridges.DefaultSuperappApiBridge
import com.vk.superapp.bridges.DefaultSuperappGooglePayBridge
import com.vk.superapp.bridges.DefaultVkConnectAuthBridge
import com.vk.superapp.bridges.SuperappAnalyticsBridge
import com.vk.superapp.bridges.SuperappApiBridge
import com.vk.superapp.bridges.SuperappAuthBridge
import com.vk.superapp.bridges.SuperappGooglePayBridge
import com.vk.superapp.bridges.internal.DefaultSuperappInternalUiBridge
import com.vk.superapp.bridges.internal.SuperappInternalUiBridge
import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

object SuperappKit {

    /**
     * Uses every default bridge; building them can throw if analytics is enabled but no MyTracker
     * ID is set.
     */
    @JvmStatic
    fun init(config: SuperappKitConfig, bridges: BridgesCore) =
        init(config, bridges, ExternalBridgesBuilder(config).build())

    @JvmStatic
    fun init(config: SuperappKitConfig, bridges: BridgesCore, externalBridges: ExternalBridges) {
        SuperappKitCommon.init(config.superappConfig, bridges, externalBridges)
        VkClientAuthLib.init(config.authConfig)
    }

    @JvmStatic
    fun initFeatures(bridges: FeaturesBridges) {
        SuperappKitCommon.initFeatures(bridges)
    }

    @JvmStatic
    fun clearWebCache() {
        SuperappKitCommon.clearWebCache()
    }

    /**
     * This helper you may use to execute api request of module. It's your own responsibility to
     * handle callbacks correctly.
     *
     * @param request - api request to VK api.
     * @param callback - callback to handle request results. Warning: callbacks will trigger on the Main Loop context;
     */
    fun <T> execute(request: ApiCommand<T>, callback: VKApiCallback<T>? = null) {
        // `executeSync` runs on an IO thread and results reach the callback on the main thread;
        // with a null callback the result and any error are dropped. A `Throwable` that is not an
        // `Exception` is wrapped so `fail` always receives an `Exception`.
        Observable.fromCallable { executeSync(request) }
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(
                { callback?.success(it) },
                { callback?.fail(it as? Exception ?: Exception(it)) }
            )
    }

    /**
     * This helper you may use to execute api request of module synchronously on current caller thread.
     *
     * @param request - api request to VK api.
     */
    fun <T> executeSync(request: ApiCommand<T>): T {
        return request.execute(SuperappKitCommon.config.apiProvider.provide())
    }

    /**
     * Disabled analytics gives the stub bridge. Enabled analytics with a tracker ID gives
     * `MyTrackerAnalytics`. Enabled analytics with a null ID throws.
     */
    private fun initAnalytics(config: MyTrackerAnalyticsConfig): SuperappAnalyticsBridge =
        if (config.isDisabled) StubSuperappAnalytics
        else when (config.myTrackerId) {
            null -> throw IllegalStateException("You should either provide MyTracker ID or disable analytics via disableMyTrackerAnalytics()")
            else -> MyTrackerAnalytics(config)
        }

    /**
     * `analytics` is a `val` set in the constructor, so it has no `with*` setter and any config
     * error surfaces when the builder is created.
     */
    class ExternalBridgesBuilder(config: SuperappKitConfig) {
        private var auth: SuperappAuthBridge = DefaultVkConnectAuthBridge()
        private var api: SuperappApiBridge = DefaultSuperappApiBridge()
        private var googlePay: SuperappGooglePayBridge = DefaultSuperappGooglePayBridge()
        private val analytics: SuperappAnalyticsBridge = initAnalytics(config.analyticsConfig)
        private var internalUi: SuperappInternalUiBridge = DefaultSuperappInternalUiBridge()
        /**
         * Unless `withApiEndpoint` is called, `build` passes this default to `setEndpoint`.
         */
        private var apiEndpoint: String = ""

        fun withAuth(auth: SuperappAuthBridge) = apply { this.auth = auth }

        fun withGooglePay(googlePay: SuperappGooglePayBridge) = apply { this.googlePay = googlePay }

        fun withApi(api: SuperappApiBridge) = apply { this.api = api }

        fun withInternal(internalUi: SuperappInternalUiBridge) = apply { this.internalUi = internalUi }

        /**
         * Specifies the api endpoint that is set on the [SuperappApiBridge] in [build].
         */
        fun withApiEndpoint(apiEndpoint: String) = apply { this.apiEndpoint = apiEndpoint }

        /**
         * Changes the chosen API bridge in place; each call to `build` sets its endpoint again and
         * shares the same bridge instances.
         */
        fun build(): ExternalBridges {
            api.setEndpoint(apiEndpoint)
            return ExternalBridges(auth, api, googlePay, analytics, internalUi)
        }
    }
}
