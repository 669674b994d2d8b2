/*
 * Pairs the config package's StorageProvider interface with the plates package's
 * StorageProviderImpl, obtained through its static from factory instead of a constructor.
 */
package ru.pelraro.setup;

import ru.pelraro.MailApplication;
import ru.pelraro.config.StorageProvider;
import ru.pelraro.logic.plates.StorageProviderImpl;

/**
 * Registers the application's StorageProvider.
 */
class SetUpStorageProvider extends SetUpService<StorageProvider> {

    SetUpStorageProvider() {
        super(StorageProvider.class);
    }

    @Override
    public StorageProvider createService(MailApplication application) {
        return StorageProviderImpl.from(application);
    }
}
