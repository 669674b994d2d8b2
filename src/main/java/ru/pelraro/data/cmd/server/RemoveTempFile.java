package ru.pelraro.data.cmd.server;

import java.io.File;

import ru.pelraro.mailbox.cmd.Command;
import ru.pelraro.mailbox.cmd.CommandExecutor;
import ru.pelraro.mailbox.cmd.ExecutorSelector;

/**
 * Deletes the temporary file at the path once it was sent; the result tells whether it is gone.
 */
public class RemoveTempFile extends Command<String, Boolean> {

    public RemoveTempFile(String path) {
        super(path);
    }

    @Override
    protected Boolean onExecute(ExecutorSelector selector) {
        File file = new File(getParams());
        return !file.exists() || file.delete();
    }

    @Override
    protected CommandExecutor selectCodeExecutor(ExecutorSelector selector) {
        return selector.getSingleCommandExecutor(ExecutorSelector.FILE_IO);
    }
}
