package ru.pelraro.logic.sync

/**
 * The sync adapter of the address book's authority (ContactsProvider.CONTACTS_AUTHORITY), which
 * RefreshAccounts makes syncable for each account and requestManualSync asks the system to sync: a
 * sync the system runs hands the address book's load to SyncSystemContactsWorker, with the sync's
 * extras.
 */
class ContactsSyncAdapterService : WorkerSyncAdapterService<SyncSystemContactsWorker>(
    SyncSystemContactsWorker::class.java, "SyncSystemContactsWorkerUniqueId",
    { extras -> SyncSystemContactsWorker.Params().apply { extra = extras } }
)
