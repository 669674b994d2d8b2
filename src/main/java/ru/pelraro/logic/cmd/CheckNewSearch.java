package ru.pelraro.logic.cmd;

import android.content.Context;

import java.util.ArrayList;
import java.util.List;

import ru.pelraro.data.cmd.server.MailItemsListRequest;
import ru.pelraro.data.cmd.server.RequestInitiator;
import ru.pelraro.data.entities.MailBoxFolder;
import ru.pelraro.data.entities.MailMessage;
import ru.pelraro.data.entities.MailboxSearch;
import ru.pelraro.logic.content.MailboxContextUtil;
import ru.pelraro.mailbox.cmd.CommandStatus;
import ru.pelraro.mailbox.cmd.ExecutorSelector;
import ru.pelraro.util.log.LogConfig;

/**
 * The check-new step of a search: requests the page of messages that the search's text finds, in
 * its folder where it names one, and stores them. Its holder tells the search first (the
 * search's server count: the letters found up to this page), then the letters.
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

    @Override
    @SuppressWarnings({"unchecked", "rawtypes"})
    protected CommandStatus<?> onExecute(ExecutorSelector selector) {
        CommandStatus<?> status = super.onExecute(selector);
        if (!(status instanceof CommandStatus.OK) || !(((CommandStatus.OK<?>) status).getData() instanceof ResultCheckNewHolder)) {
            return status;
        }
        ResultCheckNewHolder<MailMessage, MailMessage> found = (ResultCheckNewHolder<MailMessage, MailMessage>) ((CommandStatus.OK<?>) status).getData();
        MailboxSearch search = getParams().getContainerId();
        search.setServerItemsCount(getParams().getOffset() + found.getItems().size());
        List items = new ArrayList<>();
        items.add(search);
        items.addAll(found.getItems());
        return new CommandStatus.OK<>(new ResultCheckNewHolder(items, found.getMergeEvents(), found.getResult()));
    }
}
