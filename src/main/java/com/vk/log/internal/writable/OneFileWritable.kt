/*
 * Points FileWritable at fileName inside dir. Because afterWrite is not overridden, every write
 * goes to this one file.
 */
package com.vk.log.internal.writable

import com.vk.log.internal.utils.FileManager
import com.vk.log.settings.FileSettings
import java.io.File

/**
 * Appends everything to one file.
 */
class OneFileWritable(fileManager: FileManager) : FileWritable(fileManager) {
    override fun fileFor(settings: FileSettings) = File(settings.dir, settings.fileName)
}
