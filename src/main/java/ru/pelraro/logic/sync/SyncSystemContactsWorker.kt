/*
 * A WorkManager worker that starts a system-contacts sync through the data manager. It passes the
 * sync the bundle carried in its custom Params and reports success only for an OK status. Params
 * extends CustomWorkerParameters and stores that bundle through a serializable delegated property.
 */
package ru.pelraro.logic.sync

import android.content.Context
import androidx.work.Worker
import androidx.work.WorkerParameters
import ru.pelraro.logic.content.impl.InitializedDataManager
import ru.pelraro.mailbox.cmd.CommandStatus
import ru.pelraro.march.internal.work.CustomWorkerParameters
import ru.pelraro.util.log.Level
import ru.pelraro.util.log.Log
import ru.pelraro.util.log.LogConfig
import ru.pelraro.utils.serialization.SerializableBundle

@LogConfig(logLevel = Level.D, logTag = "SyncSystemContactsWorker")
class SyncSystemContactsWorker(context: Context, workerParams: WorkerParameters, private val params: Params) :
    Worker(context, workerParams) {

    private val log: Log = Log.getLog(SyncSystemContactsWorker::class)

    override fun doWork(): Result {
        // This line runs before the try, so a null extra throws NullPointerException out of doWork
        // itself instead of going through the catch below.
        val bundle = params.extra!!.value()
        return try {
            val commonManager = InitializedDataManager.from(applicationContext)
            val result = commonManager.startSystemContactsSync(bundle).getOrThrow()
            if (result is CommandStatus.OK<*>) {
                Result.success()
            } else {
                Result.failure()
            }
        } catch (e: Exception) {
            log.e("SyncSystemContactsWorker error", e)
            Result.failure()
        }
    }

    class Params : CustomWorkerParameters() {

        /**
         * The value is stored through the serializable() delegate from CustomWorkerParameters, so
         * it is kept with the worker's parameters and not in a plain field.
         */
        var extra: SerializableBundle? by serializable()
    }

    companion object
}
