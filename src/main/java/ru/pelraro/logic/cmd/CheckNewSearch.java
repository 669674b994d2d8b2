package ru.pelraro.logic.cmd;

import android.content.Context;

import ru.pelraro.data.cmd.server.MailItemsListRequest;
import ru.pelraro.data.cmd.server.RequestInitiator;
import ru.pelraro.data.entities.MailBoxFolder;
import ru.pelraro.data.entities.MailboxSearch;
import ru.pelraro.logic.content.MailboxContextUtil;
import ru.pelraro.util.log.LogConfig;

/**
 * The check-new step of a search: requests the page of messages that the search's text finds, in
 * its folder where it names one, and stores them.
 */
@LogConfig(logCategory = "SYNC", logTag = "CheckNewSearch")
public class CheckNewSearch extends CheckNewThreadMessages<MailboxSearch> {

    public CheckNewSearch(Context context, LoadMailsParams<MailboxSearch> params, RequestInitiator initiator) {
        super(context, params, initiator);
    }

    @Override
    protected MailItemsListRequest.Params createRequestParams(String login, LoadMailsParams<MailboxSearch> params) {
        MailboxSearch search = params.getContainerId();
        MailBoxFolder folder = search.getMailBoxFolder();
        return new MailItemsListRequest.Params(login, MailboxContextUtil.createFolderState(params.getMailboxContext()),
                folder != null ? String.valueOf(folder.getId()) : null, null, search.getSearchText(), null,
                String.valueOf(params.getOffset()), String.valueOf(params.getLimit()));
    }
}
