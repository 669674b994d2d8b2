/*
 * Schedules one StorageAnalyticWorker request under a fixed unique id and with no constraints,
 * using the WorkScheduler found through the application's locator, which must already be
 * registered when setUp runs.
 */
package ru.pelraro.setup;

import ru.pelraro.MailApplication;
import ru.pelraro.march.internal.work.WorkRequest;
import ru.pelraro.march.internal.work.WorkScheduler;
import ru.pelraro.util.analytics.storage.StorageAnalyticWorker;
import ru.pelraro.utils.Locator;

class SetUpStorageAnalytics implements SetUp {
    @Override
    public void setUp(MailApplication mailApplication) {
        WorkRequest request = new WorkRequest.Builder<>(StorageAnalyticWorker.class, "StorageAnalyticWorkerUniqueId").build();
        WorkScheduler scheduler = Locator.locate(mailApplication, WorkScheduler.class);
        scheduler.schedule(request);
    }
}
