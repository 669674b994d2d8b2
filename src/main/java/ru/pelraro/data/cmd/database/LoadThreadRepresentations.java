/*
 * Pages the representation table of one folder newest first, keeping only the rows whose thread
 * belongs to the account. The account check is an IN against a subquery of the account's thread
 * ids, built on the thread DAO before the main query runs.
 */
package ru.pelraro.data.cmd.database;

import android.content.Context;

import com.j256.ormlite.dao.Dao;
import com.j256.ormlite.stmt.QueryBuilder;

import java.sql.SQLException;
import java.util.List;

import ru.pelraro.data.entities.MailThread;
import ru.pelraro.data.entities.MailThreadRepresentation;
import ru.pelraro.logic.cmd.LoadMailsParams;
import ru.pelraro.logic.content.MailboxContextUtil;

/**
 * Reads a page of the threads of one folder of the account (the params' container id is the
 * folder id) as they are shown there, newest first; the response's list holds them.
 */
public class LoadThreadRepresentations extends DatabaseCommandBase<LoadMailsParams<Long>, MailThreadRepresentation, Integer> {

    public LoadThreadRepresentations(Context context, LoadMailsParams<Long> params) {
        super(context, MailThreadRepresentation.class, params);
    }

    @Override
    protected AsyncDbHandler.CommonResponse<MailThreadRepresentation, Integer> request(Dao<MailThreadRepresentation, Integer> dao) throws SQLException {
        // Built but not run here; ORMLite embeds it as SQL in the in() below, so both run as one
        // statement.
        QueryBuilder<MailThread, Integer> threadsOfAccount = this.<MailThread, Integer>getDao(MailThread.class).queryBuilder();
        // A subquery used in in() must select exactly one column.
        threadsOfAccount.selectColumns("id")
                .where().eq(MailThread.COL_NAME_ACCOUNT, MailboxContextUtil.getLogin(getParams().getMailboxContext()));
        // Offset 40 and limit 20 return the 41st to 60th newest representations of the account's
        // threads in the folder.
        List<MailThreadRepresentation> representations = dao.queryBuilder()
                .orderBy(MailThreadRepresentation.COL_NAME_DATE, false)
                .offset((long) getParams().getOffset())
                .limit((long) getParams().getLimit())
                .where().eq(MailThreadRepresentation.COL_NAME_FOLDER_ID, getParams().getContainerId())
                .and().in(MailThreadRepresentation.COL_NAME_MAIL_THREAD, threadsOfAccount)
                .query();
        return new AsyncDbHandler.CommonResponse<>(representations);
    }
}
