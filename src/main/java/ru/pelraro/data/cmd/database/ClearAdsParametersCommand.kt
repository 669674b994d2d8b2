/*
 * Removes all AdvertisingParameters rows through TableUtils.clearTable on the dao's connection
 * source and returns the value clearTable reports; the command takes no params.
 */
package ru.pelraro.data.cmd.database

import android.content.Context
import com.j256.ormlite.dao.Dao
import com.j256.ormlite.table.TableUtils
import java.sql.SQLException
import ru.pelraro.data.entities.AdvertisingParameters

internal class ClearAdsParametersCommand(context: Context) : DatabaseCommandBase<Void, AdvertisingParameters, Int>(context, AdvertisingParameters::class.java, null) {

    @Throws(SQLException::class)
    override fun request(dao: Dao<AdvertisingParameters, Int>): AsyncDbHandler.CommonResponse<AdvertisingParameters, Int> {
        // Clearing through the connection source keeps the table itself and only drops its rows.
        return AsyncDbHandler.CommonResponse(TableUtils.clearTable(dao.connectionSource, AdvertisingParameters::class.java))
    }
}
