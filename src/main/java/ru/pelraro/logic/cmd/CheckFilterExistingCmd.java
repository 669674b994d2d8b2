/*
 * Builds one authorized command that fetches the account's mail filters and, when the fetch
 * answers OK with a collection, finds which sender addresses of the given filter parameters
 * already appear as a sender condition in some filter. The constructor queues the request, and
 * onExecuteCommand reads its result after the base class has run it. The matches build up in a
 * list that callers read afterwards through getAlreadyExistFroms.
 */
package ru.pelraro.logic.cmd;

import android.content.Context;

import org.json.JSONException;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.Locale;

import ru.pelraro.data.cmd.server.RequestFiltersCommand;
import ru.pelraro.data.entities.Filter;
import ru.pelraro.data.entities.FilterCondition;
import ru.pelraro.logic.content.MailboxContext;
import ru.pelraro.logic.content.MailboxContextUtil;
import ru.pelraro.mailbox.cmd.Command;
import ru.pelraro.mailbox.cmd.CommandStatus;
import ru.pelraro.mailbox.cmd.ExecutorSelector;
import ru.pelraro.serverapi.AuthorizedCommandImpl;
import ru.pelraro.serverapi.ServerCommandEmailParams;
import ru.pelraro.ui.fragments.mailbox.FilterParameters;

/**
 * Loads the account's mail filters from the server and finds which senders of the new filter's
 * parameters some filter already covers (getAlreadyExistFroms, compared ignoring case).
 */
public class CheckFilterExistingCmd extends AuthorizedCommandImpl {

    private final FilterParameters parameters;
    /**
     * Filled only while the filters request runs, so it is empty before that or when the request
     * fails; the getter hands out this list itself, not a copy.
     */
    private final List<String> alreadyExistFroms = new ArrayList<>();

    public CheckFilterExistingCmd(Context context, MailboxContext mailboxContext, FilterParameters parameters) {
        super(context, MailboxContextUtil.getLogin(mailboxContext), MailboxContextUtil.createFolderState(mailboxContext));
        this.parameters = parameters;
        addCommand(new RequestFiltersCommand(context,
                new ServerCommandEmailParams(getLogin(), getFolderState())));
    }

    public FilterParameters getParameters() {
        return parameters;
    }

    public List<String> getAlreadyExistFroms() {
        return alreadyExistFroms;
    }

    @Override
    protected <T> T onExecuteCommand(Command<?, T> command, ExecutorSelector selector) throws JSONException {
        T result = super.onExecuteCommand(command, selector);
        // Any other status, or OK data that is not a collection, leaves the list empty and only
        // passes the result on.
        if (command instanceof RequestFiltersCommand && result instanceof CommandStatus.OK) {
            Object data = ((CommandStatus.OK<?>) result).getData();
            if (data instanceof Collection) {
                collectExistingFroms((Collection<?>) data);
            }
        }
        return result;
    }

    private void collectExistingFroms(Collection<?> filters) {
        List<String> froms = parameters.getFroms();
        if (froms == null) {
            return;
        }
        for (String from : froms) {
            // Each sender is added once, in its given spelling; the duplicate check is exact, so
            // two spellings that differ only in case can both appear.
            if (from != null && isCovered(filters, from) && !alreadyExistFroms.contains(from)) {
                alreadyExistFroms.add(from);
            }
        }
    }

    private static boolean isCovered(Collection<?> filters, String from) {
        // Locale.ROOT keeps the lowercasing independent of the device language, so whether
        // BOB@Mail matches bob@mail does not change with the locale.
        String wanted = from.toLowerCase(Locale.ROOT);
        for (Object item : filters) {
            // Items that are not filters, and filters without sender conditions, can't cover any
            // sender and are skipped.
            if (!(item instanceof Filter) || ((Filter) item).getFrom() == null) {
                continue;
            }
            for (FilterCondition condition : ((Filter) item).getFrom()) {
                if (condition.getValue() != null && condition.getValue().toLowerCase(Locale.ROOT).equals(wanted)) {
                    return true;
                }
            }
        }
        return false;
    }
}
