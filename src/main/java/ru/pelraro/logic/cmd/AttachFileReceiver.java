/*
 * Downloads an attachment's bytes into a file whose location AttachmentHelper derives from the
 * download directory, message id, sender and attach info. The file is resolved once and cached
 * under the object's lock. receive creates the parent directory and then delegates streaming to
 * the superclass. Progress passed to onProgress is wrapped and forwarded to every registered
 * ProgressListener. isFileCorrupted compares the file length with the expected content length,
 * after refreshing that length from the attachment's database row with a blocking query.
 */
package ru.pelraro.logic.cmd;

import android.content.Context;

import com.j256.ormlite.dao.Dao;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.sql.SQLException;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.ExecutionException;

import ru.pelraro.data.cmd.AttachRequest.Params;
import ru.pelraro.data.cmd.AttachRequest.ProgressData;
import ru.pelraro.data.cmd.database.AsyncDbHandler;
import ru.pelraro.data.cmd.database.DatabaseCommandBase;
import ru.pelraro.data.entities.Attach;
import ru.pelraro.data.entities.RawId;
import ru.pelraro.logic.content.AttachInformation;
import ru.pelraro.logic.content.AttachStatus;
import ru.pelraro.logic.content.AttachmentHelper;
import ru.pelraro.mailbox.cmd.ExecutorSelectors;
import ru.pelraro.mailbox.cmd.ProgressListener;
import ru.pelraro.mailbox.cmd.ProgressObservable;
import ru.pelraro.util.log.Level;
import ru.pelraro.util.log.Log;
import ru.pelraro.util.log.LogConfig;
import ru.pelraro.utils.FileUtils;

@LogConfig(logLevel = Level.D, logTag = "AttachFileReceiver")
public class AttachFileReceiver extends AbstractFileReceiver implements ProgressObservable {

    private static final Log log = Log.getLog(AttachFileReceiver.class);

    private final Context context;

    /**
     * Set on the first getFile call and never reset, so the path stays fixed for this receiver's
     * lifetime.
     */
    private File cachedFile;

    private final Params params;

    private final String downloadDir;

    /**
     * Starts from the attach info in params and may be replaced by the database value in
     * isFileCorrupted. That method writes it without the lock, while getContentLength reads it
     * under the lock; volatile makes the write visible across threads.
     */
    private volatile long contentLength;

    /**
     * CopyOnWriteArrayList lets notifyProgress iterate while other threads add or remove
     * listeners, without ConcurrentModificationException.
     */
    private final List<ProgressListener<ProgressData>> observers = new CopyOnWriteArrayList<>();

    public AttachFileReceiver(Context context, String downloadDir, Params params) {
        this.params = params;
        this.context = context;
        this.downloadDir = downloadDir;
        contentLength = this.params.getAttach().getContentLength();
    }

    @Override
    public void receive(InputStream input) throws IOException {
        // The parent directory must exist before a FileOutputStream can be opened on the file.
        FileUtils.createDirectory(getFile().getParentFile());
        super.receive(input);
    }

    public boolean isFileCorrupted() {
        AttachInformation attach = params.getAttach();
        AsyncDbHandler.CommonResponse<Attach, Attach> response = null;
        try {
            // Blocks the calling thread until the database command completes.
            response = new GetActualAttachmentInfo(context, attach).execute(ExecutorSelectors.defaultSelector()).getOrThrow();
        } catch (InterruptedException | ExecutionException e) {
            log.e("Error while was loading information about attachment from database" + "\n" +
                    "Attachment parameters:" + "\n" +
                    "\t" + "Fullname: " + attach.getFullName() + "\n" +
                    "\t" + attach.getContentType() + "\n" +
                    "\t" + "File size in bytes: " + attach.getFileSizeInBytes() + "\n" +
                    "\t" + "Content length from server: " + attach.getContentLength() + "\n" +
                    "\t" + "Uri: " + attach.getUri() + "\n" +
                    "\t" + "Is unstable data: " + attach.isUnstableData(), e);
            // Restores the interrupt flag; the check then goes on using the current contentLength.
            if (e instanceof InterruptedException) {
                Thread.currentThread().interrupt();
            }
        }
        // If the query fails or finds no row, the comparison below uses the previous
        // contentLength.
        if (response != null && response.isSuccess()) {
            Attach data = (Attach) response.getItem();
            if (data != null) {
                contentLength = data.getContentLength();
            }
        }

        // Any mismatch counts as corrupted. For example, a 1000-byte file against an expected 1024
        // gives true. A missing file has length 0, so it is corrupted unless the expected length
        // is 0.
        boolean isFileCorrupted = getFile().length() != contentLength;
        if (isFileCorrupted) {
            log.d("File corrupted: local loaded file size = " + getFile().length() + ", file size from server = " + contentLength);
        }
        return isFileCorrupted;
    }

    @Override
    public synchronized File getFile() {
        if (cachedFile == null) {
            cachedFile = resolveFile();
        }
        return cachedFile;
    }

    public synchronized long getContentLength() {
        return contentLength;
    }

    @Override
    protected void onProgress(long bytesReaded) {
        notifyProgress(new ProgressData(bytesReaded));
    }

    private File resolveFile() {
        return AttachmentHelper.getAttachFile(context, downloadDir, params.getMsgId(), params.getFrom(), params.getAttach());
    }

    @Override
    public void notifyObservers(Object data) {
        // The data must be a ProgressData, or the cast throws ClassCastException.
        notifyProgress((ProgressData) data);
    }

    @Override
    public void addObserver(ProgressListener listener) {
        observers.add(listener);
    }

    @Override
    public void removeObserver(ProgressListener listener) {
        observers.remove(listener);
    }

    @Override
    public List<ProgressListener<ProgressData>> getObservers() {
        return observers;
    }

    public void notifyProgress(ProgressData bytesReaded) {
        for (ProgressListener<ProgressData> observer : observers) {
            // CopyOnWriteArrayList accepts null, so null listeners are skipped here.
            if (observer != null) {
                observer.updateProgress(bytesReaded);
            }
        }
    }

    /**
     * Reads the current Attach row matching the attachment's generated id.
     */
    private static class GetActualAttachmentInfo extends DatabaseCommandBase<AttachInformation, Attach, Attach> {

        GetActualAttachmentInfo(Context context, AttachInformation params) {
            super(context, Attach.class, params);
        }

        @Override
        public AsyncDbHandler.CommonResponse<Attach, Attach> request(Dao<Attach, Attach> attachDao) throws SQLException {
            // The params are cast to AttachStatus and RawId, so other AttachInformation types
            // throw ClassCastException. The response is built with count 1 even when no row is
            // found.
            Attach attach = loadAttach(attachDao, (AttachStatus) getParams());
            return new AsyncDbHandler.CommonResponse<>(attach, 1);
        }

        private Attach loadAttach(Dao<Attach, Attach> attachDao, AttachStatus params) throws SQLException {
            // queryForFirst returns null when nothing matches; isFileCorrupted checks for that.
            return attachDao.queryBuilder().where().eq(params.getIdColumn(), ((RawId) params).getGeneratedId()).queryForFirst();
        }
    }
}
