package ru.pelraro.data.cmd.database.sync.categories

import android.content.Context
import android.provider.BaseColumns
import com.j256.ormlite.dao.Dao
import ru.pelraro.data.cmd.database.AsyncDbHandler
import ru.pelraro.data.cmd.database.DatabaseCommandBase
import ru.pelraro.data.entities.MailMessage
import ru.pelraro.logic.content.MailItemTransactionCategory
import ru.pelraro.mailbox.cmd.Command

/**
 * Sets the transaction category of the account's letter; the count is the rows changed.
 */
internal class UpdateTransactionCategoryDbCmd(context: Context, private val login: String, mailId: String,
                                              private val category: MailItemTransactionCategory) :
        DatabaseCommandBase<String, MailMessage, String>(context, MailMessage::class.java, mailId) {

    override fun request(dao: Dao<MailMessage, String>): AsyncDbHandler.CommonResponse<MailMessage, String> {
        val builder = dao.updateBuilder()
        builder.updateColumnValue(MailMessage.COL_NAME_TRANSACTION_CATEGORY, category)
        builder.where().eq(BaseColumns._ID, params).and().eq(MailMessage.COL_NAME_ACCOUNT, login)
        return AsyncDbHandler.CommonResponse(builder.update())
    }

    companion object {
        fun isDone(command: Command<*, *>, value: Any?) = command is UpdateTransactionCategoryDbCmd
                && value is AsyncDbHandler.CommonResponse<*, *> && !value.isFailed
    }
}
