/*
 * Runs one check-new pass for a folder's thread list: fetch a page of threads, merge them into the
 * stored threads with MergeThreads, then merge their representations into the folder's ordered
 * references, and report each representation as an insert event. A step that does not answer OK
 * ends the pass: a network failure returns its own status, a database failure an ERROR wrapping
 * the database result. The holder's items are the threads, while its events are counted per
 * representation.
 */
package ru.pelraro.logic.cmd;

import android.content.Context;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ExecutionException;

import ru.pelraro.data.cmd.database.DatabaseCommandBase;
import ru.pelraro.data.cmd.database.MergeEvent;
import ru.pelraro.data.cmd.database.MergeThreads;
import ru.pelraro.data.cmd.server.RequestInitiator;
import ru.pelraro.data.cmd.server.ThreadsListRequest;
import ru.pelraro.data.entities.MailThread;
import ru.pelraro.data.entities.MailThreadRepresentation;
import ru.pelraro.logic.content.MailListItem;
import ru.pelraro.logic.content.MailboxContext;
import ru.pelraro.logic.content.MailboxContextUtil;
import ru.pelraro.mailbox.cmd.CommandStatus;
import ru.pelraro.mailbox.cmd.ExecutorSelector;
import ru.pelraro.network.NetworkCommand;
import ru.pelraro.util.log.Log;
import ru.pelraro.util.log.LogConfig;

/**
 * The check-new step of a folder's thread list: requests the page of threads and merges it into
 * the folder's stored threads (the first page drops the representations above it that the server no
 * longer has, a short last page those below it).
 */
@LogConfig(logCategory = "SYNC", logTag = "CheckNewThreads")
public class CheckNewThreads extends CheckNewBase<MailThreadRepresentation, Long, MailThread> {

    private static final Log LOG = Log.getLog(CheckNewThreads.class);

    public CheckNewThreads(Context context, LoadMailsParams<Long> params, RequestInitiator initiator) {
        super(context, params, initiator);
    }

    @Override
    @SuppressWarnings("unchecked")
    protected CommandStatus<?> onExecute(ExecutorSelector selector) {
        LoadMailsParams<Long> params = getParams();
        MailboxContext mailboxContext = params.getMailboxContext();
        String login = MailboxContextUtil.getLogin(mailboxContext);
        try {
            CommandStatus<?> status = new ThreadsListRequest(getContext(), new ThreadsListRequest.Params(login,
                    MailboxContextUtil.createFolderState(mailboxContext), String.valueOf(params.getContainerId()),
                    String.valueOf(params.getOffset()), String.valueOf(params.getLimit())))
                    .execute(selector).getOrThrow();
            // A non-OK network status is passed back as is, before any database work.
            if (!NetworkCommand.statusOK(status)) {
                return status;
            }
            List<MailThread> threads = (List<MailThread>) ((CommandStatus.OK<?>) status).getData();
            // These flags tell MergeThreads which end of the stored list this page touches: offset
            // 0 is the top, and a page shorter than the limit, for example 30 threads for a limit
            // of 50, is the bottom.
            boolean firstChunk = params.getOffset() == 0;
            boolean lastChunk = threads.size() < params.getLimit();
            Object merged = new MergeThreads(getContext(), new MergeThreads.Params(threads, params.getContainerId(),
                    login, firstChunk, lastChunk, false)).execute(selector).getOrThrow();
            if (!DatabaseCommandBase.statusOK(merged)) {
                LOG.e("Unable to store the threads of folder " + params.getContainerId());
                return new CommandStatus.ERROR<>(merged);
            }
            // The folder's list is read through its references: the page's threads are merged into
            // them, in the page's order, as CheckNewEmails merges its messages.
            List<MailListItem<?>> representations = new ArrayList<>();
            // A thread can carry several representations; all of them enter the references, in
            // thread order.
            for (MailThread thread : threads) {
                representations.addAll(thread.getMailThreadRepresentations());
            }
            Object references = new MergeOrderedMailListCommand(getContext(), new MergeOrderedMailListCommand.Params(
                    representations, login, params.getContainerId(), params.getOffset(), params.getLimit()), false, false)
                    .execute(selector).getOrThrow();
            if (!DatabaseCommandBase.statusOK(references)) {
                LOG.e("Unable to merge the thread list of folder " + params.getContainerId());
                return new CommandStatus.ERROR<>(references);
            }
            List<MergeEvent<MailThreadRepresentation>> events = new ArrayList<>();
            // Positions advance per representation, not per thread: offset 10 with threads of two
            // and one representations gives 10, 11 and 12.
            int position = params.getOffset();
            for (MailThread thread : threads) {
                for (MailThreadRepresentation representation : thread.getMailThreadRepresentations()) {
                    events.add(new MergeEvent.Inserted<>(representation, position++));
                }
            }
            return new CommandStatus.OK<>(new ResultCheckNewHolder<>(threads, events, System.currentTimeMillis()));
        } catch (InterruptedException | ExecutionException e) {
            return new CommandStatus.ERROR<>(e);
        }
    }
}
