package ru.pelraro.data.cmd.server

import android.content.Context
import ru.pelraro.network.HttpMethod
import ru.pelraro.network.Param

/**
 * The query of an Omicron configuration request: the segments and behaviour the client asks the
 * configuration for, the version, hash and segment of the configuration it already holds (so the
 * server may answer "not modified"), and the app's version. Absent values are not sent.
 */
open class OmicronParams(
        @field:Param(method = HttpMethod.GET, name = "segments") val segments: String,
        @field:Param(method = HttpMethod.GET, name = "behavior") val behaviorName: String,
        @field:Param(method = HttpMethod.GET, name = "config_version") val currentConfigVersion: String?,
        @field:Param(method = HttpMethod.GET, name = "config_hash") val currentConfigHash: String?,
        @field:Param(method = HttpMethod.GET, name = "segment") val currentSegment: String?,
        @field:Param(method = HttpMethod.GET, name = "app_version") val appVersion: String?
) {

    override fun toString(): String = "OmicronParams(segments=$segments, behavior=$behaviorName, " +
            "version=$currentConfigVersion, hash=$currentConfigHash, segment=$currentSegment, app=$appVersion)"

    object Default {
        /**
         * The segments go as one comma-separated value.
         */
        fun from(context: Context, segments: List<String>, behaviorName: String, currentConfigVersion: String?,
                 currentConfigHash: String?, currentSegment: String?): OmicronParams =
                OmicronParams(segments.joinToString(","), behaviorName, currentConfigVersion, currentConfigHash,
                        currentSegment, appVersionName(context))
    }

    companion object {
        /**
         * The installed app's version name, or null when the package manager does not know it.
         */
        fun appVersionName(context: Context): String? = try {
            context.packageManager.getPackageInfo(context.packageName, 0).versionName
        } catch (e: Exception) {
            null
        }
    }
}
