package ru.pelraro.data.cmd.database

import android.content.Context
import com.j256.ormlite.dao.Dao
import java.sql.SQLException
import ru.pelraro.data.cmd.database.action.InsertMailEntitiesDbAction
import ru.pelraro.data.entities.MailMessage
import ru.pelraro.logic.content.MailListItem

/**
 * Stores the messages, threads and representations a sync received: each is inserted, or merged
 * into the row of the same id and account. Answers with the number of rows written.
 */
class InsertMailItemsCommand(context: Context, items: List<MailListItem<*>>)
    : DatabaseCommandBase<List<MailListItem<*>>, MailMessage, Int>(context, MailMessage::class.java, items) {

    @Throws(SQLException::class)
    override fun request(dao: Dao<MailMessage, Int>): AsyncDbHandler.CommonResponse<MailMessage, Int> {
        return AsyncDbHandler.CommonResponse(InsertMailEntitiesDbAction(daoProvider).insertEntities(params))
    }
}
