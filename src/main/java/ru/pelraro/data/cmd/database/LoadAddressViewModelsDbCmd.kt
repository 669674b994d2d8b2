/*
 * Turns an RFC 822 address string into AddressViewModel items and flags each address that has a
 * local notification filter in the given account. request tokenizes the string, reads the
 * notification-filter switch from the configuration, then calls hasFilterForSender once for each
 * kept address. While the switch is on, each address costs one count query; while it is off, no
 * filter query runs.
 */
package ru.pelraro.data.cmd.database

import android.content.Context
import com.j256.ormlite.dao.Dao
import com.j256.ormlite.stmt.SelectArg
import ru.pelraro.config.ConfigurationRepositoryImpl
import ru.pelraro.data.cmd.database.AsyncDbHandler.CommonResponse
import ru.pelraro.data.entities.LocalNotificationFilter
import ru.pelraro.ui.fragments.view.AddressViewModel
import ru.pelraro.utils.rfc822.Rfc822Tokenizer
import java.sql.SQLException

class LoadAddressViewModelsDbCmd(context: Context, params: LoadAddressViewModelsDbCmd.Params) : DatabaseCommandBase<LoadAddressViewModelsDbCmd.Params, LocalNotificationFilter, Int>(context, LocalNotificationFilter::class.java, params) {

    @Throws(SQLException::class)
    override fun request(dao: Dao<LocalNotificationFilter, Int>): CommonResponse<LocalNotificationFilter, Int> {
        val addresses = Rfc822Tokenizer.tokenize(params.addresses)
        val configuration = ConfigurationRepositoryImpl.from(context).configuration
        val notificationFiltersEnabled = configuration.isNotificationFiltersEnabled
        // Tokens that lack an address, a name or a user-friendly form are dropped, so the list can
        // hold fewer items than there were tokens.
        val addressVMs = addresses
                .filter { it.address != null && it.name != null && it.toUserFriendlyString() != null }
                .map {
                    // When filters are disabled, the last argument is false for every address and
                    // the database is not queried.
                    AddressViewModel(it.address,
                            it.name,
                            it.toUserFriendlyString(),
                            it.toString(),
                            if (notificationFiltersEnabled) hasFilterForSender(dao, it.address) else false)
                }
        return CommonResponse(addressVMs)
    }

    /**
     * Returns true when at least one filter row in this account has exactly this sender. SelectArg
     * binds the address as a query argument instead of putting it into the SQL text.
     */
    @Throws(SQLException::class)
    private fun hasFilterForSender(dao: Dao<LocalNotificationFilter, Int>, sender: String): Boolean {
        return dao
                .queryBuilder()
                .where()
                .eq("account", params.account)
                .and()
                .eq("sender", SelectArg(sender))
                .countOf() > 0
    }

    data class Params(val account: String, val addresses: String)
}
