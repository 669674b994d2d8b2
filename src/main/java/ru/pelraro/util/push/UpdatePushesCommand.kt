/*
 * Builds notification data for a profile's pushes through a chain of database commands: first for
 * the pushes passed in as deleted, then for the pushes stored for the profile. Each step adds the
 * next command from inside the previous command's callback, so deletedEntities is filled before
 * stored pushes are loaded and pushes is filled before folders are checked. Pushes whose folder is
 * not loaded yet are dropped from pushes, and their folders are queued for a network sync worker
 * before the group reports OK.
 */
package ru.pelraro.util.push

import android.content.Context
import android.os.Handler
import android.os.Looper
import ru.pelraro.config.PushConfigurationType
import ru.pelraro.data.cmd.database.AsyncDbHandler
import ru.pelraro.data.cmd.database.GetDataForPushesCommand
import ru.pelraro.data.cmd.database.GetPushDbCommandInProfile
import ru.pelraro.data.cmd.database.PushDbCommandBase
import ru.pelraro.logic.cmd.CallbackCommandGroup
import ru.pelraro.logic.cmd.SelectRequestExecutor
import ru.pelraro.logic.sync.PushFolderSyncWorker
import ru.pelraro.logic.sync.PushFolderSyncWorker.SyncEntry
import ru.pelraro.mailbox.cmd.CommandStatus
import ru.pelraro.march.internal.work.WorkRequest
import ru.pelraro.march.internal.work.WorkScheduler
import ru.pelraro.utils.Locator

/**
 * The deleted pushes are used only to start the first command and are not kept as a field.
 */
class UpdatePushesCommand(
    private val pushTypes: List<PushConfigurationType>,
    private val context: Context,
    private val profile: String,
    deletedPushes: List<NewMailPush>
) : CallbackCommandGroup() {

    private val mainThreadHandler = Handler(Looper.getMainLooper())

    /**
     * Both lateinit fields are assigned only inside command callbacks, so reading either before
     * its callback has run throws.
     */
    lateinit var deletedEntities: List<Entity.NotificationData>
        private set
    lateinit var pushes: List<Entity.NotificationData>
        private set

    init {
        startGroupingPushesToRemove(deletedPushes)
    }

    /**
     * Сначала сформируем список, который включает в том числе удаленные пуши.
     */
    private fun startGroupingPushesToRemove(deletedPushes: List<NewMailPush>) {
        val params = GetDataForPushesCommand.Params(deletedPushes, profile)
        addCommand(
            GetDataForPushesCommand(pushTypes, context, params),
            object : Callback<GetDataForPushesCommand, AsyncDbHandler.CommonResponse<*, *>> {
                override fun onCommandComplete(
                    host: Host?,
                    command: GetDataForPushesCommand?,
                    response: AsyncDbHandler.CommonResponse<*, *>?
                ) {
                    // The cast checks only that the item is a List, not its element type; a null
                    // response or a non-list item gives an empty list.
                    deletedEntities =
                        (response?.item as? List<Entity.NotificationData>).orEmpty()
                    loadActualPushesFromDb()
                }
            })
    }

    private fun loadActualPushesFromDb() {
        val params = PushDbCommandBase.Params(profile)
        addCommand(
            GetPushDbCommandInProfile(context, params, SelectRequestExecutor()),
            object : Callback<GetPushDbCommandInProfile, AsyncDbHandler.CommonResponse<NewMailPush, Int>> {
                override fun onCommandComplete(
                    host: Host?,
                    command: GetPushDbCommandInProfile?,
                    response: AsyncDbHandler.CommonResponse<NewMailPush, Int>?
                ) {
                    val actualPushesFromDb = response?.list
                    // With no stored list, the second data-building step is skipped but folder
                    // refresh still runs, so the group still reaches its result.
                    if (actualPushesFromDb != null) {
                        startGroupingActualPushes(actualPushesFromDb)
                    } else {
                        pushes = emptyList()
                        refreshPushInFolders()
                    }
                }
            })
    }

    /**
     * Формируем данные для актуальных пушей, загруженных из базы
     */
    private fun startGroupingActualPushes(pushDbs: List<NewMailPush>) {
        val params = GetDataForPushesCommand.Params(pushDbs, profile)
        addCommand(
            GetDataForPushesCommand(pushTypes, context, params),
            object : Callback<GetDataForPushesCommand, AsyncDbHandler.CommonResponse<*, *>> {
                override fun onCommandComplete(
                    host: Host?,
                    command: GetDataForPushesCommand?,
                    response: AsyncDbHandler.CommonResponse<*, *>?
                ) {
                    pushes = (response?.item as? List<Entity.NotificationData>).orEmpty()
                    refreshPushInFolders()
                }
            })
    }

    private fun refreshPushInFolders() {
        // Для пушей без загруженной папки запускаем синхронизацию папок
        val pushesToDownload = pushes.filter { it.folder == null }
        pushes = pushes.filter { it.folder != null }

        // Folder and profile ids of the folder-less pushes go into a set, so repeated entries are
        // scheduled once as far as SyncEntry equality allows.
        val syncFolders: HashSet<SyncEntry> = pushesToDownload.map {
            SyncEntry(it.push.folderId, it.push.profileId)
        }.toHashSet()
        // Work is scheduled only when some push lacks a folder, and it runs only with a network
        // connection.
        if (syncFolders.isNotEmpty()) {
            val builder = WorkRequest.Builder(
                PushFolderSyncWorker::class.java,
                "PushFolderSyncWorkerUniqueId"
            )
            val params = PushFolderSyncWorker.Params()
            params.entries = syncFolders
            val request = builder
                .setInputData(params.toData())
                .setConstraints(WorkRequest.Constraints.NETWORK)
                .build()
            Locator.locate(context, WorkScheduler::class.java).schedule(request)
        }

        // OK is set without waiting for the folder sync, so the pushes dropped above are not in
        // the result.
        setResult(CommandStatus.OK<Any>())
    }
}
