/*
 * Inserts a copy of params rather than params itself, so any generated id ORMLite sets lands on
 * the returned copy, which is paired with create's row count.
 */
package ru.pelraro.data.cmd.database.sync.base

import android.content.Context
import com.j256.ormlite.dao.Dao
import ru.pelraro.data.cache.Copyable
import ru.pelraro.data.cmd.database.AsyncDbHandler
import ru.pelraro.data.cmd.database.DatabaseCommandBase

internal class InsertSyncReferenceInfoCommand<D: Copyable<D>>(context: Context, params: D, clazz: Class<D>) : DatabaseCommandBase<D, D, Int>(context, clazz, params) {

    override fun request(dao: Dao<D, Int>): AsyncDbHandler.CommonResponse<D, Int> {
        val model = params.copy()
        val result = dao.create(model)
        return AsyncDbHandler.CommonResponse(model, result)
    }
}
