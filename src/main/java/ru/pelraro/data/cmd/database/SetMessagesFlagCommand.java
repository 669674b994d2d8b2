/*
 * Turns a flag number into a bit mask and hands it to updateChanges from the base class, together
 * with the "|" operator, the login and the message ids, so the bit is ORed into the stored value.
 */
package ru.pelraro.data.cmd.database;

import android.content.Context;

import com.j256.ormlite.dao.Dao;

import java.sql.SQLException;
import java.util.Arrays;
import java.util.List;

import ru.pelraro.data.entities.MailMessage;

/**
 * Sets a bit of the offline changes ("changes") of the account's messages with the given ids; the
 * response's count is the number of rows changed.
 */
public class SetMessagesFlagCommand extends MessagesChangesUpdateCommand<SetMessagesFlagCommand.Params> {

    public SetMessagesFlagCommand(Context context, Params params) {
        super(context, params);
    }

    @Override
    protected AsyncDbHandler.CommonResponse<MailMessage, Integer> request(Dao<MailMessage, Integer> dao) throws SQLException {
        // The flag is a bit position: flag 3 gives 1 << 3 = 8. Java uses only the low five bits of
        // the shift distance, so flag 32 gives 1 again; flags must stay within 0 to 31.
        return updateChanges(dao, "|", 1 << getParams().getFlag(), getParams().getLogin(), getParams().getMessageIds());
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
            // The id list wraps the given array and is fixed in size.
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
