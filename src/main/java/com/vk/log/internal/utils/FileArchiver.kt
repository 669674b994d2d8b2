/*
 * Zips a set of files under one directory into an archive in that same directory, running on the
 * FileManager's executor. It then deletes the originals and reports the archive path and the
 * result through the callback. Directories among the names are flattened into the regular files
 * they contain.
 */
package com.vk.log.internal.utils

import android.text.TextUtils
import java.io.File

open class FileArchiver @JvmOverloads constructor(val dir: String, private val fileNames: List<String>, private val nameArchive: String = DEFAULT_NAME_ARCHIVE, private val fileManager: FileManager, private val callback: Callback) {

    /**
     * The cleaner checks which files exist when this object is built, so only those are deleted
     * after archiving.
     */
    private val cleaner: FileCleaner = FileCleaner(dir, fileNames, fileManager)
    private val files: List<File> = fileNames.map {
        File(dir + File.separator + it)
    }

    val archivePath: String = (dir + File.separator + nameArchive) + ".zip"
    private var archiveFile: File = File(archivePath)

    interface Callback {
        fun onCompleted(archivePath: String, isSuccess: Boolean)
    }

    /**
     * Recurses into directories and skips missing paths; each regular file that is kept also loses
     * its executable flag.
     */
    private fun collectFiles(fileNames: List<File>?): List<File> {
        return fileNames?.let {
            val files = ArrayList<File>()
            for (file in fileNames) {
                if (file.exists()) {
                    if (!file.isDirectory) {
                        file.setExecutable(false)
                        files.add(file)
                    } else {
                        file.listFiles()?.let{
                            files.addAll(collectFiles(it.toList()))
                        }
                    }
                }
            }
            files
        } ?: ArrayList()
    }

    fun archive() {
        fileManager.executorService.execute {
            fileManager.recreateFile(archiveFile)
            val fileNamesToBeArchived = collectFiles(files)
            val archived = fileManager.zip(dir, fileNamesToBeArchived, archiveFile)
            // Originals are removed whether or not zipping succeeded.
            cleaner.removeAll()
            callback.onCompleted(archivePath, archived)
        }
    }

    fun deleteArchive() {
        fileManager.deleteFile(archivePath)
    }

    fun isEmpty(): Boolean {
        return TextUtils.isEmpty(dir)
    }

    companion object {
        const val DEFAULT_NAME_ARCHIVE = "Example.logup"
    }
}
