/*
 * Wraps a single database command, CountDbCmd, in a command group and turns its response into the
 * group's status: OK carrying a Result, or ERROR. The constructor joins the selected and unread
 * ids into one ordered set. The database command then picks the matching ids of the account's
 * folder, or with inverse the non-matching ones. With inverse it also raises the total to the
 * folder's stored message count minus the excluded ids.
 */
package ru.pelraro.logic.cmd;

import android.content.Context;
import android.provider.BaseColumns;

import com.j256.ormlite.dao.Dao;
import com.j256.ormlite.stmt.Where;

import org.json.JSONException;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

import ru.pelraro.data.cmd.database.AsyncDbHandler;
import ru.pelraro.data.cmd.database.DatabaseCommandBase;
import ru.pelraro.data.entities.MailBoxFolder;
import ru.pelraro.data.entities.MailMessage;
import ru.pelraro.logic.content.MailboxContext;
import ru.pelraro.logic.content.MailboxContextUtil;
import ru.pelraro.mailbox.cmd.Command;
import ru.pelraro.mailbox.cmd.CommandGroup;
import ru.pelraro.mailbox.cmd.CommandStatus;
import ru.pelraro.mailbox.cmd.ExecutorSelector;

/**
 * Counts the letters an operation on the selection of the current folder covers. Without
 * inverse the selection is the given ids (read and unread); with inverse it is every letter of
 * the folder but the given ones. The result holds the ids of the covered letters stored locally
 * and the total count, which with inverse comes from the folder's message count and so may be
 * larger than the ids known here.
 */
public class CountAllMessagesCommandGroup extends CommandGroup {

    public CountAllMessagesCommandGroup(Context context, MailboxContext mailboxContext, List<String> ids,
                                        List<String> unreadIds, boolean inverse) {
        addCommand(new CountDbCmd(context, new Params(MailboxContextUtil.getLogin(mailboxContext),
                mailboxContext.getFolderId(), ids, unreadIds, inverse)));
    }

    @Override
    protected <T> T onExecuteCommand(Command<?, T> command, ExecutorSelector selector) throws JSONException {
        T result = super.onExecuteCommand(command, selector);
        // Only the count command's response is converted. A failed response, or one whose item is
        // not a Result, sets an ERROR with no data, and the raw response is still returned to the
        // group.
        if (command instanceof CountDbCmd && result instanceof AsyncDbHandler.CommonResponse) {
            AsyncDbHandler.CommonResponse<?, ?> response = (AsyncDbHandler.CommonResponse<?, ?>) result;
            if (!response.isFailed() && response.getItem() instanceof Result) {
                setResult(new CommandStatus.OK<>((Result) response.getItem()));
            } else {
                setResult(new CommandStatus.ERROR<>());
            }
        }
        return result;
    }

    public static class Result {
        /**
         * Ids of the covered letters found in the local database, in query order.
         */
        private final String[] messageIds;
        /**
         * With inverse this can exceed messageIds.length, when the folder's count is larger than
         * the letters stored locally.
         */
        private final int totalCount;

        public Result(String[] messageIds, int totalCount) {
            this.messageIds = messageIds;
            this.totalCount = totalCount;
        }

        public String[] getMessageIds() {
            return messageIds;
        }

        public int getTotalCount() {
            return totalCount;
        }
    }

    private static class Params {
        private final String login;
        private final long folder;
        /**
         * A LinkedHashSet, so an id listed both as selected and as unread counts once and
         * first-seen order is kept: ids [a, b] and unread [b, c] give {a, b, c}.
         */
        private final Set<String> ids = new LinkedHashSet<>();
        private final boolean inverse;

        Params(String login, long folder, List<String> ids, List<String> unreadIds, boolean inverse) {
            this.login = login;
            this.folder = folder;
            if (ids != null) {
                this.ids.addAll(ids);
            }
            if (unreadIds != null) {
                this.ids.addAll(unreadIds);
            }
            this.inverse = inverse;
        }
    }

    private static class CountDbCmd extends DatabaseCommandBase<Params, MailMessage, Integer> {

        CountDbCmd(Context context, Params params) {
            super(context, MailMessage.class, params);
        }

        @Override
        protected AsyncDbHandler.CommonResponse<MailMessage, Integer> request(Dao<MailMessage, Integer> dao) throws SQLException {
            Params params = getParams();
            List<String> found = new ArrayList<>();
            // Without inverse, an empty set selects nothing, so an empty result is returned
            // without touching the database.
            if (!params.inverse && params.ids.isEmpty()) {
                return new AsyncDbHandler.CommonResponse<>(new Result(new String[0], 0));
            }
            // Only the id column is read, since the ids are all the result needs.
            Where<MailMessage, Integer> where = dao.queryBuilder().selectColumns(BaseColumns._ID).where()
                    .eq(MailMessage.COL_NAME_ACCOUNT, params.login)
                    .and().eq(MailMessage.COL_NAME_FOLDER, params.folder);
            // With inverse and no ids no filter is added, and every stored letter of the folder is
            // covered.
            if (!params.ids.isEmpty()) {
                where.and();
                if (params.inverse) {
                    where.notIn(BaseColumns._ID, params.ids);
                } else {
                    where.in(BaseColumns._ID, params.ids);
                }
            }
            for (MailMessage message : where.query()) {
                found.add(message.getId());
            }
            int total = found.size();
            if (params.inverse) {
                // Reads the message count kept on the folder row with this account and id.
                long folderCount = dao.queryRawValue("SELECT " + MailBoxFolder.COL_NAME_MESSAGES_COUNT + " FROM "
                        + MailBoxFolder.TABLE_NAME + " WHERE " + MailBoxFolder.COL_NAME_ACCOUNT + " = ? AND "
                        + BaseColumns._ID + " = ?", params.login, String.valueOf(params.folder));
                // The larger of the two wins: for a folder count of 120, 5 excluded ids and 80
                // local letters, the total is max(80, 115) = 115.
                total = Math.max(total, (int) folderCount - params.ids.size());
            }
            return new AsyncDbHandler.CommonResponse<>(new Result(found.toArray(new String[0]), total));
        }
    }
}
