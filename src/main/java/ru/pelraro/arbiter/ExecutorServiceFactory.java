package ru.pelraro.arbiter;

import java.util.concurrent.ExecutorService;

/**
 * Makes the thread pool behind each executor name of the RequestArbiter.
 */
public interface ExecutorServiceFactory {
    /**
     * @param name the executor's name ("NETWORK", "DATABASE" ...), or RequestArbiter.DEFAULT
     */
    ExecutorService createExecutorService(String name);
}
