/*
 * Supplies the where clause that limits entity references to one account's folder container, for
 * the reference merger to reuse.
 */
package ru.pelraro.data.cmd.database

import com.j256.ormlite.dao.Dao
import com.j256.ormlite.stmt.Where
import java.sql.SQLException
import ru.pelraro.logic.content.MailEntityContainerType
import ru.pelraro.logic.content.MailEntityReference

internal class MailEntityReferenceInFolderMergerQuery(
        private val accountName: String,
        private val folderId: Long,
        private val ascending: Boolean) : ReferenceMergerQuery {

    @Throws(SQLException::class)
    override fun buildWhere(referenceDao: Dao<MailEntityReference, String>): Where<MailEntityReference, String> {
        return referenceDao.queryBuilder().where()
                .eq("account", accountName)
                .and()
                .eq("container_type", MailEntityContainerType.FOLDER)
                .and()
                .eq("container_id", folderId)
    }

    /**
     * The ascending flag is reported as applicability. The merger delegate reads it as the sort
     * direction of sort_token.
     */
    override fun isApplicable() = ascending
}
