package ru.pelraro.logic.cmd.sendmessage

import android.content.Context
import com.j256.ormlite.dao.Dao
import ru.pelraro.data.cmd.database.AsyncDbHandler
import ru.pelraro.data.cmd.database.DatabaseCommandBase
import ru.pelraro.data.entities.MailMessage
import ru.pelraro.network.AccountAndIDParams

/**
 * Marks the account's letter as forwarded, once the forward went out; the count is the rows marked.
 */
class SetForwardFlag(context: Context, params: AccountAndIDParams<String>) :
        DatabaseCommandBase<AccountAndIDParams<String>, MailMessage, String>(context, MailMessage::class.java, params) {

    override fun request(dao: Dao<MailMessage, String>): AsyncDbHandler.CommonResponse<MailMessage, String> =
            AsyncDbHandler.CommonResponse(SetReplyFlag.setFlag(dao, MailMessage.COL_NAME_IS_FORWARDED, params))
}
