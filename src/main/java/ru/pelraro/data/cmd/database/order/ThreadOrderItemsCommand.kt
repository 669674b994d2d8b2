/*
 * Loads every order item linked to one mail thread within one account.
 */
package ru.pelraro.data.cmd.database.order

import android.content.Context
import com.j256.ormlite.dao.Dao
import ru.pelraro.data.cmd.database.AsyncDbHandler
import ru.pelraro.data.cmd.database.DatabaseCommandBase
import ru.pelraro.data.entities.OrderItemImpl

class ThreadOrderItemsCommand(context: Context, params: Params) : DatabaseCommandBase<ThreadOrderItemsCommand.Params, OrderItemImpl, Int>(context, OrderItemImpl::class.java, params) {
    override fun request(dao: Dao<OrderItemImpl, Int>): AsyncDbHandler.CommonResponse<OrderItemImpl, Int> {
        val result = dao.queryBuilder().where().eq("mail_thread", params.threadId).and().eq("account", params.account)
                .query()
        // Callers get an empty list, never null, when the query gives nothing to wrap.
        return AsyncDbHandler.CommonResponse(result ?: emptyList<OrderItemImpl>())
    }

    /**
     * threadId is matched against the mail_thread column and account against the account column.
     */
    data class Params(val account: String, val threadId: Int)
}
