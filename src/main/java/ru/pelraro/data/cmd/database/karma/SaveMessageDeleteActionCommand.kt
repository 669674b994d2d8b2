/*
 * Records delete actions for a batch of messages in one account: each action becomes a
 * DeleteActionEntity unless its sender's email is whitelisted for that account or the message
 * already has one, and the response carries the total rows created.
 */
package ru.pelraro.data.cmd.database.karma

import android.content.Context
import com.j256.ormlite.dao.Dao
import ru.pelraro.data.cmd.database.AsyncDbHandler
import ru.pelraro.data.cmd.database.DatabaseCommandBase
import ru.pelraro.logic.content.ParsedAddress
import ru.pelraro.logic.karma.DeleteActionEntity
import ru.pelraro.logic.karma.KarmaWhitelist

class SaveMessageDeleteActionCommand(context: Context, params: Params) : DatabaseCommandBase<SaveMessageDeleteActionCommand.Params, DeleteActionEntity, Int>(context, DeleteActionEntity::class.java, params) {

    override fun request(dao: Dao<DeleteActionEntity, Int>): AsyncDbHandler.CommonResponse<DeleteActionEntity, Int> {
        val deleteActionDao = getDao<KarmaWhitelist, String>(KarmaWhitelist::class.java)
        // Skipped actions add 0, so three actions with one whitelisted sender give a total of 2.
        val uiMessage = params.deleteActions.sumBy { saveDeleteAction(dao, deleteActionDao, it) }
        return AsyncDbHandler.CommonResponse(uiMessage)
    }

    private fun saveDeleteAction(dao: Dao<DeleteActionEntity, Int>, whitelistDao: Dao<KarmaWhitelist, String>, action: KarmaDegradation): Int {
        // Only the parsed email is compared and stored, which is the same form
        // WhitelistSenderCommand writes to the whitelist.
        val email = ParsedAddress(action.sender).email
        val isInWhitelist = whitelistDao.queryBuilder().where().eq("sender", email)
            .and()
            .eq("account", params.account)
            .countOf() == 1L
        // Whitelisted senders and messages that already have a delete action are skipped
        if (!isInWhitelist && dao.queryBuilder().where().eq("mail", action.msgId).and().eq("account", params.account).countOf() != 1L) {
            // params.date is shared by every action in the batch, while the weight comes from each
            // action.
            return dao.create(DeleteActionEntity(params.account, action.msgId, email, params.date, action.weight))
        }
        return 0
    }

    /**
     * An empty deleteActions list creates no rows and yields 0.
     */
    data class Params(
        val account: String,
        val date: Long,
        val deleteActions: List<KarmaDegradation>
    )
}
