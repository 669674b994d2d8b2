package ru.pelraro.data.cmd.fs;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import ru.pelraro.mailbox.cmd.Command;
import ru.pelraro.mailbox.cmd.CommandExecutor;
import ru.pelraro.mailbox.cmd.ExecutorSelector;
import ru.pelraro.util.log.Log;

/**
 * Reads a whole file as UTF-8 text on the file executor and gives what parseContent makes of it;
 * a missing or unreadable file gives null.
 */
public abstract class ReadFileCommand<T> extends Command<String, T> {

    private static final Log log = Log.getLog(ReadFileCommand.class);

    public ReadFileCommand(String path) {
        super(path);
    }

    protected abstract T parseContent(String content);

    @Override
    protected T onExecute(ExecutorSelector selector) {
        File file = new File(getParams());
        if (!file.exists()) {
            return null;
        }
        try {
            return parseContent(new String(Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8));
        } catch (IOException e) {
            log.e("Unable to read " + getParams(), e);
            return null;
        }
    }

    @Override
    protected CommandExecutor selectCodeExecutor(ExecutorSelector selector) {
        return selector.getSingleCommandExecutor("FILE_IO");
    }
}
