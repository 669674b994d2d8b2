/*
 * Gives each thread the factory's name and a number that rises for every thread.
 */
package ru.pelraro.arbiter;

import java.util.concurrent.ThreadFactory;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * Names its threads "name-1", "name-2" ...
 */
public class NamedThreadFactory implements ThreadFactory {
    private final String mName;
    private final AtomicInteger mCount = new AtomicInteger();

    public NamedThreadFactory(String name) {
        mName = name;
    }

    @Override
    public Thread newThread(Runnable runnable) {
        // incrementAndGet makes the first thread number 1 and gives distinct numbers even when
        // threads are created at the same time.
        return new Thread(runnable, mName + "-" + mCount.incrementAndGet());
    }
}
