/*
 * Counts the local notification filters stored in one account for the first sender found in an RFC
 * 822 address string, and returns that count as an Int in a CommonResponse.
 */
package ru.pelraro.data.cmd.database

import android.content.Context
import com.j256.ormlite.dao.Dao
import com.j256.ormlite.stmt.SelectArg
import ru.pelraro.data.cmd.database.AsyncDbHandler.CommonResponse
import ru.pelraro.data.entities.LocalNotificationFilter
import ru.pelraro.utils.rfc822.Rfc822Tokenizer
import java.sql.SQLException

class LoadLocalNotificationFiltersDbCmd(context: Context, params: LoadLocalNotificationFiltersDbCmd.Params) : DatabaseCommandBase<LoadLocalNotificationFiltersDbCmd.Params, LocalNotificationFilter, Int>(context, LocalNotificationFilter::class.java, params) {

    @Throws(SQLException::class)
    override fun request(dao: Dao<LocalNotificationFilter, Int>): CommonResponse<LocalNotificationFilter, Int> {
        val token = Rfc822Tokenizer.tokenize(params.sendersRfc822)
        // Only the first parsed address is looked up and any further addresses are ignored. An
        // empty token list yields 0 without querying the database.
        val filtersCount = token
                .firstOrNull()
                ?.let {
                    // The sender is bound through SelectArg, and the Long from countOf is narrowed
                    // to Int.
                    dao.queryBuilder()
                            .where()
                            .eq("account", params.account)
                            .and()
                            .eq("sender", SelectArg(it.address))
                            .countOf()
                            .toInt()
                }
                ?: 0

        return CommonResponse(filtersCount)
    }

    data class Params(val account: String, val sendersRfc822: String)
}
