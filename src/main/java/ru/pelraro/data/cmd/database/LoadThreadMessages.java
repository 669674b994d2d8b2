package ru.pelraro.data.cmd.database;

import android.content.Context;

import com.j256.ormlite.dao.Dao;

import java.sql.SQLException;
import java.util.List;

import ru.pelraro.data.entities.MailMessage;
import ru.pelraro.logic.cmd.LoadMailsParams;
import ru.pelraro.logic.content.MailboxContextUtil;

/**
 * Reads a page of the messages of one thread of the account, newest first; the response's list
 * holds them.
 */
public class LoadThreadMessages extends DatabaseCommandBase<LoadMailsParams<String>, MailMessage, Integer> {

    public LoadThreadMessages(Context context, LoadMailsParams<String> params) {
        super(context, MailMessage.class, params);
    }

    @Override
    protected AsyncDbHandler.CommonResponse<MailMessage, Integer> request(Dao<MailMessage, Integer> dao) throws SQLException {
        return new AsyncDbHandler.CommonResponse<>(queryPage(dao, getParams(), MailMessage.COL_NAME_MAIL_THREAD_ID));
    }

    /**
     * A page of the account's messages whose container column (the thread id here, the folder in
     * LoadMails) holds the params' container id, newest first.
     */
    static List<MailMessage> queryPage(Dao<MailMessage, Integer> dao, LoadMailsParams<?> params,
            String containerColumn) throws SQLException {
        return dao.queryBuilder()
                .orderBy(MailMessage.COL_NAME_DATE, false)
                .offset((long) params.getOffset())
                .limit((long) params.getLimit())
                .where().eq(MailMessage.COL_NAME_ACCOUNT, MailboxContextUtil.getLogin(params.getMailboxContext()))
                .and().eq(containerColumn, params.getContainerId())
                .query();
    }
}
