/*
 * Deletes an account's folder-container references whose entity_id is below the sort token of the
 * last list item in that folder. It returns the number of deleted rows.
 */
package ru.pelraro.data.cmd.database

import android.content.Context
import com.j256.ormlite.dao.Dao
import java.sql.SQLException
import ru.pelraro.logic.content.MailEntityContainerType
import ru.pelraro.logic.content.MailEntityReference
import ru.pelraro.logic.content.MailListItem
import ru.pelraro.logic.content.MailListItemSortTokenVisitor

class RemoveObsoleteReferencesCmd(context: Context, params: Params) : DatabaseCommandBase<RemoveObsoleteReferencesCmd.Params, MailEntityReference, Int>(context, MailEntityReference::class.java, params) {

    @Throws(SQLException::class)
    override fun request(dao: Dao<MailEntityReference, Int>): AsyncDbHandler.CommonResponse<MailEntityReference, Int> {
        // With no last item there is no boundary, so nothing is deleted and the result is 0.
        if (params.lastItem == null) {
            return AsyncDbHandler.CommonResponse(0)
        }
        val visitor = MailListItemSortTokenVisitor(params.folderId)
        // The boundary is the sort token that MailListItemSortTokenVisitor, built for this folder,
        // computes for the last item.
        val lastId = params.lastItem!!.acceptVisitor(visitor)

        val deleteBuilder = dao.deleteBuilder()
        // lt is strict, so the reference whose entity_id equals lastId survives, and so does
        // everything at or above it.
        deleteBuilder.where()
                .eq("account", params.account).and()
                .eq("container_type", MailEntityContainerType.FOLDER).and()
                .eq("container_id", params.folderId).and()
                .lt("entity_id", lastId)

        return AsyncDbHandler.CommonResponse(deleteBuilder.delete())
    }

    data class Params(val account: String, val folderId: Long, val lastItem: MailListItem<*>?)
}
