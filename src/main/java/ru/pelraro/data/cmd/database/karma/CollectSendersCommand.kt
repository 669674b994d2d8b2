/*
 * Finds the distinct senders of the given message ids within one account. It runs one query per
 * id, selecting only _id and from_full and taking the first match. Missing messages and null
 * senders are dropped, and duplicates are removed in first-seen order.
 */
package ru.pelraro.data.cmd.database.karma

import android.content.Context

import com.j256.ormlite.dao.Dao

import ru.pelraro.data.cmd.database.AsyncDbHandler
import ru.pelraro.data.cmd.database.DatabaseCommandBase
import ru.pelraro.data.entities.MailMessage

class CollectSendersCommand(context: Context, account: String, mailIds: List<String>) :
        DatabaseCommandBase<CollectSendersCommand.Params, MailMessage, String>(context, MailMessage::class.java, Params(account, mailIds)) {

    data class Params(val account: String, val mailIds: List<String>)

    override fun request(dao: Dao<MailMessage, String>): AsyncDbHandler.CommonResponse<MailMessage, String> {
        /**
         * An empty id list gives an empty sender list without running any query.
         */
        return params.mailIds
                .map {
                    dao.queryBuilder()
                            .selectColumns("_id", "from_full")
                            .where().eq("account", params.account)
                            .and().eq("_id", it)
                            .queryForFirst()
                            ?.from
                }
                .distinct()
                .filterNotNull()
                .let {
                    AsyncDbHandler.CommonResponse(it)
                }
    }
}
