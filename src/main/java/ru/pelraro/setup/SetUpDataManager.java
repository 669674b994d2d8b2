/*
 * Builds a DefaultDataManagerImpl for the application's package name and registers it as the
 * CommonDataManager.
 */
package ru.pelraro.setup;

import ru.pelraro.MailApplication;
import ru.pelraro.logic.content.impl.CommonDataManager;
import ru.pelraro.logic.content.impl.DefaultDataManagerImpl;
import ru.pelraro.logic.content.impl.InitializedDataManager;

/**
 * Registers the data manager and then tells the set-up listeners of InitializedDataManager that
 * it is there.
 */
class SetUpDataManager extends SetUpService<CommonDataManager> {

    SetUpDataManager() {
        super(CommonDataManager.class);
    }

    @Override
    public void setUp(MailApplication application) {
        super.setUp(application);
        // super.setUp runs first, so CommonDataManager.from hands the waiting listeners the
        // manager just registered.
        InitializedDataManager.from(application).notifySetUp(CommonDataManager.from(application));
    }

    @Override
    public CommonDataManager createService(MailApplication application) {
        return new DefaultDataManagerImpl(application, application.getPackageName());
    }
}
