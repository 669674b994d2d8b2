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
import ru.pelraro.march.internal.work.WorkRequest
import ru.pelraro.march.internal.work.WorkScheduler
import ru.pelraro.utils.Locator
import ru.pelraro.utils.serialization.SerializableBundle

/**
 * The sync adapter of the offline authority (com.my.mailbox.offline), whose syncs the data
 * manager's requestAccountSync asks the system for: a sync the system runs hands its extras (the
 * sync type and folder) to OfflineSyncWorker, which sends the account's offline changes and syncs
 * the folder.
 */
class OfflineSyncService : Service() {

    private val syncAdapter by lazy { OfflineSyncAdapter(applicationContext) }

    override fun onBind(intent: Intent?): IBinder = syncAdapter.syncAdapterBinder

    private class OfflineSyncAdapter(context: Context) : AbstractThreadedSyncAdapter(context, true) {

        override fun onPerformSync(account: Account, extras: Bundle, authority: String,
                                   provider: ContentProviderClient?, syncResult: SyncResult) {
            val params = OfflineSyncWorker.Params()
            params.extra = SerializableBundle(extras)
            val request = WorkRequest.Builder(OfflineSyncWorker::class.java, "OfflineSyncWorkerUniqueId")
                .setInputData(params.toData())
                .setConstraints(WorkRequest.Constraints.NETWORK)
                .build()
            Locator.locate(context, WorkScheduler::class.java).schedule(request)
        }
    }
}
