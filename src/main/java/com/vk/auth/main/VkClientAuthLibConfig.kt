/*
 * Gathers every setting the client auth library needs into one immutable object that only Builder
 * can create. Callers chain setters, each of which stores a value and returns the builder, and
 * then call build() once. build() fills defaults for the optional pieces and throws
 * IllegalStateException if no auth model source, UI manager or legal links were set. The auth
 * model is either supplied ready-made or created in build() from the client secret and libverify
 * info, using the already-resolved API config and OAuth host.
 */
package com.vk.auth.main

import android.content.Context
import android.graphics.drawable.Drawable
import com.vk.api.sdk.VKApiConfig
import com.vk.auth.oauth.OAuthManager
import com.vk.auth.oauth.VkOAuthService
import com.vk.silentauth.client.SilentAuthInfoProvider
import com.vk.silentauth.client.VkSilentAuthInfoProvider
import io.reactivex.functions.Consumer

class VkClientAuthLibConfig private constructor(
    val appContext: Context,
    val authModel: VkClientAuthModel,
    internal val authUiManager: VkClientAuthUiManager,
    val apiConfig: VKApiConfig,
    val rxErrorHandler: Consumer<Throwable>?,
    internal val clientStorage: VkClientStorage,
    val libverifyControllerProvider: LibverifyControllerProvider?,
    val vkUiHost: String?,
    val clientLegalInfo: VkClientLegalInfo,
    val silentAuthInfoProvider: SilentAuthInfoProvider,

    val signUpScreensOrder: List<SignUpRouter.DataScreen>,

    val oauthManager: OAuthManager
) {

    class Builder(context: Context) {

        /**
         * Only the application context is kept, not the context passed in, and every default built
         * in build() receives it.
         */
        private val appContext: Context = context.applicationContext
        private var apiConfig: VKApiConfig? = null
        /**
         * Read only when no VKApiConfig was set, because a supplied config is used as is.
         */
        private var apiHost: String? = null
        private var oauthHost: String? = null
        /**
         * authModel and authModelData are alternatives. If both are set, build() uses authModel
         * and ignores the data.
         */
        private var authModel: VkClientAuthModel? = null
        private var authModelData: AuthModelData? = null
        private var authUiManager: VkClientAuthUiManager? = null
        private var rxErrorHandler: Consumer<Throwable>? = null
        private var clientStorage: VkClientStorage? = null
        private var libverifyControllerProvider: LibverifyControllerProvider? = null
        private var vkUiHost: String? = null
        private var legalInfo: VkClientLegalInfo? = null
        private var silentAuthInfoProvider: SilentAuthInfoProvider? = null
        private var signUpScreenOrder: List<SignUpRouter.DataScreen>? = null
        /**
         * This is the default OAuth service set, and handleOAuthManually replaces it wholesale.
         */
        private var oAuthServices: Collection<VkOAuthService> =
            mutableSetOf(VkOAuthService.GOOGLE, VkOAuthService.FB, VkOAuthService.SBER)

        fun setVkUiHost(vkUiHost: String): Builder {
            this.vkUiHost = vkUiHost
            return this
        }

        internal fun setVkClientStorage(vkClientStorage: VkClientStorage): Builder {
            this.clientStorage = vkClientStorage
            return this
        }

        fun setApiHost(apiHost: String): Builder {
            this.apiHost = apiHost
            return this
        }

        fun setOauthHost(oauthHost: String): Builder {
            this.oauthHost = oauthHost
            return this
        }

        fun setApiConfig(apiConfig: VKApiConfig): Builder {
            this.apiConfig = apiConfig
            return this
        }

        fun setAuthModel(authModel: VkClientAuthModel): Builder {
            this.authModel = authModel
            return this
        }

        fun setAuthModelData(
            clientSecret: String,
            libverifyInfo: VkClientLibverifyInfo
        ): Builder {
            this.authModelData = AuthModelData(clientSecret, libverifyInfo)
            return this
        }

        /**
         * This setter and both setAuthUiManagerData overloads write the same field, so whichever
         * is called last wins.
         */
        internal fun setAuthUiManager(authUiManager: VkClientAuthUiManager): Builder {
            this.authUiManager = authUiManager
            return this
        }

        fun setAuthUiManagerData(clientUiInfo: VkClientUiInfo): Builder {
            this.authUiManager = VkClientAuthUiManager(clientUiInfo)
            return this
        }

        fun setAuthUiManagerData(
            icon48: Drawable,
            icon56: Drawable,
            appName: String
        ): Builder {
            // Wraps the icons and name in VkClientUiInfo and delegates to the other overload.
            setAuthUiManagerData(VkClientUiInfo(icon48, icon56, appName))
            return this
        }

        fun setRxErrorHandler(rxErrorHandler: Consumer<Throwable>): Builder {
            this.rxErrorHandler = rxErrorHandler
            return this
        }

        /**
         * Accepts null, which clears a provider set earlier; the config then carries no provider.
         */
        fun setLibverifyControllerProvider(libverifyControllerProvider: LibverifyControllerProvider?): Builder {
            this.libverifyControllerProvider = libverifyControllerProvider
            return this
        }

        /**
         * Required: build() throws if this was never called.
         */
        fun setLegalInfoLinks(serviceUserAgreement: String, servicePrivacyPolicy: String): Builder {
            this.legalInfo = VkClientLegalInfo(serviceUserAgreement, servicePrivacyPolicy)
            return this
        }

        fun setSilentAuthInfoProvider(provider: SilentAuthInfoProvider): Builder {
            this.silentAuthInfoProvider = provider
            return this
        }

        fun setSignUpScreenOrder(signUpScreenOrder: List<SignUpRouter.DataScreen>): Builder {
            this.signUpScreenOrder = signUpScreenOrder
            return this
        }

        /**
         * Unlike the other setters, this returns Unit, so it cannot be followed by further chained
         * calls.
         */
        fun handleOAuthManually(oAuthServices: Collection<VkOAuthService>) {
            this.oAuthServices = oAuthServices
        }

        fun build(): VkClientAuthLibConfig {
            // Example: with no config set and apiHost set, the default config is created from that
            // host. With neither set, the default config receives a null host.
            val apiConfig = apiConfig ?: VkClientAuthLib.createDefaultVkApiConfig(appContext, apiHost)
            val oauthHost = oauthHost ?: "oauth.vk.com"

            // Inside this initializer, authModel still names the builder property, because the
            // local val is not yet in scope. The !! is needed since a mutable property cannot be
            // smart-cast.
            val authModel = when {
                authModel != null -> {
                    authModel!!
                }
                authModelData != null -> {
                    val clientSecret = authModelData!!.clientSecret
                    val libverifyInfo = authModelData!!.libverifyInfo
                    // The model is built with the resolved apiConfig and oauthHost, so the
                    // defaults chosen above reach it too.
                    VkClientAuthModel(appContext, clientSecret, libverifyInfo, apiConfig, oauthHost)
                }
                else -> {
                    throw IllegalStateException("AuthModel wasn't set. Call setAuthModel or setAuthModelData")
                }
            }

            val authUiManager = this.authUiManager
                ?: throw IllegalStateException("AuthUiManager wasn't set. Call setAuthUiManager or setAuthUiManagerData")

            // Optional parts get defaults here: the storage, the silent-auth provider and the
            // screen order.
            val clientStorage = this.clientStorage ?: VkClientStorageImpl(appContext)
            val clientLegalInfo = this.legalInfo ?: throw IllegalStateException("Legal info links wasn't set. Call setLegalInfoLinks()")
            val silentAuthInfoProvider = this.silentAuthInfoProvider ?: VkSilentAuthInfoProvider(appContext)
            val signUpScreensOrder = this.signUpScreenOrder ?: SignUpStrategy.DEFAULT_SCREENS_ORDER

            // A new OAuthManager is created on each build() call, using whatever services were set
            // at that moment.
            val oauthManager = OAuthManager(appContext, oAuthServices)

            return VkClientAuthLibConfig(
                appContext,
                authModel,
                authUiManager,
                apiConfig,
                rxErrorHandler,
                clientStorage,
                libverifyControllerProvider,
                vkUiHost,
                clientLegalInfo,
                silentAuthInfoProvider,
                signUpScreensOrder,
                oauthManager = oauthManager
            )
        }

        /**
         * Keeps the secret and the libverify info together, so build() sees either both or
         * neither.
         */
        private class AuthModelData(
            val clientSecret: String,
            val libverifyInfo: VkClientLibverifyInfo
        )
    }

}
