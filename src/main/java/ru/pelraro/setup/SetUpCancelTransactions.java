package ru.pelraro.setup;

import ru.pelraro.MailApplication;
import ru.pelraro.logic.sync.SyncCancelledTransactionsWorker;
import ru.pelraro.march.internal.work.WorkRequest;
import ru.pelraro.march.internal.work.WorkScheduler;
import ru.pelraro.utils.Locator;

/**
 * Schedules the sync of cancelled transactions at start, under the same work name and network
 * constraint as the data manager uses when a transaction is cancelled, so a cancellation made
 * before the app stopped still reaches the server.
 */
class SetUpCancelTransactions implements SetUp {

    @Override
    public void setUp(MailApplication application) {
        WorkRequest request = new WorkRequest.Builder(SyncCancelledTransactionsWorker.class, "SyncCancelledTransactionWorkerUniqueId")
                .setConstraints(WorkRequest.Constraints.NETWORK)
                .build();
        Locator.locate(application, WorkScheduler.class).schedule(request);
    }
}
