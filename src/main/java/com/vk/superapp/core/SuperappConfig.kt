/*
 * Bundles what the superapp runs with into one object that only its Builder can create. The
 * Builder starts from defaults derived from the Application: the package name serves as both app
 * name and id, the version is empty, and the debug hosts are the DebugConfig defaults. The setters
 * overwrite those defaults in any order.
 */
package com.vk.superapp.core

import android.app.Application
import com.vk.superapp.core.api.ApiProvider
import com.vk.superapp.core.utils.WebLogger
import java.io.File
import okhttp3.HttpUrl

/**
 * What the superapp runs with: the app, where its API manager comes from, the hosts it talks to,
 * the client app's name and version, and where it keeps files.
 */
class SuperappConfig private constructor(
    val appContext: Application,
    val apiProvider: ApiProvider,
    val debugConfig: DebugConfig,
    val appInfo: AppInfo,
    val externalDir: File,
    val adConfig: AdConfig
) {

    data class DebugConfig(
        val debugApiHost: String = "api.vk.com",
        val debugOAuthHost: String = "oauth.vk.com",
        val staticHost: String = "static.vk.com",
        val enableLogging: Boolean = false,
        val externalLogger: WebLogger.ExternalLogger? = null
    )

    data class AppInfo(val appName: String, val appId: String, val appVersion: String)

    data class AdConfig(val url: HttpUrl? = null)

    class Builder(private val app: Application) {
        private var apiProvider: ApiProvider? = null
        private var debugConfig = DebugConfig()
        private var appInfo = AppInfo(app.packageName, app.packageName, "")
        private var externalDir: File? = null

        fun setApiProvider(apiProvider: ApiProvider) = apply { this.apiProvider = apiProvider }

        fun setDebugConfig(debugConfig: DebugConfig) = apply { this.debugConfig = debugConfig }

        fun setApplicationInfo(appInfo: AppInfo) = apply { this.appInfo = appInfo }

        fun setExternalDir(externalDir: File) = apply { this.externalDir = externalDir }

        /**
         * Throws IllegalStateException if setApiProvider was never called. The directory falls
         * back from the given one to the external files dir, then to the internal filesDir when
         * getExternalFilesDir returns null. AdConfig is always empty here.
         */
        fun build() = SuperappConfig(
            app,
            apiProvider ?: throw IllegalStateException("No API provider"),
            debugConfig,
            appInfo,
            externalDir ?: app.getExternalFilesDir(null) ?: app.filesDir,
            AdConfig()
        )
    }
}
