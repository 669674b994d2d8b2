package ru.pelraro.data.cmd.database;

import android.content.Context;
import android.provider.BaseColumns;

import com.j256.ormlite.dao.Dao;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;

import ru.pelraro.data.entities.MailMessage;

/**
 * A command that changes the offline changes ("changes") of the account's messages with the given
 * ids in one UPDATE; the response's count is the number of rows changed.
 */
public abstract class MessagesChangesUpdateCommand<P> extends DatabaseCommandBase<P, MailMessage, Integer> {

    protected MessagesChangesUpdateCommand(Context context, P params) {
        super(context, MailMessage.class, params);
    }

    /** Sets "changes" to "changes operator operand" (operator "&" or "|") in the messages' rows. */
    protected AsyncDbHandler.CommonResponse<MailMessage, Integer> updateChanges(Dao<MailMessage, Integer> dao,
            String operator, int operand, String login, List<String> ids) throws SQLException {
        if (ids.isEmpty()) {
            return new AsyncDbHandler.CommonResponse<>(0);
        }
        StringBuilder sql = new StringBuilder("UPDATE ").append(MailMessage.TABLE_NAME)
                .append(" SET ").append(MailMessage.COL_NAME_CHANGES).append(" = ")
                .append(MailMessage.COL_NAME_CHANGES).append(" ").append(operator).append(" ? WHERE ")
                .append(MailMessage.COL_NAME_ACCOUNT).append(" = ? AND ").append(BaseColumns._ID).append(" IN (");
        List<String> args = new ArrayList<>();
        args.add(String.valueOf(operand));
        args.add(login);
        for (int i = 0; i < ids.size(); i++) {
            sql.append(i == 0 ? "?" : ", ?");
            args.add(ids.get(i));
        }
        sql.append(")");
        return new AsyncDbHandler.CommonResponse<>(dao.updateRaw(sql.toString(), args.toArray(new String[0])));
    }
}
