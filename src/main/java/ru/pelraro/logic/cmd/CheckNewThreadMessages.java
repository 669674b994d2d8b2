/*
 * Runs one check-new pass for a list of messages as a fixed pipeline: fetch a page through
 * MailItemsListRequest, insert the messages into the database, let the mergeReferences hook align
 * the container's list, then report each message as an insert event at its page position.
 * Subclasses change only the request parameters and the hook. Any step that does not answer OK
 * stops the pass, and its status, or an error wrapping it, becomes the result.
 */
package ru.pelraro.logic.cmd;

import android.content.Context;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ExecutionException;

import ru.pelraro.data.cmd.database.DatabaseCommandBase;
import ru.pelraro.data.cmd.database.InsertMailItemsCommand;
import ru.pelraro.data.cmd.database.MergeEvent;
import ru.pelraro.data.cmd.server.MailItemsListRequest;
import ru.pelraro.data.cmd.server.RequestInitiator;
import ru.pelraro.data.entities.MailMessage;
import ru.pelraro.logic.content.MailListItem;
import ru.pelraro.logic.content.MailboxContext;
import ru.pelraro.logic.content.MailboxContextUtil;
import ru.pelraro.mailbox.cmd.CommandStatus;
import ru.pelraro.mailbox.cmd.ExecutorSelector;
import ru.pelraro.network.NetworkCommand;
import ru.pelraro.util.log.Log;
import ru.pelraro.util.log.LogConfig;

/**
 * The check-new step of a message list: requests a page of messages (of a thread, a folder, a
 * search, or those newer than the last check, as the subclass sets) and stores them.
 */
@LogConfig(logCategory = "SYNC", logTag = "CheckNewThreadMessages")
public class CheckNewThreadMessages<ID> extends CheckNewBase<MailMessage, ID, MailMessage> {

    private static final Log LOG = Log.getLog(CheckNewThreadMessages.class);

    public CheckNewThreadMessages(Context context, LoadMailsParams<ID> params, RequestInitiator initiator) {
        super(context, params, initiator);
    }

    /**
     * The request of this check; a thread's messages here.
     */
    protected MailItemsListRequest.Params createRequestParams(String login, LoadMailsParams<ID> params) {
        return new MailItemsListRequest.Params(login, MailboxContextUtil.createFolderState(params.getMailboxContext()),
                null, String.valueOf(params.getContainerId()), null, null,
                String.valueOf(params.getOffset()), String.valueOf(params.getLimit()));
    }

    /**
     * After the page is stored: brings the container's list (its references) in line with the
     * page; a thread's messages are read by their thread id, so nothing here. Its result, or null.
     */
    protected Object mergeReferences(String login, LoadMailsParams<ID> params, List<MailMessage> messages,
            ExecutorSelector selector) throws InterruptedException, ExecutionException {
        return null;
    }

    @Override
    @SuppressWarnings("unchecked")
    protected CommandStatus<?> onExecute(ExecutorSelector selector) {
        LoadMailsParams<ID> params = getParams();
        MailboxContext mailboxContext = params.getMailboxContext();
        String login = MailboxContextUtil.getLogin(mailboxContext);
        try {
            CommandStatus<?> status = new MailItemsListRequest(getContext(), createRequestParams(login, params))
                    .execute(selector).getOrThrow();
            // A non-OK network status is returned unchanged, so the caller sees the server's own
            // status and nothing is stored.
            if (!NetworkCommand.statusOK(status)) {
                return status;
            }
            List<MailMessage> messages = (List<MailMessage>) ((CommandStatus.OK<?>) status).getData();
            // Storing comes first; if it fails, the pass stops before the hook runs and the
            // store's result is wrapped in an ERROR.
            Object stored = new InsertMailItemsCommand(getContext(), new ArrayList<MailListItem<?>>(messages))
                    .execute(selector).getOrThrow();
            if (!DatabaseCommandBase.statusOK(stored)) {
                LOG.e("Unable to store the messages of " + params.getContainerId());
                return new CommandStatus.ERROR<>(stored);
            }
            Object merged = mergeReferences(login, params, messages, selector);
            // A null from the hook means there was nothing to merge and counts as success.
            if (merged != null && !DatabaseCommandBase.statusOK(merged)) {
                LOG.e("Unable to merge the list of " + params.getContainerId());
                return new CommandStatus.ERROR<>(merged);
            }
            List<MergeEvent<MailMessage>> events = new ArrayList<>();
            // Positions continue from the page offset: with offset 40 and three messages the
            // events carry 40, 41 and 42.
            int position = params.getOffset();
            for (MailMessage message : messages) {
                events.add(new MergeEvent.Inserted<>(message, position++));
            }
            return new CommandStatus.OK<>(new ResultCheckNewHolder<>(messages, events, System.currentTimeMillis()));
        } catch (InterruptedException | ExecutionException e) {
            return new CommandStatus.ERROR<>(e);
        }
    }
}
