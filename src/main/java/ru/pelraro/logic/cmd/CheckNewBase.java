package ru.pelraro.logic.cmd;

import android.content.Context;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.List;

import ru.pelraro.data.cmd.database.MergeEvent;
import ru.pelraro.data.cmd.server.RequestInitiator;
import ru.pelraro.data.entities.Identifier;
import ru.pelraro.mailbox.cmd.Command;
import ru.pelraro.mailbox.cmd.CommandExecutor;
import ru.pelraro.mailbox.cmd.CommandStatus;
import ru.pelraro.mailbox.cmd.ExecutorSelector;

/**
 * The check-new step of a mail sync: asks the server for the container's items, merges them, and
 * answers OK with a ResultCheckNewHolder (the items, the merge events and the time of the check),
 * or another status when it failed. After the whole sync the merge commands of the folders and
 * threads it touched follow.
 */
public abstract class CheckNewBase<T extends Identifier<String>, ID, P extends Identifier<?>>
        extends Command<LoadMailsParams<ID>, CommandStatus<?>> {

    private final Context context;
    private final RequestInitiator initiator;

    protected CheckNewBase(Context context, LoadMailsParams<ID> params, RequestInitiator initiator) {
        super(params);
        this.context = context;
        this.initiator = initiator;
    }

    protected Context getContext() {
        return context;
    }

    public RequestInitiator getInitiator() {
        return initiator;
    }

    /**
     * The commands that bring the local lists of the folders and threads in line after a sync;
     * none by default.
     */
    public List<Command<?, ?>> createMergeCommands(Collection<Long> folderIds, Collection<String> threadIds) {
        return Collections.emptyList();
    }

    /**
     * A check runs its request and its storing and waits for them, as a command group does, on the
     * group executor: the sync command that started it holds the one SYNC thread until it ends.
     */
    @Override
    protected CommandExecutor selectCodeExecutor(ExecutorSelector selector) {
        return selector.getCommandGroupExecutor();
    }

    /**
     * What one or more check-new runs found: the items (the containers, such as a search, come
     * first where a check tells them), the merge events for the sync observer, and when the check
     * ended.
     */
    public static class ResultCheckNewHolder<T, P> {
        private final List<P> items = new ArrayList<>();
        private final List<MergeEvent<T>> mergeEvents = new ArrayList<>();
        private long timestamp;

        public ResultCheckNewHolder() {
        }

        public ResultCheckNewHolder(List<? extends P> items, List<MergeEvent<T>> mergeEvents, long timestamp) {
            this.items.addAll(items);
            this.mergeEvents.addAll(mergeEvents);
            this.timestamp = timestamp;
        }

        /**
         * Takes the other holder's items and events after its own; the latest time wins.
         */
        public synchronized void merge(ResultCheckNewHolder<T, P> other) {
            if (other == null || other == this) {
                return;
            }
            items.addAll(other.getItems());
            mergeEvents.addAll(other.getMergeEvents());
            timestamp = Math.max(timestamp, other.getResult());
        }

        public synchronized List<P> getItems() {
            return new ArrayList<>(items);
        }

        public synchronized List<MergeEvent<T>> getMergeEvents() {
            return new ArrayList<>(mergeEvents);
        }

        public synchronized void addMergeEvents(List<MergeEvent<T>> events) {
            mergeEvents.addAll(events);
        }

        public synchronized void addItem(P item) {
            items.add(item);
        }

        /**
         * The time the check ended, in milliseconds: what a header listener's onSuccess receives.
         */
        public synchronized long getResult() {
            return timestamp;
        }

        public synchronized void setResult(long timestamp) {
            this.timestamp = timestamp;
        }
    }
}
