package ru.pelraro.mailbox.cmd;

/**
 * The app's default selector, set once at start (the RequestArbiter). Before that the default
 * selector runs every command inline.
 */
public final class ExecutorSelectors {

    private static volatile ExecutorSelector sDefault;

    private ExecutorSelectors() {
    }

    public static void init(ExecutorSelector selector) {
        sDefault = selector;
    }

    public static ExecutorSelector defaultSelector() {
        ExecutorSelector selector = sDefault;
        return selector != null ? selector : immediateSelector();
    }

    /**
     * A selector whose every executor runs commands on the calling thread.
     */
    public static ExecutorSelector immediateSelector() {
        return new ExecutorSelector() {
            @Override
            public CommandExecutor getExecutor(String name) {
                return new ImmediateExecutor();
            }
        };
    }
}
