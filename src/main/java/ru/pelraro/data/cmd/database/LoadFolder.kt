package ru.pelraro.data.cmd.database

import android.content.Context
import com.j256.ormlite.dao.Dao
import java.sql.SQLException
import ru.pelraro.data.entities.MailBoxFolder

/**
 * Loads one folder of one account; the response's item is null when the account has no such
 * folder.
 */
class LoadFolder(context: Context, params: AccountAndIdParams<Long>) :
        DatabaseCommandBase<AccountAndIdParams<Long>, MailBoxFolder, Int>(context, MailBoxFolder::class.java, params) {

    @Throws(SQLException::class)
    override fun request(dao: Dao<MailBoxFolder, Int>): AsyncDbHandler.CommonResponse<MailBoxFolder, Int> {
        val folder = dao.queryBuilder().where()
                .eq(MailBoxFolder.COL_NAME_ACCOUNT, params.account).and()
                .eq("_id", params.id)
                .queryForFirst()
        return AsyncDbHandler.CommonResponse(folder)
    }
}
