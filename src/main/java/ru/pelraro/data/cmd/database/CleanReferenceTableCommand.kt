/*
 * Empties the MailEntityReference table with a delete that has no condition and reports the
 * deleted row count. The entity class is passed as the params value, and request does not read it.
 */
package ru.pelraro.data.cmd.database

import android.content.Context
import com.j256.ormlite.dao.Dao
import java.sql.SQLException
import ru.pelraro.logic.content.MailEntityReference

class CleanReferenceTableCommand(context: Context) : DatabaseCommandBase<Class<MailEntityReference>, MailEntityReference, Int>(context, MailEntityReference::class.java, MailEntityReference::class.java) {

    @Throws(SQLException::class)
    override fun request(dao: Dao<MailEntityReference, Int>): AsyncDbHandler.CommonResponse<MailEntityReference, Int> {
        return AsyncDbHandler.CommonResponse(dao.deleteBuilder().delete())
    }
}
