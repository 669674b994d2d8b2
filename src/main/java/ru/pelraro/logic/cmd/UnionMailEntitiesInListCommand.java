/*
 * Merges a folder's messages, thread representations and meta threads into one list, ordered
 * newest first and cut to a limit. onExecute passes the Params lists to the static union, which
 * can also be called without the command. union reads each entry's time through the DATE visitor.
 * The command runs on the single-command computation executor.
 */
package ru.pelraro.logic.cmd;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import ru.pelraro.data.entities.MailMessage;
import ru.pelraro.data.entities.MailThread;
import ru.pelraro.data.entities.MailThreadRepresentation;
import ru.pelraro.data.entities.MetaThread;
import ru.pelraro.logic.content.MailListItem;
import ru.pelraro.logic.content.MailListItemVisitor;
import ru.pelraro.mailbox.cmd.Command;
import ru.pelraro.mailbox.cmd.CommandExecutor;
import ru.pelraro.mailbox.cmd.ExecutorSelector;

/**
 * The list of a folder as the mail list shows it: its messages, its threads and its meta threads
 * in one list, newest first, at most limit entries (0: all).
 */
public class UnionMailEntitiesInListCommand extends Command<UnionMailEntitiesInListCommand.Params, List<MailListItem<?>>> {

    public UnionMailEntitiesInListCommand(Params params) {
        super(params);
    }

    @Override
    protected List<MailListItem<?>> onExecute(ExecutorSelector selector) {
        Params params = getParams();
        return union(params.getMessages(), params.getThreadRepresentations(), params.getMetaThreads(), params.getLimit());
    }

    @Override
    protected CommandExecutor selectCodeExecutor(ExecutorSelector selector) {
        return selector.getSingleCommandExecutor(ExecutorSelector.COMPUTATION);
    }

    /**
     * The entries newest first (a stable sort, so entries of the same time keep the order of the
     * lists), at most limit of them when limit is positive.
     */
    public static List<MailListItem<?>> union(List<MailMessage> messages, List<MailThreadRepresentation> representations,
                                              List<MetaThread> metaThreads, int limit) {
        List<MailListItem<?>> items = new ArrayList<>();
        // The input lists are copied into a new list, so sorting and cutting never touch the
        // caller's lists. A null list throws NullPointerException here.
        items.addAll(messages);
        items.addAll(representations);
        items.addAll(metaThreads);
        // Because entries with equal times keep their input order, messages come before
        // representations, and representations before meta threads, when times tie.
        Collections.sort(items, new Comparator<MailListItem<?>>() {
            @Override
            public int compare(MailListItem<?> first, MailListItem<?> second) {
                // The arguments are swapped to sort in descending order. For times 100 and 200,
                // compare(100, 200) is positive, so the entry with 200 comes first.
                return Long.compare(dateOf(second), dateOf(first));
            }
        });
        // With limit 2 and five entries, the first two are kept, and a limit of 0 or less keeps
        // all of them. The sublist is copied into its own ArrayList, so the result is not a view
        // backed by the full list.
        if (limit > 0 && items.size() > limit) {
            return new ArrayList<>(items.subList(0, limit));
        }
        return items;
    }

    /**
     * An item the visitor gives no time for (null) counts as 0, so it sorts after any entry with a
     * positive time.
     */
    private static long dateOf(MailListItem<?> item) {
        Long date = item.acceptVisitor(DATE);
        return date != null ? date : 0L;
    }

    /**
     * Gives each kind of list item its time in milliseconds. Messages and representations take it
     * from their Date, and meta threads return their own long date. A plain MailThread yields
     * null, so it counts as 0 in dateOf.
     */
    private static final MailListItemVisitor<Long> DATE = new MailListItemVisitor<Long>() {
        @Override
        public Long visitMessage(MailMessage message) {
            return message.getDate() != null ? message.getDate().getTime() : null;
        }

        @Override
        public Long visitThread(MailThread thread) {
            return null;
        }

        @Override
        public Long visitRepresentation(MailThreadRepresentation representation) {
            return representation.getDate() != null ? representation.getDate().getTime() : null;
        }

        @Override
        public Long visitMetaThread(MetaThread metaThread) {
            return metaThread.getDate();
        }
    };

    /**
     * Input of the command: the three lists that union merges, the folder they belong to, and the
     * limit. A limit of 0 or less means no limit.
     */
    public static class Params {

        private final List<MailMessage> messages;
        private final List<MailThreadRepresentation> threadRepresentations;
        private final List<MetaThread> metaThreads;
        private final Long folderId;
        private final int limit;

        public Params(List<MailMessage> messages, List<MailThreadRepresentation> threadRepresentations,
                      List<MetaThread> metaThreads, Long folderId, int limit) {
            this.messages = messages;
            this.threadRepresentations = threadRepresentations;
            this.metaThreads = metaThreads;
            this.folderId = folderId;
            this.limit = limit;
        }

        public List<MailMessage> getMessages() {
            return messages;
        }

        public List<MailThreadRepresentation> getThreadRepresentations() {
            return threadRepresentations;
        }

        public List<MetaThread> getMetaThreads() {
            return metaThreads;
        }

        public Long getFolderId() {
            return folderId;
        }

        public int getLimit() {
            return limit;
        }
    }
}
