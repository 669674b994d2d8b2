/*
 * Base for scope types, each subclass fixing the list of classes that its Dependencies may hand
 * out.
 */
package ru.pelraro.utils.dependency;

import java.util.Arrays;
import java.util.Collection;
import java.util.List;

public abstract class Scope {

    private final List<Class<?>> mClasses;

    public Scope(Class<?>... classes) {
        mClasses = Arrays.asList(classes);
    }

    public boolean contains(Class<?> clazz) {
        return mClasses.contains(clazz);
    }

    /**
     * True when the given collection holds every class of this scope, the opposite direction to
     * contains.
     */
    public boolean containsAll(Collection<Class<?>> collection) {
        return collection.containsAll(mClasses);
    }
}
