/*
 * Database command that loads the thread representation rows for one thread of one account. A
 * MailThread subquery selects the "id" column of rows matching the account and the "_id" thread
 * id. Representation rows are then kept when their "mail_thread" column is in that set.
 */
package ru.pelraro.logic.repository.strategy.cache

import android.content.Context

import com.j256.ormlite.dao.Dao

import java.sql.SQLException

import ru.pelraro.data.cmd.database.AsyncDbHandler
import ru.pelraro.data.cmd.database.DatabaseCommandBase
import ru.pelraro.data.entities.MailThread
import ru.pelraro.data.entities.MailThreadRepresentation

class LoadThreadRepresentationsCmd(context: Context, params: Params) : DatabaseCommandBase<LoadThreadRepresentationsCmd.Params, MailThreadRepresentation, Int>(context, MailThreadRepresentation::class.java, params) {

    data class Params(val account : String, val threadId: String)

    @Throws(SQLException::class)
    override fun request(dao: Dao<MailThreadRepresentation, Int>): AsyncDbHandler.CommonResponse<MailThreadRepresentation, Int> {
        /**
         * The MailThread dao comes from the command itself, because the dao passed in only covers
         * representations.
         */
        val mailThreadDao = getDao<MailThread, Int>(MailThread::class.java)
        val mailThreadSubQueryBuilder = mailThreadDao.queryBuilder()
        mailThreadSubQueryBuilder.selectColumns("id")
                .where()
                .eq("account", params.account)
                .and()
                .eq("_id", params.threadId)

        /**
         * No limit is applied, so every matching row is returned, and no match gives an empty
         * list.
         */
        val list = dao.queryBuilder()
                .where()
                .`in`("mail_thread", mailThreadSubQueryBuilder)
                .query()
        /**
         * The count is simply the size of the loaded list.
         */
        return AsyncDbHandler.CommonResponse(list, list.size)
    }
}
