package ru.pelraro.data.cmd.database;

import android.content.Context;
import android.provider.BaseColumns;

import com.j256.ormlite.dao.Dao;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import ru.pelraro.data.entities.MailMessage;

/**
 * Sets a bit of the offline changes ("changes") of the account's messages with the given ids; the
 * response's count is the number of rows changed.
 */
public class SetMessagesFlagCommand extends DatabaseCommandBase<SetMessagesFlagCommand.Params, MailMessage, Integer> {

    public SetMessagesFlagCommand(Context context, Params params) {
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
                .append(MailMessage.COL_NAME_CHANGES).append(" | ? WHERE ")
                .append(MailMessage.COL_NAME_ACCOUNT).append(" = ? AND ").append(BaseColumns._ID).append(" IN (");
        List<String> args = new ArrayList<>();
        args.add(String.valueOf(1 << getParams().getFlag()));
        args.add(getParams().getLogin());
        for (int i = 0; i < ids.size(); i++) {
            sql.append(i == 0 ? "?" : ", ?");
            args.add(ids.get(i));
        }
        sql.append(")");
        int count = dao.updateRaw(sql.toString(), args.toArray(new String[0]));
        return new AsyncDbHandler.CommonResponse<>(count);
    }

    public static class Params {
        private final int flag;
        private final List<String> messageIds;
        private final String login;

        private Params(int flag, List<String> messageIds, String login) {
            this.flag = flag;
            this.messageIds = messageIds;
            this.login = login;
        }

        public static Params create(int flag, String[] messageIds, String login) {
            return new Params(flag, Arrays.asList(messageIds), login);
        }

        public static Params createForFlag(int flag, String[] messageIds, String login) {
            return create(flag, messageIds, login);
        }

        public int getFlag() {
            return flag;
        }

        public List<String> getMessageIds() {
            return messageIds;
        }

        public String getLogin() {
            return login;
        }
    }
}
