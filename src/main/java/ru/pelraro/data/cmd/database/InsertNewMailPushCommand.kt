package ru.pelraro.data.cmd.database

import android.content.Context
import com.j256.ormlite.dao.Dao
import ru.pelraro.util.push.NewMailPush

/**
 * Keeps a new-mail push whose notification is shown in the push table; the response holds the
 * number of rows added.
 */
class InsertNewMailPushCommand(context: Context, params: NewMailPush) :
        DatabaseCommandBase<NewMailPush, NewMailPush, Int>(context, NewMailPush::class.java, params) {

    override fun request(dao: Dao<NewMailPush, Int>): AsyncDbHandler.CommonResponse<NewMailPush, Int> {
        return AsyncDbHandler.CommonResponse(dao.create(params))
    }
}
