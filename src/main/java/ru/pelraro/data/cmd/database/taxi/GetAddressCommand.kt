/*
 * Looks up the first address row that matches both an account and a msg_id.
 */
package ru.pelraro.data.cmd.database.taxi

import android.content.Context
import com.j256.ormlite.dao.Dao
import ru.pelraro.data.cmd.database.AsyncDbHandler
import ru.pelraro.data.cmd.database.DatabaseCommandBase

class GetAddressCommand(context: Context, params: GetAddressCommand.Params) : DatabaseCommandBase<GetAddressCommand.Params, Address, Int>(context, Address::class.java, params) {

    data class Params(val account: String, val msgId: String)

    override fun request(dao: Dao<Address, Int>): AsyncDbHandler.CommonResponse<Address, Int> {
        val address = dao.queryBuilder()
                .where()
                .eq(Address::account.name, params.account)
                .and()
                .eq("msg_id", params.msgId)
                .queryForFirst()
        /**
         * queryForFirst gives null when no row matches, and the count passed is 1 in either case.
         */
        return AsyncDbHandler.CommonResponse(address, 1)
    }
}
