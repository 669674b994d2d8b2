/*
 * Formats log calls into timestamped lines and hands them to a FileWritable set up from the given
 * settings. Each message line is written as a shared prefix, then the line, then a newline. A
 * per-thread Calendar and a lock on one shared builder let several threads log at once.
 */
package com.vk.log.internal.target

import com.vk.log.L
import com.vk.log.internal.writable.FileWritable
import com.vk.log.settings.FileSettings
import java.util.Calendar
import java.util.Locale

open class FileTarget(private val setting: FileSettings, private var writer: FileWritable) : LogTarget() {
    /**
     * Runs before the fields declared below are initialized, so writer.init must not depend on
     * them.
     */
    init {
        writer.init(setting)
    }

    private val globalLogsBuilder = StringBuilder()
    /**
     * Calendar is mutable, so each thread keeps its own instance instead of sharing one.
     */
    private val calendar: ThreadLocal<Calendar> = object : ThreadLocal<Calendar>() {
        override fun initialValue(): Calendar {
            return Calendar.getInstance()
        }
    }
    private val newlineRegex = "\n".toRegex()

    private fun writeLog(type: L.LogType, tag: String?, msg: String?) {
        try {
            if (!writer.canWrite()) return
            val cal = calendar.get()!!
            cal.timeInMillis = System.currentTimeMillis()
            val millis = cal.timeInMillis % 1000
            // A null message writes nothing, and trailing empty lines are dropped: "a\nb\n" gives
            // two lines, and an empty message gives none.
            val lines = msg?.split(newlineRegex)?.dropLastWhile { it.isEmpty() } ?: return
            val logType = when (type) {
                L.LogType.v -> "V"
                L.LogType.d -> "D"
                L.LogType.i -> "I"
                L.LogType.w -> "W"
                L.LogType.e -> "E"
            }
            val log = synchronized(globalLogsBuilder) {
            globalLogsBuilder.clear()
            val date = String.format(Locale.getDefault(), "%02d.%02d.%d",
                    cal.get(Calendar.DAY_OF_MONTH),
                    cal.get(Calendar.MONTH) + 1,
                    cal.get(Calendar.YEAR))
            globalLogsBuilder.append(date).append(" ")
            // Hour, minute and second are not zero-padded, so 9, 7 and 3 give "9:7:3:".
            globalLogsBuilder.append(cal.get(Calendar.HOUR_OF_DAY)).append(":")
            globalLogsBuilder.append(cal.get(Calendar.MINUTE)).append(":")
            globalLogsBuilder.append(cal.get(Calendar.SECOND)).append(":")

            globalLogsBuilder.append("\t$millis")
                    .append("\t$logType")
                    .append("\t$tag")
            globalLogsBuilder.toString()
            }
            for (point in lines) {
                writer.write(log)
                writer.write(point)
                writer.write("\n")
            }
        } catch (ignored: Exception) {
        }
    }

    override fun log(type: L.LogType, tag: String?, message: String?) {
        writeLog(type, tag, message)
    }

    override fun release() {
        writer.release()
    }

    companion object
}
