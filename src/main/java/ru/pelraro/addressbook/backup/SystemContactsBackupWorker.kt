/*
 * Runs as a WorkManager worker that first checks the contacts permission and the user's export
 * setting, then calls InitializedDataManager's initialize and maps its outcome to a work result.
 * Both early exits report success, so WorkManager does not treat them as errors.
 */
package ru.pelraro.addressbook.backup

import android.content.Context

import androidx.work.ListenableWorker
import androidx.work.Worker
import androidx.work.WorkerParameters

import ru.pelraro.logic.content.Permission
import ru.pelraro.logic.content.impl.InitializedDataManager
import ru.pelraro.march.internal.work.WorkScheduler
import ru.pelraro.mailbox.cmd.Result as CommandResult
import ru.pelraro.util.log.Level
import ru.pelraro.util.log.Log
import ru.pelraro.util.log.LogConfig
import ru.pelraro.utils.Locator

@LogConfig(logLevel = Level.D, logTag = "SystemContactsBackupWorker")
class SystemContactsBackupWorker(
        context: Context,
        workerParameters: WorkerParameters)
    : Worker(context, workerParameters) {

    override fun doWork() : ListenableWorker.Result {
        log.d("Started backup")
        // Returning success rather than failure or retry means WorkManager will not retry this
        // run.
        if (!Permission.READ_CONTACTS.isGranted(applicationContext)) {
            log.d("No contact permission, will try later")
            return ListenableWorker.Result.success()
        }

        // A fresh backuper is built just to read isExportAllowed; if it is false, the unique work
        // named SystemContactUploadWorkerUniqueId is cancelled before reporting success.
        if (!Locator.locate(applicationContext, SystemContactsBackuperFactory::class.java).createBackuper().isExportAllowed) {
            Locator.locate(applicationContext, WorkScheduler::class.java).cancelUniqueWork("SystemContactUploadWorkerUniqueId")
            log.d("No user permission for export, cancel worker")
            return ListenableWorker.Result.success()
        }

        val dataManager = InitializedDataManager.createDataManager(applicationContext)
        return try {
            // Only a CommandResult.Success maps to success; an exception from initialize or
            // getOrThrow is logged in the catch below and also gives failure.
            if (dataManager.initialize().getOrThrow() is CommandResult.Success<*, *>) {
                ListenableWorker.Result.success()
            } else {
                // A failure result marks the work as failed, and WorkManager does not retry it.
                ListenableWorker.Result.failure()
            }
        } catch (e: Exception) {
            log.e("Error when tried to backup contacts", e)
            ListenableWorker.Result.failure()
        }
    }

    companion object {
        private val log = Log.getLog(SystemContactsBackupWorker::class.java)
    }
}
