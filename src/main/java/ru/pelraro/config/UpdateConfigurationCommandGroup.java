/*
 * Writes raw configuration sources to one internal-storage file per configuration type and tracks
 * whether every type has been written. The constructor resolves and records a path for each type,
 * then queues a disk-write command only when that type's raw configuration carries a source. As
 * each write command finishes, its path is mapped back to a type, successful writes are recorded,
 * and the group's result is recomputed from the recorded set.
 */
package ru.pelraro.config;

import android.content.Context;
import android.util.Pair;

import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.json.JSONException;

import ru.pelraro.config.dto.ConfigurationType;
import ru.pelraro.config.dto.DTORawConfiguration;
import ru.pelraro.mailbox.cmd.Command;
import ru.pelraro.mailbox.cmd.CommandGroup;
import ru.pelraro.mailbox.cmd.ExecutorSelector;
import ru.pelraro.util.DirectoryRepository;

public class UpdateConfigurationCommandGroup  extends CommandGroup {

    /**
     * Type-to-path map filled by the constructor; its key set is what isAllUpdated requires,
     * including types that got no write command.
     */
    private final Map<ConfigurationType, String> configurationPaths = new HashMap<>();
    /**
     * Types whose write command returned true; entries are only added, never removed.
     */
    private final Set<ConfigurationType> updatedTypes = new HashSet<>();

    public UpdateConfigurationCommandGroup(Context context, List<Pair<ConfigurationType, DTORawConfiguration>> rawConfigurations) {
        for (Pair<ConfigurationType, DTORawConfiguration> pair : rawConfigurations) {
            String path = getConfigurationPath(context, pair.first);
            configurationPaths.put(pair.first, path);
            if (pair.second != null && pair.second.getSource() != null) {
                addCommand(new UpdateConfigurationOnDiskCommand(pair.second, path));
            }
        }
    }

    public String getConfigurationPath(Context context, ConfigurationType configurationType) {
        return DirectoryRepository.from(context).resolveInternalPath(configurationType.getFileName());
    }

    /**
     * Linear reverse lookup by path equality; returns null when no type has that path, and with
     * duplicate paths whichever entry the HashMap iterates first.
     */
    private ConfigurationType findTypeByPath(String path) {
        for (Map.Entry<ConfigurationType, String> entry : configurationPaths.entrySet()) {
            if (entry.getValue().equals(path)) {
                return entry.getKey();
            }
        }
        return null;
    }

    @Override
    protected <R> R onExecuteCommand(Command<?, R> command, ExecutorSelector selector) throws JSONException {
        R result = super.onExecuteCommand(command, selector);
        // A null result is skipped entirely, so it neither marks a type updated nor changes the
        // group result.
        if (command instanceof UpdateConfigurationOnDiskCommand && result != null) {
            String path = ((UpdateConfigurationOnDiskCommand) command).getParams().getPath();
            ConfigurationType type = findTypeByPath(path);
            // The result of a write command is cast to Boolean; false leaves the type out of
            // updatedTypes, keeping the group result false.
            if ((Boolean) result) {
                updatedTypes.add(type);
            }
            // the group succeeds only once every known configuration has been written
            setResult(isAllUpdated());
        }
        return result;
    }

    /**
     * True only when every type recorded by the constructor is in updatedTypes; with no types at
     * all, containsAll of an empty set is true.
     */
    private boolean isAllUpdated() {
        return updatedTypes.containsAll(configurationPaths.keySet());
    }
}
