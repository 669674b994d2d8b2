package ru.pelraro.logic.content.impl;

import android.content.Context;
import android.os.Bundle;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import ru.pelraro.data.cmd.server.SyncAddressBookCommand;
import ru.pelraro.data.contact.Contact;
import ru.pelraro.data.entities.MailboxProfile;
import ru.pelraro.logic.content.DataManager;
import ru.pelraro.logic.sync.SendRadarLogsWorker;
import ru.pelraro.logic.sync.SyncCancelledTransactionsWorker;
import ru.pelraro.mailbox.cmd.Command;
import ru.pelraro.mailbox.cmd.CommandGroup;
import ru.pelraro.mailbox.cmd.CommandStatus;
import ru.pelraro.mailbox.cmd.ObservableFuture;
import ru.pelraro.utils.Locator;

/**
 * The lists are CopyOnWriteArrayList, so notification loops iterate over a snapshot. A listener
 * added during a notification does not take part in that round, and no
 * ConcurrentModificationException occurs.
 */
public class InitializedDataManager {

    private final CopyOnWriteArrayList<InitDataManagerListener> initListeners
            = new CopyOnWriteArrayList<InitDataManagerListener>();
    private final CopyOnWriteArrayList<SetUpDataManagerListener> setUpListeners
            = new CopyOnWriteArrayList<SetUpDataManagerListener>();

    public static InitializedDataManager from(Context context) {
        return Locator.from(context).locate(InitializedDataManager.class);
    }

    public void addInitListener(InitDataManagerListener initListener) {
        initListeners.add(initListener);
    }

    public void addSetUpListener(SetUpDataManagerListener setUpListener) {
        setUpListeners.add(setUpListener);
    }

    /**
     * Listeners run on the calling thread, in the order they were added. An exception from one
     * listener stops the rest from running.
     */
    void notifyInit() {
        for (InitDataManagerListener initListener : initListeners) {
            initListener.onInit();
        }
    }

    /**
     * The data manager of the last set-up, which the background works run their commands on.
     */
    private volatile CommonDataManager dataManager;

    /**
     * Sends the stored radar events (the SendRadarLogsWorker's work) on the data manager.
     */
    public ObservableFuture<CommandStatus<?>> uploadRadarLogs() {
        return dataManager.executeCommand(new SendRadarLogsWorker.UploadRadarEventsJobCmd(dataManager.getApplication()));
    }

    /**
     * Sends the cancellations of money transfers marked to cancel (the
     * SyncCancelledTransactionsWorker's work) on the data manager.
     */
    public ObservableFuture<CommandStatus<?>> cancelAllTransactions() {
        return dataManager.executeCommand(new SyncCancelledTransactionsWorker.CancelAllTransactionsCommand(dataManager.getApplication()));
    }

    /**
     * Loads the address book of every account from the server into the contacts base (the
     * SyncSystemContactsWorker's work) on the data manager; the accounts run one after the other.
     */
    @SuppressWarnings("unchecked")
    public ObservableFuture<CommandStatus<?>> startSystemContactsSync(Bundle extras) {
        CommandGroup group = new CommandGroup();
        group.setResult(new CommandStatus.OK<>());
        List<MailboxProfile> accounts = dataManager.getAccounts();
        if (accounts != null) {
            for (MailboxProfile profile : accounts) {
                group.addCommand(new SyncAddressBookCommand(dataManager.getApplication(), new BaseMailboxContext(profile)));
            }
        }
        // Once the sync ended, the address book's observers (an open address book) load the contacts kept.
        return (ObservableFuture<CommandStatus<?>>) dataManager.executeCommand(group,
                command -> dataManager.notifyResourceChanged(Contact.CONTENT_URI));
    }

    public void notifySetUp(CommonDataManager dataManager) {
        this.dataManager = dataManager;
        // Registered now, the data manager starts; its init listeners are told when it is done.
        dataManager.start();
        for (SetUpDataManagerListener setUpListener : setUpListeners) {
            setUpListener.onSetUp(dataManager);
        }
    }

    public static DataManager createDataManager(Context context) {
        final CommonDataManager dataManager = CommonDataManager.from(context);
        dataManager.isInitializedSuccessfully();
        return dataManager;
    }

    public static interface InitDataManagerListener {
        void onInit();
    }

    public static interface SetUpDataManagerListener {

        void onSetUp(CommonDataManager dataManager);
    }
}
