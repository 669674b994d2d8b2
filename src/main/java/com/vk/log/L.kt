/*
 * L is a singleton logger that sends formatted messages to a set of targets chosen by a bitmask.
 * initialize stores the settings, builds the FileManager and FileArchiver, and outside debug mode
 * runs capture before resetting the saved flag. changeTypeLogging turns the mask into console and
 * file targets inside CollectionTargets, asking callbacks for storage permission before adding any
 * file target. Each logging call finds the calling stack frame, prefixes the message with the
 * thread, method and line, shortens the class name into a tag and passes the result to every
 * target. initialize must run first, because capture, changeTypeLogging, logOptional and
 * resultArchivePath read lateinit fields.
 */
package com.vk.log

import com.vk.log.internal.target.CollectionTargets
import com.vk.log.internal.target.ConsoleTarget
import com.vk.log.internal.target.FileTarget
import com.vk.log.internal.utils.FileArchiver
import com.vk.log.internal.utils.FileManager
import com.vk.log.internal.writable.LogcatFileWritable
import com.vk.log.internal.writable.OneFileWritable
import com.vk.log.internal.writable.RingFileWritable
import com.vk.log.settings.LoggerSettings

object L {
    /**
     * Preference key that holds whether the last changeTypeLogging call started any file target;
     * capture reads it on the next initialize.
     */
    private const val LOG_LAST_STATE_ARCHIVED_FLAG = "isStartLogging"

    private lateinit var fileManager: FileManager
    private lateinit var fileArchiver: FileArchiver

    private val targets: CollectionTargets = CollectionTargets()
    /**
     * Every callback here is asked for storage permission and told when capture runs, but archive
     * completion reaches only the callback passed to initialize, through the FileArchiver
     * callback.
     */
    private val callbacks = mutableListOf<Callback>()

    private lateinit var settings: LoggerSettings

    // Битовая маска целей: 1 - логирование выключено, 2 - logcat, 4 - файл, 8 - logcat в файл, 16 - кольцевой файл
    private var targetMask = 1

    /**
     * Set only at the end of initialize; logToTargets and logWithCaller drop every message while
     * it is false.
     */
    var isInitialized = false

    /**
     * Перезахватывает логи, если в прошлой сессии было включено логирование в файл
     */
    @JvmStatic
    fun capture() {
        // When the previous session left file logging on, every callback gets the logs folder, and
        // the folder is archived only when needArchiveResult is set.
        val preference = settings.preference
        val isCapture =  preference.getBoolean(LOG_LAST_STATE_ARCHIVED_FLAG, false)
        if (isCapture) {
            val logsFolder = settings.fileSettings.dir

            callbacks.forEach {
                it.onLoggerCaptureComplete(logsFolder)
            }

            if (settings.needArchiveResult) {
                fileArchiver.archive()
            }
        }
    }

    @JvmStatic
    fun changeTypeLogging(vararg targets: Int) {
        // The mask is the OR of all arguments: changeTypeLogging(2, 4) gives 6, which means a
        // console target plus a single-file target if permission is granted.
        targetMask = targets.fold(0) { acc, i -> acc or i }
        this.targets.clearAll()
        var hasFlagFile = false
        // Bit 1 means logging is off, so the targets stay empty and the saved preference flag is
        // left unchanged.
        if (hasTarget(1)) return
        if (hasTarget(2)) {
            this.targets.add(ConsoleTarget())
        }
        // go to file logging
        callbacks.forEach {
            if (!hasFlagFile) {
                hasFlagFile = it.onLoggerCheckStoragePermissions()
            }
        }
        if (!hasFlagFile) {
            // If storage permission is not granted, keep logcat only
            targetMask = if (hasTarget(2)) 2 else 1
            return
        }
        var isStartLogging = false
        if (hasTarget(4)) {
            this.targets.add(FileTarget(settings.fileSettings, OneFileWritable(fileManager)))
            isStartLogging = true
        }
        if (hasTarget(8)) {
            this.targets.add(FileTarget(settings.fileSettings, LogcatFileWritable(fileManager)))
            isStartLogging = true
        }
        if (hasTarget(16)) {
            this.targets.add(FileTarget(settings.fileSettings, RingFileWritable(fileManager)))
            isStartLogging = true
        }
        // The flag is written even when it is false, so a session without file targets stops the
        // next start from capturing.
        settings.preference.edit().putBoolean(LOG_LAST_STATE_ARCHIVED_FLAG, isStartLogging).apply()
    }

    /**
     * Holds only when every bit of type is set: with a mask of 6, hasTarget(2) is true and
     * hasTarget(1) is false.
     */
    fun hasTarget(type: Int) = targetMask and type == type

    @JvmStatic
    fun v(e: Throwable, vararg o: Any?) = logWithCaller(LogType.v, e, o)

    @JvmStatic
    fun d(e: Throwable, vararg o: Any?) = logWithCaller(LogType.d, e, o)

    @JvmStatic
    fun i(e: Throwable, vararg o: Any?) = logWithCaller(LogType.i, e, o)

    @JvmStatic
    fun e(e: Throwable, vararg o: Any?) = logWithCaller(LogType.e, e, o)

    @JvmStatic
    fun w(e: Throwable, vararg o: Any?) = logWithCaller(LogType.w, e, o)

    @JvmStatic
    fun logCustomClassName(type: LogType, className: String, throwable: Throwable?, vararg o: Any?) {
        logWithCaller(type, throwable, o, className)
    }

    @JvmStatic
    fun isLoggingToFile() = hasTarget(4) || hasTarget(16) || hasTarget(8)

    fun resultArchivePath() = fileArchiver.archivePath

    /**
     * Each call appends the callback again. Outside debug mode, the previous session's flag is
     * consumed and then cleared, so file logging stays off until changeTypeLogging enables it
     * again.
     */
    fun initialize(settings: LoggerSettings, callback: Callback) {
        this.settings = settings
        this.callbacks.add(callback)
        val executorService = settings.executorService
        this.fileManager = FileManager(executorService)
        val logsFolder = settings.fileSettings.dir
        val oldArchivesCount = settings.fileNames
        this.fileArchiver = FileArchiver(logsFolder, oldArchivesCount, fileManager = fileManager, callback = object : FileArchiver.Callback {
            override fun onCompleted(path: String, success: Boolean) {
                callback.onLoggerArchivingComplete(path, success)
            }
        })
        if (!settings.isDebugMode) {
            capture()
            settings.preference.edit().putBoolean(LOG_LAST_STATE_ARCHIVED_FLAG, false).apply()
        }
        isInitialized = true
    }

    fun addCallback(callback: Callback) = callbacks.add(callback)

    @JvmStatic
    fun v(vararg o: Any?) = logObjects(LogType.v, *o)

    @JvmStatic
    fun d(vararg o: Any?) = logObjects(LogType.d, *o)

    @JvmStatic
    fun i(vararg o: Any?) = logObjects(LogType.i, *o)

    @JvmStatic
    fun w(vararg o: Any?) = logObjects(LogType.w, *o)

    @JvmStatic
    fun e(vararg o: Any?) = logObjects(LogType.e, *o)

    @JvmStatic
    fun e(e: Throwable) = logObjects(LogType.e, e)

    @JvmStatic
    fun logOptional(remoteLogType: RemoteLogType, vararg o: Any?) {
        // A remote type that the settings map to no LogType drops the message silently.
        settings.getLogTypeBy(remoteLogType)?.let {
            logObjects(it, *o)
        }
    }

    @JvmStatic
    fun log(type: LogType, tag: String, message: String) {
        logToTargets(type, tag, message, null)
    }

    @JvmStatic
    fun log(type: LogType, tag: String, message: String, th: Throwable) {
        logToTargets(type, tag, message, th)
    }

    private fun logToTargets(type: LogType, tag: String, msg: String, tr: Throwable?) {
        // Uses the same gate as logWithCaller: nothing is sent before initialize or while bit 1 is
        // set.
        if (isInitialized && !hasTarget(1)) {
            if (tr == null) {
                targets.log(type, tag, msg)
            } else {
                targets.log(type, tag, msg, tr)
            }
        }
    }

    private fun logObjects(type: LogType, vararg o: Any?) {
        // Passing L's own class name makes the stack search skip L's frames and report the frame
        // that called into L.
        logWithCaller(type, null, o, L::class.java.name)
    }

    /**
     * Логируемая строка будет выглядеть так:
     * [main] method:210 message
     */
    private fun logWithCaller(type: LogType, throwable: Throwable?, arguments: Array<out Any?>, callerName: String = L::class.java.name) {
        // Each argument is followed by a space, and null appends as "null", so L.d("a", null)
        // gives "a null ".
        if (isInitialized && !hasTarget(1)) {
            val formatMessage = StringBuilder()
            for (arg in arguments) {
                formatMessage.append(arg).append(" ")
            }
            var className: String? = callerName
            var caller: StackTraceElement? = null
            var callFound = false

            val thread = Thread.currentThread()
            val stackTraceElements = thread.stackTrace
            // The first frames of the stack belong to Thread and L, so the loop waits until it has
            // seen className before taking the next frame from a different class.
            for (stackTraceElement in stackTraceElements) {
                if (stackTraceElement.className == className) {
                    callFound = true
                }
                if (callFound && stackTraceElement.className != className) {
                    caller = stackTraceElement
                    break
                }
            }

            val message = StringBuilder()
            // The prefix is added only when a caller frame was found.
            if (caller != null) {
                message.append("[")
                    .append(thread.name)
                    .append("] ")
                    .append(caller.methodName)
                    .append(":")
                    .append(caller.lineNumber)
                    .append(" ")
                    .append(formatMessage)
                className = caller.className
            } else {
                message.append(formatMessage)
            }
            val appId = settings.fileSettings.appId
            // "com.app.MainActivity" becomes "MainActivity", and a nested class keeps its "$"
            // part, as in "Foo$Bar". A name without a dot that starts with appId loses appId plus
            // one more character.
            val dotIndex = className!!.lastIndexOf('.')
            className = if (dotIndex > 0) {
                className.substring(dotIndex + 1)
            } else if (className.startsWith(appId)) {
                when {
                    className.length > appId.length -> className.substring(appId.length + 1)
                    else -> className
                }
            } else {
                className
            }
            if (throwable == null) {
                targets.log(type, className, message.toString())
            } else {
                targets.log(type, className, message.toString(), throwable)
            }
        }
    }

    /**
     * Implemented by the host app and registered through initialize or addCallback.
     */
    interface Callback {

        /**
         * Возвращает флаг "Есть ли разрешение на запись на диск".
         * Если false, то из всех целей остается только logcat (если он был включен).
         * Если true, то подключается логирование в файлы.
         */
        fun onLoggerCheckStoragePermissions(): Boolean

        /**
         * Вызывается с путем к папке с логами.
         */
        fun onLoggerCaptureComplete(folderPath: String)

        /**
         * Вызывается с путем к архиву с логами и флагом [success] успешности архивации.
         */
        fun onLoggerArchivingComplete(zipPath: String, success: Boolean)
    }

    /**
     * Level names double as the log levels; parseOrDebug needs an exact, case-sensitive match, so
     * "D" or "x" both fall back to d.
     */
    enum class LogType {
        v,
        d,
        i,
        w,
        e;

        companion object {
            @JvmStatic
            fun parseOrDebug(value: String): LogType {
                LogType.values().forEach {
                    if (it.name == value) {
                        return it
                    }
                }
                return d
            }
        }
    }

    /**
     * parse returns null for any name that does not match exactly, and logOptional then maps a
     * parsed value to a LogType through the settings.
     */
    enum class RemoteLogType {
        proxy,
        reefd,
        reefw,
        reefe;

        companion object {
            @JvmStatic
            fun parse(value: String): RemoteLogType? {
                values().forEach {
                    if (it.name == value) {
                        return it
                    }
                }
                return null
            }
        }
    }
}
