package com.vk.log.internal.writable

import com.vk.log.internal.utils.FileManager
import com.vk.log.settings.FileSettings
import java.io.File

/**
 * Writes into a ring of files: when the current one passes the size limit, the next one is
 * emptied and written, so only the last ringSize files of logs are kept.
 */
class RingFileWritable(fileManager: FileManager) : FileWritable(fileManager) {

    private var index = 0

    override fun fileFor(settings: FileSettings): File {
        // continue in the newest file of the ring
        index = (0 until settings.ringSize).maxByOrNull { File(settings.dir, settings.ringName(it)).lastModified() } ?: 0
        return File(settings.dir, settings.ringName(index))
    }

    override fun afterWrite() {
        val settings = settings ?: return
        val current = file ?: return
        if (current.length() >= settings.maxFileSize) {
            index = (index + 1) % settings.ringSize
            val next = File(settings.dir, settings.ringName(index))
            fileManager.recreateFile(next)
            openFile(next)
        }
    }
}
