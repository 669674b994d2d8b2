/*
 * Looks up a cached file by name inside a fixed directory on the "FILE_IO" executor. It returns
 * the File itself in an OK status only when the file exists and is not empty. The file name is
 * passed to the base Command as its params and read back as params.
 */
package ru.pelraro.data.cmd.fs

import java.io.File

import ru.pelraro.mailbox.cmd.Command
import ru.pelraro.mailbox.cmd.CommandExecutor
import ru.pelraro.mailbox.cmd.CommandStatus
import ru.pelraro.mailbox.cmd.ExecutorSelector
import ru.pelraro.util.log.Level
import ru.pelraro.util.log.Log
import ru.pelraro.util.log.LogConfig

@LogConfig(logTag = "CheckInCacheCmd", logLevel = Level.D)
class CheckInCacheCmd(private val cacheDir: File,
                      fileName: String) : Command<String, CommandStatus<*>>(fileName) {
    companion object {
        private val log = Log.getLog(CheckInCacheCmd::class.java)
    }

    override fun onExecute(executorSelector: ExecutorSelector): CommandStatus<*> {
        return checkInCache(executorSelector)
    }

    override fun selectCodeExecutor(executorSelector: ExecutorSelector): CommandExecutor {
        return executorSelector.getSingleCommandExecutor("FILE_IO")
    }

    protected fun checkInCache(executorSelector: ExecutorSelector): CommandStatus<*> {
        // Resolves the name against cacheDir. For example, cacheDir /c with name "a.bin" gives
        // /c/a.bin.
        val file = File(cacheDir, params)
        return try {
            // A file of length 0 is reported like a missing one, as ERROR with a null payload.
            if (file.exists() && file.length() > 0L) {
                log.d("Target file with name $params has been found!")
                CommandStatus.OK(file)
            } else {
                log.d("Target file with name $params not found!")
                CommandStatus.ERROR<Any>(null)
            }
        } catch (se: SecurityException) {
            // The SecurityException is logged and returned inside the ERROR status, not rethrown.
            log.w("Checking in cache failed!", se)
            CommandStatus.ERROR(se)
        }
    }
}
