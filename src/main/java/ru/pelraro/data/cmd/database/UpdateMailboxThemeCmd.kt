/*
 * Sets the theme column of one mailbox profile row, matched by its _id, and returns how many rows
 * the update changed.
 */
package ru.pelraro.data.cmd.database

import android.content.Context

import com.j256.ormlite.dao.Dao

import ru.pelraro.data.entities.MailboxProfile
import ru.pelraro.util.log.Log

internal class UpdateMailboxThemeCmd(
        private val applicationContext: Context,
        private val mailboxContext: String,
        private val theme: String
) : DatabaseCommandBase<String, MailboxProfile, Int>(applicationContext, MailboxProfile::class.java, theme) {

    override fun request(dao: Dao<MailboxProfile, Int>): AsyncDbHandler.CommonResponse<MailboxProfile, Int> {
        val updateBuilder = dao.updateBuilder()
        // The base class receives theme as its params, so params here holds the same value as
        // theme. mailboxContext serves as the _id key.
        updateBuilder
                .updateColumnValue("theme", params).apply {
                    where().eq("_id", mailboxContext)
                }
        log.d("update theme for account - " + mailboxContext + " with theme value - " + theme)

        // The count is zero when no profile row has that _id.
        return AsyncDbHandler.CommonResponse(
                updateBuilder.update()
        )
    }

    companion object {
        private val log = Log.getLog(UpdateMailboxThemeCmd::class.java)
    }
}
