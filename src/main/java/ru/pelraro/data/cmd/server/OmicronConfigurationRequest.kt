package ru.pelraro.data.cmd.server

import android.content.Context
import com.my.mail.R
import org.json.JSONObject
import ru.pelraro.config.AnalyticsSenderImpl
import ru.pelraro.config.MailAppConfigurationParser
import ru.pelraro.config.dto.DTORawConfiguration
import ru.pelraro.config.dto.DTORawConfigurationImpl
import ru.pelraro.network.HostProviderAnnotation
import ru.pelraro.network.NetworkCommand
import ru.pelraro.network.UrlPath
import ru.pelraro.util.log.Level
import ru.pelraro.util.log.LogConfig

/**
 * Downloads the Omicron configuration from the mail API host. A good reply is parsed into a
 * DTORawConfiguration that keeps its JSON; a 304 reply (the held version is current) gives
 * NOT_MODIFIED, any other reply the usual error statuses.
 */
@UrlPath(pathSegments = ["api", "v1", "omicron", "config"])
@HostProviderAnnotation(key = "new_mail_api", defaultScheme = R.string.new_mail_api_defualt_scheme,
        defaultHost = R.string.new_mail_api_default_host)
@LogConfig(logLevel = Level.D, logTag = "OmicronConfigurationRequest")
class OmicronConfigurationRequest(context: Context, params: OmicronParams)
    : NetworkCommand<OmicronParams, DTORawConfiguration>(context, params) {

    @Throws(NetworkCommand.PostExecuteException::class)
    override fun onPostExecuteRequest(response: NetworkCommand.Response): DTORawConfiguration =
            parseRawConfiguration(context, response)

    companion object {
        /**
         * The reply's JSON as a configuration; a body that is not a configuration is a parse failure.
         */
        @Throws(NetworkCommand.PostExecuteException::class)
        fun parseRawConfiguration(context: Context, response: NetworkCommand.Response): DTORawConfiguration {
            val json = response.respString ?: throw NetworkCommand.PostExecuteException("Empty configuration")
            return try {
                val config = MailAppConfigurationParser(AnalyticsSenderImpl(context)).parseConfiguration(JSONObject(json))
                DTORawConfigurationImpl(config, json)
            } catch (e: Exception) {
                throw NetworkCommand.PostExecuteException("Bad configuration", e)
            }
        }
    }
}
