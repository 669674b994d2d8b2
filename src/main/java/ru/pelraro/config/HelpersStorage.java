package ru.pelraro.config;

import ru.pelraro.logic.helpers.Helper;
import ru.pelraro.logic.helpers.HelperUpdateTransaction;

/**
 * Reads and updates the helpers (one-time hints and their state) of the current mailbox.
 */
public interface HelpersStorage {

    Helper getHelper(int id);

    void updateHelper(HelperUpdateTransaction transaction);
}
