package ru.pelraro.logic.cmd;

import android.content.Context;

import ru.pelraro.data.cmd.server.MailItemsListRequest;
import ru.pelraro.data.cmd.server.RequestInitiator;
import ru.pelraro.logic.content.MailboxContextUtil;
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
}
