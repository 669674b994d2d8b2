/*
 * Builds one ORMLite query over the folder table, ascending by index and limited to the login in
 * params, and lets applyFilter add to it before it runs.
 */
package ru.pelraro.data.cmd.database

import android.content.Context
import com.j256.ormlite.dao.Dao
import com.j256.ormlite.stmt.Where
import java.sql.SQLException
import ru.pelraro.data.entities.MailBoxFolder

/**
 * Loads the folders of one account in their server order; subclasses narrow the selection.
 */
open class LoadFolders(context: Context, login: String) :
        DatabaseCommandBase<String, MailBoxFolder, Int>(context, MailBoxFolder::class.java, login) {

    @Throws(SQLException::class)
    override fun request(dao: Dao<MailBoxFolder, Int>): AsyncDbHandler.CommonResponse<MailBoxFolder, Int> {
        val builder = dao.queryBuilder().orderBy(MailBoxFolder.COL_NAME_INDEX, true)
        applyFilter(builder.where().eq(MailBoxFolder.COL_NAME_ACCOUNT, params))
        return AsyncDbHandler.CommonResponse(builder.query())
    }

    /**
     * request ignores the returned Where and runs the builder, so an override must chain its
     * conditions onto base itself.
     */
    @Throws(SQLException::class)
    protected open fun applyFilter(base: Where<MailBoxFolder, Int>): Where<MailBoxFolder, Int> = base
}
