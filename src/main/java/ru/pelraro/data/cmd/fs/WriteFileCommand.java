/*
 * Writes text to a file path as UTF-8 on the file I/O executor; subclasses decide through
 * getFileContent how their content becomes text. onExecute hands off to writeFile, which is
 * protected so a subclass can reuse or replace the writing step. Params pairs the path with the
 * content as given. The conversion to text therefore happens on the executor, not at construction.
 */
package ru.pelraro.data.cmd.fs;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;

import ru.pelraro.mailbox.cmd.Command;
import ru.pelraro.mailbox.cmd.CommandExecutor;
import ru.pelraro.mailbox.cmd.ExecutorSelector;
import ru.pelraro.util.log.Log;

/**
 * Writes the text that getFileContent makes of the content to the path, on the file executor; the
 * result tells whether the write went through.
 */
public abstract class WriteFileCommand<T> extends Command<WriteFileCommand.Params<T>, Boolean> {

    private static final Log log = Log.getLog(WriteFileCommand.class);

    public WriteFileCommand(String path, T content) {
        super(new Params<>(path, content));
    }

    /**
     * Returning null skips the write and makes the command's result false.
     */
    protected abstract String getFileContent(T content);

    @Override
    protected Boolean onExecute(ExecutorSelector selector) {
        return writeFile(selector);
    }

    /**
     * FileOutputStream replaces any existing file rather than appending to it. A missing parent
     * directory makes it throw, which lands in the catch and gives false.
     */
    protected Boolean writeFile(ExecutorSelector selector) {
        String text = getFileContent(getParams().getContent());
        if (text == null) {
            return false;
        }
        // try-with-resources closes the stream after the write, and also when the write throws.
        try (OutputStream out = new FileOutputStream(new File(getParams().getPath()))) {
            out.write(text.getBytes(StandardCharsets.UTF_8));
            return true;
        } catch (IOException e) {
            log.e("Unable to write " + getParams().getPath(), e);
            return false;
        }
    }

    @Override
    protected CommandExecutor selectCodeExecutor(ExecutorSelector selector) {
        return selector.getSingleCommandExecutor("FILE_IO");
    }

    public static class Params<T> {
        private final String path;
        private final T content;

        public Params(String path, T content) {
            this.path = path;
            this.content = content;
        }

        public String getPath() {
            return path;
        }

        public T getContent() {
            return content;
        }
    }
}
