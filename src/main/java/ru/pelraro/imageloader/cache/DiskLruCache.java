/*
 * Keeps a size-bounded set of keyed entries on disk, each stored as valueCount files in one
 * directory, and records every change as a line in a text journal. An Editor writes dirty files,
 * and completeEdit either promotes them to clean files and logs CLEAN, or discards them and logs
 * REMOVE. Eviction (trimToSize) and journal compaction (rebuildJournal) both run through
 * maintainJournal after commits and removals. The shared state (size, the entry map,
 * redundantOpCount) is changed inside methods synchronized on the cache, or in helpers that are
 * only called from them.
 */
package ru.pelraro.imageloader.cache;

import java.io.BufferedWriter;
import java.io.Closeable;
import java.io.File;
import java.io.FileOutputStream;
import java.io.FilterOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStreamWriter;
import java.io.Writer;
import java.nio.charset.Charset;
import java.util.ArrayList;
import java.util.LinkedHashMap;

import ru.pelraro.imageloader.Analytics;
import ru.pelraro.util.log.Level;
import ru.pelraro.util.log.Log;
import ru.pelraro.util.log.LogConfig;
import ru.pelraro.utils.IOUtils;

@LogConfig(logTag = "DiskLruCache", logLevel = Level.D)
/*package*/ final class DiskLruCache implements Closeable {

    private static final Log LOG = Log.getLog(DiskLruCache.class);

    private static final Charset UTF_8 = Charset.forName("UTF-8");
    private static final int BUFFER_SIZE = 8192;

    /**
     * Number of journal lines that no longer describe live state, such as superseded CLEAN lines
     * and REMOVE lines, at which compaction starts to be considered; see needsRebuild.
     */
    private static final int REDUNDANT_OP_COMPACT_THRESHOLD = 2000;

    private int appVersion;
    private File directory;
    private File journalFile;
    private File journalFileTmp;

    /**
     * Byte limit for size; trimToSize evicts entries until size is at or below it.
     */
    private long maxSize;
    /**
     * Sum of the lengths of the clean files of all entries, updated on each commit and removal.
     */
    private long size = 0;
    /**
     * Number of files per entry; file indexes run from 0 to valueCount - 1.
     */
    private int valueCount;

    /**
     * Iteration order decides eviction order in trimToSize: keys earlier in the map are removed
     * first.
     */
    private LinkedHashMap<String, Entry> lruEntries;
    /**
     * Journal lines written since the last rebuild that a compacted journal would not need; reset
     * to 0 after rebuildJournal.
     */
    private int redundantOpCount;

    /**
     * Set by close and, for the duration of a rebuild, by rebuildJournal; while it is true,
     * checkNotClosed makes remove throw.
     */
    private boolean closed;
    private Analytics analytics;
    /**
     * Advances once per successful commit, so entries can be ordered by their latest publish.
     */
    private long nextSequenceNumber = 0;
    private OnFileRemovedListener fileRemovedListener;

    private synchronized void maintainJournal() throws IOException {
        if (isClosed()) {
            return;
        }

        // Evicting before the rebuild means the compacted journal lists only the entries that
        // survived the trim.
        trimToSize(); // Удаляем элементы
        if (needsRebuild()) {
            rebuildJournal();
            redundantOpCount = 0;
        }
    }

    /**
     * Writes the fresh journal to journalFileTmp and renames it over journalFile, so the old
     * journal is replaced only by a complete file; a failed rename is only logged and the old
     * journal stays.
     */
    private synchronized void rebuildJournal() throws IOException {
        // Не принимаем запросы, пока пишем
        closed = true;
        try {

        Writer writer = new BufferedWriter(
                new OutputStreamWriter(
                        new FileOutputStream(journalFileTmp), "UTF-8"
                ), BUFFER_SIZE
        );

        // Header: a fixed magic line, format version 1, appVersion, valueCount, then an empty line
        // before the entry lines.
        writer.write("libcore.io.DiskLruCache"); // 1
        writer.write("\n");
        writer.write("1"); // 2
        writer.write("\n");
        writer.write(Integer.toString(appVersion)); // 3
        writer.write("\n");
        writer.write(Integer.toString(valueCount)); // 4
        writer.write("\n");
        writer.write("\n"); // 5

        // One line per entry: DIRTY while an editor is open, otherwise CLEAN with each file
        // length, e.g. valueCount 2 gives "CLEAN abc 120 340".
        for (Entry entry : lruEntries.values()) {
            if (entry.currentEditor != null) {
                writer.write("DIRTY " + entry.key + '\n');
            } else {
                writer.write("CLEAN " + entry.key + entry.lengthsToString() + '\n');
            }
        }

        writer.close();

        if (!journalFileTmp.renameTo(journalFile)) {
            LOG.w("cannot rename file " + journalFileTmp + " to " + journalFile);
        }

        } finally {
            // Можем продолжать писать
            closed = false;
        }
    }

    /**
     * The listener hears only of successful deletes; a failed delete throws and skips the
     * notification.
     */
    private void deleteFile(File file) throws IOException {
        if (!file.delete()) {
            throw new IOException("failed to delete " + file);
        }
        notifyFileRemoved(file);
    }

    private void deleteIfExists(File file) throws IOException {
        if (file.exists()) {
            deleteFile(file);
        }
    }

    /**
     * Commits (success true) or rolls back an edit; only the entry's current editor may complete
     * it, any other gets IllegalStateException.
     */
    private synchronized void completeEdit(Editor editor, boolean success) throws IOException {
        Entry entry = editor.entry;
        if (entry.currentEditor != editor) {
            throw new IllegalStateException();
        }

        // if this edit is creating the entry for the first time, every index must have a value
        if (success && !entry.readable) {
            // A missing dirty file first aborts the edit, which deletes the other dirty files and
            // drops the never-readable entry with a REMOVE line, then throws.
            for (int i = 0; i < valueCount; i++) {
                if (!entry.getDirtyFile(i).exists()) {
                    editor.abort();
                    throw new IllegalStateException("edit didn't create file " + i);
                }
            }
        }

        for (int i = 0; i < valueCount; i++) {
            File dirty = entry.getDirtyFile(i);
            if (success) {
                // On commit, an index whose dirty file is absent keeps its previous clean file and
                // length.
                if (dirty.exists()) {
                    File clean = entry.getCleanFile(i);
                    if (!dirty.renameTo(clean)) {
                        LOG.w("cannot rename file " + dirty + " to " + clean);
                    }
                    long oldLength = entry.lengths[i];
                    long newLength = clean.length();
                    entry.lengths[i] = newLength;
                    // size follows each file's change: old length 100 and new length 250 raise
                    // size by 150.
                    size = size - oldLength + newLength;
                }
            } else {
                // On rollback only dirty files are deleted; clean files from an earlier commit
                // stay readable.
                deleteIfExists(dirty);
            }
        }

        // Each completion adds one journal line that compaction can later fold away.
        redundantOpCount++;
        entry.currentEditor = null;
        // An entry stays published if it was readable before or if this edit succeeded; a failed
        // first edit drops the entry and writes REMOVE.
        if (entry.readable | success) {
            entry.readable = true;

            appendJournalEntry("CLEAN", entry.key + entry.lengthsToString());
            if (success) {
                // Only commits advance the sequence number; rolling back an already readable entry
                // rewrites its CLEAN line with the old lengths.
                entry.sequenceNumber = nextSequenceNumber++;
            }
        } else {
            lruEntries.remove(entry.key);
            appendJournalEntry("REMOVE", entry.key);
        }


        // Runs eviction when the commit pushed size over maxSize, or compaction when enough
        // redundant lines have piled up.
        if (size > maxSize || needsRebuild()) {
            maintainJournal();
        }
    }

    /**
     * Compacts only when at least 2000 redundant lines exist and they are at least as many as the
     * live entries: 2000 redundant lines with 1500 entries rebuilds, while 2000 with 2500 entries
     * does not.
     */
    private boolean needsRebuild() {
        return redundantOpCount >= REDUNDANT_OP_COMPACT_THRESHOLD
                && redundantOpCount >= lruEntries.size();
    }

    /**
     * Drops the entry for {@code key} if it exists and can be removed. Entries
     * actively being edited cannot be removed.
     *
     * @return true if the entry existed and was not being edited.
     */
    public synchronized boolean remove(String key) throws IOException {
        checkNotClosed();
        validateKey(key);
        Entry entry = lruEntries.get(key);

        if (entry == null || entry.currentEditor != null) {
            return false;
        }

        boolean removeFailed = false;

        // Deletes each clean file and subtracts its length from size; a failed delete is reported
        // to analytics while the loop still goes on to the remaining files.
        for (int i = 0; i < valueCount; ++i) {
            try {
                deleteIfExists(entry.getCleanFile(i));
                size -= entry.lengths[i];
                // Zeroing the length stops a later retry of a partly failed removal from
                // subtracting the same bytes twice.
                entry.lengths[i] = 0;
            } catch (IOException e) {
                analytics.failedRemoveEntryInLruCache();
                removeFailed = true;
            }
        }

        // The map and the journal change only when every file of the entry was removed.
        if (!removeFailed) {
            redundantOpCount++;
            appendJournalEntry("REMOVE", key);
            lruEntries.remove(key);

            if (needsRebuild()) {
                maintainJournal();
            }
        }

        return true;
    }

    private void notifyFileRemoved(File file) {
        if (fileRemovedListener != null) {
            fileRemovedListener.onFileRemoved(file);
        }
    }


    public boolean isClosed() {
        return closed;
    }

    private void checkNotClosed() {
        if (isClosed()) {
            throw new IllegalStateException("cache is closed");
        }
    }

    /**
     * Closes this cache. Stored values will remain on the filesystem.
     */
    @Override
    public synchronized void close() throws IOException {
        if (isClosed()) {
            return;
        }
        // Iterates a copy because abort ends in completeEdit, which removes never-readable entries
        // from lruEntries.
        for (Entry entry : new ArrayList<>(lruEntries.values())) {
            if (entry.currentEditor != null) {
                entry.currentEditor.abort();
            }
        }
        // Trims while still open, since remove rejects calls once closed is set.
        trimToSize();
        closed = true;
    }

    private void trimToSize() throws IOException {
        // Evicts entries in the map's iteration order until size is within maxSize, passing over
        // entries that cannot be removed.
        for (String key : new ArrayList<>(lruEntries.keySet())) {
            if (size <= maxSize) {
                break;
            }
            remove(key);
        }
    }

    /**
     * Journal lines put a space between state and key and end with a newline, so a key holding
     * either would run into another field or line.
     */
    private void validateKey(String key) {
        if (key.contains(" ") || key.contains("\n") || key.contains("\r")) {
            throw new IllegalArgumentException(
                    "keys must not contain spaces or newlines: \"" + key + "\""
            );
        }
    }

    private void appendJournalEntry(String state, String key) throws IOException {
        String data = state + " " + key + '\n';
        appendToJournal(data);
    }

    /**
     * Opens journalFile in append mode for each call and closes it afterwards, so no writer stays
     * open between appends.
     */
    private void appendToJournal(CharSequence data) throws IOException {
        BufferedWriter journalWriter = new BufferedWriter(
                new OutputStreamWriter(new FileOutputStream(journalFile, true), "UTF-8"),
                BUFFER_SIZE
        );
        journalWriter.append(data);
        journalWriter.flush();
        journalWriter.close();
    }

    /**
     * A snapshot of the values for an entry.
     */
    public final class Snapshot implements Closeable {

        private StreamAndPath[] streams;

        /**
         * Closes every value stream quietly, ignoring failures from individual streams.
         */
        @Override
        public void close() {
            for (StreamAndPath streamAndPath : streams) {
                IOUtils.closeQuietly(streamAndPath.inputStream);
            }

        }
    }

    /**
     * Edits the values for an entry.
     */
    public final class Editor {
        private Entry entry;
        private boolean hasErrors;
        DiskLruCache cache;

        /**
         * Rolls back through completeEdit(false): dirty files are deleted, and an entry that was
         * never published is dropped.
         */
        public void abort() throws IOException {
            cache.completeEdit(this, false);
        }

        /**
         * Catches IOExceptions from the wrapped stream and records them in the editor's hasErrors,
         * so a write failure shows only through that flag and never reaches the caller.
         */
        private class FaultHidingOutputStream extends FilterOutputStream {


            Editor editor;

            @Override
            public void write(int oneByte) {
                try {
                    out.write(oneByte);
                } catch (IOException e) {
                    editor.hasErrors = true;
                }
            }

            @Override
            public void write(byte[] buffer, int offset, int length) {
                try {
                    out.write(buffer, offset, length);
                } catch (IOException e) {
                    editor.hasErrors = true;
                }
            }

            @Override
            public void close() {
                try {
                    out.close();
                } catch (IOException e) {
                    editor.hasErrors = true;
                }
            }

            @Override
            public void flush() {
                try {
                    out.flush();
                } catch (IOException e) {
                    editor.hasErrors = true;
                }
            }

            protected FaultHidingOutputStream() {
                super(null);
            }
        }
    }

    private final class Entry {
        DiskLruCache cache;
        private String key;

        /**
         * Lengths of this entry's files.
         */
        private long[] lengths;

        /**
         * True if this entry has ever been published
         */
        private boolean readable;

        /**
         * The ongoing edit or null if this entry is not being edited.
         */
        private Editor currentEditor;

        /**
         * The sequence number of the most recently committed edit to this entry.
         */
        private long sequenceNumber;

        /**
         * Puts a space before each length, e.g. {120, 340} becomes " 120 340", ready to follow the
         * key in a CLEAN line.
         */
        public String lengthsToString() throws IOException {
            StringBuilder result = new StringBuilder();
            for (long size : lengths) {
                result.append(' ').append(size);
            }
            return result.toString();
        }


        /**
         * The clean file for index i is key.i, e.g. abc.0; the dirty file adds .tmp, and
         * completeEdit renames one to the other on commit.
         */
        public File getCleanFile(int i) {
            return new File(cache.directory, key + "." + i);
        }

        public File getDirtyFile(int i) {
            return new File(cache.directory, key + "." + i + ".tmp");
        }
    }

    /**
     * Equality and hash code depend only on inputStream, which must be non-null for either to
     * work.
     */
    public static class StreamAndPath {
        private InputStream inputStream;

        @Override
        public boolean equals(Object o) {
            if (this == o) {
                return true;
            }
            if (!(o instanceof StreamAndPath)) {
                return false;
            }

            StreamAndPath that = (StreamAndPath) o;

            return inputStream.equals(that.inputStream);

        }

        @Override
        public int hashCode() {
            return inputStream.hashCode();
        }
    }
}
