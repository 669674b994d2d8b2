package ru.pelraro.logic.cmd;

import android.content.Context;

import com.j256.ormlite.dao.Dao;

import org.json.JSONException;

import java.sql.SQLException;
import java.util.List;

import ru.pelraro.data.cmd.database.AsyncDbHandler;
import ru.pelraro.data.cmd.database.DatabaseCommandBase;
import ru.pelraro.data.entities.MailBoxFolder;
import ru.pelraro.data.entities.MailMessage;
import ru.pelraro.logic.content.MailboxContext;
import ru.pelraro.logic.content.MailboxContextUtil;
import ru.pelraro.mailbox.cmd.Command;
import ru.pelraro.mailbox.cmd.CommandGroup;
import ru.pelraro.serverapi.ServerCommandBase;
import ru.pelraro.mailbox.cmd.ExecutorSelector;

/**
 * Empties the account's spam folder: the server deletes every letter of the spam folder, then
 * the local copies of those letters are removed. The group's result is the local removal's
 * response (its count the rows removed); a failed server step gives a failed response. The
 * selection the confirmation was opened for (ids, threads, inverse) does not narrow the removal.
 */
public class RemoveSpamMessagesCommand extends CommandGroup {

    private final Context context;
    private final MailboxContext mailboxContext;

    public RemoveSpamMessagesCommand(Context context, MailboxContext mailboxContext, List<String> ids,
                                     List<String> unreadIds, boolean inverse) {
        this.context = context;
        this.mailboxContext = mailboxContext;
        addCommand(new RemoveFolderMailItems(context, mailboxContext, MailBoxFolder.FOLDER_ID_SPAM));
    }

    @Override
    protected <T> T onExecuteCommand(Command<?, T> command, ExecutorSelector selector) throws JSONException {
        T result = super.onExecuteCommand(command, selector);
        if (command instanceof RemoveFolderMailItems) {
            if (ServerCommandBase.statusOK(result)) {
                addCommand(new RemoveLocalSpam(context, MailboxContextUtil.getLogin(mailboxContext)));
            } else {
                setResult(new AsyncDbHandler.CommonResponse<MailMessage, Integer>(
                        new Exception("Spam folder was not emptied on the server: " + result)));
            }
        } else if (command instanceof RemoveLocalSpam) {
            setResult(result);
        }
        return result;
    }

    /**
     * Removes the account's letters of the spam folder from the local base.
     */
    private static class RemoveLocalSpam extends DatabaseCommandBase<String, MailMessage, Integer> {

        RemoveLocalSpam(Context context, String login) {
            super(context, MailMessage.class, login);
        }

        @Override
        protected AsyncDbHandler.CommonResponse<MailMessage, Integer> request(Dao<MailMessage, Integer> dao) throws SQLException {
            String sql = "DELETE FROM " + MailMessage.TABLE_NAME + " WHERE " + MailMessage.COL_NAME_ACCOUNT
                    + " = ? AND " + MailMessage.COL_NAME_FOLDER + " = ?";
            int count = dao.updateRaw(sql, getParams(), String.valueOf(MailBoxFolder.FOLDER_ID_SPAM));
            return new AsyncDbHandler.CommonResponse<>(count);
        }
    }
}
