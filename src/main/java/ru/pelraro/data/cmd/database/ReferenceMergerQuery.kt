/*
 * Contract for a query that, when isApplicable is true, builds an ORMLite where clause over entity
 * references.
 */
package ru.pelraro.data.cmd.database

import com.j256.ormlite.dao.Dao
import com.j256.ormlite.stmt.Where
import java.sql.SQLException
import ru.pelraro.logic.content.MailEntityReference

interface ReferenceMergerQuery {
    fun isApplicable(): Boolean

    @Throws(SQLException::class)
    fun buildWhere(dao: Dao<MailEntityReference, String>): Where<MailEntityReference, String>
}
