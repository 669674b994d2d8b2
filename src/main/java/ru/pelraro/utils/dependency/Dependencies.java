/*
 * Holds one instance per class for a single Scope: register stores an instance under any class,
 * while get hands one back only for classes the scope lists and throws IllegalStateException for
 * any other class.
 */
package ru.pelraro.utils.dependency;

import java.util.HashMap;
import java.util.Map;

public class Dependencies {

    private final Map<Class<?>, Object> instances = new HashMap<>();

    private final Scope scope;

    public Dependencies(Scope scope) {
        this.scope = scope;
    }

    public <T, I extends T> void register(Class<T> clazz, I instance) {
        instances.put(clazz, instance);
    }

    /**
     * Returns null when the class is in scope but nothing was registered for it.
     */
    public <T> T get(Class<T> clazz) {
        //noinspection SuspiciousMethodCalls
        if (scope.contains(clazz)) {
            //noinspection unchecked
            return (T) instances.get(clazz);
        } else {
            throw new IllegalStateException("Dependency " + clazz + " out of scope");
        }
    }

    /**
     * True when every class the scope lists has been registered; extra registered classes do not
     * change the result.
     */
    boolean isInScope() {
        return scope.containsAll(instances.keySet());
    }
}
