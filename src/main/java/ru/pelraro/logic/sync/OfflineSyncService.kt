package ru.pelraro.logic.sync

/**
 * The sync adapter of the offline authority (com.my.mailbox.offline), whose syncs the data
 * manager's requestAccountSync asks the system for: a sync the system runs hands its extras (the
 * sync type and folder) to OfflineSyncWorker, which sends the account's offline changes and syncs
 * the folder.
 */
class OfflineSyncService : WorkerSyncAdapterService<OfflineSyncWorker>(
    OfflineSyncWorker::class.java, "OfflineSyncWorkerUniqueId",
    { extras -> OfflineSyncWorker.Params().apply { extra = extras } }
)
