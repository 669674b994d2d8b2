/*
 * Keeps one Dependencies per scope class, built from the scopes given to the constructor, and
 * finds the locator for an Android Context through the Host interface. Callers fetch a
 * Dependencies with getDependencies and register instances in it. They can then check with
 * allInScope or requireAllInScope that each scope's classes were all registered.
 */
package ru.pelraro.utils.dependency;

import android.content.Context;

import java.util.HashMap;
import java.util.Map;

public class ScopedLocator {

    /**
     * Static fallback used by from when neither the context nor its application context is a Host.
     */
    private static Host defaultHost = null;

    public static void setDefaultHost(Host host) {
        defaultHost = host;
    }

    private final Map<Class<? extends Scope>, Dependencies> dependenciesByScope = new HashMap<>();

    @SuppressWarnings("WeakerAccess")
    public ScopedLocator(Scope... scopes) {
        for (Scope scope : scopes) {
            // Keyed by the runtime class, so a later scope of the same class replaces the earlier
            // one.
            dependenciesByScope.put(scope.getClass(), new Dependencies(scope));
        }
    }

    /**
     * Returns null for a scope class that was not given to the constructor.
     */
    public <T extends Scope> Dependencies getDependencies(Class<T> scopeClass) {
        return dependenciesByScope.get(scopeClass);
    }


    public boolean allInScope() {
        for (Dependencies dependencies : dependenciesByScope.values()) {
            if (!dependencies.isInScope()) {
                return false;
            }
        }
        return true;
    }

    /**
     * Fails the start when a scope has a class that no set-up filled.
     */
    public void requireAllInScope() {
        if (!allInScope()) {
            throw new IllegalStateException("Dependencies is not resolved");
        }
    }

    /**
     * Tries the context, then its application context, then the default host. A null context goes
     * straight to the default host, and when no host is found it throws IllegalArgumentException.
     */
    public static ScopedLocator from(final Context context) {
        if (context instanceof Host) {
            return ((Host) context).getScopedLocatorInstance();
        } else if (context != null && context.getApplicationContext() instanceof Host) {
            return ((Host) context.getApplicationContext()).getScopedLocatorInstance();
        } else if (defaultHost != null) {
            return defaultHost.getScopedLocatorInstance();
        } else {
            throw new IllegalArgumentException();
        }
    }

    public interface Host {
        public ScopedLocator getScopedLocatorInstance();
    }
}
