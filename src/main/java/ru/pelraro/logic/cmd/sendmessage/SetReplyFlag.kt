package ru.pelraro.logic.cmd.sendmessage

import android.content.Context
import android.provider.BaseColumns
import com.j256.ormlite.dao.Dao
import ru.pelraro.data.cmd.database.AsyncDbHandler
import ru.pelraro.data.cmd.database.DatabaseCommandBase
import ru.pelraro.data.entities.MailMessage
import ru.pelraro.network.AccountAndIDParams

/**
 * Marks the account's letter as replied to, once the reply went out; the count is the rows marked.
 */
class SetReplyFlag(context: Context, params: AccountAndIDParams<String>) :
        DatabaseCommandBase<AccountAndIDParams<String>, MailMessage, String>(context, MailMessage::class.java, params) {

    override fun request(dao: Dao<MailMessage, String>): AsyncDbHandler.CommonResponse<MailMessage, String> =
            AsyncDbHandler.CommonResponse(setFlag(dao, MailMessage.COL_NAME_IS_REPLIED, params))

    companion object {
        internal fun setFlag(dao: Dao<MailMessage, String>, column: String, params: AccountAndIDParams<String>): Int {
            val builder = dao.updateBuilder()
            builder.updateColumnValue(column, true)
            builder.where().eq(BaseColumns._ID, params.id).and().eq(MailMessage.COL_NAME_ACCOUNT, params.account)
            return builder.update()
        }
    }
}
