/*
 * Lists the messages of one login whose changes column is nonzero, with any set value counting as
 * a change, in one query.
 */
package ru.pelraro.data.cmd.database;

import android.content.Context;

import com.j256.ormlite.dao.Dao;

import java.sql.SQLException;
import java.util.List;

import ru.pelraro.data.entities.MailMessage;
import ru.pelraro.serverapi.ServerCommandBaseParams;

/**
 * Reads the account's messages changed offline; the response's list holds them.
 */
public class SelectChangedMessagesCommand extends DatabaseCommandBase<ServerCommandBaseParams, MailMessage, Integer> {

    public SelectChangedMessagesCommand(Context context, ServerCommandBaseParams params) {
        super(context, MailMessage.class, params);
    }

    @Override
    protected AsyncDbHandler.CommonResponse<MailMessage, Integer> request(Dao<MailMessage, Integer> dao) throws SQLException {
        // No ordering or limit is applied, so every matching row is loaded; no match gives an
        // empty list.
        List<MailMessage> messages = dao.queryBuilder().where()
                .eq(MailMessage.COL_NAME_ACCOUNT, getParams().getLogin())
                .and().ne(MailMessage.COL_NAME_CHANGES, 0)
                .query();
        return new AsyncDbHandler.CommonResponse<>(messages);
    }
}
