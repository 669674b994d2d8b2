package com.vk.log.internal.writable

import com.vk.log.internal.utils.FileManager
import com.vk.log.settings.FileSettings
import java.io.File
import java.io.OutputStream

/**
 * Writes a file target's text into a file (which one, the subclass decides). Writes go through the
 * FileManager's stream; nothing is written before init or after release.
 */
abstract class FileWritable(protected val fileManager: FileManager) {

    protected var settings: FileSettings? = null
    protected var file: File? = null
    private var stream: OutputStream? = null

    protected abstract fun fileFor(settings: FileSettings): File

    @Synchronized
    open fun init(settings: FileSettings) {
        this.settings = settings
        openFile(fileFor(settings))
    }

    protected fun openFile(target: File) {
        fileManager.closeStream(stream)
        if (!target.exists()) {
            fileManager.createFile(target)
        }
        file = target
        stream = fileManager.openStream(target)
    }

    @Synchronized
    open fun canWrite(): Boolean = stream != null

    @Synchronized
    open fun write(text: String) {
        fileManager.writeStream(stream, text)
        afterWrite()
    }

    /**
     * Called after each write, for files that rotate.
     */
    protected open fun afterWrite() {
    }

    @Synchronized
    open fun release() {
        fileManager.closeStream(stream)
        stream = null
    }
}
