/*
 * Declares lookup of a string by its integer resource id.
 */
package ru.pelraro.config;

public interface StringsStorage {
    String getString(int resId);
}
