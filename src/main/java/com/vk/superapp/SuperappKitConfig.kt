/*
 * Collects settings for the superapp core, the client auth library and MyTracker analytics through
 * one Builder, then builds all three together. Most setters forward to the superapp or auth
 * builder. The analytics settings are kept as an immutable config, and each analytics setter
 * replaces it with a modified copy. build finishes the auth config first and creates the superapp
 * config's API provider from the auth model's apiManager.
 */
package com.vk.superapp

import android.app.Application
import android.graphics.drawable.Drawable

import com.vk.api.sdk.VKApiConfig
import com.vk.auth.main.LibverifyControllerProvider
import com.vk.auth.main.SignUpRouter
import com.vk.auth.main.VkClientAuthLibConfig
import com.vk.auth.main.VkClientAuthModel
import com.vk.auth.main.VkClientAuthUiManager
import com.vk.auth.main.VkClientLibverifyInfo
import com.vk.auth.main.VkClientStorage
import com.vk.auth.main.VkClientUiInfo
import com.vk.auth.oauth.VkOAuthService
import com.vk.silentauth.client.SilentAuthInfoProvider
import com.vk.superapp.analytics.MyTrackerAnalyticsConfig
import com.vk.superapp.core.SuperappConfig
import com.vk.superapp.core.api.ApiProvider

import io.reactivex.functions.Consumer

import java.io.File

/**
 * Only Builder.build creates instances, and the three configs are readable only inside this
 * module.
 */
class SuperappKitConfig private constructor(
    internal val superappConfig: SuperappConfig,
    internal val authConfig: VkClientAuthLibConfig,
    internal val analyticsConfig: MyTrackerAnalyticsConfig
) {
    class Builder(app: Application) {

        private val superappBuilder = SuperappConfig.Builder(app)
        private val authBuilder = VkClientAuthLibConfig.Builder(app)
        /**
         * Starts from MyTrackerAnalyticsConfig defaults. It is a var because the analytics setters
         * swap in copies instead of changing it in place.
         */
        private var analyticsConfig = MyTrackerAnalyticsConfig()

        /**
         * One debug config feeds both builders. The superapp builder receives it whole, and the
         * auth builder receives only its OAuth host and API host.
         */
        fun setDebugConfig(debugConfig: SuperappConfig.DebugConfig) = apply {
            superappBuilder.setDebugConfig(debugConfig)
            authBuilder.setOauthHost(debugConfig.debugOAuthHost)
            authBuilder.setApiHost(debugConfig.debugApiHost)
        }

        fun setExternalDir(externalDir: File) = apply { superappBuilder.setExternalDir(externalDir) }

        fun setAuthModel(authModel: VkClientAuthModel) =
            apply { authBuilder.setAuthModel(authModel) }

        fun setAuthModelData(clientSecret: String, libverifyInfo: VkClientLibverifyInfo) =
            apply { authBuilder.setAuthModelData(clientSecret, libverifyInfo) }

        /**
         * Visible only inside this module, unlike the two public setAuthUiManagerData overloads.
         */
        internal fun setAuthUiManager(authUiManager: VkClientAuthUiManager) =
            apply { authBuilder.setAuthUiManager(authUiManager) }

        fun setAuthUiManagerData(icon48: Drawable, icon56: Drawable, appName: String) =
            apply { authBuilder.setAuthUiManagerData(icon48, icon56, appName) }

        fun setAuthUiManagerData(clientUiInfo: VkClientUiInfo) =
            apply { authBuilder.setAuthUiManagerData(clientUiInfo) }

        fun setLibverifyControllerProvider(libverifyControllerProvider: LibverifyControllerProvider?) =
            apply { authBuilder.setLibverifyControllerProvider(libverifyControllerProvider) }

        /**
         * copy changes only the named field, so calling setMyTrackerId after
         * setShouldInitMyTracker or disableMyTrackerAnalytics keeps the values those setters
         * chose.
         */
        fun setMyTrackerId(myTrackerId: String) =
            apply { analyticsConfig = analyticsConfig.copy(myTrackerId = myTrackerId) }

        internal fun setVkClientStorage(vkClientStorage: VkClientStorage) =
            apply { authBuilder.setVkClientStorage(vkClientStorage) }

        fun setRxErrorHandler(rxErrorHandler: Consumer<Throwable>) =
            apply { authBuilder.setRxErrorHandler(rxErrorHandler) }

        fun setApplicationInfo(version: SuperappConfig.AppInfo) =
            apply { superappBuilder.setApplicationInfo(version) }

        fun setSignUpScreenOrder(signUpScreenOrder: List<SignUpRouter.DataScreen>) =
            apply { authBuilder.setSignUpScreenOrder(signUpScreenOrder) }

        fun setApiConfig(apiConfig: VKApiConfig) = apply { authBuilder.setApiConfig(apiConfig) }

        fun setLegalInfoLinks(serviceUserAgreement: String, servicePrivacyPolicy: String) =
            apply { authBuilder.setLegalInfoLinks(serviceUserAgreement, servicePrivacyPolicy) }

        fun setSilentAuthInfoProvider(silentAuthInfoProvider: SilentAuthInfoProvider) =
            apply { authBuilder.setSilentAuthInfoProvider(silentAuthInfoProvider) }

        fun setShouldInitMyTracker(shouldInitMyTracker: Boolean) =
            apply { analyticsConfig = analyticsConfig.copy(shouldInitMyTracker = shouldInitMyTracker) }

        /**
         * Unlike the other setters, this returns Unit instead of the Builder, so a call chain
         * cannot continue after it.
         */
        fun handleOAuthManually(oAuthServices: Collection<VkOAuthService>) {
            authBuilder.handleOAuthManually(oAuthServices)
        }

        /**
         * No setter here sets isDisabled back to false once this has been called.
         */
        fun disableMyTrackerAnalytics() =
            apply { analyticsConfig = analyticsConfig.copy(isDisabled = true) }

        /**
         * The auth config must be built first because the API provider is made from a reference
         * bound to auth.authModel. apiManager itself is called through that reference only when
         * the provider invokes it.
         */
        fun build(): SuperappKitConfig {
            val auth = authBuilder.build()
            val config = superappBuilder
                .setApiProvider(ApiProvider.Manager(auth.authModel::apiManager))
                .build()

            // analyticsConfig is taken as it stands at this moment. Later setter calls on this
            // Builder swap in a new copy, so they do not change an instance that has already been
            // built.
            return SuperappKitConfig(config, auth, analyticsConfig)
        }
    }
}
