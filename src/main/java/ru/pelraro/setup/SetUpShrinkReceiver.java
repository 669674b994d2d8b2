package ru.pelraro.setup;

import ru.pelraro.MailApplication;
import ru.pelraro.logic.shrink.service.ShrinkAlarmReceiver;

/**
 * Gives the application its database shrink alarm and schedules the shrink (every two days at
 * the shrink hour, MailApplication.enableShrinkScheduler).
 */
class SetUpShrinkReceiver implements SetUp {

    @Override
    public void setUp(MailApplication application) {
        application.setShrinkAlarmReceiver(new ShrinkAlarmReceiver());
        application.enableShrinkScheduler();
    }
}
