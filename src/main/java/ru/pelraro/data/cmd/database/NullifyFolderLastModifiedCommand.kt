/*
 * Sets the three last-modified columns to 1 on every MailBoxFolder row and returns the number of
 * rows updated.
 */
package ru.pelraro.data.cmd.database

import android.content.Context
import com.j256.ormlite.dao.Dao
import java.sql.SQLException
import ru.pelraro.data.entities.MailBoxFolder

class NullifyFolderLastModifiedCommand(context: Context) : DatabaseCommandBase<Class<MailBoxFolder>, MailBoxFolder, String>(context, MailBoxFolder::class.java, MailBoxFolder::class.java) {

    @Throws(SQLException::class)
    override fun request(dao: Dao<MailBoxFolder, String>): AsyncDbHandler.CommonResponse<MailBoxFolder, String> {
        // The update builder has no where clause, so the update reaches all folders of all
        // accounts.
        val builder = dao.updateBuilder()
        builder.updateColumnValue("messages_last_modified", 1)
        builder.updateColumnValue("threads_last_modified", 1)
        builder.updateColumnValue("server_last_modified", 1)

        return AsyncDbHandler.CommonResponse(builder.update())
    }
}
