package ru.pelraro.logic.content.impl;

import ru.pelraro.analytics.MailAppDependencies;
import ru.pelraro.data.cmd.database.LoadMailEntities;
import ru.pelraro.data.cmd.server.RequestInitiator;
import ru.pelraro.data.entities.MailMessage;
import ru.pelraro.logic.cmd.LoadMailsParams;
import ru.pelraro.logic.cmd.SyncMailItemsCommand;
import ru.pelraro.logic.cmd.SyncSmartCommand;
import ru.pelraro.logic.content.MailListItem;
import ru.pelraro.logic.sync.SyncCommandBuilder;
import ru.pelraro.mailbox.cmd.Command;

/**
 * Loads more items for a folder. On completion it notifies the account's whole message content URI
 * rather than a single folder.
 */
class MailEntitiesLoader$3 extends BaseEntityManager.GetMoreLoader<Long, MailListItem<?>> {
    MailEntitiesLoader loader;

    @Override
    void onSyncCompleted(LoadMailsParams<Long> params, Command<?, ?> command) {
        loader.getDataManager().notifyResourceChanged(MailMessage.getContentUri(params.getAccount()));
    }

    @Override
    SyncMailItemsCommand<?, ?, ?> createSyncCommand(LoadMailsParams<Long> loadMailsParams, RequestInitiator requestInitiator) {
        SyncSmartCommand syncCommand =
                SyncCommandBuilder.from(loader.context).withInitiator(requestInitiator).buildSmartSync(loadMailsParams);
        // The event is sent when the command is built, not when loading finishes.
        MailAppDependencies.analytics(loader.context).sendMessageListGetMoreAnalytics();
        return syncCommand;
    }

    @Override
    Command<?, ?> createLoadCommand(LoadMailsParams<Long> loadMailsParams) {
        // containerId must be a non-null Long, or the cast or the unboxing throws.
        return new LoadMailEntities(loader.context, loadMailsParams,
                loader.showThreads(((Long) containerId).longValue(), getMailboxContext()));
    }

    @Override
    protected PendingAccessChecker withAccessChecker(PendingAccessChecker accessChecker) {
        return accessChecker.checkFolder(((Long) containerId).longValue());
    }
}
