/*
 * Holds the configuration passed to init and exposes its parts. It also reads the user id, login
 * state and saved token through the VK SDK and its key-value storage. init must run before
 * anything else: it stores the config, installs the API config in VK, restores a saved token into
 * the API manager, installs a default Rx error handler if none is set, starts stats sending,
 * registers an analytics callback and initialises AuthLibBridge. Saving a token and logging out
 * both act on VK's stored token, the API manager's credentials and the cached profile info. Auth
 * callbacks are kept by AuthLib, which this object forwards to.
 */
package com.vk.auth.main

import android.content.Context
import com.vk.api.sdk.VK
import com.vk.api.sdk.VKApiCallback
import com.vk.api.sdk.VKApiConfig
import com.vk.api.sdk.auth.VKAccessToken
import com.vk.api.sdk.cached
import com.vk.auth.VkEncryptedKeyValueStorage
import com.vk.auth.api.VkClientOkHttpProvider
import com.vk.auth.api.commands.StatEventsAddAnonymously
import com.vk.auth.api.handlers.VKAuthValidationHandler
import com.vk.auth.api.models.ProfileShortInfo
import com.vk.auth.internal.AuthLibBridge
import com.vk.auth.internal.VkConnectCommonConfig
import com.vk.auth.oauth.OAuthManager
import com.vk.auth.ui.fastlogin.VkExternalService
import com.vk.auth.utils.AuthUtils
import com.vk.auth.verification.libverify.VkLibverifyHelper
import com.vk.silentauth.SilentAuthInfo
import com.vk.silentauth.client.SilentAuthInfoProvider
import com.vk.stat.Stat
import com.vk.stat.send.EventSender
import com.vk.superapp.bridges.SuperappAnalyticsBridge
import com.vk.superapp.bridges.getSuperappAnalytics
import com.vk.superapp.bridges.getSuperappApi
import com.vk.superapp.browser.ui.VkBrowserActivity
import com.vk.superapp.core.utils.WebLogger
import io.reactivex.functions.Consumer
import io.reactivex.plugins.RxJavaPlugins

/**
 * Класс предоставляет доступ к данным текущей авторизации
 */
object VkClientAuthLib {

    /**
     * Empty consumer, so Rx errors that reach the global handler are dropped instead of crashing
     * the process. It is lazy, so it is built only if init needs it.
     */
    private val DEFAULT_RX_ERROR_HANDLER: Consumer<Throwable> by lazy {
        Consumer<Throwable> {
            // ошибки Rx по умолчанию игнорируются
        }
    }

    /**
     * Assigned only by init. Every getter below reads it, so using any of them before init throws
     * UninitializedPropertyAccessException. Volatile makes a new config visible across threads.
     */
    @Volatile
    private lateinit var config: VkClientAuthLibConfig

    internal val appContext: Context
        get() = config.appContext

    internal val apiConfig: VKApiConfig
        get() = config.apiConfig

    internal val authModel: VkClientAuthModel
        get() = config.authModel

    internal val authUiManager: VkClientAuthUiManager
        get() = config.authUiManager

    internal val clientStorage: VkClientStorage
        get() = config.clientStorage

    internal val legalInfo: VkClientLegalInfo
        get() = config.clientLegalInfo

    internal val libverifyControllerProvider: LibverifyControllerProvider?
        get() = config.libverifyControllerProvider

    internal val oauthManager: OAuthManager
        get() = config.oauthManager

    internal val signUpScreensOrder: List<SignUpRouter.DataScreen>
        get() = config.signUpScreensOrder

    internal val vkSilentAuthInfoProvider: SilentAuthInfoProvider
        get() = config.silentAuthInfoProvider

    /**
     * Falls back to a fixed host when the config leaves vkUiHost null. passportUrl and
     * openPassport are built from this value.
     */
    internal val vkUiHost: String
        get() = config.vkUiHost ?: "static.vk.com"

    val passportUrl: String
        get() = AuthUtils.getPassportUrl(vkUiHost)

    /**
     * Возвращает информацию о профиле авторизованного пользователя.
     */
    val profileInfo: ProfileShortInfo?
        get() = clientStorage.profileInfo

    /**
     * Возвращает userId текущего авторизованного пользователя.
     */
    val userId: Int
        get() {
            return VK.getUserId()
        }

    /**
     * возвращает VkAccessToken от текущего авторизованного пользователя или null,
     * если пользователь не авторизован.
     */
    val accessToken: VKAccessToken?
        get() {
            // Restores the token from the same storage the API config uses on every read, and
            // yields null when none is saved.
            return VKAccessToken.restore(apiConfig.keyValueStorage)
        }

    /**
     * Возвращает true если пользователь авторизован, false в противном случае.
     */
    val isLoggedIn: Boolean
        get() {
            return VK.isLoggedIn()
        }

    fun addAuthCallback(callback: VkClientAuthCallback) {
        AuthLib.addAuthCallback(callback)
    }

    fun clearLibverifyData() {
        try {
            // Catching NoClassDefFoundError turns this into a no-op when the libverify classes are
            // absent at runtime.
            VkLibverifyHelper.clearLibverifyData(appContext = appContext, controllerProvider = libverifyControllerProvider)
        } catch (throwable: NoClassDefFoundError) {
            // Ignored
        }
    }

    fun createDefaultVkApiConfig(context: Context, clientType: String? = null): VKApiConfig {
        // When clientType is given, it is used as the API host; otherwise the default host is
        // used.
        val vkApiHost = clientType ?: "api.vk.com"
        val appContext = context.applicationContext

        // Host and custom endpoint are lazy, so the superapp API endpoint is read only on first
        // use. Tokens go to encrypted storage wrapped by cached.
        return VKApiConfig(
            context = appContext,
            appId = VK.getAppId(appContext),
            validationHandler = VKAuthValidationHandler(appContext),
            version = "5.128",
            okHttpProvider = VkClientOkHttpProvider(appContext),
            apiHost = lazy { vkApiHost },
            lang = AuthUtils.deviceLang,
            keyValueStorage = cached(VkEncryptedKeyValueStorage(appContext)),
            customApiEndpoint = lazy { getSuperappApi().endpoint }
        )
    }

    fun init(config: VkClientAuthLibConfig) {
        this.config = config

        // Installs the config in VK so that VK.getUserId, isLoggedIn, saveAccessToken and
        // clearAccessToken all use this config's storage.
        VK.setConfig(apiConfig)
        val accessToken = accessToken
        if (accessToken != null) {
            // Restores the saved token and secret so that requests after a restart are signed
            // without a new login.
            authModel.apiManager.setCredentials(
                token = accessToken.accessToken,
                secret = accessToken.secret
            )
        }

        // Leaves any handler the app set itself untouched. setErrorHandler can throw when
        // RxJavaPlugins is locked down, so the failure is swallowed.
        if (RxJavaPlugins.getErrorHandler() == null) {
            val rxErrorHandler = config.rxErrorHandler ?: DEFAULT_RX_ERROR_HANDLER
            try {
                RxJavaPlugins.setErrorHandler(rxErrorHandler)
            } catch (throwable: Throwable) {
                // ignored exception
            }
        }

        val context = appContext
        Stat.initialize(
            context = context,
            settings = Stat.Settings(
                eventSender = object : EventSender {
                    override fun send(events: String): Boolean {
                        // Each batch of events goes out as one anonymous stat request using the
                        // client id and secret. The returned boolean tells Stat whether the send
                        // succeeded.
                        return StatEventsAddAnonymously(events, authModel.clientId, authModel.clientSecret).execute(authModel.apiManager)
                    }
                }
            )
        )

        // Tags analytics with the saved user's id. The token is restored from storage again here.
        if (this.accessToken != null) {
            getSuperappAnalytics().updateParams(
                SuperappAnalyticsBridge.Params.withId(this.accessToken?.userId?.toString())
            )
        }

        // A new callback is added on each init call, so calling init twice would track each event
        // twice.
        addAuthCallback(object : VkClientAuthCallback {
            override fun onExternalServiceAuth(service: VkExternalService) {
                getSuperappAnalytics().trackEvent(name = "onExternalService_Click", map = mutableMapOf("service_name" to service.alias))
            }

            override fun onSilentAuth(user: SilentAuthInfo) {
                getSuperappAnalytics().trackEvent(name = "onSilentAuth_Click")
            }
        })

        val commonConfig = VkConnectCommonConfig.Builder(context = config.appContext)
            .setClientInfo(clientInfo = config.authUiManager.uiInfo)
            .setSignUpModel(signUpModel = config.authModel)
            .setUiManager(uiManager = config.authUiManager)
            .setLibverifyControllerProvider(libverifyControllerProvider = config.libverifyControllerProvider)
            .build()

        AuthLibBridge.init(config = commonConfig)
    }

    /**
     * Вызывает logout в модели авторизации, а также убирает с клиента токены, связанные с текущим авторизованным пользователем.
     */
    @JvmOverloads
    fun logout(listener: LogoutListener? = null) {
        // doOnTerminate runs on both success and error. Because of that, the stored token, the
        // credentials and the cached profile are cleared, and the listener is called, even when
        // the server logout fails. The empty subscribe handlers discard any result or error.
        authModel.logout()
            .doOnTerminate {
                VK.clearAccessToken(appContext)
                // An empty token with a null secret is how credentials are reset.
                authModel.apiManager.setCredentials("", null)
                clientStorage.saveProfileInfo(null)

                listener?.onLogoutCompleted()
            }
            .subscribe({
            }, {
            })
    }

    internal fun onLoginServiceClicked(service: VkExternalService) {
        // Callbacks are told about the click only when oauthManager returns false, meaning it did
        // not handle the login itself.
        if (!oauthManager.handleOAuthLogin(service = service.oAuthService, context = appContext)) {
            AuthLib.forEachCallback { vkAuthCallback ->
                (vkAuthCallback as? VkClientAuthCallback)?.onExternalServiceAuth(service)
            }
        }
    }

    internal fun onSilentAuth(silentAuthInfo: SilentAuthInfo) {
        WebLogger.d("onSilentAuth")

        AuthLib.forEachCallback { vkAuthCallback ->
            if (vkAuthCallback is VkClientAuthCallback) {
                // A secondaryAuth value of exactly 1 routes to onSberIdSilentAuth; any other
                // value, such as 0, routes to onSilentAuth. Callbacks that are not
                // VkClientAuthCallback get nothing.
                if (silentAuthInfo.secondaryAuth == 1) {
                    vkAuthCallback.onSberIdSilentAuth(silentAuthInfo)
                } else {
                    vkAuthCallback.onSilentAuth(silentAuthInfo)
                }
            }
        }
    }

    fun openPassport(context: Context) {
        VkBrowserActivity.startWithDirectUrl(context, passportUrl)
    }

    /**
     * Удаляет колбек авторизации.
     *
     * @param [callback] - колбек авторизации.
     */
    fun removeAuthCallback(callback: VkClientAuthCallback) {
        AuthLib.removeAuthCallback(callback)
    }

    /**
     * Credentials are set before loadUserInfo so that the request is signed with the new token.
     * The cached profile is cleared so the previous user's profile is not returned. Success and
     * errors of the load are ignored here.
     */
    fun saveAccessToken(userId: Int, accessToken: String, secret: String?) {
        authModel.apiManager.setCredentials(token = accessToken, secret = secret)
        VK.saveAccessToken(appContext, userId, accessToken, secret)
        clientStorage.saveProfileInfo(null)
        authModel.loadUserInfo().subscribe({

        }, {

        })
    }

    /**
     * Обновляет информацию о текущем авторизованном пользователе
     *
     * @param [callback] - колбек для обратной связи.
     */
    fun updateUserInfo(callback: VKApiCallback<in ProfileShortInfo>) {
        // Each call starts a new load and does not keep the subscription, so it cannot be
        // cancelled from here.
        authModel.loadUserInfo().subscribe({
            callback.success(it)
        }, {
            // A Throwable that is not an Exception, such as an Error, is wrapped so that fail
            // always receives an Exception.
            callback.fail(it as? Exception ?: Exception(it))
        })
    }

    /**
     * Declared as a fun interface, so logout can take a lambda from Kotlin or Java.
     */
    fun interface LogoutListener {
        fun onLogoutCompleted()
    }
}
