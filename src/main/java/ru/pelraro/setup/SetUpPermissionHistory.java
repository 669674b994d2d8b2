package ru.pelraro.setup;

import ru.pelraro.MailApplication;
import ru.pelraro.logic.content.PermissionAccess;

/**
 * Gives the application a fresh history of the permissions asked for in this process.
 */
class SetUpPermissionHistory implements SetUp {

    @Override
    public void setUp(MailApplication application) {
        application.setPermissionAccessHistory(new PermissionAccess.History());
    }
}
