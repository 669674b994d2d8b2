package ru.pelraro.logic.cmd;

import android.content.Context;

import java.util.ArrayList;
import java.util.Collection;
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
 * Sends the threads moved to another folder offline to the server: the letters of the threads in
 * the folders they left go to that folder.
 * The sync of a list (SyncMailItemsCommand) takes the status of such a request as its own.
 */
@UrlPath(pathSegments = {"api", "v1", "threads", "move"})
public class SyncMovedThreadsCmd extends ServerCommandBase<SyncMovedThreadsCmd.Params, Object> {

    public SyncMovedThreadsCmd(Context context, Params params) {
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

        @Param(method = HttpMethod.POST, name = "folder")
        private final long mFolder;

        @Param(method = HttpMethod.POST, name = "from_folder")
        private final String mFromFolders;

        @Param(method = HttpMethod.POST, name = "ids")
        private final String mIds;

        public Params(MailboxContext mailboxContext, long folder, Collection<Long> fromFolders, List<String> threadIds) {
            super(MailboxContextUtil.getLogin(mailboxContext), MailboxContextUtil.createFolderState(mailboxContext));
            mFolder = folder;
            List<String> folders = new ArrayList<>();
            for (Long id : fromFolders) {
                folders.add(String.valueOf(id));
            }
            mFromFolders = String.join(",", folders);
            mIds = String.join(",", new ArrayList<>(threadIds));
        }
    }
}
