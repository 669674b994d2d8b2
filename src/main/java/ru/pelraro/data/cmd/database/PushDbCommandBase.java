package ru.pelraro.data.cmd.database;

import android.content.Context;

import com.j256.ormlite.dao.Dao;
import com.j256.ormlite.stmt.Where;

import java.sql.SQLException;

import ru.pelraro.util.push.NewMailPush;

/**
 * A request on the stored pushes (the push table) of one account: the command picks the rows, its
 * executor selects or deletes them and answers with them.
 */
public abstract class PushDbCommandBase<P extends PushDbCommandBase.Params, T, ID> extends DatabaseCommandBase<P, T, ID> {

    private final RequestExecutor<T> mExecutor;

    @SuppressWarnings("unchecked")
    protected PushDbCommandBase(Context context, P params, RequestExecutor<T> executor) {
        super(context, (Class<T>) NewMailPush.class, params);
        mExecutor = executor;
    }

    @Override
    protected AsyncDbHandler.CommonResponse<T, ID> request(Dao<T, ID> dao) throws SQLException {
        Where<T, ID> where = dao.queryBuilder().where().eq(NewMailPush.COL_NAME_PROFILE_ID, getParams().getProfileId());
        return mExecutor.execute(dao, narrow(where));
    }

    /**
     * The rows of the account that the command picks; all of them unless a command narrows them.
     */
    protected Where<T, ID> narrow(Where<T, ID> where) throws SQLException {
        return where;
    }

    /**
     * What is done with the rows picked.
     */
    public interface RequestExecutor<T> {
        <ID> AsyncDbHandler.CommonResponse<T, ID> execute(Dao<T, ID> dao, Where<T, ID> where) throws SQLException;
    }

    public static class Params {
        private final String mProfileId;

        public Params(String profileId) {
            mProfileId = profileId;
        }

        public String getProfileId() {
            return mProfileId;
        }
    }
}
