/*
 * Loads every push filter entity of a given filter type.
 */
package ru.pelraro.data.cmd.database

import android.content.Context
import com.j256.ormlite.dao.Dao
import ru.pelraro.logic.pushfilters.PushFilter
import ru.pelraro.logic.pushfilters.PushFilterEntity

class GetFilterByTypeCommand(context: Context, type: PushFilter.Type) :
    DatabaseCommandBase<PushFilter.Type, PushFilterEntity, Long>(context, PushFilterEntity::class.java, type) {

    /**
     * The type passed to the constructor serves as params and is compared directly with the
     * item_type column. Every matching row is returned.
     */
    override fun request(dao: Dao<PushFilterEntity, Long>): AsyncDbHandler.CommonResponse<PushFilterEntity, Long> = AsyncDbHandler.CommonResponse(
        dao.queryBuilder()
            .where()
            .eq("item_type", params)
            .query()
    )
}
