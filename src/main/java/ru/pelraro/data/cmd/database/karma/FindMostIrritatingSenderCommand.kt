/*
 * Runs one raw grouped SQL query over delete_action and returns the top sender as a
 * KarmaManager.KarmaState, or null data when no sender qualifies.
 */
package ru.pelraro.data.cmd.database.karma

import android.content.Context

import com.j256.ormlite.dao.Dao

import ru.pelraro.data.cmd.database.AsyncDbHandler
import ru.pelraro.data.cmd.database.DatabaseCommandBase
import ru.pelraro.logic.karma.DeleteActionEntity
import ru.pelraro.logic.karma.KarmaManager

class FindMostIrritatingSenderCommand(context: Context, params: FindMostIrritatingSenderCommand.Params) :
        DatabaseCommandBase<FindMostIrritatingSenderCommand.Params, DeleteActionEntity, String>(context, DeleteActionEntity::class.java, params) {

    data class Params(val account: String, val sinceDate: Long, val minDeleteAmount: Int)

    override fun request(dao: Dao<DeleteActionEntity, String>): AsyncDbHandler.CommonResponse<DeleteActionEntity, String> {
        //sender with the largest summed delete weight since the given date, if it reaches minDeleteAmount
        val gReplyDao = dao

        /**
         * sinceDate and account are bound as string arguments, while minDeleteAmount is written
         * into the SQL text itself. The query has no tie-break, so when two senders have equal
         * amounts the database decides which row comes first.
         */
        val getIrritatingSender = gReplyDao.queryRaw("select sender, max(mail), " +
                "sum(weight) as amount " +
                "from delete_action " +
                "where delete_date >= ? " +
                "and account = ? " +
                "group by sender " +
                "having amount >= ${params.minDeleteAmount} " +
                "order by amount desc " +
                "limit 1;", params.sinceDate.toString(), params.account)
        /**
         * Column 0 is the sender and column 1 is max(mail), the highest mail value among that
         * sender's rows; no row yields null data.
         */
        return AsyncDbHandler.CommonResponse(getIrritatingSender.firstResult?.let { KarmaManager.KarmaState(it[0], it[1]) })
    }
}
