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
 * The sync adapter of the address book's authority (ContactsProvider.CONTACTS_AUTHORITY), which
 * RefreshAccounts makes syncable for each account and requestManualSync asks the system to sync: a
 * sync the system runs hands the address book's load to SyncSystemContactsWorker, with the sync's
 * extras.
 */
class ContactsSyncAdapterService : Service() {

    private val syncAdapter by lazy { ContactsSyncAdapter(applicationContext) }

    override fun onBind(intent: Intent?): IBinder = syncAdapter.syncAdapterBinder

    private class ContactsSyncAdapter(context: Context) : AbstractThreadedSyncAdapter(context, true) {

        override fun onPerformSync(account: Account, extras: Bundle, authority: String,
                                   provider: ContentProviderClient?, syncResult: SyncResult) {
            val params = SyncSystemContactsWorker.Params()
            params.extra = SerializableBundle(extras)
            val request = WorkRequest.Builder(SyncSystemContactsWorker::class.java, "SyncSystemContactsWorkerUniqueId")
                .setInputData(params.toData())
                .setConstraints(WorkRequest.Constraints.NETWORK)
                .build()
            Locator.locate(context, WorkScheduler::class.java).schedule(request)
        }
    }
}
