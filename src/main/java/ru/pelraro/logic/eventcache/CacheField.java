/*
 * Holds the last value sent to a listener for one named field and passes a new value on only when
 * it differs from the stored one. setValue compares by the descriptor's hash first and then by its
 * valuesEqual. It stores the descriptor's copy of the value and hands that stored object to the
 * Updater. notifyCached replays the stored value to any listener, and clear empties the field so
 * the next setValue always notifies.
 */
package ru.pelraro.logic.eventcache;

import ru.pelraro.logic.eventcache.descriptor.BaseFieldDescriptor;
import ru.pelraro.logic.eventcache.descriptor.FieldDescriptor;
import ru.pelraro.util.log.Log;

public class CacheField<T, L> {

    private final String name;
    private final FieldDescriptor<T> descriptor;
    private final Updater<T, L> updater;

    /**
     * Emptiness is tracked apart from value, so a stored null still counts as a cached value.
     */
    private boolean hasValue;
    private T value;
    private int valueHash;

    public CacheField(String name, Updater<T, L> updater) {
        this.name = name;
        this.descriptor = new BaseFieldDescriptor<>();
        this.updater = updater;
    }

    public CacheField(String name, FieldDescriptor<T> descriptor, Updater<T, L> updater) {
        this.name = name;
        this.descriptor = descriptor;
        this.updater = updater;
    }

    /**
     * Returns true only when the listener was called. The first value after construction or clear
     * always notifies, whatever its hash.
     */
    public boolean setValue(Log log, L listener, T value) {
        // The hash is computed before any branch because both the store and the comparison need
        // it.
        int newValueHash = descriptor.computeHash(value);

        if (!hasValue) {
            hasValue = true;
            storeAndNotify(log, listener, value, newValueHash);
            return true;
        }

        // Skip notification when the new value equals the cached one
        if (valueHash == newValueHash && descriptor.valuesEqual(this.value, value)) {
            log.d("Value of " + name + " is the same. Listener won't be notified.");
            return false;
        }

        storeAndNotify(log, listener, value, newValueHash);
        return true;
    }

    public void notifyCached(Log log, L listener) {
        if (hasValue) {
            log.d("Notify listener of cached value: " + name + " = " + descriptor.describe(value));
            updater.update(listener, value);
        }
    }

    private void storeAndNotify(Log log, L listener, T value, int newValueHash) {
        // The listener receives the descriptor's copy kept here, not the argument the caller
        // passed in.
        this.value = descriptor.copy(value);
        this.valueHash = newValueHash;
        log.d("Value of " + name + " is changed. Notify listener: " + name + " = " + descriptor.describe(this.value));
        updater.update(listener, this.value);
    }

    public void clear(Log log) {
        log.d("Value of " + name + " is cleared");

        // Resetting valueHash to zero keeps the state equal to a freshly built field.
        hasValue = false;
        value = null;
        valueHash = 0;
    }

}
