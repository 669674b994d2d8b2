package ru.pelraro.data.cmd.database;

import android.content.Context;
import android.provider.BaseColumns;

import com.j256.ormlite.dao.Dao;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;

import ru.pelraro.data.entities.MailMessage;

/**
 * Clears bits of the offline changes ("changes") of the account's messages with the given ids,
 * once the server took those changes; the response's count is the number of rows changed.
 */
public class ClearMessagesChangesCommand extends DatabaseCommandBase<ClearMessagesChangesCommand.Params, MailMessage, Integer> {

    public ClearMessagesChangesCommand(Context context, Params params) {
        super(context, MailMessage.class, params);
    }

    @Override
    protected AsyncDbHandler.CommonResponse<MailMessage, Integer> request(Dao<MailMessage, Integer> dao) throws SQLException {
        List<String> ids = getParams().getMessageIds();
        if (ids.isEmpty()) {
            return new AsyncDbHandler.CommonResponse<>(0);
        }
        StringBuilder sql = new StringBuilder("UPDATE ").append(MailMessage.TABLE_NAME)
                .append(" SET ").append(MailMessage.COL_NAME_CHANGES).append(" = ")
                .append(MailMessage.COL_NAME_CHANGES).append(" & ? WHERE ")
                .append(MailMessage.COL_NAME_ACCOUNT).append(" = ? AND ").append(BaseColumns._ID).append(" IN (");
        List<String> args = new ArrayList<>();
        args.add(String.valueOf(~getParams().getMask()));
        args.add(getParams().getLogin());
        for (int i = 0; i < ids.size(); i++) {
            sql.append(i == 0 ? "?" : ", ?");
            args.add(ids.get(i));
        }
        sql.append(")");
        return new AsyncDbHandler.CommonResponse<>(dao.updateRaw(sql.toString(), args.toArray(new String[0])));
    }

    public static class Params {
        private final String login;
        private final int mask;
        private final List<String> messageIds;

        /** The bits of mask are cleared. */
        public Params(String login, int mask, List<String> messageIds) {
            this.login = login;
            this.mask = mask;
            this.messageIds = messageIds;
        }

        public String getLogin() {
            return login;
        }

        public int getMask() {
            return mask;
        }

        public List<String> getMessageIds() {
            return messageIds;
        }
    }
}
