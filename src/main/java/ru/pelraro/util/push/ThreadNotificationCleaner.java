/*
 * Removes stored new-mail pushes for one thread of an account and refreshes the notification bar
 * with the removed pushes. deleteAction runs a database command for the profile and thread, blocks
 * for its result and adds the returned pushes to a shared set; updateAction then passes a snapshot
 * of that set to the NotificationUpdater. deleteAction therefore has to run before updateAction
 * for the update to see any pushes, and the set only grows across repeated calls.
 */
package ru.pelraro.util.push;

import android.content.Context;

import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;
import java.util.concurrent.ExecutionException;

import ru.pelraro.arbiter.RequestArbiter;
import ru.pelraro.data.cmd.database.AsyncDbHandler;
import ru.pelraro.data.cmd.database.DeleteRequestExecutor;
import ru.pelraro.data.cmd.database.GetPushDbCommandInThread;
import ru.pelraro.utils.Locator;

public class ThreadNotificationCleaner extends BaseNotificationCleaner {

    private final String mThreadId;
    private final Set<NewMailPush> mPushesForDelete;

    public ThreadNotificationCleaner(Context context, NotificationUpdater notificationUpdater, String login,
                                     String threadId) {
        super(context, notificationUpdater, login);
        mThreadId = threadId;
        // A synchronized LinkedHashSet, since deleteAction and getEntities may run on different
        // threads; it keeps first-seen order and drops repeats by equals.
        mPushesForDelete = Collections.synchronizedSet(new LinkedHashSet<NewMailPush>());
    }

    @Override
    protected void updateAction() {
        getNotificationUpdater().updateNotificationBarSilently(getAccount(), getEntities());
    }

    @Override
    public AsyncDbHandler.CommonResponse<NewMailPush, String> deleteAction() {
        // mProfileId comes from the base cleaner and, together with the thread ID, scopes which
        // pushes the command deletes.
        GetPushDbCommandInThread.Params params = new GetPushDbCommandInThread.Params(mProfileId, mThreadId);
        GetPushDbCommandInThread<NewMailPush, String> command =
                new GetPushDbCommandInThread<NewMailPush, String>(
                        getContext(), params, new DeleteRequestExecutor<NewMailPush>());
        try {
            // getOrThrow blocks the calling thread until the arbiter has run the delete command.
            AsyncDbHandler.CommonResponse<NewMailPush, String> response = command.execute(
                    Locator.locate(getContext(), RequestArbiter.class)).getOrThrow();
            // A null item list counts as empty, so the set is left unchanged.
            mPushesForDelete.addAll(response.getItems() == null ? Collections.<NewMailPush>emptyList() : response.getItems());
            return response;
        } catch (InterruptedException e) {
            // Interruption is reported as an error response, while an ExecutionException is
            // rethrown unchecked.
            return new AsyncDbHandler.CommonResponse<>(e);
        } catch (ExecutionException e) {
            throw new RuntimeException(e);
        }
    }

    protected List<NewMailPush> getEntities() {
        // Copying into a new list takes the synchronized set's toArray under its lock, giving
        // callers a stable snapshot.
        return new ArrayList<>(mPushesForDelete);
    }

    @Override
    public String toString() {
        return "ThreadNotificationCleaner{" +
                "mThreadId='" + mThreadId + '\'' +
                ", mPushesForDelete=" + mPushesForDelete +
                '}';
    }
}
