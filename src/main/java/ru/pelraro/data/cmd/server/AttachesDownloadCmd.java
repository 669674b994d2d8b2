/*
 * Downloads each attachment over HTTP into the account's attachment directory and collects a
 * result per attachment. onExecute first sums the expected sizes into one ProgressHolder, then
 * makes sure the directory exists, then fetches the attachments one at a time. It writes each body
 * to a file in chunks, checks for cancellation between chunks and updates the shared holder after
 * each chunk. The first failing attachment ends the whole run with an error status. The run goes
 * to the network executor picked in selectCodeExecutor.
 */
package ru.pelraro.data.cmd.server;

import android.content.Context;
import android.net.Uri;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;
import ru.pelraro.data.cmd.AttachRequest;
import ru.pelraro.logic.content.AttachInformation;
import ru.pelraro.logic.content.MailboxContext;
import ru.pelraro.logic.content.MailboxContextUtil;
import ru.pelraro.mailbox.cmd.Command;
import ru.pelraro.mailbox.cmd.CommandExecutor;
import ru.pelraro.mailbox.cmd.CommandStatus;
import ru.pelraro.mailbox.cmd.ExecutorSelector;
import ru.pelraro.mailbox.cmd.ProgressListener;
import ru.pelraro.serverapi.MailCommandStatus;
import ru.pelraro.util.DirectoryRepository;

/**
 * Downloads the given attachments of a letter into the account's attachment directory, one after
 * the other, and reports the bytes loaded so far against the total of all of them. An OK status
 * carries one result per attachment, keyed by its uri; a missing attachment (404) gives
 * ERROR_ATTACH_NOT_FOUND, any other failure ERROR. The destination uri is the caller's: it copies
 * the loaded files there itself.
 */
public class AttachesDownloadCmd extends Command<Void, CommandStatus<?>> {

    /**
     * Chunk size for copying a response body to disk; progress is reported once per chunk read.
     */
    private static final int BUFFER_SIZE = 8192;

    private final Context context;
    private final String login;
    private final List<AttachInformation> attaches;
    private final ProgressListener<ProgressHolder> progressListener;

    public AttachesDownloadCmd(Context context, MailboxContext mailboxContext, Collection<AttachInformation> attaches,
                               String from, String msgId, Uri destinationUri,
                               ProgressListener<ProgressHolder> progressListener) {
        super(null);
        // Keeps the application context where there is one, so the command does not hold the
        // caller's own context while it runs.
        this.context = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        this.login = MailboxContextUtil.getLogin(mailboxContext);
        // Copies the caller's collection, so changes the caller makes later do not affect the
        // download loop.
        this.attaches = new ArrayList<>(attaches);
        this.progressListener = progressListener;
    }

    @Override
    protected CommandStatus<?> onExecute(ExecutorSelector selector) {
        // The total is the sum of the sizes the attachments declare, for example 1000 + 3000 =
        // 4000. Progress counts the bytes actually read, so the loaded count need not end exactly
        // at this total.
        long total = 0;
        for (AttachInformation attach : attaches) {
            total += attach.getFileSizeInBytes();
        }
        ProgressHolder progress = new ProgressHolder(total);
        File dir = DirectoryRepository.from(context).getAttachDirectory(login);
        // Fails before any request if there is no directory for the login or it cannot be created.
        if (dir == null || (!dir.exists() && !dir.mkdirs())) {
            return new CommandStatus.ERROR<>();
        }
        OkHttpClient client = new OkHttpClient();
        Map<String, AttachRequest.Result> results = new HashMap<>();
        for (AttachInformation attach : attaches) {
            // Cancellation is checked before each attachment and again after each chunk read, so a
            // cancel stops the run within one chunk.
            if (isCancelled()) {
                return new CommandStatus.ERROR<>();
            }
            Request request = new Request.Builder().url(attach.getUri()).build();
            try (Response response = client.newCall(request).execute()) {
                // Checked before isSuccessful so a missing attachment gets its own status rather
                // than the generic ERROR. Results already collected for earlier attachments are
                // not returned.
                if (response.code() == 404) {
                    return new MailCommandStatus.ERROR_ATTACH_NOT_FOUND<>();
                }
                ResponseBody body = response.body();
                if (!response.isSuccessful() || body == null) {
                    return new CommandStatus.ERROR<>();
                }
                // Only the last path segment of the full name is used, so the file always lands
                // directly in dir. Attachments with the same name write to the same file, and the
                // later one replaces the earlier.
                File file = new File(dir, new File(attach.getFullName()).getName());
                long size = 0;
                try (InputStream in = body.byteStream(); OutputStream out = new FileOutputStream(file)) {
                    byte[] buffer = new byte[BUFFER_SIZE];
                    int read;
                    while ((read = in.read(buffer)) != -1) {
                        if (isCancelled()) {
                            return new CommandStatus.ERROR<>();
                        }
                        out.write(buffer, 0, read);
                        size += read;
                        // The same holder goes to the listener every time. With 1000 and 3000
                        // bytes declared, after the first file and 512 bytes of the second it
                        // reports 1512 of 4000.
                        progress.add(read);
                        if (progressListener != null) {
                            progressListener.updateProgress(progress);
                        }
                    }
                }
                // Keyed by uri, so two attachments with the same uri leave only the later result.
                results.put(attach.getUri(), new AttachRequest.Result(file, size));
            } catch (IOException | IllegalArgumentException e) {
                return new CommandStatus.ERROR<>();
            }
        }
        return new CommandStatus.OK<>(results);
    }

    @Override
    protected CommandExecutor selectCodeExecutor(ExecutorSelector selector) {
        // Runs on the single network executor rather than the default one.
        return selector.getSingleCommandExecutor(ExecutorSelector.NETWORK);
    }

    /**
     * The bytes of the attachments loaded so far and the size of all of them.
     */
    public static class ProgressHolder {
        private final long totalBytes;
        private long downloadedBytes;

        public ProgressHolder(long totalBytes) {
            this.totalBytes = totalBytes;
        }

        /**
         * Package-private, so only this package can advance the count; the listener can only read
         * it.
         */
        void add(long bytes) {
            downloadedBytes += bytes;
        }

        public long getDownloadedBytes() {
            return downloadedBytes;
        }

        public long getTotalBytes() {
            return totalBytes;
        }
    }
}
