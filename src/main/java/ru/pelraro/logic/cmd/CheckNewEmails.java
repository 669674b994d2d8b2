package ru.pelraro.logic.cmd;

import android.content.Context;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ExecutionException;

import ru.pelraro.data.cmd.server.MailItemsListRequest;
import ru.pelraro.data.cmd.server.RequestInitiator;
import ru.pelraro.data.entities.MailMessage;
import ru.pelraro.logic.content.MailListItem;
import ru.pelraro.logic.content.MailboxContextUtil;
import ru.pelraro.mailbox.cmd.ExecutorSelector;
import ru.pelraro.util.log.LogConfig;

/**
 * The check-new step of a folder's message list: requests the page of the folder's messages and
 * stores them.
 */
@LogConfig(logCategory = "SYNC", logTag = "CheckNewEmails")
public class CheckNewEmails extends CheckNewThreadMessages<Long> {

    public CheckNewEmails(Context context, LoadMailsParams<Long> params, RequestInitiator initiator) {
        super(context, params, initiator);
    }

    @Override
    protected MailItemsListRequest.Params createRequestParams(String login, LoadMailsParams<Long> params) {
        return new MailItemsListRequest.Params(login, MailboxContextUtil.createFolderState(params.getMailboxContext()),
                String.valueOf(params.getContainerId()), null, null, null,
                String.valueOf(params.getOffset()), String.valueOf(params.getLimit()));
    }

    /**
     * The folder's list is read through its references (LoadEntitiesInFolderFromReferencesCommand):
     * the page's messages are merged into them, in the page's order.
     */
    @Override
    protected Object mergeReferences(String login, LoadMailsParams<Long> params, List<MailMessage> messages,
            ExecutorSelector selector) throws InterruptedException, ExecutionException {
        MergeOrderedMailListCommand.Params mergeParams = new MergeOrderedMailListCommand.Params(
                new ArrayList<MailListItem<?>>(messages), login, params.getContainerId(), params.getOffset(), params.getLimit());
        return new MergeOrderedMailListCommand(getContext(), mergeParams, false, false).execute(selector).getOrThrow();
    }
}
