package ru.pelraro.setup;

import ru.pelraro.MailApplication;
import ru.pelraro.utils.Locator;

/**
 * Registers a service under its class whose instance is made the first time someone locates it
 * (not at start).
 */
abstract class SetUpServiceLazy<T> implements SetUp {

    private final Class<T> serviceClass;

    protected SetUpServiceLazy(Class<T> serviceClass) {
        this.serviceClass = serviceClass;
    }

    protected Class<T> getServiceClass() {
        return serviceClass;
    }

    @Override
    public void setUp(final MailApplication mailApplication) {
        mailApplication.getLocator().registerLazy(serviceClass, new Locator.Provider<T>() {
            @Override
            public T get() {
                return serviceClass.cast(createService(mailApplication));
            }
        });
    }

    public abstract Object createService(MailApplication mailApplication);
}
