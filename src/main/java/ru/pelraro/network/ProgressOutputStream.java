/*
 * Wraps an output stream to count written bytes and report each write to an optional progress
 * listener, and stops writing once the connection reports it has been cancelled. The listener gets
 * the chunk size, the running total and the expected total, starting with a zero-progress call
 * from the constructor.
 */
package ru.pelraro.network;

import java.io.FilterOutputStream;
import java.io.IOException;
import java.io.OutputStream;

/**
 * Обертка для {@link java.io.OutputStream},
 * которая следит за количеством записанных байтов
 * и сообщает об этом через {@link ProgressUpdatable}
 */
public class ProgressOutputStream extends FilterOutputStream {

    private final ProgressUpdatable progressListener;
    private final ClosableConnection connection;
    private final long totalBytes;
    /**
     * Counts only bytes actually handed to the wrapped stream; writes dropped after cancellation
     * are not counted.
     */
    private long bytesWritten = 0;

    /**
     * Соединение, запись в которое прекращается после его отмены
     */
    public interface ClosableConnection {
        void cancel();
        boolean isCancelled();
    }

    public ProgressOutputStream(ClosableConnection connection,
                                ProgressUpdatable progressListener,
                                OutputStream out,
                                long totalBytes) {
        super(out);
        this.totalBytes = totalBytes;
        this.connection = connection;
        this.progressListener = progressListener;
        if (this.progressListener != null) {
            this.progressListener.updateProgress(0, 0, this.totalBytes);
        }
    }

    @Override
    public void write(byte[] buffer, int offset, int count) throws IOException {
        // After cancellation data is dropped silently with no exception, and cancel runs again on
        // each later write, so cancel must tolerate repeated calls.
        if (connection.isCancelled()) {
            connection.cancel();
            return;
        }

        // Writes the whole range in one call instead of the byte-by-byte loop FilterOutputStream
        // would otherwise use.
        out.write(buffer, offset, count);
        bytesWritten += count;
        if (progressListener != null) {
            // For example, writing 4096 then 1024 bytes of a 5120-byte body reports (4096, 4096,
            // 5120) and then (1024, 5120, 5120).
            progressListener.updateProgress(count, bytesWritten, totalBytes);
        }
    }

    @Override
    public void write(int oneByte) throws IOException {
        if (connection.isCancelled()) {
            connection.cancel();
            return;
        }

        out.write(oneByte);
        bytesWritten++;
        if (progressListener != null) {
            progressListener.updateProgress(1, bytesWritten, totalBytes);
        }
    }
}
