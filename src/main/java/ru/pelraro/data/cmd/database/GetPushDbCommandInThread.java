/*
 * Narrows the base push query to one thread by adding a condition on NewMailPush's thread-id
 * column to the where the base built from the profile id. Entity and id types stay generic, while
 * the column name comes from NewMailPush.
 */
package ru.pelraro.data.cmd.database;

import android.content.Context;

import com.j256.ormlite.stmt.Where;

import java.sql.SQLException;

import ru.pelraro.util.push.NewMailPush;

/**
 * The stored pushes of one account's thread.
 */
public class GetPushDbCommandInThread<T, ID> extends PushDbCommandBase<GetPushDbCommandInThread.Params, T, ID> {

    public GetPushDbCommandInThread(Context context, Params params, RequestExecutor<T> executor) {
        super(context, params, executor);
    }

    @Override
    protected Where<T, ID> narrow(Where<T, ID> where) throws SQLException {
        // and() joins the thread condition to the incoming where, so that where must already hold
        // a condition for the query to be valid.
        return where.and().eq(NewMailPush.COL_NAME_THREAD_ID, getParams().getThreadId());
    }

    public static class Params extends PushDbCommandBase.Params {
        private final String mThreadId;

        public Params(String profileId, String threadId) {
            super(profileId);
            mThreadId = threadId;
        }

        public String getThreadId() {
            return mThreadId;
        }
    }
}
