/*
 * Base for log destinations. Subclasses implement the three-argument log, and the throwable
 * overload folds the stack trace into the message and forwards it there.
 */
package com.vk.log.internal.target

import com.vk.log.L
import java.io.PrintWriter
import java.io.StringWriter

abstract class LogTarget {
    abstract fun log(type: L.LogType, tag: String?, message: String?)
    open fun log(type: L.LogType, tag: String?, message: String?, e: Throwable?) {
        log(type, tag, StringBuilder().apply {
            // A null message is appended as the text null before the newline.
            append(message).append("\n")
            if (e != null) {
                val sw = StringWriter()
                val pw = PrintWriter(sw)
                e.printStackTrace(pw)
                pw.flush()
                append(sw.toString())
            }
        }.toString())
    }

    open fun release() {
        // nothing
    }
}
