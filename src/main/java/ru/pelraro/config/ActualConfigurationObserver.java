package ru.pelraro.config;

import ru.pelraro.mailbox.cmd.CommandStatus;
import ru.pelraro.mailbox.cmd.ObservableFuture;
import ru.pelraro.ui.fragments.mailbox.PerformanceMonitor;

/**
 * Watches a load of the actual configuration: stops the load timer when the load ends, however it
 * ends, and hands a loaded configuration to onActualConfigurationLoaded.
 */
abstract class ActualConfigurationObserver implements ObservableFuture.Observer<CommandStatus<Configuration>> {

    private final PerformanceMonitor performanceMonitor;

    ActualConfigurationObserver(PerformanceMonitor performanceMonitor) {
        this.performanceMonitor = performanceMonitor;
    }

    @Override
    public void onDone(CommandStatus<Configuration> result) {
        performanceMonitor.getActualConfigLoadTimer().stop();
        if (result instanceof CommandStatus.OK && result.getData() != null) {
            onActualConfigurationLoaded(result.getData());
        }
    }

    @Override
    public void onCancelled() {
        performanceMonitor.getActualConfigLoadTimer().stop();
    }

    @Override
    public void onError(Exception e) {
        performanceMonitor.getActualConfigLoadTimer().stop();
    }

    abstract void onActualConfigurationLoaded(Configuration configuration);
}
