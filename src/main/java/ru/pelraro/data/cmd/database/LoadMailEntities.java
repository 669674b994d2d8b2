/*
 * Runs up to three ORMLite queries for one page of a folder and hands their results to the union.
 * Messages are filtered by account and folder. Thread representations are filtered by folder and
 * by a subquery of the account's thread ids. Meta threads are filtered by account only, and only
 * when loadThreads is set. Messages and representations each get the same offset and limit on
 * their own, and the union receives the page size as well.
 */
package ru.pelraro.data.cmd.database;

import android.content.Context;

import com.j256.ormlite.dao.Dao;
import com.j256.ormlite.stmt.QueryBuilder;

import java.sql.SQLException;
import java.util.Collections;
import java.util.List;

import ru.pelraro.data.entities.MailMessage;
import ru.pelraro.data.entities.MailThread;
import ru.pelraro.data.entities.MailThreadRepresentation;
import ru.pelraro.data.entities.MetaThread;
import ru.pelraro.logic.cmd.LoadMailsParams;
import ru.pelraro.logic.cmd.UnionMailEntitiesInListCommand;
import ru.pelraro.logic.content.MailListItem;
import ru.pelraro.logic.content.MailboxContextUtil;

/**
 * Reads a page of a folder's list of the account (the params' container id is the folder id):
 * its messages and its threads, with the account's meta threads when threads are shown, in one
 * list newest first (as UnionMailEntitiesInListCommand joins them); the response's list holds it.
 */
public class LoadMailEntities extends DatabaseCommandBase<LoadMailsParams<Long>, MailMessage, Integer> {

    /**
     * When false, the meta thread query is skipped and an empty list goes to the union.
     */
    private final boolean loadThreads;

    public LoadMailEntities(Context context, LoadMailsParams<Long> params, boolean loadThreads) {
        super(context, MailMessage.class, params);
        this.loadThreads = loadThreads;
    }

    @Override
    protected AsyncDbHandler.CommonResponse<MailMessage, Integer> request(Dao<MailMessage, Integer> dao) throws SQLException {
        LoadMailsParams<Long> params = getParams();
        String login = MailboxContextUtil.getLogin(params.getMailboxContext());
        // Both paged queries use this offset separately, so with offset 20 and limit 20 each skips
        // its own 20 newest rows, not 20 rows of the merged list.
        long offset = params.getOffset();
        long limit = params.getLimit();

        List<MailMessage> messages = dao.queryBuilder()
                .orderBy(MailMessage.COL_NAME_DATE, false)
                .offset(offset)
                .limit(limit)
                .where().eq(MailMessage.COL_NAME_ACCOUNT, login)
                .and().eq(MailMessage.COL_NAME_FOLDER, params.getContainerId())
                .query();

        // Representations are tied to the account through this subquery of its thread ids, used in
        // the IN below.
        QueryBuilder<MailThread, Integer> threadsOfAccount = this.<MailThread, Integer>getDao(MailThread.class).queryBuilder();
        threadsOfAccount.selectColumns("id").where().eq(MailThread.COL_NAME_ACCOUNT, login);
        List<MailThreadRepresentation> representations = this.<MailThreadRepresentation, Integer>getDao(MailThreadRepresentation.class)
                .queryBuilder()
                .orderBy(MailThreadRepresentation.COL_NAME_DATE, false)
                .offset(offset)
                .limit(limit)
                .where().eq(MailThreadRepresentation.COL_NAME_FOLDER_ID, params.getContainerId())
                .and().in(MailThreadRepresentation.COL_NAME_MAIL_THREAD, threadsOfAccount)
                .query();

        // Meta threads are not paged: all of the account's rows come back, newest first.
        List<MetaThread> metaThreads = loadThreads
                ? this.<MetaThread, Integer>getDao(MetaThread.class).queryBuilder()
                        .orderBy(MetaThread.COL_NAME_DATE, false)
                        .where().eq(MetaThread.COL_NAME_ACCOUNT, login)
                        .query()
                : Collections.<MetaThread>emptyList();

        List<MailListItem<?>> items = UnionMailEntitiesInListCommand.union(messages, representations, metaThreads, (int) limit);
        return new AsyncDbHandler.CommonResponse<>(items);
    }
}
