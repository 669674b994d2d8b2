/*
 * Deletes a fixed list of files in one directory through FileManager. The list holds only the
 * names that existed when the cleaner was constructed.
 */
package com.vk.log.internal.utils

import java.io.File

class FileCleaner(val dir: String, private val fileNames: List<String>, private val fileManager: FileManager) {

    private val files: List<File>

    init {
        files = fileNames.map {
            File(dir + File.separator + it)
        }.filterExisting()
    }

    private fun List<File>.filterExisting(): List<File> {
        return filter {
            it.exists()
        }
    }

    fun removeAll() {
        files.forEach {
            fileManager.deleteFile(it)
        }
    }
}
