/*
 * Default field handling: hash and equality through Objects, which accept null, and description
 * through toString.
 */
package ru.pelraro.logic.eventcache.descriptor;

import java.util.Objects;

public class BaseFieldDescriptor<T> implements FieldDescriptor<T> {

    @Override
    public int computeHash(T field) {
        return Objects.hashCode(field);
    }

    @Override
    public boolean valuesEqual(T first, T second) {
        return Objects.equals(first, second);
    }

    @Override
    public String describe(T field) {
        return field.toString();
    }

    @Override
    public T copy(T field) {
        // Hands back the same reference; nothing is copied.
        return field;
    }
}
