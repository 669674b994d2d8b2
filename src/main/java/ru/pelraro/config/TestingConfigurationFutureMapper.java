/*
 * Maps a configuration command status so that a successful one carries a
 * TestingOverrideConfigurationWrapper around its Configuration. Statuses that are not OK are
 * returned unchanged.
 */
package ru.pelraro.config;

import android.content.Context;

import ru.pelraro.mailbox.cmd.CommandStatus;
import ru.pelraro.mailbox.cmd.NullCheckMapper;
import ru.pelraro.network.NetworkCommand;

public class TestingConfigurationFutureMapper extends NullCheckMapper {

    private final Context context;

    public TestingConfigurationFutureMapper(Context context) {
        this.context = context;
    }

    @Override
    public Object mapNonNull(Object o) {
        // The cast is unchecked, so any input that is not a CommandStatus throws
        // ClassCastException here.
        CommandStatus<Configuration> status = (CommandStatus<Configuration>) o;
        return wrapStatus(status);
    }

    public CommandStatus<Configuration> wrapStatus(CommandStatus<Configuration> status) {
        // Only statuses accepted by NetworkCommand.statusOK are rebuilt, as a new OK status around
        // the wrapped data.
        if (NetworkCommand.statusOK(status)) {
            return new CommandStatus.OK<>(new TestingOverrideConfigurationWrapper(status.getData(), context));
        } else {
            return status;
        }
    }
}
