/*
 * Replaces one account's stored filters with the server's list in two steps: parse the whole
 * reply, then write it in one database transaction. Parsing finishes first, so a malformed reply
 * throws before any stored filter is touched. The returned data is the same list of Filter objects
 * that was written.
 */
package ru.pelraro.data.cmd.server

import android.content.Context
import com.j256.ormlite.android.apptools.OrmLiteSqliteOpenHelper
import com.j256.ormlite.dao.Dao
import com.j256.ormlite.misc.TransactionManager
import java.sql.SQLException
import org.json.JSONException
import org.json.JSONObject
import ru.pelraro.data.cmd.database.DatabaseCommandBase
import ru.pelraro.data.dao.OrmContentProvider
import ru.pelraro.data.entities.Filter
import ru.pelraro.data.entities.FilterCondition
import ru.pelraro.network.NetworkCommand
import ru.pelraro.network.UrlPath
import ru.pelraro.serverapi.GetServerRequest
import ru.pelraro.serverapi.ServerCommandEmailParams

/**
 * Loads the account's mail filters and puts them in place of the stored ones; the answer's data
 * is the list of filters.
 */
@UrlPath(pathSegments = ["api", "v1", "filters"])
class RequestFiltersCommand(context: Context, params: ServerCommandEmailParams)
    : GetServerRequest<ServerCommandEmailParams, List<Filter>>(context, params) {

    override fun onPostExecuteRequest(response: NetworkCommand.Response): List<Filter> {
        // JSON failures and SQL failures are both wrapped as PostExecuteException, so the request
        // fails the same way for either.
        val filters = try {
            parseFilters(JSONObject(response.respString).getJSONObject("body"))
        } catch (e: JSONException) {
            throw NetworkCommand.PostExecuteException(e)
        }
        try {
            saveFilters(filters)
        } catch (e: SQLException) {
            throw NetworkCommand.PostExecuteException(e)
        }
        return filters
    }

    private fun parseFilters(body: JSONObject): List<Filter> {
        val items = body.getJSONArray("filters")
        // position falls back to the item's index in the array, so filters without one keep the
        // server's order: the third item gets 2. read defaults to false when absent.
        return (0 until items.length()).map { index ->
            val item = items.getJSONObject(index)
            Filter().apply {
                id = item.getString("id")
                account = params.login
                destFolder = item.getLong("folder")
                isRead = item.optBoolean("read")
                position = item.optInt("position", index)
                // A filter without a "from" array gets an empty condition list. Each condition is
                // built with a reference back to its own filter through this.
                val conditions = item.optJSONArray("from")
                from = (0 until (conditions?.length() ?: 0)).map {
                    FilterCondition("from", conditions!!.getString(it), this)
                }
            }
        }
    }

    private fun saveFilters(filters: List<Filter>) {
        val helper = OrmContentProvider.getDataBaseHelper<OrmLiteSqliteOpenHelper>(context, DatabaseCommandBase.AUTHORITY)
        val filterDao: Dao<Filter, String> = helper.getDao(Filter::class.java)
        val conditionDao: Dao<FilterCondition, Int> = helper.getDao(FilterCondition::class.java)
        // The old conditions are deleted before their filters, and the inserts run in the same
        // transaction. If any step throws, ormlite rolls back, and the account keeps its previous
        // filters rather than none or a mix.
        TransactionManager.callInTransaction(helper.connectionSource) {
            val old = filterDao.queryForEq(Filter.COL_NAME_ACCOUNT, params.login)
            old.forEach { filter -> conditionDao.delete(filter.from) }
            filterDao.delete(old)
            filters.forEach { filter ->
                filterDao.create(filter)
                // One by one: ormlite's create of a collection runs its own batch transaction, whose
                // end inside this one leaves the database in a transaction (every later read waits).
                filter.from.forEach { conditionDao.create(it) }
            }
            // callInTransaction expects a value from the block. Nothing reads it.
            null
        }
    }
}
