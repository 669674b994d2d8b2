/*
 * Declares access to string and helper storage and to PeriodStorage instances. These are keyed by
 * mailbox context and API host, or by namespace and prefix with persistent and in-memory variants.
 */
package ru.pelraro.config;

import ru.pelraro.logic.plates.PeriodStorage;

public interface StorageProvider {
    StringsStorage getStringsStorage();

    HelpersStorage getHelpersStorage();

    PeriodStorage createPeriodStorage(String mailboxContext, String apiHost);

    PeriodStorage openPeriodStorage(String mailboxContext, String apiHost);

    PeriodStorage getPersistentPeriodStorage(String namespace, String prefix);

    PeriodStorage getInMemoryPeriodStorage(String namespace, String prefix);
}
