package ru.pelraro.data.cmd.database.metathreads;

import android.content.Context;

import com.j256.ormlite.dao.Dao;

import java.sql.SQLException;

import ru.pelraro.data.cmd.database.AsyncDbHandler;
import ru.pelraro.data.cmd.database.DatabaseCommandBase;
import ru.pelraro.data.entities.MetaThread;

/**
 * Reads the stored meta threads of the account; the response's list holds them.
 */
public class LoadMetaThreadsDbCmd extends DatabaseCommandBase<LoadMetaThreadsDbCmd.Params, MetaThread, Integer> {

    public LoadMetaThreadsDbCmd(Context context, Params params) {
        super(context, MetaThread.class, params);
    }

    @Override
    protected AsyncDbHandler.CommonResponse<MetaThread, Integer> request(Dao<MetaThread, Integer> dao) throws SQLException {
        return new AsyncDbHandler.CommonResponse<>(dao.queryForEq(MetaThread.COL_NAME_ACCOUNT, getParams().getLogin()));
    }

    public static class Params {
        private final String login;

        public Params(String login) {
            this.login = login;
        }

        public String getLogin() {
            return login;
        }
    }
}
