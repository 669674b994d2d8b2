/*
 * Turns a configuration future's completion into three callbacks: a non-OK status goes to onError
 * as a LoadConfigurationException, an inactive observer gets onCancelled, and otherwise the
 * subclass receives the loaded configuration.
 */
package ru.pelraro.config;

import ru.pelraro.mailbox.cmd.CommandStatus;
import ru.pelraro.mailbox.cmd.ObservableFuture;
import ru.pelraro.network.NetworkCommand;

public abstract class ConfigurationObserver implements ObservableFuture.Observer<Object> {

    private boolean active = true;

    @Override
    public void onDone(Object o) {
        handleStatus((CommandStatus<Configuration>) o);
    }

    public final void handleStatus(CommandStatus<Configuration> result) {
        // The status check runs first, so a failed load reports an error even when the observer is
        // inactive.
        if (!NetworkCommand.statusOK(result)) {
            onError(new LoadConfigurationException());
        } else if (!active) {
            onCancelled();
        } else {
            onConfigurationLoaded(result.getData());
        }
    }

    @Override
    public void onError(Exception e) {
    }

    @Override
    public void onCancelled() {
    }

    public abstract void onConfigurationLoaded(Configuration configuration);
}
