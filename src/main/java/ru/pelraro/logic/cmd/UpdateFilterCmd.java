/*
 * Runs a chain of two authorized server requests. The constructor queues the filter update.
 * onExecuteCommand queues the request for the filter list only when the update returned OK. When
 * that list request also returns OK, the id of each Filter in its data is appended to filterIds.
 */
package ru.pelraro.logic.cmd;

import android.content.Context;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

import org.json.JSONException;

import ru.pelraro.data.cmd.server.RequestFiltersCommand;
import ru.pelraro.data.cmd.server.UpdateFilterCommand;
import ru.pelraro.data.entities.Filter;
import ru.pelraro.logic.content.MailboxContext;
import ru.pelraro.logic.content.MailboxContextUtil;
import ru.pelraro.mailbox.cmd.Command;
import ru.pelraro.mailbox.cmd.CommandStatus;
import ru.pelraro.mailbox.cmd.ExecutorSelector;
import ru.pelraro.serverapi.AuthorizedCommandImpl;
import ru.pelraro.serverapi.ServerCommandEmailParams;
import ru.pelraro.ui.fragments.mailbox.FilterParameters;

/**
 * Changes a filter of the account on the server and, once that succeeded, loads the account's
 * filters again: getFilterIds tells the ids of the filters loaded (empty until then). The result is
 * the status of the last request.
 */
public class UpdateFilterCmd extends AuthorizedCommandImpl {

    private final String filterId;
    private final List<String> filterIds = new ArrayList<>();

    public UpdateFilterCmd(Context context, MailboxContext mailboxContext, FilterParameters params, String filterId) {
        super(context, MailboxContextUtil.getLogin(mailboxContext), MailboxContextUtil.createFolderState(mailboxContext));
        this.filterId = filterId;
        // The update request carries the login and folder state that the base class took from the
        // mailbox context, read back through getLogin and getFolderState.
        addCommand(new UpdateFilterCommand(context, new UpdateFilterCommand.Params(getLogin(), getFolderState(), params, filterId)));
    }

    public String getFilterId() {
        return filterId;
    }

    public List<String> getFilterIds() {
        return filterIds;
    }

    @Override
    protected <T> T onExecuteCommand(Command<?, T> command, ExecutorSelector selector) throws JSONException {
        T result = super.onExecuteCommand(command, selector);
        // A failed update queues nothing more, so filterIds stays empty.
        if (command instanceof UpdateFilterCommand && result instanceof CommandStatus.OK) {
            // The filter list request uses the same login and folder state as the update.
            addCommand(new RequestFiltersCommand(mContext, new ServerCommandEmailParams(getLogin(), getFolderState())));
        } else if (command instanceof RequestFiltersCommand && result instanceof CommandStatus.OK) {
            Object data = ((CommandStatus.OK<?>) result).getData();
            // Data that is not a Collection, and items that are not Filters, are skipped without
            // error. filterIds is only ever appended to, so running the command again adds the ids
            // again.
            if (data instanceof Collection) {
                for (Object item : (Collection<?>) data) {
                    if (item instanceof Filter) {
                        filterIds.add(((Filter) item).getId());
                    }
                }
            }
        }
        return result;
    }
}
