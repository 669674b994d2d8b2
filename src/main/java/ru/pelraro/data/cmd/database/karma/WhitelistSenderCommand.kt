/*
 * Adds a sender's email to an account's karma whitelist, then removes that account's stored delete
 * actions from the same sender. The response carries the rows created and deleted added together.
 */
package ru.pelraro.data.cmd.database.karma

import android.content.Context
import com.j256.ormlite.dao.Dao
import ru.pelraro.data.cmd.database.AsyncDbHandler
import ru.pelraro.data.cmd.database.DatabaseCommandBase
import ru.pelraro.logic.content.ParsedAddress
import ru.pelraro.logic.karma.DeleteActionEntity
import ru.pelraro.logic.karma.KarmaWhitelist

class WhitelistSenderCommand(context: Context, account: String, sender: String) : DatabaseCommandBase<WhitelistSenderCommand.Params, KarmaWhitelist, String>(context, KarmaWhitelist::class.java, Params(account, sender)) {

    override fun request(dao: Dao<KarmaWhitelist, String>): AsyncDbHandler.CommonResponse<KarmaWhitelist, String> {
        // Only the parsed email is stored, the same form SaveMessageDeleteActionCommand looks up.
        val senderEmail = ParsedAddress(params.sender).email
        var uiMessage = dao.create(KarmaWhitelist(senderEmail, params.account))
        val deleteActionDao = getDao<DeleteActionEntity, Any>(DeleteActionEntity::class.java)
        val deleteBuilder = deleteActionDao.deleteBuilder()
        deleteBuilder.where().eq("sender", senderEmail)
            .and()
            .eq("account", params.account)
        // One whitelist row created plus two delete actions removed gives 3.
        uiMessage += deleteBuilder.delete()
        return AsyncDbHandler.CommonResponse(uiMessage)
    }

    data class Params(
        val account: String,
        val sender: String
    )

}
