/*
 * Waits for the configuration to load, then, if translations are enabled, applies the configured
 * translations and string overrides to the application's resources. It also refreshes a
 * translations repository backed by local and remote storage. When the flag is off, setUp changes
 * nothing.
 */
package ru.pelraro.setup;

import ru.pelraro.MailApplication;
import ru.pelraro.config.Configuration;
import ru.pelraro.config.ConfigurationRepository;
import ru.pelraro.config.InitConfigurationRepoManager;
import ru.pelraro.config.translations.LocalTranslationsStorage;
import ru.pelraro.config.translations.RemoteTranslationsStorage;
import ru.pelraro.config.translations.TranslationsRepository;
import ru.pelraro.data.cache.MailResources;
import ru.pelraro.data.cache.StringsMerger;
import ru.pelraro.utils.Locator;

public class SetUpTranslations implements SetUp {

    @Override
    public void setUp(final MailApplication application) {
        InitConfigurationRepoManager init = Locator.from(application).locate(InitConfigurationRepoManager.class);
        init.addListener(new InitConfigurationRepoManager.LoadActualConfigurationListener() {
            @Override
            public void onWaitingDone() {
                final ConfigurationRepository repository = ConfigurationRepository.from(application);
                Configuration configuration = repository.getConfiguration();
                if (configuration.isTranslationsEnabled()) {
                    // Resources are updated from the loaded configuration before the repository
                    // refresh is started.
                    applyTranslations(application, repository.getConfiguration());
                    // remote storage for updating
                    TranslationsRepository translationsRepository = new TranslationsRepository(application.getApplicationContext(),
                            new LocalTranslationsStorage(application.getApplicationContext()),
                            new RemoteTranslationsStorage(application.getApplicationContext()));
                    translationsRepository.refresh();
                }
            }
        });
    }

    static void applyTranslations(MailApplication application, Configuration configuration) {
        final MailResources resources = application.getResources();

        // reset comes first so translations and merged strings from an earlier call do not linger
        // under the new ones.
        resources.reset();
        resources.setTranslations(configuration.getTranslations());
        new StringsMerger(resources, true).merge(configuration.getStrings());

        // Inside the listener above this flag is always true, so the disable branch runs only for
        // a caller passing a configuration with translations off.
        if (configuration.isTranslationsEnabled()) {
            resources.enableTranslations();
        } else {
            resources.disableTranslations();
        }
    }
}
