/*
 * Schedules one SendRadarLogsWorker run that needs a network connection, but only when the
 * configuration read at setup time enables radar log sending; otherwise nothing is scheduled.
 */
package ru.pelraro.setup;

import ru.pelraro.MailApplication;
import ru.pelraro.config.ConfigurationRepository;
import ru.pelraro.logic.sync.SendRadarLogsWorker;
import ru.pelraro.march.internal.work.WorkRequest;
import ru.pelraro.march.internal.work.WorkScheduler;
import ru.pelraro.utils.Locator;

public class SetUpSendRadarLogs implements SetUp {
    @Override
    public void setUp(MailApplication mailApplication) {
        if (ConfigurationRepository.from(mailApplication).getConfiguration().isSendRadarLogsEnabled()) {
            // The fixed string is the request's unique id, handed to the scheduler together with
            // the network constraint.
            WorkRequest radarLogsWorker = new WorkRequest.Builder<>(SendRadarLogsWorker.class, "SendRadarLogsWorkerUniqueId")
                    .setConstraints(WorkRequest.Constraints.NETWORK)
                    .build();
            Locator.locate(mailApplication, WorkScheduler.class).schedule(radarLogsWorker);
        }
    }
}
