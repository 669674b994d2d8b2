/*
 * Applies the payment meta update to one stored mail message, found by message id together with
 * account. Two params classes join the base push or full-array params with these keys. The
 * constructor keeps the typed Params so request can read account and messageId. If the message
 * exists, its mailPaymentsMeta is rebuilt through updateMetaArray and the row is updated;
 * otherwise nothing is written and the response reports zero rows.
 */
package ru.pelraro.data.cmd.database

import android.content.Context

import com.j256.ormlite.dao.Dao

import org.json.JSONObject

import ru.pelraro.data.entities.MailMessage
import ru.pelraro.logic.content.MailPaymentsMeta
import ru.pelraro.util.log.Level
import ru.pelraro.util.log.Log
import ru.pelraro.util.log.LogConfig

@LogConfig(logLevel = Level.D, logTag = "UpdatePaymentMetaInMessageCmd")
internal class UpdatePaymentMetaInMessageCmd : UpdatePaymentMetaBaseCmd<MailMessage> {

    interface Params : UpdatePaymentMetaBaseCmd.Params {
        val account: String
        val messageId: String
    }

    class MetaUpdateFromPushParams(
            override val account: String,
            override val messageId: String,
            metaType: MailPaymentsMeta.Type,
            index: Int,
            updatedFields: JSONObject
    ) : UpdatePaymentMetaBaseCmd.MetaUpdateFromPushParams(metaType, index, updatedFields), Params

    class FullMetaArrayUpdateParams(
            override val account: String,
            override val messageId: String,
            metaJsonArray: String
    ) : UpdatePaymentMetaBaseCmd.FullMetaArrayUpdateParams(metaJsonArray), Params

    /**
     * Holds the same object passed to super, typed as this class's Params so account and messageId
     * can be read.
     */
    private val params: Params

    constructor(context: Context, params: Params) : super(context, params, MailMessage::class.java) {
        this.params = params
    }

    override fun request(dao: Dao<MailMessage, String>): AsyncDbHandler.CommonResponse<MailMessage, String> {
        var updatedRows = 0

        val message: MailMessage? = dao.queryBuilder()
                .where()
                .eq("_id", params.messageId)
                .and()
                .eq("account", params.account)
                .queryForFirst()

        if (message != null) {
            val metaJsonArray = message.mailPaymentsMeta
            message.mailPaymentsMeta = updateMetaArray(metaJsonArray)
            updatedRows = dao.update(message)
            log.d("Updated rows: $updatedRows")
        }

        return AsyncDbHandler.CommonResponse(updatedRows)
    }

    companion object {
        private val log = Log.getLog(UpdatePaymentMetaInMessageCmd::class.java)
    }
}
