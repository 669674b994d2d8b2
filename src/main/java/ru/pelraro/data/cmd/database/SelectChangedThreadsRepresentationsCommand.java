/*
 * Lists thread representations with a nonzero changes column whose thread belongs to the login, by
 * joining a representation query with a thread query; Params only carries the login.
 */
package ru.pelraro.data.cmd.database;

import android.content.Context;

import com.j256.ormlite.dao.Dao;
import com.j256.ormlite.stmt.QueryBuilder;

import java.sql.SQLException;
import java.util.List;

import ru.pelraro.data.entities.MailThread;
import ru.pelraro.data.entities.MailThreadRepresentation;

/**
 * Reads the account's thread representations changed offline; the response's list holds them.
 */
public class SelectChangedThreadsRepresentationsCommand
        extends DatabaseCommandBase<SelectChangedThreadsRepresentationsCommand.Params, MailThreadRepresentation, Integer> {

    public SelectChangedThreadsRepresentationsCommand(Context context, Params params) {
        super(context, MailThreadRepresentation.class, params);
    }

    @Override
    protected AsyncDbHandler.CommonResponse<MailThreadRepresentation, Integer> request(Dao<MailThreadRepresentation, Integer> dao)
            throws SQLException {
        Dao<MailThread, Integer> threadDao = getDao(MailThread.class);
        // The thread query is not run on its own; it supplies the account condition to the join
        // below.
        QueryBuilder<MailThread, Integer> threads = threadDao.queryBuilder();
        threads.where().eq(MailThread.COL_NAME_ACCOUNT, getParams().getLogin());
        QueryBuilder<MailThreadRepresentation, Integer> representations = dao.queryBuilder();
        representations.where().ne(MailThreadRepresentation.COL_NAME_CHANGES, 0);
        // The join is an inner join whose where is ANDed with the representations' where, so a row
        // qualifies only if it is changed and its thread's account equals the login;
        // representations of other logins' threads drop out.
        List<MailThreadRepresentation> changed = representations.join(threads).query();
        return new AsyncDbHandler.CommonResponse<>(changed);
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
