package ru.pelraro.logic.cmd;

import android.content.Context;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.concurrent.TimeUnit;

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
 * The check-new step of a search: requests the page of messages that the search finds (its
 * text, or the sender, recipient or subject it looks for, its folder, period, marks and
 * transaction category), and stores them. Its holder tells the search first (the search's server
 * count: the letters found up to this page), then the letters.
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
        boolean wholeLetter = search.getFrom() == null && search.getTo() == null && search.getSubject() == null;
        return new MailItemsListRequest.SearchParams(login, MailboxContextUtil.createFolderState(params.getMailboxContext()),
                folder != null ? String.valueOf(folder.getId()) : null,
                wholeLetter ? emptyToNull(search.getSearchText()) : null,
                emptyToNull(search.getFrom()), emptyToNull(search.getTo()), emptyToNull(search.getSubject()),
                search.getUnread(), search.getFlagged(), search.getWithAttachments(),
                search.getBeginDate() == null ? null : TimeUnit.MILLISECONDS.toSeconds(search.getBeginDate().getDate().getTime()),
                search.getEndDate() == null ? null : TimeUnit.MILLISECONDS.toSeconds(nextDay(search.getEndDate().getDate())),
                search.getTransactionCategory() == null ? null : search.getTransactionCategory().name(),
                String.valueOf(params.getOffset()), String.valueOf(params.getLimit()));
    }

    private static String emptyToNull(String value) {
        return value == null || value.isEmpty() ? null : value;
    }

    /**
     * The start of the day after the period's last day: the period takes that whole day in.
     */
    private static long nextDay(Date day) {
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(day);
        calendar.add(Calendar.DAY_OF_MONTH, 1);
        return calendar.getTimeInMillis();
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
