/*
 * Passes each line from OkHttp's logging interceptor to the app's Log facility at debug level,
 * under the tag set in LogConfig.
 */
package ru.pelraro.search.portalwidget.util

import okhttp3.logging.HttpLoggingInterceptor

import ru.pelraro.util.log.Level
import ru.pelraro.util.log.Log
import ru.pelraro.util.log.LogConfig

@LogConfig(logLevel = Level.D, logTag = "MailHttpLogger")
internal class MailHttpLogger : HttpLoggingInterceptor.Logger {

    companion object {
        private val log = Log.getLog(MailHttpLogger::class.java)
    }

    override fun log(message: String) {
        log.d(message)
    }

}
