package ru.pelraro.logic.cmd.sync.threads;

import android.content.Context;

import java.util.ArrayList;
import java.util.List;

import ru.pelraro.logic.content.MailboxContext;
import ru.pelraro.logic.content.MailboxContextUtil;
import ru.pelraro.network.HttpMethod;
import ru.pelraro.network.NetworkCommand;
import ru.pelraro.network.Param;
import ru.pelraro.network.UrlPath;
import ru.pelraro.network.service.NetworkService;
import ru.pelraro.serverapi.ServerCommandBase;
import ru.pelraro.serverapi.ServerCommandEmailParams;

/**
 * Sends a mark set on whole threads offline (mark: read, unread, flag or unflag) to the server: it
 * marks all the letters of the threads.
 * The sync of a list (SyncMailItemsCommand) takes the status of such a request as its own.
 */
@UrlPath(pathSegments = {"api", "v1", "threads", "mark"})
public class SyncMarkedThreadsCmd extends ServerCommandBase<SyncMarkedThreadsCmd.Params, Object> {

    public SyncMarkedThreadsCmd(Context context, Params params) {
        super(context, params);
    }

    @Override
    protected NetworkService.RequestMethod getRequestMethod() {
        return NetworkService.RequestMethod.POST;
    }

    @Override
    protected Object onPostExecuteRequest(NetworkCommand.Response response) {
        return null;
    }

    public static class Params extends ServerCommandEmailParams {

        @Param(method = HttpMethod.POST, name = "mark")
        private final String mMark;

        @Param(method = HttpMethod.POST, name = "ids")
        private final String mIds;

        public Params(MailboxContext mailboxContext, String mark, List<String> threadIds) {
            super(MailboxContextUtil.getLogin(mailboxContext), MailboxContextUtil.createFolderState(mailboxContext));
            mMark = mark;
            mIds = String.join(",", new ArrayList<>(threadIds));
        }
    }
}
