/*
 * Adds a mail filter on the server by queuing an AddFilterCommand, built from the mailbox login,
 * folder state and filter parameters, after the CheckFilterExistingCmd constructor has run. As
 * each subcommand finishes, onExecuteCommand looks only at AddFilterCommand results. An OK whose
 * data is a list adds the returned ids to filterIds. An ERROR whose data is a string code sets the
 * over-limit or already-exists flag. Callers read these through the getters once execution is
 * done.
 */
package ru.pelraro.logic.cmd;

import android.content.Context;

import java.util.ArrayList;
import java.util.List;

import javax.annotation.CheckForNull;
import javax.annotation.Nullable;

import org.json.JSONException;

import ru.pelraro.data.cmd.server.AddFilterCommand;
import ru.pelraro.logic.content.MailboxContext;
import ru.pelraro.logic.content.MailboxContextUtil;
import ru.pelraro.mailbox.cmd.Command;
import ru.pelraro.mailbox.cmd.CommandStatus;
import ru.pelraro.mailbox.cmd.ExecutorSelector;
import ru.pelraro.serverapi.FolderState;
import ru.pelraro.ui.fragments.mailbox.FilterParameters;

public class AddFilterCmd extends CheckFilterExistingCmd {

    /**
     * Set only when the AddFilterCommand fails with the code "over_limit".
     */
    private boolean overLimit;

    /**
     * Set only when the AddFilterCommand fails with the code "exists".
     */
    private boolean alreadyExists;

    /**
     * The ids of the filters the server created, as its answer's data lists them.
     */
    private final List<String> filterIds = new ArrayList<>();

    public AddFilterCmd(Context context, MailboxContext mailboxContext, FilterParameters params) {
        super(context, mailboxContext, params);
        String account = MailboxContextUtil.getLogin(mailboxContext);
        FolderState state = MailboxContextUtil.createFolderState(mailboxContext);
        addCommand(new AddFilterCommand(context, new AddFilterCommand.Params(account, state, params)));
    }

    public boolean isOverLimit() {
        return overLimit;
    }

    public boolean isAlreadyExists() {
        return alreadyExists;
    }

    /**
     * Returns the internal mutable list, so callers see ids added later and can change it.
     */
    public List<String> getFilterIds() {
        return filterIds;
    }

    @Override
    @CheckForNull
    @Nullable
    protected <T> T onExecuteCommand(Command<?, T> command, ExecutorSelector executorSelector) throws JSONException {
        Object result = super.onExecuteCommand(command, executorSelector);
        if (command instanceof AddFilterCommand && result instanceof CommandStatus.OK
                && ((CommandStatus.OK) result).getData() instanceof List) {
            // Each element goes through String.valueOf, so a numeric id 42 becomes "42" and a null
            // element becomes "null".
            for (Object id : (List<?>) ((CommandStatus.OK) result).getData()) {
                filterIds.add(String.valueOf(id));
            }
        }
        // Any other error code, or error data that is not a String, leaves both flags false.
        if (command instanceof AddFilterCommand && result instanceof CommandStatus.ERROR) {
            CommandStatus.ERROR status = (CommandStatus.ERROR) result;
            if (status.getData() instanceof String) {
                String serverCode = (String) status.getData();
                if (serverCode.equals("over_limit")) {
                    overLimit = true;
                } else if (serverCode.equals("exists")) {
                    alreadyExists = true;
                }
            }
        }
        // The unchecked cast hands back the superclass result unchanged.
        return (T) result;
    }
}
