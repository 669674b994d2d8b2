package ru.pelraro.data.cmd.fs;

import java.io.File;

import ru.pelraro.mailbox.cmd.Command;
import ru.pelraro.mailbox.cmd.CommandExecutor;
import ru.pelraro.mailbox.cmd.ExecutorSelector;

/**
 * Deletes what the logs directory holds, keeping the directory; the result tells whether
 * everything in it was deleted.
 */
public class CleanLogCommand extends Command<File, Boolean> {

    public CleanLogCommand(File logsDir) {
        super(logsDir);
    }

    @Override
    protected Boolean onExecute(ExecutorSelector selector) {
        File[] files = getParams() == null ? null : getParams().listFiles();
        boolean deleted = true;
        if (files != null) {
            for (File file : files) {
                deleted &= DeleteFilesCommand.delete(file);
            }
        }
        return deleted;
    }

    @Override
    protected CommandExecutor selectCodeExecutor(ExecutorSelector selector) {
        return selector.getSingleCommandExecutor(ExecutorSelector.FILE_IO);
    }
}
