package ru.pelraro.logic.cmd.sync.threads;

import android.content.Context;

import java.util.List;

import ru.pelraro.logic.content.MailboxContext;
import ru.pelraro.network.HttpMethod;
import ru.pelraro.network.Param;
import ru.pelraro.network.UrlPath;

/**
 * Sends a mark set on whole threads offline (mark: read, unread, flag or unflag) to the server: it
 * marks all the letters of the threads.
 */
@UrlPath(pathSegments = {"api", "v1", "threads", "mark"})
public class SyncMarkedThreadsCmd extends BaseSyncThreadsCmd<SyncMarkedThreadsCmd.Params> {

    public SyncMarkedThreadsCmd(Context context, Params params) {
        super(context, params);
    }

    public static class Params extends BaseSyncThreadsCmd.Params {

        @Param(method = HttpMethod.POST, name = "mark")
        private final String mMark;

        public Params(MailboxContext mailboxContext, String mark, List<String> threadIds) {
            super(mailboxContext, threadIds);
            mMark = mark;
        }
    }
}
