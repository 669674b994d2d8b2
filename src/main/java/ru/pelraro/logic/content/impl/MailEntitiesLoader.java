/*
 * Loads the mixed list of mail entities shown for a folder: cached messages, thread
 * representations and, where threads apply, meta threads. FolderCacheLoader reads these from the
 * mail cache and merges them with UnionMailEntitiesInListCommand. FolderRefreshLoader and
 * FolderGetMoreLoader build a smart sync command and a LoadMailEntities command for the base
 * loaders, and notify observers when a sync completes. Each nested loader reaches back through its
 * loader field for the context and the showThreads decision, so that field must be set before use.
 */
package ru.pelraro.logic.content.impl;

import android.content.Context;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import ru.pelraro.analytics.MailAppDependencies;
import ru.pelraro.arbiter.RequestArbiter;
import ru.pelraro.data.cache.CacheIndexField;
import ru.pelraro.data.cache.IndexQuery;
import ru.pelraro.data.cmd.database.LoadMailEntities;
import ru.pelraro.data.cmd.server.RequestInitiator;
import ru.pelraro.data.entities.MailBoxFolder;
import ru.pelraro.data.entities.MailMessage;
import ru.pelraro.data.entities.MailThreadRepresentation;
import ru.pelraro.data.entities.MetaThread;
import ru.pelraro.logic.cmd.LoadMailsParams;
import ru.pelraro.logic.cmd.SyncMailItemsCommand;
import ru.pelraro.logic.cmd.SyncSmartCommand;
import ru.pelraro.logic.cmd.UnionMailEntitiesInListCommand;
import ru.pelraro.logic.content.AccessibilityException;
import ru.pelraro.logic.content.MailListItem;
import ru.pelraro.logic.content.MailboxContext;
import ru.pelraro.logic.sync.SyncCommandBuilder;
import ru.pelraro.mailbox.cmd.Command;
import ru.pelraro.mailbox.cmd.ObservableFuture;
import ru.pelraro.ui.fragments.settings.ThreadPreferenceActivity;
import ru.pelraro.utils.Locator;

public class MailEntitiesLoader extends BaseEntityManager<MailListItem<?>, Long> {

    final Context context;
    private final boolean threadsEnabled;

    public MailEntitiesLoader(CommonDataManager dataManager) {
        // The one-argument constructor leaves threads allowed; the folder and the preference still
        // decide.
        this(dataManager, true);
    }

    public MailEntitiesLoader(CommonDataManager dataManager, boolean threadsEnabled) {
        super(dataManager);
        this.context = dataManager.getApplication();
        this.threadsEnabled = threadsEnabled;
    }

    /**
     * All three conditions must hold. For example, an incoming folder never shows threads if false
     * was passed to the constructor, whatever the preference says.
     */
    final boolean showThreads(long folderId, MailboxContext mailboxContext) {
        return MailBoxFolder.isIncoming(folderId)
                && threadsEnabled
                && ThreadPreferenceActivity.isMetaOrToMyselfEnabled(context, mailboxContext.getProfile());
    }

    static class FolderCacheLoader extends BaseEntityManager.FromCacheLoader {
        /**
         * Used for the access check and the union params, while the cache queries use containerId.
         * It is unboxed in withAccessChecker, so a null value throws NullPointerException there.
         */
        Long folderId;
        MailEntitiesLoader loader;

        @Override
        protected Object load() throws AccessibilityException {
            return executeUnion();
        }

        @Override
        protected PendingAccessChecker withAccessChecker(PendingAccessChecker accessChecker) {
            return accessChecker.checkFolder(folderId.longValue());
        }

        protected ObservableFuture<List<MailListItem<?>>> executeUnion() {
            // Each list is copied into a new ArrayList before it goes to the command; messages and
            // thread representations are each capped at limit.
            UnionMailEntitiesInListCommand.Params params = new UnionMailEntitiesInListCommand.Params(
                    new ArrayList<>(loadMessages()),
                    new ArrayList<>(loadThreadRepresentations()),
                    new ArrayList<>(loadMetaThreads()),
                    folderId,
                    limit
            );
            // The command runs through the application's RequestArbiter, and its future is
            // returned as the load result.
            return new UnionMailEntitiesInListCommand(params).execute(Locator.locate(getContext(), RequestArbiter.class));
        }

        private List<MailThreadRepresentation> loadThreadRepresentations() {
            String login = getMailboxContext().getProfile().getLogin();
            return dataManager.getMailCache().getThreadRepresentationCache()
                    .select(new IndexQuery.Builder(CacheIndexField.FOLDER_ID, containerId)
                            .and(CacheIndexField.ACCOUNT, login)
                            .limit(limit).build());
        }

        private List<MailMessage> loadMessages() {
            return dataManager.getMailCache().getMessageCache()
                    .getByFolder(((Long) containerId).longValue(), limit);
        }

        private List<MetaThread> loadMetaThreads() {
            // Meta threads are not filtered by folder. When threads are shown, the whole meta
            // thread cache is included; otherwise an empty list is passed.
            if (loader.showThreads(((Long) containerId).longValue(), getMailboxContext())) {
                return dataManager.getMailCache().getMetaThreadCache().getAll();
            }
            return Collections.emptyList();
        }
    }

    static class FolderRefreshLoader extends BaseEntityManager.RefreshLoader<Long, MailListItem<?>> {
        MailEntitiesLoader loader;

        @Override
        void onSyncCompleted(LoadMailsParams<Long> firstMailLoader, Command<?, ?> command) {
            // A refresh notifies by folder id, while FolderGetMoreLoader notifies the account's
            // message URI.
            loader.getDataManager().notifyFolderChanged(firstMailLoader.getContainerId().longValue());
        }

        @Override
        SyncMailItemsCommand<?, ?, ?> createSyncCommand(LoadMailsParams<Long> loadMailsParams, RequestInitiator requestInitiator) {
            SyncSmartCommand syncCommand =
                    SyncCommandBuilder.from(loader.context).withInitiator(requestInitiator).buildSmartSync(loadMailsParams);
            // The analytics event is sent each time a refresh sync command is created.
            MailAppDependencies.analytics(loader.context).sendMessageListUpdateAnalytics();
            return syncCommand;
        }

        @Override
        Command<?, ?> createLoadCommand(LoadMailsParams<Long> loadMailsParams) {
            // The thread flag is computed when the load command is created, so a preference change
            // takes effect on the next load.
            return new LoadMailEntities(loader.context, loadMailsParams,
                    loader.showThreads(((Long) containerId).longValue(), getMailboxContext()));
        }

        @Override
        protected PendingAccessChecker withAccessChecker(PendingAccessChecker accessChecker) {
            return accessChecker.checkFolder(((Long) containerId).longValue());
        }
    }

    static class FolderGetMoreLoader extends BaseEntityManager.GetMoreLoader<Long, MailListItem<?>> {
        MailEntitiesLoader loader;

        @Override
        void onSyncCompleted(LoadMailsParams<Long> params, Command<?, ?> command) {
            // Notifies observers of the message content URI for the account named in the params.
            loader.getDataManager().notifyResourceChanged(MailMessage.getContentUri(params.getAccount()));
        }

        @Override
        SyncMailItemsCommand<?, ?, ?> createSyncCommand(LoadMailsParams<Long> loadMailsParams, RequestInitiator requestInitiator) {
            SyncSmartCommand syncCommand =
                    SyncCommandBuilder.from(loader.context).withInitiator(requestInitiator).buildSmartSync(loadMailsParams);
            // Built the same way as the refresh loader's sync, but reported as a get-more event.
            MailAppDependencies.analytics(loader.context).sendMessageListGetMoreAnalytics();
            return syncCommand;
        }

        @Override
        Command<?, ?> createLoadCommand(LoadMailsParams<Long> loadMailsParams) {
            return new LoadMailEntities(loader.context, loadMailsParams,
                    loader.showThreads(((Long) containerId).longValue(), getMailboxContext()));
        }

        @Override
        protected PendingAccessChecker withAccessChecker(PendingAccessChecker accessChecker) {
            return accessChecker.checkFolder(((Long) containerId).longValue());
        }
    }
}
