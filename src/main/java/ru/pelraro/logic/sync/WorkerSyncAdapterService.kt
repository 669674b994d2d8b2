package ru.pelraro.logic.sync

import android.accounts.Account
import android.app.Service
import android.content.AbstractThreadedSyncAdapter
import android.content.ContentProviderClient
import android.content.Context
import android.content.Intent
import android.content.SyncResult
import android.os.Bundle
import android.os.IBinder
import androidx.work.Worker
import ru.pelraro.march.internal.work.CustomWorkerParameters
import ru.pelraro.march.internal.work.WorkRequest
import ru.pelraro.march.internal.work.WorkScheduler
import ru.pelraro.utils.Locator
import ru.pelraro.utils.serialization.SerializableBundle

/**
 * The service of a sync adapter whose syncs hand their work to a worker: a sync the system runs
 * schedules the worker's unique work ([uniqueId], with the network), its input the worker's
 * parameters made by [params] from the sync's extras.
 */
abstract class WorkerSyncAdapterService<W : Worker>(
    private val workerClass: Class<W>,
    private val uniqueId: String,
    private val params: (SerializableBundle) -> CustomWorkerParameters
) : Service() {

    private val syncAdapter by lazy { WorkerSyncAdapter(applicationContext) }

    override fun onBind(intent: Intent?): IBinder = syncAdapter.syncAdapterBinder

    private inner class WorkerSyncAdapter(context: Context) : AbstractThreadedSyncAdapter(context, true) {

        override fun onPerformSync(account: Account, extras: Bundle, authority: String,
                                   provider: ContentProviderClient?, syncResult: SyncResult) {
            val request = WorkRequest.Builder(workerClass, uniqueId)
                .setInputData(params(SerializableBundle(extras)).toData())
                .setConstraints(WorkRequest.Constraints.NETWORK)
                .build()
            Locator.locate(context, WorkScheduler::class.java).schedule(request)
        }
    }
}
