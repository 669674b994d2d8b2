/*
 * Marks letters read or unread, or flagged or unflagged, in the local database with one raw SQL
 * UPDATE, run as the single command of a database command group. MarkParams picks the letters by
 * login and a list of ids in a chosen column. MarkMessagesDbCommand turns the MarkOperation into a
 * column, a value and a change bit, which it ORs into the letters' changes column. The second
 * constructor runs a ready SetMessagesFlagCommand instead.
 */
package ru.pelraro.logic.cmd;

import android.content.Context;
import android.provider.BaseColumns;

import com.j256.ormlite.dao.Dao;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import ru.pelraro.data.cmd.database.AsyncDbHandler;
import ru.pelraro.data.cmd.database.DatabaseCommandBase;
import ru.pelraro.data.cmd.database.DatabaseCommandGroup;
import ru.pelraro.data.cmd.database.SetMessagesFlagCommand;
import ru.pelraro.data.entities.MailMessage;
import ru.pelraro.logic.content.MailboxContext;
import ru.pelraro.logic.content.MailboxContextUtil;

/**
 * Changes the read or flag mark of the account's letters here and sets the matching bit of their
 * offline changes (read state bit 0, flag bit 1, as MailMessageMapper checks them), so that the
 * next sync sends the change to the server; or runs the given flag command. The result is the
 * database response (its count: the letters changed).
 */
public class UpdateMarkFlag extends DatabaseCommandGroup {

    public UpdateMarkFlag(Context context, MailboxContext mailboxContext, MarkOperation operation, String[] messageIds) {
        super(new MarkMessagesDbCommand(context,
                new MarkParams(MailboxContextUtil.getLogin(mailboxContext), operation, messageIds)));
    }

    public UpdateMarkFlag(Context context, MailboxContext mailboxContext, SetMessagesFlagCommand flagCommand) {
        super(flagCommand);
    }

    /** The letters to mark: by their own ids, or (with another id column) by their threads' ids. */
    public static class MarkParams {
        private final String login;
        private final MarkOperation operation;
        private final List<String> messageIds;
        private final String idColumn;

        MarkParams(String login, MarkOperation operation, String[] messageIds) {
            // Ids given through this constructor are matched against the row id column,
            // BaseColumns._ID.
            this(login, operation, messageIds, BaseColumns._ID);
        }

        public MarkParams(String login, MarkOperation operation, String[] ids, String idColumn) {
            this.login = login;
            this.operation = operation;
            // The ids are copied into a new list, so later changes to the caller's array do not
            // reach the query. A null array throws NullPointerException.
            this.messageIds = new ArrayList<>(Arrays.asList(ids));
            this.idColumn = idColumn;
        }
    }

    public static class MarkMessagesDbCommand extends DatabaseCommandBase<MarkParams, MailMessage, Integer> {

        public MarkMessagesDbCommand(Context context, MarkParams params) {
            super(context, MailMessage.class, params);
        }

        @Override
        protected AsyncDbHandler.CommonResponse<MailMessage, Integer> request(Dao<MailMessage, Integer> dao) throws SQLException {
            MarkParams params = getParams();
            // With no ids, no SQL runs and the response reports 0 letters changed.
            if (params.messageIds.isEmpty()) {
                return new AsyncDbHandler.CommonResponse<>(0);
            }
            // UNREAD_SET and UNREAD_UNSET change the unread column, and any other operation
            // changes the flagged column. The new value is true only for UNREAD_SET and FLAG_SET.
            // For example, FLAG_UNSET gives the flagged column, value 0 and change bit 1.
            boolean readMark = params.operation == MarkOperation.UNREAD_SET || params.operation == MarkOperation.UNREAD_UNSET;
            boolean value = params.operation == MarkOperation.UNREAD_SET || params.operation == MarkOperation.FLAG_SET;
            String column = readMark ? MailMessage.COL_NAME_IS_UNREAD : MailMessage.COL_NAME_IS_FLAGGED;
            int changeBit = readMark ? 0 : 1;
            StringBuilder sql = new StringBuilder("UPDATE ").append(MailMessage.TABLE_NAME)
                    .append(" SET ").append(column).append(" = ?, ")
                    .append(MailMessage.COL_NAME_CHANGES).append(" = ")
                    .append(MailMessage.COL_NAME_CHANGES).append(" | ? WHERE ")
                    .append(MailMessage.COL_NAME_ACCOUNT).append(" = ? AND ").append(params.idColumn).append(" IN (");
            List<String> args = new ArrayList<>();
            args.add(value ? "1" : "0");
            // 1 << changeBit gives 1 for the read mark and 2 for the flag. OR-ing it into changes
            // keeps bits set earlier, so a letter both read and flagged offline carries 3.
            args.add(String.valueOf(1 << changeBit));
            args.add(params.login);
            // Each id gets one placeholder, joined by commas, so three ids give IN (?, ?, ?). The
            // value, the bit, the login and the ids are all bound as arguments.
            for (int i = 0; i < params.messageIds.size(); i++) {
                sql.append(i == 0 ? "?" : ", ?");
                args.add(params.messageIds.get(i));
            }
            sql.append(")");
            // updateRaw returns the number of rows changed, which becomes the response's count.
            return new AsyncDbHandler.CommonResponse<>(dao.updateRaw(sql.toString(), args.toArray(new String[0])));
        }
    }
}
