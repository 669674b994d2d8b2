/*
 * Deletes files and whole directory trees on the file I/O executor, and reports whether every
 * deletion succeeded. onExecute combines the result of the static recursive delete for each
 * parameter with a non-short-circuit AND, so one failure does not stop the other files from being
 * tried. delete is package-visible and is also used for the contents of a logs directory.
 */
package ru.pelraro.data.cmd.fs;

import java.io.File;
import java.util.List;

import ru.pelraro.mailbox.cmd.Command;
import ru.pelraro.mailbox.cmd.CommandExecutor;
import ru.pelraro.mailbox.cmd.ExecutorSelector;

/**
 * Deletes the given files, a directory with all it holds; the result tells whether everything
 * was deleted.
 */
public class DeleteFilesCommand extends Command<List<File>, Boolean> {

    public DeleteFilesCommand(List<File> files) {
        super(files);
    }

    @Override
    protected Boolean onExecute(ExecutorSelector selector) {
        boolean deleted = true;
        for (File file : getParams()) {
            deleted &= delete(file);
        }
        return deleted;
    }

    /**
     * Children are deleted first because File.delete refuses a non-empty directory. A null or
     * missing file counts as already deleted, so running again on a partly deleted tree can still
     * give true.
     */
    static boolean delete(File file) {
        if (file == null || !file.exists()) {
            return true;
        }
        boolean deleted = true;
        File[] children = file.listFiles();
        if (children != null) {
            for (File child : children) {
                deleted &= delete(child);
            }
        }
        // file.delete() is evaluated first, so this entry is still tried when a child failed; a
        // directory that still holds a child then fails as well.
        return file.delete() && deleted;
    }

    @Override
    protected CommandExecutor selectCodeExecutor(ExecutorSelector selector) {
        return selector.getSingleCommandExecutor(ExecutorSelector.FILE_IO);
    }
}
