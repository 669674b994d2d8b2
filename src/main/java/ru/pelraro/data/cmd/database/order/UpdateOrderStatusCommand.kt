/*
 * Applies an order push to a stored mail message, setting order_status and order_extend_status on
 * the row that matches the push's profileId and msgId.
 */
package ru.pelraro.data.cmd.database.order

import android.content.Context
import com.j256.ormlite.dao.Dao
import ru.pelraro.data.cmd.database.AsyncDbHandler
import ru.pelraro.data.cmd.database.DatabaseCommandBase
import ru.pelraro.data.entities.MailMessage
import ru.pelraro.util.push.OrderPush

class UpdateOrderStatusCommand(context: Context, orderPush: OrderPush) : DatabaseCommandBase<OrderPush, MailMessage, Int>(context, MailMessage::class.java, orderPush) {

    override fun request(dao: Dao<MailMessage, Int>): AsyncDbHandler.CommonResponse<MailMessage, Int> {
        val builder = dao.updateBuilder()
        // Both conditions must hold, so a msgId under another account changes nothing.
        builder.where().eq("account", params.profileId).and().eq("_id", params.msgId)
        builder.updateColumnValue("order_status", params.newOrderStatus)
        builder.updateColumnValue("order_extend_status", params.newExtendStatus)
        val result = builder.update()
        // Carries the count of rows updated, 0 when none match.
        return AsyncDbHandler.CommonResponse(result)
    }
}
