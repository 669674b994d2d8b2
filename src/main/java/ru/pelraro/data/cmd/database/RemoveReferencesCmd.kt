/*
 * Deletes every entity reference that matches all four Params fields at once: account, container
 * type, container id and entity type. It returns the number of deleted rows.
 */
package ru.pelraro.data.cmd.database

import android.content.Context
import com.j256.ormlite.dao.Dao
import java.sql.SQLException
import ru.pelraro.logic.content.MailEntityContainerType
import ru.pelraro.logic.content.MailEntityReference
import ru.pelraro.logic.content.MailEntityType

class RemoveReferencesCmd(context: Context, params: Params) : DatabaseCommandBase<RemoveReferencesCmd.Params, MailEntityReference, Int>(context, MailEntityReference::class.java, params) {

    @Throws(SQLException::class)
    override fun request(dao: Dao<MailEntityReference, Int>): AsyncDbHandler.CommonResponse<MailEntityReference, Int> {
        // A single delete runs, so result is just its row count; a count of 0 means no reference
        // matched all four conditions.
        var result = 0
        dao.deleteBuilder().run {
            where().eq("account", params.account)
                    .and().eq("container_type", params.containerType)
                    .and().eq("container_id", params.containerId)
                    .and().eq("entity_type", params.entityType)
            result += delete()
        }
        return AsyncDbHandler.CommonResponse(result)
    }

    data class Params(val account: String,
                      val containerId: Long,
                      val containerType: MailEntityContainerType,
                      val entityType: MailEntityType
    )

}
