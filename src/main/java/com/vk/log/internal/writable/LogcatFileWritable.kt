package com.vk.log.internal.writable

import com.vk.log.internal.utils.FileManager
import com.vk.log.settings.FileSettings
import java.io.File

/**
 * The logcat copy: what goes to logcat is also appended to its own file, emptied at each start.
 */
class LogcatFileWritable(fileManager: FileManager) : FileWritable(fileManager) {
    override fun fileFor(settings: FileSettings): File {
        val target = File(settings.dir, settings.logcatFileName)
        fileManager.recreateFile(target)
        return target
    }
}
