/*
 * Adapts Log to the Logger interface by passing one fixed tag on every call. It also derives child
 * loggers whose tags nest under the parent's tag.
 */
package ru.pelraro.util

import ru.pelraro.util.log.Log
import ru.pelraro.util.log.Logger

class LoggerImpl(private val tag: String, private val log: Log) : Logger {

    override fun verbose(message: String, throwable: Throwable?) {
        // A null throwable selects the two-argument overload and any other value the
        // three-argument one; every level below uses the same split.
        if (throwable == null) {
            log.v(tag, message)
        } else {
            log.v(tag, message, throwable)
        }
    }

    override fun debug(message: String, throwable: Throwable?) {
        if (throwable == null) {
            log.d(tag, message)
        } else {
            log.d(tag, message, throwable)
        }
    }

    override fun info(message: String, throwable: Throwable?) {
        if (throwable == null) {
            log.i(tag, message)
        } else {
            log.i(tag, message, throwable)
        }
    }

    override fun warn(message: String, throwable: Throwable?) {
        if (throwable == null) {
            log.w(tag, message)
        } else {
            log.w(tag, message, throwable)
        }
    }

    override fun error(message: String, throwable: Throwable?) {
        if (throwable == null) {
            log.e(tag, message)
        } else {
            log.e(tag, message, throwable)
        }
    }

    override fun createLogger(childTag: String): Logger {
        // Tags nest with a colon; for example, a "Net" logger asked for "Http" gives "Net:Http",
        // and the child gets its own Log from getLog for that tag.
        val newTag = "$tag:$childTag"
        return LoggerImpl(newTag, Log.getLog(newTag))
    }
}
