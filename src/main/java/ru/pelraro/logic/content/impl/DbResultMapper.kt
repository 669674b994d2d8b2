/*
 * Maps a database handler response to its item list, or to a new empty list whenever
 * DatabaseCommandBase.isResultOk rejects the response, so callers never get a rejected response's
 * items.
 */
package ru.pelraro.logic.content.impl

import ru.pelraro.data.cmd.database.AsyncDbHandler
import ru.pelraro.data.cmd.database.DatabaseCommandBase
import ru.pelraro.mailbox.cmd.ObservableFuture

class DbResultMapper<R, ID> : ObservableFuture.Mapper<AsyncDbHandler.CommonResponse<R, ID>, List<@JvmSuppressWildcards R>> {
    override fun map(result: AsyncDbHandler.CommonResponse<R, ID>): List<R> {
        return when {
            DatabaseCommandBase.isResultOk(result) -> result.items
            else -> arrayListOf()
        }
    }
}
