/*
 * Applies the payment meta update to the representation of one mail thread inside one folder. The
 * lookup takes two queries: findThread fetches the MailThread by _id and account through a
 * separate DAO. That thread's generatedId then selects the representation row by folder_id and
 * mail_thread. If either lookup finds nothing, no row is written and the response carries zero.
 * Otherwise the representation's mailPaymentsMeta is rebuilt by updateMetaArray and saved with the
 * command's DAO.
 */
package ru.pelraro.data.cmd.database

import android.content.Context

import com.j256.ormlite.dao.Dao

import org.json.JSONObject

import ru.pelraro.data.entities.MailThread
import ru.pelraro.data.entities.MailThreadRepresentation
import ru.pelraro.logic.content.MailPaymentsMeta
import ru.pelraro.util.log.Level
import ru.pelraro.util.log.Log
import ru.pelraro.util.log.LogConfig

@LogConfig(logLevel = Level.D, logTag = "UpdatePaymentMetaInThreadRepresentationCmd")
internal class UpdatePaymentMetaInThreadRepresentationCmd : UpdatePaymentMetaBaseCmd<MailThreadRepresentation> {

    interface Params : UpdatePaymentMetaBaseCmd.Params {
        val account: String
        val threadId: String
        val folderId: Long
    }

    class MetaUpdateFromPushParams(
            override val account: String,
            override val threadId: String,
            override val folderId: Long,
            metaType: MailPaymentsMeta.Type,
            index: Int,
            updatedFields: JSONObject
    ) : UpdatePaymentMetaBaseCmd.MetaUpdateFromPushParams(metaType, index, updatedFields), Params

    class FullMetaUpdateParams(
            override val account: String,
            override val threadId: String,
            override val folderId: Long,
            metaJsonArray: String
    ) : UpdatePaymentMetaBaseCmd.FullMetaArrayUpdateParams(metaJsonArray), Params

    /**
     * Holds the same object handed to super, typed as this class's Params so threadId, account and
     * folderId can be read.
     */
    private val params: Params

    constructor(context: Context, params: Params)
            : super(context, params, MailThreadRepresentation::class.java) {
        this.params = params
    }

    override fun request(dao: Dao<MailThreadRepresentation, String>): AsyncDbHandler.CommonResponse<MailThreadRepresentation, String> {
        var updatedRows = 0

        val thread = findThread(params.threadId, params.account)
        val threadRepresentation: MailThreadRepresentation? =
                thread?.let {
                    dao.queryBuilder()
                            .where()
                            .eq("folder_id", params.folderId)
                            .and()
                            .eq("mail_thread", thread.generatedId)
                            .queryForFirst()
                }

        if (threadRepresentation != null) {
            val metaJsonArray = threadRepresentation.mailPaymentsMeta
            threadRepresentation.mailPaymentsMeta = updateMetaArray(metaJsonArray)
            updatedRows = dao.update(threadRepresentation)
            log.d("Updated rows: $updatedRows")
        }

        return AsyncDbHandler.CommonResponse(updatedRows)
    }

    private fun findThread(id: String, account: String): MailThread? {
        // Gets a MailThread DAO from the base class, because the dao passed to request only covers
        // representations.
        val mailThreadDao = getDao<MailThread, Any>(MailThread::class.java)
        return mailThreadDao
                .queryBuilder()
                .where()
                .eq("_id", id)
                .and()
                .eq("account", account)
                .queryForFirst()
    }

    companion object {
        private val log = Log.getLog(UpdatePaymentMetaInThreadRepresentationCmd::class.java)
    }
}
