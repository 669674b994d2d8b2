/*
 * Writes a received stream into a file that subclasses choose through getFile. createOutput opens
 * a FileOutputStream on that file, finish closes the shared output field under the object's lock
 * and clears it, and release deletes the file.
 */
package ru.pelraro.logic.cmd;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;

import ru.pelraro.util.log.Log;
import ru.pelraro.util.log.LogConfig;

@LogConfig(logTag = "AbstractFileReceiver")
public abstract class AbstractFileReceiver extends StreamReceiver {

    @Override
    protected OutputStream createOutput() throws IOException {
        return openStream();
    }

    /**
     * Returns false both when the file is missing and when it is empty.
     */
    public boolean hasContent() {
        File file = getFile();
        return file.exists() && file.length() > 0;
    }

    @Override
    protected void finish() {
        // Because output is cleared under the lock, a second finish call finds null and does
        // nothing.
        synchronized (this) {
            if (output != null) {
                try {
                    ((FileOutputStream) output).close();
                } catch (IOException e) {
                    // A close failure is only logged, and output is still cleared afterwards.
                    Log.getLog(this).d("error closing stream", e);
                }
                output = null;
            }
        }
    }

    @Override
    protected void release() {
        deleteFile();
    }

    /**
     * Returns false and logs a warning when File.delete fails, for example when the file is
     * already gone; release ignores this result.
     */
    public boolean deleteFile() {
        File file = getFile();
        boolean deleted = file.delete();
        if (!deleted) {
            Log.getLog(this).w("Cannot delete file " + file);
        }
        return deleted;
    }

    public abstract File getFile();

    protected FileOutputStream openStream() throws IOException {
        // FileOutputStream without the append flag truncates an existing file, so each opening
        // starts from an empty file.
        return new FileOutputStream(getFile());
    }
}
