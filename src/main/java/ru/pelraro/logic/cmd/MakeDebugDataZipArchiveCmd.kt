package ru.pelraro.logic.cmd

import android.content.Context
import java.io.File
import java.io.FileOutputStream
import java.io.IOException
import java.util.zip.ZipEntry
import java.util.zip.ZipOutputStream
import ru.pelraro.mailbox.cmd.Command
import ru.pelraro.mailbox.cmd.CommandExecutor
import ru.pelraro.mailbox.cmd.CommandStatus
import ru.pelraro.mailbox.cmd.ExecutorSelector
import ru.pelraro.util.DirectoryRepository

/**
 * Packs the app's debug data (its log files and its databases) into a zip archive of the given
 * name in the temporary directory, for a feedback letter. The result is OK with the archive, or
 * ERROR when it can't be written; a cancelled build stops between two files.
 */
class MakeDebugDataZipArchiveCmd(private val context: Context, name: String) : Command<String, CommandStatus<*>>(name) {

    override fun selectCodeExecutor(selector: ExecutorSelector): CommandExecutor = selector.getExecutor("FILE_IO")

    override fun onExecute(selector: ExecutorSelector): CommandStatus<*> {
        val repository = DirectoryRepository.from(context)
        val tempDir = repository.tempDir
        if (!tempDir.exists() && !tempDir.mkdirs()) {
            return CommandStatus.ERROR<Any?>()
        }
        val archive = File(tempDir, params)
        return try {
            ZipOutputStream(FileOutputStream(archive)).use { zip ->
                addDir(zip, repository.logsDir, "logs")
                addDir(zip, context.getDatabasePath("any").parentFile, "databases")
            }
            CommandStatus.OK(archive)
        } catch (e: IOException) {
            archive.delete()
            CommandStatus.ERROR<Any?>(e)
        }
    }

    private fun addDir(zip: ZipOutputStream, dir: File?, prefix: String) {
        val files = dir?.listFiles() ?: return
        for (file in files) {
            if (isCancelled) {
                return
            }
            if (file.isFile && file.canRead()) {
                zip.putNextEntry(ZipEntry(prefix + "/" + file.name))
                file.inputStream().use { it.copyTo(zip) }
                zip.closeEntry()
            }
        }
    }
}
