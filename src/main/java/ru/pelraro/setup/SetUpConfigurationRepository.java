/*
 * Makes one ConfigurationRepositoryImpl with a storage factory for the same application and
 * registers that single instance under two types.
 */
package ru.pelraro.setup;

import ru.pelraro.MailApplication;
import ru.pelraro.config.ActualConfigurationLoader;
import ru.pelraro.config.ConfigStorageFactoryImpl;
import ru.pelraro.config.ConfigurationRepository;
import ru.pelraro.config.ConfigurationRepositoryImpl;

/**
 * Registers the configuration repository, which is also the loader of the actual configuration
 * (InitConfigurationRepoManager locates it under that type).
 */
class SetUpConfigurationRepository extends SetUpService<ConfigurationRepository> {

    SetUpConfigurationRepository() {
        super(ConfigurationRepository.class);
    }

    @Override
    public void setUp(MailApplication application) {
        super.setUp(application);
        // This must follow super.setUp, which has just registered the repository. The cast holds
        // only because createService returns a ConfigurationRepositoryImpl; returning another
        // implementation would make it throw ClassCastException.
        application.getLocator().register(ActualConfigurationLoader.class,
                (ConfigurationRepositoryImpl) application.getLocator().locate(ConfigurationRepository.class));
    }

    @Override
    public ConfigurationRepository createService(MailApplication application) {
        return new ConfigurationRepositoryImpl(application, new ConfigStorageFactoryImpl(application));
    }
}
