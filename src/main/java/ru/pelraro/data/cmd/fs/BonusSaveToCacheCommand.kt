/*
 * Writes a string to the bonus cache file on the "CACHE_IO" executor, the same executor key that
 * BonusReadFromCacheCommand uses. It creates the file if it is missing. It returns ERROR when
 * creation fails and OK once the text is written.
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

@LogConfig(logTag = "BonusSaveToCacheCommand", logLevel = Level.D)
class BonusSaveToCacheCommand(private val bonusFile: File,
                              private val content: String) : Command<Any?, CommandStatus<Unit>>(null) {
    companion object {
        private val log = Log.getLog(BonusSaveToCacheCommand::class.java)
    }

    override fun onExecute(executorSelector: ExecutorSelector): CommandStatus<Unit> {
        return saveToCache(executorSelector)
    }

    override fun selectCodeExecutor(executorSelector: ExecutorSelector): CommandExecutor {
        return executorSelector.getSingleCommandExecutor("CACHE_IO")
    }

    protected fun saveToCache(executorSelector: ExecutorSelector): CommandStatus<Unit> {
        log.d("Writing JSON content to file ${bonusFile.absolutePath}...")
        // The file is created only when it does not exist yet. createNewFile returning false here
        // means the file could not be made, so nothing is written.
        if (!bonusFile.exists() && !bonusFile.createNewFile()) {
            log.e("Failed to create file with bonuses!")
            return CommandStatus.ERROR()
        }
        // writeText replaces any earlier content, so the cache always holds only the latest
        // string.
        bonusFile.writeText(content)
        log.d("Writing JSON has finished!")
        return CommandStatus.OK()
    }
}
