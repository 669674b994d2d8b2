package ru.pelraro.logic.content.impl;

import ru.pelraro.analytics.MailAppDependencies;
import ru.pelraro.data.cmd.database.LoadMailEntities;
import ru.pelraro.data.cmd.server.RequestInitiator;
import ru.pelraro.logic.cmd.LoadMailsParams;
import ru.pelraro.logic.cmd.SyncMailItemsCommand;
import ru.pelraro.logic.cmd.SyncSmartCommand;
import ru.pelraro.logic.content.MailListItem;
import ru.pelraro.logic.sync.SyncCommandBuilder;
import ru.pelraro.mailbox.cmd.Command;

/**
 * Refreshes a folder's list from the server, then notifies observers of that folder.
 */
class MailEntitiesLoader$2 extends BaseEntityManager.RefreshLoader<Long, MailListItem<?>> {
    MailEntitiesLoader loader;

    @Override
    void onSyncCompleted(LoadMailsParams<Long> firstMailLoader, Command<?, ?> command) {
        // Only the refreshed folder is reported as changed.
        loader.getDataManager().notifyFolderChanged(firstMailLoader.getContainerId().longValue());
    }

    @Override
    SyncMailItemsCommand<?, ?, ?> createSyncCommand(LoadMailsParams<Long> loadMailsParams, RequestInitiator requestInitiator) {
        SyncSmartCommand syncCommand =
                SyncCommandBuilder.from(loader.context).withInitiator(requestInitiator).buildSmartSync(loadMailsParams);
        // The analytics event is sent each time a sync command is built, before it runs, whether
        // or not the sync succeeds.
        MailAppDependencies.analytics(loader.context).sendMessageListUpdateAnalytics();
        return syncCommand;
    }

    @Override
    Command<?, ?> createLoadCommand(LoadMailsParams<Long> loadMailsParams) {
        // Thread entries follow the same showThreads() rule as the cache loader, so refresh and
        // cached views agree.
        return new LoadMailEntities(loader.context, loadMailsParams,
                loader.showThreads(((Long) containerId).longValue(), getMailboxContext()));
    }

    @Override
    protected PendingAccessChecker withAccessChecker(PendingAccessChecker accessChecker) {
        return accessChecker.checkFolder(((Long) containerId).longValue());
    }
}
