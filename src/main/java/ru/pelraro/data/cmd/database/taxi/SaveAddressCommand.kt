/*
 * Inserts a copy of the given address, so the generated id is set on the copy and not on the
 * caller's object, and only create's row count is returned.
 */
package ru.pelraro.data.cmd.database.taxi

import android.content.Context
import com.j256.ormlite.dao.Dao
import ru.pelraro.data.cmd.database.AsyncDbHandler
import ru.pelraro.data.cmd.database.DatabaseCommandBase

class SaveAddressCommand(context: Context, params: Address) : DatabaseCommandBase<Address, Address, Int>(context, Address::class.java, params) {

    override fun request(dao: Dao<Address, Int>): AsyncDbHandler.CommonResponse<Address, Int> {
        val address = params.copy()
        val result = dao.create(address)
        return AsyncDbHandler.CommonResponse(result)
    }
}
