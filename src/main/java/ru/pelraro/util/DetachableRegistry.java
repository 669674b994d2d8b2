package ru.pelraro.util;

import ru.pelraro.logic.content.Detachable;

/**
 * Keeps detachables for a short while under an id, so that a screen can hand one to another
 * through that id (in a bundle) and the other claims it.
 */
public interface DetachableRegistry {

    /**
     * Stores the entry and returns its id.
     */
    Object store(Object entry);

    /**
     * Takes out the entry stored under the id; null when there is none (or it expired).
     */
    Detachable<?> removeDetachable(Integer entryId);
}
