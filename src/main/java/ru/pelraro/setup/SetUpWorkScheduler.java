/*
 * Makes the WorkScheduler over whatever WorkManagerInitializer.initialize returns.
 */
package ru.pelraro.setup;

import ru.pelraro.march.internal.work.WorkManagerInitializer;
import ru.pelraro.MailApplication;
import ru.pelraro.march.internal.work.WorkScheduler;
import ru.pelraro.march.internal.work.WorkSchedulerImpl;

class SetUpWorkScheduler extends SetUpService<WorkScheduler> {

    SetUpWorkScheduler() {
        super(WorkScheduler.class);
    }

    @Override
    public WorkScheduler createService(MailApplication application) {
        // The initialize call runs inside createService, so work manager initialization happens
        // when this step creates the scheduler.
        return new WorkSchedulerImpl(WorkManagerInitializer.initialize(application));
    }
}
