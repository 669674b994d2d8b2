package ru.pelraro.logic.cmd.sync.threads;

import android.content.Context;

import java.util.ArrayList;
import java.util.List;

import ru.pelraro.logic.content.MailboxContext;
import ru.pelraro.logic.content.MailboxContextUtil;
import ru.pelraro.network.HttpMethod;
import ru.pelraro.network.NetworkCommand;
import ru.pelraro.network.Param;
import ru.pelraro.network.service.NetworkService;
import ru.pelraro.serverapi.ServerCommandBase;
import ru.pelraro.serverapi.ServerCommandEmailParams;

/**
 * Sends a change made to whole threads offline to the server (a POST of the threads' ids, with
 * what its Params add); the answer carries nothing to read.
 * The sync of a list (SyncMailItemsCommand) takes the status of such a request as its own.
 */
public abstract class BaseSyncThreadsCmd<P extends BaseSyncThreadsCmd.Params> extends ServerCommandBase<P, Object> {

    protected BaseSyncThreadsCmd(Context context, P params) {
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

        @Param(method = HttpMethod.POST, name = "ids")
        private final String mIds;

        public Params(MailboxContext mailboxContext, List<String> threadIds) {
            super(MailboxContextUtil.getLogin(mailboxContext), MailboxContextUtil.createFolderState(mailboxContext));
            mIds = String.join(",", new ArrayList<>(threadIds));
        }
    }
}
