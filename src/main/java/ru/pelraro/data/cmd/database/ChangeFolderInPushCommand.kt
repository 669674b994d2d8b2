/*
 * Moves stored new-mail pushes to another folder by setting folder_id to the MovePush target on
 * the rows that match both its message id and its profile id.
 */
package ru.pelraro.data.cmd.database

import android.content.Context
import com.j256.ormlite.dao.Dao
import java.sql.SQLException
import ru.pelraro.util.push.MovePush
import ru.pelraro.util.push.NewMailPush

internal class ChangeFolderInPushCommand(context: Context, params: MovePush) : DatabaseCommandBase<MovePush, NewMailPush, Int>(context, NewMailPush::class.java, params) {

    @Throws(SQLException::class)
    override fun request(dao: Dao<NewMailPush, Int>): AsyncDbHandler.CommonResponse<NewMailPush, Int> {
        val builder = dao.updateBuilder()
        val where = builder.where().eq("message_id", params.msgId).and()
        where.eq("profile_id", params.profileId)
        builder.updateColumnValue("folder_id", params.folderTo)
        // update() returns the number of changed rows, which is zero when no push matches, and
        // that count becomes the response.
        val i = builder.update()
        return AsyncDbHandler.CommonResponse<NewMailPush, Int>(i)
    }
}
