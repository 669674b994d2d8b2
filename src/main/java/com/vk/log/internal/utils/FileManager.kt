/*
 * Wraps the file operations used by the logging code: creating, recreating, deleting, appending to
 * and copying files, and zipping them. Most methods swallow their errors and report failure as
 * false or null, while copyFile and write let exceptions reach the caller. The executor is exposed
 * so callers can run these operations off the calling thread.
 */
package com.vk.log.internal.utils

import android.text.TextUtils
import java.io.Closeable
import java.io.File
import java.io.FileInputStream
import java.io.FileOutputStream
import java.io.IOException
import java.io.OutputStream
import java.nio.channels.FileChannel
import java.nio.charset.Charset
import java.util.concurrent.ExecutorService
import java.util.zip.ZipEntry
import java.util.zip.ZipOutputStream

class FileManager(var executorService: ExecutorService) {
    fun appendToFile(builder: StringBuilder?, file: File?) {
        try {
            // A null builder writes nothing; text is encoded with Kotlin's default UTF-8, and
            // failures are ignored.
            builder?.toString()?.toByteArray()?.let {
                write(file, it, true)
            }
        } catch (ignored: Throwable) {
        }
    }

    fun closeStream(closeable: Closeable?) {
        if (closeable != null) {
            try {
                closeable.close()
            } catch (ignored: Exception) {
            }
        }
    }

    @Throws(IOException::class)
    fun copyFile(sourceFile: File, destFile: File) {
        if (!destFile.exists()) {
            createFile(destFile)
        }
        var source: FileChannel? = null
        var destination: FileChannel? = null
        try {
            source = FileInputStream(sourceFile).channel
            // FileOutputStream truncates the destination, so the whole source, copied from
            // position 0, replaces any old content.
            destination = FileOutputStream(destFile).channel
            destination!!.transferFrom(source, 0, source!!.size())
        } finally {
            // Both channels are closed even when the transfer throws; the exception still
            // propagates.
            closeStream(source)
            closeStream(destination)
        }
    }

    fun createFile(file: File?): Boolean {
        var result = false
        if (file != null) {
            try {
                val parent = file.parentFile
                if (!parent.exists()) {
                    parent.mkdirs()
                }
                // createNewFile returns false when the file already exists, so an existing file
                // yields false rather than true.
                result = file.createNewFile()
            } catch (ignored: Throwable) {
            }
        }
        return result
    }

    fun deleteFile(path: String?): Boolean {
        return if (TextUtils.isEmpty(path)) {
            false
        } else deleteFile(File(path))
    }

    fun isExist(path: String?): Boolean {
        return if (TextUtils.isEmpty(path)) {
            false
        } else File(path).exists()
    }

    fun openStream(file: File, append: Boolean = true): FileOutputStream? {
        return try {
            FileOutputStream(file, append)
        } catch (ignored: Throwable) {
            null
        }
    }

    fun recreateFile(file: File?): Boolean {
        var recreated = false
        if (file != null) {
            try {
                if (file.exists()) {
                    // Deleting first lets createFile report true for a file that existed before.
                    file.delete()
                }
                recreated = createFile(file)
            } catch (ignored: Throwable) {
            }
        }
        return recreated
    }

    @Throws(Exception::class)
    fun write(file: File?, data: ByteArray, append: Boolean) =
            FileOutputStream(file, append).use {
                it.write(data)
            }

    fun writeStream(stream: OutputStream?, msg: String) {
        try {
            // A null stream is skipped; encoding, write and flush errors are ignored.
            val data = msg.toByteArray(Charset.forName("UTF-8"))
            stream?.write(data)
            stream?.flush()
        } catch (ignored: Throwable) {
        }
    }

    fun zip(dir: String, files: List<File>, archive: File?): Boolean {
        // With nothing to zip or no archive, any existing archive file is deleted and false is
        // returned.
        return if (files.isEmpty() || archive == null) {
            deleteFile(archive)
            false
        } else {
            var out: FileOutputStream? = null
            var zos: ZipOutputStream? = null
            try {
                val buffer = ByteArray(1024)
                for (file in files) {
                    if (file.exists() && file.isFile) {
                        // Files shorter than 4 bytes are not archived
                        if (file.length() < 4) continue
                        // The archive is opened only for the first file that qualifies, so if none
                        // does it is never written.
                        if (out == null) {
                            out = FileOutputStream(archive)
                            zos = ZipOutputStream(out)
                        }
                        if (zos != null) {
                            FileInputStream(file.absolutePath).use {
                                // Entry names are paths relative to dir: with dir "/data/logs",
                                // "/data/logs/app/a.txt" is stored as "/app/a.txt".
                                zos.putNextEntry(ZipEntry(file.absolutePath.substring(dir.length)))
                                while (true) {
                                    val count = it.read(buffer)
                                    if (count <= 0) break
                                    zos.write(buffer, 0, count)
                                }
                                zos.closeEntry()
                                it.close()
                            }
                        }
                    }
                }
                // An archive with no bytes counts as a failure and is removed.
                if (archive.length() == 0L) {
                    deleteFile(archive)
                    return false
                }
            } catch (ignored: Exception) {
                // On any error the partial archive is deleted and false is returned; the finally
                // block still closes both streams.
                deleteFile(archive)
                return false
            } finally {
                closeStream(zos)
                closeStream(out)
            }
            true
        }
    }

    /**
     * Deletes children depth-first and ignores their results; the return value reflects only the
     * final delete of fileOrDirectory itself.
     */
    private fun deleteRecursively(fileOrDirectory: File): Boolean {
        if (fileOrDirectory.exists()) {
            val children = fileOrDirectory.listFiles()
            children?.let {
                for (child in children) {
                    if (child.isDirectory) {
                        deleteRecursively(child)
                    } else {
                        child.delete()
                    }
                }
            }
        }
        return fileOrDirectory.delete()
    }

    /**
     * A null or missing file returns false; directories are removed together with their contents.
     */
    fun deleteFile(file: File?): Boolean {
        var deleted = false
        if (file != null) {
            if (!file.exists()) {
                return false
            }
            deleted = if (file.isDirectory) {
                deleteRecursively(file)
            } else {
                file.delete()
            }
        }
        return deleted
    }
}
