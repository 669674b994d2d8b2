package ru.pelraro.logic.cmd.attachments;

/**
 * Upload progress of the attachment being sent: its file name and the bytes sent of its total. A
 * total that is not known (0 or less) makes the progress indeterminate.
 */
public class ProgressData {

    private final String fileName;
    private final long progress;
    private final long total;

    public ProgressData(String fileName, long progress, long total) {
        this.fileName = fileName;
        this.progress = progress;
        this.total = total;
    }

    public String getFileName() {
        return fileName;
    }

    public long getProgress() {
        return progress;
    }

    public long getTotal() {
        return total;
    }

    public boolean isDeterminate() {
        return total > 0;
    }
}
