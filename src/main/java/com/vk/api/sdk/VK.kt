/*
 * Keeps one config and one manager, which setConfig sets together; getApiManager and executeSync
 * throw until setConfig has run. The user's token lives in the config's key-value storage.
 * setConfig loads it into the new manager, while setCredentials and clearAccessToken change both
 * the storage and, once it exists, the manager. isLoggedIn and getUserId read the stored token
 * again on each call.
 */
package com.vk.api.sdk

import android.content.Context
import com.vk.api.sdk.auth.VKAccessToken
import com.vk.api.sdk.internal.ApiCommand

/**
 * The SDK's entry: its config, the manager that runs calls, and the user's token.
 */
object VK {

    /**
     * Volatile, so a config set on one thread is seen by calls on others.
     */
    @Volatile
    private var config: VKApiConfig? = null

    @Volatile
    private var manager: VKApiManager? = null

    @JvmStatic
    fun setConfig(config: VKApiConfig) {
        this.config = config
        // Loading the stored token into the manager at creation lets calls made right after
        // setConfig use a saved login.
        manager = VKApiManager(config).apply {
            VKAccessToken.restore(config.keyValueStorage)?.let { setCredentials(it.accessToken, it.secret) }
        }
    }

    @JvmStatic
    fun getApiManager(): VKApiManager = manager ?: throw IllegalStateException("VK.setConfig was not called")

    /**
     * The app's id: the integer resource com_vk_sdk_AppId, or 0 without it.
     */
    @JvmStatic
    fun getAppId(context: Context): Int {
        val id = context.resources.getIdentifier("com_vk_sdk_AppId", "integer", context.packageName)
        // getIdentifier gives 0 when no such resource exists, which is how the 0 fallback is
        // reached.
        return if (id == 0) 0 else context.resources.getInteger(id)
    }

    @JvmStatic
    fun setCredentials(context: Context, userId: Int, accessToken: String, secret: String?, saveAccessTokenToStorage: Boolean) {
        // Before setConfig there is no manager, so only the storage is updated.
        manager?.setCredentials(accessToken, secret)
        if (saveAccessTokenToStorage) {
            saveAccessToken(context, userId, accessToken, secret)
        }
    }

    @JvmStatic
    fun saveAccessToken(context: Context, userId: Int, accessToken: String, secret: String?) {
        VKAccessToken(userId, accessToken, secret).save(storage(context))
    }

    @JvmStatic
    fun clearAccessToken(context: Context) {
        VKAccessToken.remove(storage(context))
        manager?.setCredentials("", null)
    }

    @JvmStatic
    fun isLoggedIn(): Boolean {
        val storage = config?.keyValueStorage ?: return false
        return VKAccessToken.restore(storage)?.isValid == true
    }

    /**
     * The logged-in user's id, 0 when nobody is logged in.
     */
    @JvmStatic
    fun getUserId(): Int {
        val storage = config?.keyValueStorage ?: return 0
        return VKAccessToken.restore(storage)?.userId ?: 0
    }

    @JvmStatic
    fun <T> executeSync(request: ApiCommand<T>): T = request.execute(getApiManager())

    /**
     * Until setConfig runs, tokens are saved to and removed from a preferences storage made from
     * the given context.
     */
    private fun storage(context: Context): VKKeyValueStorage =
        config?.keyValueStorage ?: VKPreferencesKeyValueStorage(context)
}
