package ru.pelraro.setup;

import ru.pelraro.MailApplication;

/**
 * The sync command builder is made where it is used (SyncCommandBuilder.from), so nothing is
 * registered for it at start.
 */
class SetUpSyncBuilder implements SetUp {

    @Override
    public void setUp(MailApplication application) {
    }
}
