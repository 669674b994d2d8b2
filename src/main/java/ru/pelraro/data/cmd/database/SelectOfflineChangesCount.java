/*
 * Adds three counts for one login: its messages with a nonzero changes column, thread
 * representations with a nonzero changes column whose thread has the login's account, and its
 * pending sync actions. Each is a separate COUNT query against its own table.
 */
package ru.pelraro.data.cmd.database;

import android.content.Context;

import com.j256.ormlite.dao.Dao;
import com.j256.ormlite.stmt.QueryBuilder;

import java.sql.SQLException;

import ru.pelraro.data.entities.MailMessage;
import ru.pelraro.data.entities.MailThread;
import ru.pelraro.data.entities.MailThreadRepresentation;
import ru.pelraro.data.entities.sync.PendingSyncAction;
import ru.pelraro.serverapi.ServerCommandBaseParams;

/**
 * Counts the account's changes made offline that the server does not know yet: changed messages,
 * changed threads and pending sync actions. The response's count is their sum.
 */
public class SelectOfflineChangesCount extends DatabaseCommandBase<ServerCommandBaseParams, MailMessage, Integer> {

    public SelectOfflineChangesCount(Context context, ServerCommandBaseParams params) {
        super(context, MailMessage.class, params);
    }

    @Override
    protected AsyncDbHandler.CommonResponse<MailMessage, Integer> request(Dao<MailMessage, Integer> dao) throws SQLException {
        String login = getParams().getLogin();
        // Same condition as SelectChangedMessagesCommand, counted instead of loaded.
        long messages = dao.queryBuilder().where()
                .eq(MailMessage.COL_NAME_ACCOUNT, login)
                .and().ne(MailMessage.COL_NAME_CHANGES, 0)
                .countOf();
        Dao<MailThread, Integer> threadDao = getDao(MailThread.class);
        QueryBuilder<MailThread, Integer> threads = threadDao.queryBuilder();
        threads.where().eq(MailThread.COL_NAME_ACCOUNT, login);
        Dao<MailThreadRepresentation, Integer> representationDao = getDao(MailThreadRepresentation.class);
        QueryBuilder<MailThreadRepresentation, Integer> representations = representationDao.queryBuilder();
        representations.where().ne(MailThreadRepresentation.COL_NAME_CHANGES, 0);
        // Counts representation rows, not threads: the join keeps changed representations whose
        // thread's account equals the login.
        long changedThreads = representations.join(threads).countOf();
        Dao<PendingSyncAction, Integer> actionDao = getDao(PendingSyncAction.class);
        long actions = actionDao.queryBuilder().where().eq(PendingSyncAction.COL_NAME_LOGIN, login).countOf();
        // The long sum is narrowed to int for the response; for example, 3 changed messages, 2
        // representations and 1 action give 6.
        return new AsyncDbHandler.CommonResponse<>((int) (messages + changedThreads + actions));
    }
}
