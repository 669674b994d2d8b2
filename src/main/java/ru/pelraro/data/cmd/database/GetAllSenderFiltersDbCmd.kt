/*
 * Loads every stored local notification filter in one query, with no parameters.
 */
package ru.pelraro.data.cmd.database

import android.content.Context
import com.j256.ormlite.dao.Dao
import ru.pelraro.data.entities.LocalNotificationFilter

internal class GetAllSenderFiltersDbCmd(context: Context) :
    DatabaseCommandBase<LoadLocalNotificationFiltersDbCmd.Params, LocalNotificationFilter, Int>(
        context,
        LocalNotificationFilter::class.java,
        null
    ) {

    override fun request(
        dao: Dao<LocalNotificationFilter, Int>
    ): AsyncDbHandler.CommonResponse<LocalNotificationFilter, Int> {
        // The query has no where clause, so every row of the table is returned.
        return AsyncDbHandler.CommonResponse(dao.queryBuilder().query())
    }
}
