package ru.pelraro.utils;

import android.content.Context;

import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ConcurrentMap;

/**
 * The app's service registry: each service is registered under its class at start (by the SetUp
 * classes) and located by that class. from(context) finds the locator of the context's host (the
 * application), else of the default host.
 */
public class Locator {

    private static volatile Host sDefaultHost;

    private final ConcurrentMap<Class<?>, Object> mServices = new ConcurrentHashMap<>();

    public static void setDefaultHost(Host host) {
        sDefaultHost = host;
    }

    public <T, I extends T> void register(Class<T> clazz, I instance) {
        if (instance == null) {
            throw new IllegalArgumentException("Null instance for " + clazz.getName());
        }
        mServices.put(clazz, instance);
    }

    /**
     * Registers a service that is made the first time someone locates it.
     */
    public <T> void registerLazy(Class<T> clazz, Provider<? extends T> provider) {
        mServices.put(clazz, new LazyService<>(provider));
    }

    public boolean isRegistered(Class<?> clazz) {
        return mServices.containsKey(clazz);
    }

    public void unregister(Class<?> clazz) {
        mServices.remove(clazz);
    }

    /**
     * The service registered under the class; throws IllegalStateException when there is none.
     */
    public <T> T locate(Class<T> clazz) {
        Object service = mServices.get(clazz);
        if (service == null) {
            throw new IllegalStateException("Cannot locate " + clazz.getName() + ": it was not registered");
        }
        if (service instanceof LazyService) {
            service = ((LazyService<?>) service).get();
        }
        //noinspection unchecked
        return (T) service;
    }

    public static <T> T locate(Context context, Class<T> clazz) {
        return from(context).locate(clazz);
    }

    /**
     * Lookup order is the context, then its application context, then the default host.
     */
    public static Locator from(Context context) {
        if (context instanceof Host) {
            return ((Host) context).getLocator();
        }
        if (context != null && context.getApplicationContext() instanceof Host) {
            return ((Host) context.getApplicationContext()).getLocator();
        }
        Host host = sDefaultHost;
        if (host != null) {
            return host.getLocator();
        }
        throw new IllegalStateException("No Locator host for " + context);
    }

    public interface Host {
        Locator getLocator();
    }

    public interface Provider<T> {
        T get();
    }

    private static final class LazyService<T> {
        private final Provider<? extends T> mProvider;
        private volatile T mInstance;

        LazyService(Provider<? extends T> provider) {
            mProvider = provider;
        }

        T get() {
            T instance = mInstance;
            if (instance == null) {
                synchronized (this) {
                    instance = mInstance;
                    if (instance == null) {
                        instance = mProvider.get();
                        mInstance = instance;
                    }
                }
            }
            return instance;
        }
    }
}
