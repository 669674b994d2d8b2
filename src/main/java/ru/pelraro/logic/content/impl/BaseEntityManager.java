package ru.pelraro.logic.content.impl;

import android.content.Context;

import ru.pelraro.data.cmd.server.RequestInitiator;
import ru.pelraro.data.entities.MailBoxFolder;
import ru.pelraro.logic.cmd.LoadMailsParams;
import ru.pelraro.logic.cmd.SyncMailItemsCommand;
import ru.pelraro.logic.content.AccessibilityException;
import ru.pelraro.logic.content.MailboxContext;
import ru.pelraro.mailbox.cmd.Command;
import ru.pelraro.mailbox.cmd.ObservableFuture;
import ru.pelraro.mailbox.cmd.OnCommandCompleted;
import ru.pelraro.mailbox.cmd.SimultaneousCommandGroup;

/**
 * Loads the lists of one kind of mail item (T) by their container (ID) on the data manager. Its
 * loaders read a list from the cache, or refresh it (or load the next page) by running the stored
 * list's load and the server sync side by side; each checks the access its subclass asks for
 * first.
 */
public class BaseEntityManager<T, ID> {

    private final CommonDataManager dataManager;

    public BaseEntityManager(CommonDataManager dataManager) {
        this.dataManager = dataManager;
    }

    public CommonDataManager getDataManager() {
        return dataManager;
    }

    /**
     * One load of a list: its container and how many items it takes.
     */
    public abstract static class Loader {
        protected CommonDataManager dataManager;
        protected Object containerId;
        protected int limit;

        public Loader init(CommonDataManager dataManager, Object containerId, int limit) {
            this.dataManager = dataManager;
            this.containerId = containerId;
            this.limit = limit;
            return this;
        }

        protected MailboxContext getMailboxContext() {
            return dataManager.getMailboxContext();
        }

        protected Context getContext() {
            return dataManager.getApplication();
        }

        /**
         * Adds the checks of this load (its folder, say) to the account and content checks.
         */
        protected abstract PendingAccessChecker withAccessChecker(PendingAccessChecker accessChecker);

        protected void checkAccess() throws AccessibilityException {
            PendingAccessChecker checker = new PendingAccessChecker(getContext(), getMailboxContext(), dataManager,
                    new PendingAccessChecker.FolderResolver() {
                        @Override
                        public MailBoxFolder resolveFolder(long folderId) {
                            return dataManager.getFolder(null, folderId);
                        }
                    });
            withAccessChecker(checker).check();
        }
    }

    /**
     * Reads the list from what the cache holds.
     */
    public abstract static class FromCacheLoader extends Loader {

        protected abstract Object load() throws AccessibilityException;

        public Object execute() throws AccessibilityException {
            checkAccess();
            return load();
        }
    }

    /**
     * Loads the stored list and syncs it with the server at once; onSyncCompleted follows when
     * both ended.
     */
    public abstract static class SyncLoader<ID, T> extends Loader {

        abstract void onSyncCompleted(LoadMailsParams<ID> params, Command<?, ?> command);

        abstract SyncMailItemsCommand<?, ?, ?> createSyncCommand(LoadMailsParams<ID> params, RequestInitiator initiator);

        abstract Command<?, ?> createLoadCommand(LoadMailsParams<ID> params);

        protected abstract int getOffset();

        @SuppressWarnings("unchecked")
        public ObservableFuture<?> execute(RequestInitiator initiator) throws AccessibilityException {
            checkAccess();
            final LoadMailsParams<ID> params = new LoadMailsParams<>(getMailboxContext(), (ID) containerId, getOffset(), limit);
            final SyncMailItemsCommand<?, ?, ?> syncCommand = createSyncCommand(params, initiator);
            SimultaneousCommandGroup group = new SimultaneousCommandGroup(createLoadCommand(params), syncCommand);
            return dataManager.executeCommand(group, new OnCommandCompleted() {
                @Override
                public void onCommandComplete(Command command) {
                    onSyncCompleted(params, syncCommand);
                }
            });
        }
    }

    /**
     * The list from its start.
     */
    public abstract static class RefreshLoader<ID, T> extends SyncLoader<ID, T> {
        @Override
        protected int getOffset() {
            return 0;
        }
    }

    /**
     * The next page of the list, from offset on.
     */
    public abstract static class GetMoreLoader<ID, T> extends SyncLoader<ID, T> {
        protected int offset;

        public GetMoreLoader<ID, T> from(int offset) {
            this.offset = offset;
            return this;
        }

        @Override
        protected int getOffset() {
            return offset;
        }
    }
}
