package ru.pelraro.data.cmd.server;

import android.content.Context;
import android.net.Uri;

import java.io.OutputStream;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import ru.pelraro.mailbox.cmd.ProgressListener;
import ru.pelraro.mailbox.cmd.ProgressObservable;
import ru.pelraro.network.AuthCommandCreator;
import ru.pelraro.network.NetworkCommandWithSession;
import ru.pelraro.network.OutputStreamWrapper;
import ru.pelraro.network.ProgressOutputStream;
import ru.pelraro.network.ProgressUpdatable;
import ru.pelraro.network.requestbody.BaseRequestBody;
import ru.pelraro.network.requestbody.MultipartRequestBody;
import ru.pelraro.network.service.NetworkService;

/**
 * A command that uploads files as a multipart POST body (fillRequestBody adds the parts). While
 * the body is written, onUploadProgress is told each chunk, the bytes written so far and the
 * expected total; a cancelled command stops writing. Progress reports go to the observers.
 */
public abstract class UploadFileCommand<P, R> extends NetworkCommandWithSession<P, R>
        implements ProgressUpdatable, ProgressOutputStream.ClosableConnection, ProgressObservable<Object> {

    private final List<ProgressListener<Object>> mObservers = new CopyOnWriteArrayList<>();

    public UploadFileCommand(Context context, P params) {
        super(context, params);
    }

    /**
     * Adds the parts of the upload.
     */
    protected abstract void fillRequestBody(MultipartRequestBody requestBody);

    /**
     * Checks that the request may be sent for the account; by default any request may.
     */
    protected void checkSession(NetworkService service) throws NetworkCommandWithSession.BadSessionException {
    }

    /**
     * Told as the body is written: the chunk's size, the bytes written so far, the expected total.
     */
    public void onUploadProgress(long written, long total, long contentLength) {
    }

    @Override
    public void updateProgress(long delta, long written, long total) {
        onUploadProgress(delta, written, total);
    }

    @Override
    protected NetworkService.RequestMethod getRequestMethod() {
        return NetworkService.RequestMethod.POST;
    }

    @Override
    protected BaseRequestBody createRequestBody() {
        MultipartRequestBody body = new MultipartRequestBody(new OutputStreamWrapper() {
            @Override
            public OutputStream wrapOutputStream(OutputStream out) {
                return new ProgressOutputStream(UploadFileCommand.this, UploadFileCommand.this, out, -1);
            }
        });
        fillRequestBody(body);
        return body;
    }

    @Override
    protected AuthCommandCreator createAuthCommandCreator() {
        return null;
    }

    @Override
    protected void prepareAuthConnection(NetworkService service) {
        checkSession(service);
    }

    @Override
    protected void appendAuthParams(Uri.Builder builder) {
    }

    @Override
    public void addObserver(ProgressListener<Object> listener) {
        mObservers.add(listener);
    }

    @Override
    public void removeObserver(ProgressListener<Object> listener) {
        mObservers.remove(listener);
    }

    @Override
    public List<ProgressListener<Object>> getObservers() {
        return mObservers;
    }

    @Override
    public void notifyObservers(Object progressData) {
        for (ProgressListener<Object> listener : mObservers) {
            listener.updateProgress(progressData);
        }
    }
}
