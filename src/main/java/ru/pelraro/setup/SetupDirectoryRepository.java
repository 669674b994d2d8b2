/*
 * Pairs the DirectoryRepository interface with an AndroidDirectoryRepository built from the
 * application, so lookups by the interface get the Android implementation.
 */
package ru.pelraro.setup;

import ru.pelraro.MailApplication;
import ru.pelraro.util.AndroidDirectoryRepository;
import ru.pelraro.util.DirectoryRepository;

class SetupDirectoryRepository extends SetUpService<DirectoryRepository> {

    SetupDirectoryRepository() {
        super(DirectoryRepository.class);
    }

    @Override
    public DirectoryRepository createService(MailApplication application) {
        return new AndroidDirectoryRepository(application);
    }
}
