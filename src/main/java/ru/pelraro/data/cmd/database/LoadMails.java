package ru.pelraro.data.cmd.database;

import android.content.Context;

import com.j256.ormlite.dao.Dao;

import java.sql.SQLException;
import java.util.List;

import ru.pelraro.data.entities.MailMessage;
import ru.pelraro.logic.cmd.LoadMailsParams;
import ru.pelraro.logic.content.MailboxContextUtil;

/**
 * Reads a page of the messages of one folder of the account (the params' container id is the
 * folder id), newest first; the response's list holds them.
 */
public class LoadMails extends DatabaseCommandBase<LoadMailsParams<Long>, MailMessage, Integer> {

    public LoadMails(Context context, LoadMailsParams<Long> params) {
        super(context, MailMessage.class, params);
    }

    @Override
    protected AsyncDbHandler.CommonResponse<MailMessage, Integer> request(Dao<MailMessage, Integer> dao) throws SQLException {
        List<MailMessage> messages = dao.queryBuilder()
                .orderBy(MailMessage.COL_NAME_DATE, false)
                .offset((long) getParams().getOffset())
                .limit((long) getParams().getLimit())
                .where().eq(MailMessage.COL_NAME_ACCOUNT, MailboxContextUtil.getLogin(getParams().getMailboxContext()))
                .and().eq(MailMessage.COL_NAME_FOLDER, getParams().getContainerId())
                .query();
        return new AsyncDbHandler.CommonResponse<>(messages);
    }
}
