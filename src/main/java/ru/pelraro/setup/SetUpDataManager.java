package ru.pelraro.setup;

import ru.pelraro.MailApplication;
import ru.pelraro.logic.content.impl.CommonDataManager;
import ru.pelraro.logic.content.impl.DefaultDataManagerImpl;

class SetUpDataManager extends SetUpService<CommonDataManager> {

    SetUpDataManager() {
        super(CommonDataManager.class);
    }

    @Override
    public CommonDataManager createService(MailApplication application) {
        return new DefaultDataManagerImpl(application, application.getPackageName());
    }
}
