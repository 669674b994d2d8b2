package ru.pelraro.data.cmd.database;

import android.content.Context;

import com.j256.ormlite.dao.Dao;
import com.j256.ormlite.stmt.DeleteBuilder;

import java.sql.SQLException;

import ru.pelraro.data.entities.MailMessageContent;

/**
 * Deletes the stored message contents of the account, of all accounts when the login is null;
 * the response's count is the rows deleted.
 */
public class ClearMailContentCmd extends DatabaseCommandBase<String, MailMessageContent, Integer> {

    public ClearMailContentCmd(Context context, String login) {
        super(context, MailMessageContent.class, login);
    }

    @Override
    protected AsyncDbHandler.CommonResponse<MailMessageContent, Integer> request(Dao<MailMessageContent, Integer> dao) throws SQLException {
        DeleteBuilder<MailMessageContent, Integer> delete = dao.deleteBuilder();
        if (getParams() != null) {
            delete.where().eq("account", getParams());
        }
        return new AsyncDbHandler.CommonResponse<>(delete.delete());
    }
}
