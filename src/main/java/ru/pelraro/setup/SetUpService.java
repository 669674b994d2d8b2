/*
 * Base for set-up steps that build one service and register it in the application's locator under
 * the class given to the constructor.
 */
package ru.pelraro.setup;

import ru.pelraro.MailApplication;
import ru.pelraro.util.log.Level;
import ru.pelraro.util.log.Log;
import ru.pelraro.util.log.LogConfig;
import ru.pelraro.utils.Locator;

@LogConfig(logLevel = Level.D, logTag = "SetUpService")
public abstract class SetUpService<T> implements SetUp {
    private static final Log log = Log.getLog(Locator.class);
    private final Class<T> serviceClass;
    protected SetUpService(Class<T> serviceClass) {
        this.serviceClass = serviceClass;
    }

    protected Class<T> getServiceClass() {
        return serviceClass;
    }

    @Override
    public void setUp(MailApplication mailApplication) {
        // Any exception from createService or from registration is logged with the service's
        // simple class name and rethrown, so the failure still reaches the caller and nothing is
        // registered when creation fails.
        try {
            T t = createService(mailApplication);
            mailApplication.getLocator().register(serviceClass, t);
        } catch (Exception e) {
            log.w("Failed to setup " + getServiceClass().getSimpleName(), e);
            throw e;
        }
    }

    public abstract T createService(MailApplication mailApplication);
}
