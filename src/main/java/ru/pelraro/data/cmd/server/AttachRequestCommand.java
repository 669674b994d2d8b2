/*
 * Downloads one attachment with a GET to the URI stored in the attachment information, streaming
 * the body into an AttachFileReceiver instead of keeping it in memory. The receiver reports
 * progress to a listener registered in the constructor, which passes it to publishProgress;
 * publishProgress hands it to each observer. onResponseReceived sets the status from the HTTP code
 * first, then from the receiver's corruption check when asked for. Only after both does it build
 * the result from the receiver's file.
 */
package ru.pelraro.data.cmd.server;

import android.content.Context;
import android.net.Uri;

import java.io.IOException;
import java.io.InputStream;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import ru.pelraro.data.cmd.AttachRequest;
import ru.pelraro.logic.cmd.AttachFileReceiver;
import ru.pelraro.logic.content.AttachInformation;
import ru.pelraro.mailbox.cmd.CommandStatus;
import ru.pelraro.mailbox.cmd.ProgressListener;
import ru.pelraro.mailbox.cmd.ProgressObservable;
import ru.pelraro.network.HostProvider;
import ru.pelraro.network.NetworkCommand;

/**
 * Loads one attached file of a letter (GET of the attachment's address, as the letter's content
 * gives it) into the receiver's file, telling its observers the bytes read. OK carries the file and
 * its length; with the check asked for, a file whose length is not the expected one is an ERROR.
 */
public class AttachRequestCommand extends NetworkCommand<AttachRequestCommand.Params, AttachRequest.Result>
        implements ProgressObservable<AttachRequest.ProgressData> {

    private final boolean isCheckRequired;
    private final AttachFileReceiver receiver;
    /**
     * CopyOnWriteArrayList lets observers be added or removed while publishProgress iterates,
     * without a ConcurrentModificationException; each iteration works on a snapshot.
     */
    private final List<ProgressListener<AttachRequest.ProgressData>> observers = new CopyOnWriteArrayList<>();

    public AttachRequestCommand(Context context, Params params, HostProvider provider,
                                ProgressListener<AttachRequest.ProgressData> listener, boolean isCheckRequired,
                                AttachFileReceiver receiver) {
        super(context, params, provider);
        this.isCheckRequired = isCheckRequired;
        this.receiver = receiver;
        // A null listener is skipped, so publishProgress never calls through null.
        if (listener != null) {
            observers.add(listener);
        }
        // Relaying the receiver's reports through publishProgress means that observers added later
        // through addObserver also get updates. The receiver must not be null here.
        receiver.addObserver(new ProgressListener<AttachRequest.ProgressData>() {
            @Override
            public void updateProgress(AttachRequest.ProgressData data) {
                publishProgress(data);
            }
        });
    }

    public AttachRequest.Params getRequestParams() {
        return getParams();
    }

    @Override
    protected Uri createUrl() {
        // The address is the attachment's own URI, parsed as given.
        return Uri.parse(getParams().getAttach().getUri());
    }

    @Override
    protected boolean isStringResponse() {
        return false;
    }

    @Override
    protected boolean isResponseDataStreamed() {
        return true;
    }

    @Override
    protected byte[] getResponseData(InputStream in) throws IOException {
        // The receiver takes the whole stream into its file; the empty array means no body bytes
        // are kept with the response.
        receiver.receive(in);
        return new byte[0];
    }

    @Override
    protected CommandStatus<?> onResponseReceived(Response response) {
        // Any code outside 200 to 299, for example 404 or 304, is an ERROR carrying the response,
        // and the file the receiver wrote is not returned.
        if (response.getResponseCode() < 200 || response.getResponseCode() > 299) {
            return new CommandStatus.ERROR<>(response);
        }
        // The receiver's corruption check is consulted only when isCheckRequired is set. Without
        // the flag, a 2xx reply always gives OK.
        if (isCheckRequired && receiver.isFileCorrupted()) {
            return new CommandStatus.ERROR<>(response);
        }
        return new CommandStatus.OK<>(onPostExecuteRequest(response));
    }

    @Override
    protected AttachRequest.Result onPostExecuteRequest(Response response) {
        // The length is read from the file on disk after the download, so it reflects what was
        // actually written.
        return new AttachRequest.Result(receiver.getFile(), receiver.getFile().length());
    }

    @Override
    public void addObserver(ProgressListener<AttachRequest.ProgressData> listener) {
        observers.add(listener);
    }

    @Override
    public void removeObserver(ProgressListener<AttachRequest.ProgressData> listener) {
        observers.remove(listener);
    }

    @Override
    public List<ProgressListener<AttachRequest.ProgressData>> getObservers() {
        return observers;
    }

    @Override
    public void notifyObservers(AttachRequest.ProgressData progressData) {
        // notifyObservers and the receiver's relay both go through publishProgress, so every
        // update reaches the same listeners in the order they were added.
        publishProgress(progressData);
    }

    public void publishProgress(AttachRequest.ProgressData data) {
        // Listeners are called one after another on whatever thread reports the progress, so a
        // slow listener holds up the reporter.
        for (ProgressListener<AttachRequest.ProgressData> observer : observers) {
            observer.updateProgress(data);
        }
    }

    /**
     * The attachment to load: the letter (its id and sender), the file's name and the attachment
     * itself, for the account.
     */
    public static class Params implements AttachRequest.Params {
        private final String login;
        private final String msgId;
        private final String from;
        private final String fileName;
        private final AttachInformation attach;

        public Params(String login, String msgId, String from, String fileName, AttachInformation attach) {
            this.login = login;
            this.msgId = msgId;
            this.from = from;
            this.fileName = fileName;
            this.attach = attach;
        }

        public String getLogin() {
            return login;
        }

        @Override
        public String getMsgId() {
            return msgId;
        }

        @Override
        public String getFrom() {
            return from;
        }

        @Override
        public String getFileName() {
            return fileName;
        }

        @Override
        public AttachInformation getAttach() {
            return attach;
        }

        /**
         * equals and hashCode leave out from, so two requests that differ only in the sender count
         * as the same attachment request. Both use the same four fields, which keeps them
         * consistent.
         */
        @Override
        public boolean equals(Object o) {
            if (this == o) {
                return true;
            }
            // Comparing getClass rather than using instanceof means a subclass instance never
            // equals a plain Params.
            if (o == null || getClass() != o.getClass()) {
                return false;
            }
            Params other = (Params) o;
            return java.util.Objects.equals(login, other.login) && java.util.Objects.equals(msgId, other.msgId)
                    && java.util.Objects.equals(fileName, other.fileName) && java.util.Objects.equals(attach, other.attach);
        }

        @Override
        public int hashCode() {
            return java.util.Objects.hash(login, msgId, fileName, attach);
        }
    }
}
