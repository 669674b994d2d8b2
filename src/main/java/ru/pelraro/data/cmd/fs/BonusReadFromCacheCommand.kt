/*
 * Reads the whole bonus cache file as text on the "CACHE_IO" executor and returns it in an OK
 * status. A missing or empty file gives an ERROR with a null payload. A SecurityException thrown
 * while checking or reading gives an ERROR carrying that exception. The command is created with
 * null params, so the file is its only input.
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

@LogConfig(logTag = "BonusReadFromCacheCommand", logLevel = Level.D)
class BonusReadFromCacheCommand(private val bonusFile: File) : Command<Any?, CommandStatus<*>>(null) {
    companion object {
        private val log = Log.getLog(BonusReadFromCacheCommand::class.java)
    }

    override fun onExecute(executorSelector: ExecutorSelector): CommandStatus<*> {
        return readFromCache(executorSelector)
    }

    override fun selectCodeExecutor(executorSelector: ExecutorSelector): CommandExecutor {
        return executorSelector.getSingleCommandExecutor("CACHE_IO")
    }

    protected fun readFromCache(executorSelector: ExecutorSelector): CommandStatus<*> {
        log.d("Trying to read bonuses from file ${bonusFile.absolutePath}")
        return try {
            // A zero-length file counts as absent, so an empty cache never yields an OK status
            // holding an empty string.
            if (bonusFile.exists() && bonusFile.length() > 0L) {
                log.d("Target file with bonuses has been found! Reading content...")
                // readText decodes the whole file at once, as UTF-8 by default.
                val content = bonusFile.readText()
                log.d("Reading content OK!")
                CommandStatus.OK(content)
            } else {
                log.d("Target file is not found!")
                CommandStatus.ERROR<Any>(null)
            }
        } catch (se: SecurityException) {
            log.w("Checking in cache failed!", se)
            CommandStatus.ERROR(se)
        }
    }
}
