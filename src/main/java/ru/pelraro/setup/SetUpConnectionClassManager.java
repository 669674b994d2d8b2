package ru.pelraro.setup;

import ru.pelraro.MailApplication;
import ru.pelraro.util.connection_class.CompositeConnectionClassManager;
import ru.pelraro.util.connection_class.ConnectionClassManager;

class SetUpConnectionClassManager extends SetUpService<ConnectionClassManager> {

    SetUpConnectionClassManager() {
        super(ConnectionClassManager.class);
    }

    @Override
    public ConnectionClassManager createService(MailApplication application) {
        return new CompositeConnectionClassManager(application);
    }
}
