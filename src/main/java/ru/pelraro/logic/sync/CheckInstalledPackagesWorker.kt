/*
 * Runs a background check of the packages listed in the app configuration. It reads that list,
 * hands it to a newly created data manager and turns the command's outcome into a WorkManager
 * result.
 */
package ru.pelraro.logic.sync

import android.content.Context
import androidx.work.Worker
import androidx.work.WorkerParameters
import ru.pelraro.config.ConfigurationRepository
import ru.pelraro.logic.content.impl.InitializedDataManager
import ru.pelraro.mailbox.cmd.CommandStatus
import ru.pelraro.util.log.Level
import ru.pelraro.util.log.Log
import ru.pelraro.util.log.LogConfig

@LogConfig(logLevel = Level.D, logTag = "CheckInstalledPackagesWorker")
class CheckInstalledPackagesWorker(context: Context, params: WorkerParameters) : Worker(context, params) {

    private val log = Log.getLog(CheckInstalledPackagesWorker::class)

    override fun doWork(): Result {
        val config = ConfigurationRepository.from(applicationContext).configuration
        val packageInfoList = config.packagesToCheck

        val dataManager = InitializedDataManager.createDataManager(applicationContext)
        return try {
            val result = dataManager.checkInstalledPackages(packageInfoList).getOrThrow()
            // Only CommandStatus.OK counts as success. Any other status, like an exception caught
            // below, ends the work as failure, and WorkManager does not retry a failure.
            if (result is CommandStatus.OK) Result.success() else Result.failure()
        } catch (e: Exception) {
            log.e("CheckInstalledPackagesWorker error", e)
            Result.failure()
        }
    }

    companion object {

    }
}
