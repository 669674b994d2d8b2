/*
 * Database command that merges a chunk of mail entity references for one account and folder, then
 * stores the related mail entities and removes the ones no longer referenced.
 * createContentMergerDelegate builds the folder query, a messages merger delegate over the
 * message, content, representation and thread tables, and a listener that loads entities from
 * references. It keeps the messages delegate so that getMergeLog can report what was merged.
 * request runs the base merge first, then the insert step, then the clean-up.
 */
package ru.pelraro.data.cmd.database

import android.content.Context
import com.j256.ormlite.dao.Dao
import java.sql.SQLException
import ru.pelraro.data.cmd.database.action.ClearUnreferredMailEntitiesDbAction
import ru.pelraro.data.cmd.database.action.InsertMailEntitiesDbAction
import ru.pelraro.data.cmd.database.action.LoadEntitiesInFolderFromReferencesDbAction
import ru.pelraro.data.entities.MailMessage
import ru.pelraro.data.entities.MailMessageContent
import ru.pelraro.data.entities.MailThread
import ru.pelraro.data.entities.MailThreadRepresentation
import ru.pelraro.logic.content.ContentMerger
import ru.pelraro.logic.content.DbEntityReferenceMergeListener
import ru.pelraro.logic.content.MailEntityReference
import ru.pelraro.logic.content.MailListItem
import ru.pelraro.util.log.Log

class MergeMailEntityReference(
        context: Context,
        private val params: Params) : MergeChunkToDb<MergeMailEntityReference.Params, MailEntityReference, String>(
        context,
        MailEntityReference::class.java,
        params) {

    /**
     * Adds the folder id and the entities to insert to the base parameters; the last two base
     * arguments are passed as null.
     */
    class Params(
            items: MutableList<MailEntityReference>,
            entities: MutableList<out MailListItem<*>>,
            accountName: String,
            val folderId: Long,
            processMessagesOpenness: Boolean,
            returnEntitiesOnResponse: Boolean)
        : MergeChunkToDb.Params<MailEntityReference>(items, accountName, processMessagesOpenness, returnEntitiesOnResponse, null, null) {

        /**
         * Holds the same list that was passed in, typed as read-only.
         */
        val entities: List<MailListItem<*>> = entities
    }

    override fun createContentMergerDelegate(dao: Dao<MailEntityReference, String>): ContentMerger.ContentMergerDelegate<String, MailEntityReference> {
        val accountName = params.account
        val query: MailEntityReferenceInFolderMergerQuery = MailEntityReferenceInFolderMergerQuery(accountName, params.folderId, false)
        // Stored in the field so getMergeLog can read its merge log after the merge.
        observableMessagesMergerDelegate = MessagesMergerDelegateCreator()
                .createMergerDelegate(getDao(MailMessage::class.java), getDao(MailMessageContent::class.java), getDao(MailThreadRepresentation::class.java), getDao(
                        MailThread::class.java), params.account, params.folderId)
        val listener: DbEntityReferenceMergeListener = DbEntityReferenceMergeListener(
                observableMessagesMergerDelegate,
                LoadEntitiesInFolderFromReferencesDbAction(daoProvider, context),
                params.account,
                params.entities)
        return MailEntityReferenceMergerDelegate(dao, query, listener)
    }

    /**
     * The base merge result is returned only if both follow-up steps succeed. An SQLException in
     * either step replaces it with an error response, and a failed insert skips the clean-up.
     */
    override fun request(dao: Dao<MailEntityReference, String>): AsyncDbHandler.CommonResponse<MailEntityReference, String> {
        val commonResponse = super.request(dao)
        try {
            val insertedCount = InsertMailEntitiesDbAction(daoProvider).insertEntities(params.entities)
            log.d("Inserted $insertedCount entities")
        } catch (e: SQLException) {
            log.d("Unable to insert entities", e)
            return AsyncDbHandler.CommonResponse(e)
        }
        try {
            val cleanedCount = ClearUnreferredMailEntitiesDbAction(daoProvider)
                    .clearUnreferred(params.account, false)
            log.d("Cleaned $cleanedCount unreferred entities")
        } catch (e: SQLException) {
            log.e("Unable to clean up unreferred mail entities", e)
            return AsyncDbHandler.CommonResponse(e)
        }
        return commonResponse
    }

    /**
     * Set only in createContentMergerDelegate, so it stays uninitialized until that has run.
     */
    private lateinit var observableMessagesMergerDelegate: ObservableMessagesMergerDelegate

    /**
     * Returns an empty list instead of throwing when the delegate was never created.
     */
    fun getMergeLog(): List<MergeEvent<MailMessage>> =
            if (::observableMessagesMergerDelegate.isInitialized) observableMessagesMergerDelegate.mergeLog
            else emptyList()

    private companion object {
        @JvmStatic
        private val log = Log.getLog(MergeMailEntityReference::class.java)
    }
}
