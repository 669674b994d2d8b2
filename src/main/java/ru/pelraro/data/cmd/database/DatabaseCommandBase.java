package ru.pelraro.data.cmd.database;

import android.content.Context;

import com.j256.ormlite.android.apptools.OrmLiteSqliteOpenHelper;
import com.j256.ormlite.dao.Dao;

import java.sql.SQLException;

import ru.pelraro.data.dao.OrmContentProvider;
import ru.pelraro.mailbox.cmd.Command;
import ru.pelraro.mailbox.cmd.CommandExecutor;
import ru.pelraro.mailbox.cmd.ExecutorSelector;
import ru.pelraro.util.log.Level;
import ru.pelraro.util.log.Log;
import ru.pelraro.util.log.LogConfig;

/**
 * A command that runs one request against the mail database on the DATABASE executor. P are its
 * params, T the entity of its main table and ID that entity's id type. A request that throws an
 * SQLException answers with a failed response.
 */
@LogConfig(logLevel = Level.D, logTag = "DatabaseCommandBase")
public abstract class DatabaseCommandBase<P, T, ID> extends Command<P, AsyncDbHandler.CommonResponse<T, ID>> {

    private static final Log LOG = Log.getLog(DatabaseCommandBase.class);

    public static final String AUTHORITY = "com.my.mailbox.content";

    private final Context context;
    private final Class<T> entityClass;
    private final DatabaseDaoProvider daoProvider = new DatabaseDaoProvider() {
        @Override
        public <X> Dao<X, Object> getDao(Class<X> cls) {
            return DatabaseCommandBase.this.getDao(cls);
        }
    };

    public DatabaseCommandBase(Context context, Class<T> entityClass, P params) {
        super(params);
        this.context = context;
        this.entityClass = entityClass;
    }

    public Context getContext() {
        return context;
    }

    public DatabaseDaoProvider getDaoProvider() {
        return daoProvider;
    }

    /**
     * The request itself, run with the dao of the command's entity.
     */
    protected abstract AsyncDbHandler.CommonResponse<T, ID> request(Dao<T, ID> dao) throws SQLException;

    @Override
    protected AsyncDbHandler.CommonResponse<T, ID> onExecute(ExecutorSelector selector) {
        try {
            Dao<T, ID> dao = getDao(entityClass);
            return request(dao);
        } catch (SQLException e) {
            LOG.e("Database request " + getClass().getSimpleName() + " failed", e);
            return new AsyncDbHandler.CommonResponse<>(e);
        }
    }

    @Override
    protected CommandExecutor selectCodeExecutor(ExecutorSelector selector) {
        return selector.getExecutor(ExecutorSelector.DATABASE);
    }

    /**
     * The dao of any table of the mail database.
     */
    public <X, XID> Dao<X, XID> getDao(Class<X> clazz) {
        try {
            return getHelper().getDao(clazz);
        } catch (SQLException e) {
            throw new IllegalStateException("No dao for " + clazz, e);
        }
    }

    /**
     * The helper of the mail database, which its content provider owns.
     */
    protected OrmLiteSqliteOpenHelper getHelper() {
        return OrmContentProvider.getDataBaseHelper(context, AUTHORITY);
    }

    /**
     * True when result is a database response without an error.
     */
    public static boolean statusOK(Object result) {
        return result instanceof AsyncDbHandler.CommonResponse
                && !((AsyncDbHandler.CommonResponse<?, ?>) result).isFailed();
    }

    public static boolean isSuccess(Object result) {
        return statusOK(result);
    }

    public static boolean isSuccessful(Object result) {
        return statusOK(result);
    }

    public static boolean isResultOk(Object result) {
        return statusOK(result);
    }
}
