/*
 * Holds process-wide browser state that `init` must fill before most other members are used.
 * `init` stores the config, then sets up the foreground detector, plain preferences, old and new
 * encrypted preferences on the shared single-thread executor, logging, and finally the preference
 * migrator. The getters read the stored `settings`, so calling them before `init` throws because
 * of `lateinit`. The apps cache is built lazily on first use. `clearCache` is the exception: it
 * can run before `init`.
 */
package com.vk.superapp

import android.annotation.SuppressLint
import android.app.Application
import android.content.Context
import com.vk.core.preference.Preference
import com.vk.core.preference.crypto.EncryptedPreference
import com.vk.core.preference.crypto.EncryptedPreferenceMigration
import com.vk.core.preference.crypto.EncryptedPreferencesHelper
import com.vk.superapp.browser.internal.cache.AppsCacheManager
import com.vk.superapp.browser.internal.cache.AppsCacheManagerImpl
import com.vk.superapp.browser.internal.utils.WebClients
import com.vk.superapp.browser.internal.utils.foreground.AppForegroundDetector
import com.vk.superapp.core.SuperappConfig
import com.vk.superapp.core.utils.WebLogger
import java.io.File
import java.util.concurrent.ExecutorService
import java.util.concurrent.Executors

internal object SuperappBrowserCore {

    const val COMMON_PREFS_NAME = "__VK_SUPERAPP_KIT__"

    @SuppressLint("StaticFieldLeak")
    private lateinit var settings: SuperappConfig

    // Migrator of encrypted preference.
    internal lateinit var encryptedPrefsMigrator: EncryptedPreferenceMigration

    private val foregroundDetector = AppForegroundDetector()
    /**
     * Kotlin's default lazy is synchronized, so one cache instance is created on first access from
     * any thread.
     */
    private val cacheLazy = lazy { AppsCacheManagerImpl(COMMON_PREFS_NAME) }

    private val cacheManagerImpl: AppsCacheManagerImpl
        get() = cacheLazy.value

    internal fun cache(): AppsCacheManager = cacheManagerImpl

    @JvmStatic
    fun clearCache() {
        // The apps cache is evicted only once `init` has stored settings; before that, only the
        // encrypted preferences are cleared.
        if (this::settings.isInitialized) {
            cacheManagerImpl.evictAll()
            cacheManagerImpl.clearAllConfirmations()
        }
        EncryptedPreference.clear()
    }

    val appInfo: SuperappConfig.AppInfo get() = settings.appInfo

    @JvmStatic
    fun init(context: Context, settings: SuperappConfig) {
        this.settings = settings
        foregroundDetector.init(settings.appContext)
        Preference.init(settings.appContext)
        // Both encrypted stores get the same executor, and automatic migration is turned off for
        // the new one.
        EncryptedPreferencesHelper.initOldEncryptedPreference(context, computationExecutor)
        EncryptedPreference.init(context, computationExecutor, autoMigrate = false)

        // External loggers are added on each call, so calling `init` twice registers the same
        // logger twice.
        settings.debugConfig.run {
            WebClients.Logger.enable = enableLogging
            externalLogger?.let { WebLogger.addExternalLogger(it) }
        }

        encryptedPrefsMigrator = EncryptedPreferenceMigration(context)
    }

    internal val applicationContext: Application
        get() = settings.appContext

    internal val debugConfig: SuperappConfig.DebugConfig get() = settings.debugConfig

    internal val externalDirectory: File get() = settings.externalDir

    /**
     * This is created when the object is first initialized, before `init` runs, so it is ready
     * when `init` passes it on; its single thread runs the submitted tasks one at a time, in
     * order.
     */
    internal val computationExecutor: ExecutorService = Executors.newSingleThreadExecutor()

    internal val isApplicationBackground: Boolean get() = foregroundDetector.isInBackground
}
