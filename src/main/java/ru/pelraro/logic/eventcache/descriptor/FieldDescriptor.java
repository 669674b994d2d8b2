/*
 * Per-type contract for hashing, comparing, copying and describing a field value.
 */
package ru.pelraro.logic.eventcache.descriptor;

public interface FieldDescriptor<T> {

    int computeHash(T field);

    boolean valuesEqual(T firstField, T secondField);

    T copy(T field);

    String describe(T field);
}
