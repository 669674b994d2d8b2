/*
 * Uploads a crash report from HockeyappAssertReportParams as a multipart request. The path
 * includes the params' key, and the host and scheme come from the hockeyapp_cmd provider or its
 * resource defaults. It skips session checks and platform parameters and asks for a new unique
 * reuse policy on each call. fillRequestBody writes the log and description parts, progress goes
 * to observers while the command is not cancelled, and any response becomes an EmptyResult.
 */
package ru.pelraro.data.cmd.server;

import android.content.Context;

import java.nio.charset.Charset;

import com.my.mail.R;

import ru.pelraro.mailbox.cmd.EmptyResult;
import ru.pelraro.mailbox.cmd.ReusePolicy;
import ru.pelraro.network.HostProviderAnnotation;
import ru.pelraro.network.NetworkCommand;
import ru.pelraro.network.NetworkCommandWithSession;
import ru.pelraro.network.UrlPath;
import ru.pelraro.network.requestbody.MultipartRequestBody;
import ru.pelraro.network.service.NetworkService;
import ru.pelraro.utils.streams.StringIterableStream;

@HostProviderAnnotation(key = "hockeyapp_cmd", defaultScheme = R.string.hockeyapp_default_scheme, defaultHost = R.string.hockeyapp_default_host)
@UrlPath(pathSegments = {"api", "2", "apps", "{key}", "crashes", "upload"})
public class HockeyappRequest extends UploadFileCommand {

    // The same charset encodes both the log bytes and the streamed description, so both parts
    // share one encoding.
    public static final Charset charset = Charset.forName("UTF-8");

    @Override
    protected Object onPostExecuteRequest(NetworkCommand.Response response) throws NetworkCommand.PostExecuteException {
        // The response content is not read; toEmptyResult is protected, so a subclass can change
        // what is returned.
        return toEmptyResult(response);
    }

    public HockeyappRequest(Context context, HockeyappAssertReportParams params) {
        super(context, params);
    }

    @Override
    protected ReusePolicy getReusePolicy() {
        return new ReusePolicy.Unique();
    }

    @Override
    protected boolean needPlatformParams() {
        return false;
    }

    @Override
    protected void checkSession(NetworkService service) throws NetworkCommandWithSession.BadSessionException {
    }

    @Override
    protected void fillRequestBody(MultipartRequestBody requestBody) {
        // The log is sent as one in-memory byte array; the description lines are streamed from the
        // iterable instead of being joined first; each part passes its key again as the third
        // argument.
        requestBody.addBytesPart(HockeyappAssertReportParams.LOG_KEY,
                ((HockeyappAssertReportParams) getParams()).getLog().getBytes(charset), HockeyappAssertReportParams.LOG_KEY);
        requestBody.addStreamPart(HockeyappAssertReportParams.DESCRIPTION_KEY,
                new StringIterableStream(((HockeyappAssertReportParams) getParams()).getDescription(), charset),
                HockeyappAssertReportParams.DESCRIPTION_KEY);
    }

    @Override
    public void onUploadProgress(long written, long total, long contentLength) {
        if (!isCancelled()){
            // total becomes ProgressData.transferred and contentLength becomes ProgressData.total.
            notifyObservers(new ProgressData(total, contentLength));
        }
    }

    protected EmptyResult toEmptyResult(NetworkCommand.Response response) throws NetworkCommand.PostExecuteException {
        return new EmptyResult();
    }

    // A progress event sent to observers during upload; its fields are final and package-private.
    public static class ProgressData {

        final long transferred;
        final long total;

        private ProgressData(long transferred, long total) {
            this.transferred = transferred;
            this.total = total;
        }
    }
}
