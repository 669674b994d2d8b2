/*
 * Posts threads that were moved while offline to the thread-move endpoint. Params adds two fields
 * to the thread ids and mailbox context held by the base params. These are the target folder and
 * the comma-joined ids of the folders the threads left.
 */
package ru.pelraro.logic.cmd;

import android.content.Context;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

import ru.pelraro.logic.cmd.sync.threads.BaseSyncThreadsCmd;
import ru.pelraro.logic.content.MailboxContext;
import ru.pelraro.network.HttpMethod;
import ru.pelraro.network.Param;
import ru.pelraro.network.UrlPath;

/**
 * Sends the threads moved to another folder offline to the server: the letters of the threads in
 * the folders they left go to that folder.
 */
@UrlPath(pathSegments = {"api", "v1", "threads", "move"})
public class SyncMovedThreadsCmd extends BaseSyncThreadsCmd<SyncMovedThreadsCmd.Params> {

    public SyncMovedThreadsCmd(Context context, Params params) {
        super(context, params);
    }

    public static class Params extends BaseSyncThreadsCmd.Params {

        @Param(method = HttpMethod.POST, name = "folder")
        private final long mFolder;

        @Param(method = HttpMethod.POST, name = "from_folder")
        private final String mFromFolders;

        public Params(MailboxContext mailboxContext, long folder, Collection<Long> fromFolders, List<String> threadIds) {
            super(mailboxContext, threadIds);
            mFolder = folder;
            // Each folder id becomes a string and the strings are joined with commas, so ids 3 and
            // 7 give "3,7". An empty collection gives an empty string, and a null element gives
            // "null".
            List<String> folders = new ArrayList<>();
            for (Long id : fromFolders) {
                folders.add(String.valueOf(id));
            }
            mFromFolders = String.join(",", folders);
        }
    }
}
