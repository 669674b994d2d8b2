/*
 * Replaces an account's stored aliases in one database command. Rows whose account column equals
 * the login are deleted first. Then each alias from the params is created in turn through the same
 * DAO.
 */
package ru.pelraro.data.cmd.database

import android.content.Context

import com.j256.ormlite.dao.Dao

import java.util.Arrays

import ru.pelraro.data.entities.Alias
import ru.pelraro.util.log.Level
import ru.pelraro.util.log.Log
import ru.pelraro.util.log.LogConfig

@LogConfig(logLevel = Level.D, logTag = "UpdateAliasesInDb")
internal class UpdateAliasesInDb(context: Context, data: Params) :
        DatabaseCommandBase<UpdateAliasesInDb.Params, Alias, Long>(context, Alias::class.java, data) {

    data class Params(val login: String, val aliasesForProfile: List<Alias>)

    // Replaces all stored aliases of the account with the given ones
    override fun request(dao: Dao<Alias, Long>): AsyncDbHandler.CommonResponse<Alias, Long> {
        val aliases = params.aliasesForProfile

        log.d("Trying to update aliases for ${params.login}, " +
                "input data: ${Arrays.toString(aliases.toTypedArray())}")

        val deleteBuilder = dao.deleteBuilder()
        deleteBuilder.where().eq("account", params.login)
        /**
         * Holds the number of deleted rows, not logins. It is zero when the account had no aliases
         * stored yet.
         */
        val logins = deleteBuilder.delete()

        log.d("Deleted $logins rows, inserting new ones...")
        for (alias in aliases) {
            dao.create(alias)
            log.d("Inserted alias: ${alias.alias}")
        }

        log.d("All aliases have been successfully inserted")

        /**
         * Reports the size of the input list rather than counts returned by create. An empty list
         * still deletes every old alias for the login and returns zero.
         */
        return AsyncDbHandler.CommonResponse<Alias, Long>(aliases.size)
    }

    companion object {
        private val log = Log.getLog(UpdateAliasesInDb::class.java)
    }
}
