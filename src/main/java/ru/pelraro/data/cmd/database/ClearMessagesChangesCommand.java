package ru.pelraro.data.cmd.database;

import android.content.Context;

import com.j256.ormlite.dao.Dao;

import java.sql.SQLException;
import java.util.List;

import ru.pelraro.data.entities.MailMessage;

/**
 * Clears bits of the offline changes ("changes") of the account's messages with the given ids,
 * once the server took those changes; the response's count is the number of rows changed.
 */
public class ClearMessagesChangesCommand extends MessagesChangesUpdateCommand<ClearMessagesChangesCommand.Params> {

    public ClearMessagesChangesCommand(Context context, Params params) {
        super(context, params);
    }

    @Override
    protected AsyncDbHandler.CommonResponse<MailMessage, Integer> request(Dao<MailMessage, Integer> dao) throws SQLException {
        return updateChanges(dao, "&", ~getParams().getMask(), getParams().getLogin(), getParams().getMessageIds());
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
