/*
 * Runs one LoadEtalonConfiguration command for configuration.json and, once that command has run
 * with a non-null result, stores the command's result under ConfigurationType.RB in a
 * LoadConfigurationResult that becomes the group's result.
 */
package ru.pelraro.config;

import android.content.Context;

import org.json.JSONException;

import ru.pelraro.config.dto.ConfigurationType;
import ru.pelraro.mailbox.cmd.Command;
import ru.pelraro.mailbox.cmd.CommandGroup;
import ru.pelraro.mailbox.cmd.ExecutorSelector;

public class LoadEtalonConfigurationCommandGroup extends CommandGroup {

    /**
     * The same instance receives each matching put and is what setResult is given.
     */
    private LoadConfigurationResult configurationResult = new LoadConfigurationResult();

    public LoadEtalonConfigurationCommandGroup(Context context){
        addCommand(new LoadEtalonConfiguration(context, "configuration.json"));
    }

    @Override
    protected <R> R onExecuteCommand(Command<?, R> command, ExecutorSelector executorSelector) throws JSONException {
        R result = super.onExecuteCommand(command, executorSelector);

        // Calling super first means the command has already run. Other command types and null
        // results are returned without touching the group result.
        if (command instanceof LoadEtalonConfiguration && result != null) {
            LoadEtalonConfiguration loadCommand = (LoadEtalonConfiguration) command;
            // Ties the result to the single file added in the constructor.
            if(loadCommand.getParams().equals("configuration.json")){
                configurationResult.put(ConfigurationType.RB, loadCommand.getResult());
                setResult(configurationResult);
            }
        }

        return result;
    }
}
