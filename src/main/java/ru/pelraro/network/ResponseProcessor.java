/*
 * Maps an HTTP response code onto the command's status by handing the response to one handler of
 * the command's delegate. The delegate builds the status; this class only chooses which handler
 * runs. process is the entry point, and subclasses can override processResponse to treat more
 * codes.
 */
package ru.pelraro.network;

import java.net.HttpURLConnection;

import ru.pelraro.mailbox.cmd.CommandStatus;

/**
 * Turns a response into the command's status: a 200 goes to the delegate's onResponseOk (which
 * parses the body), other codes to the delegate's handlers.
 */
public class ResponseProcessor {

    protected final NetworkCommand.Response response;
    protected final NetworkCommand<?, ?>.NetworkCommandBaseDelegate delegate;

    public ResponseProcessor(NetworkCommand.Response response, NetworkCommand<?, ?>.NetworkCommandBaseDelegate delegate) {
        this.response = response;
        this.delegate = delegate;
    }

    public NetworkCommand.Response getResponse() {
        return response;
    }

    public NetworkCommand<?, ?>.NetworkCommandBaseDelegate getDelegate() {
        return delegate;
    }

    public CommandStatus<?> process() {
        return processResponse(response.getResponseCode());
    }

    protected CommandStatus<?> processResponse(int responseCode) {
        // Example: 302 falls through to onRedirect just like 301, and any code not listed, such as
        // 500, goes to onError.
        switch (responseCode) {
            case HttpURLConnection.HTTP_OK:
                return delegate.onResponseOk(response);
            case HttpURLConnection.HTTP_NOT_MODIFIED:
                return delegate.onNotModified(response);
            case HttpURLConnection.HTTP_MOVED_PERM:
            case HttpURLConnection.HTTP_MOVED_TEMP:
                return delegate.onRedirect(response);
            case HttpURLConnection.HTTP_UNAUTHORIZED:
                // The unauthorized handler always gets the fixed type "user", whatever the
                // response carries.
                return delegate.onUnauthorized("user");
            case HttpURLConnection.HTTP_FORBIDDEN:
                return delegate.onFolderAccessDenied();
            case HttpURLConnection.HTTP_NOT_FOUND:
                return delegate.onNotExist(response);
            default:
                return delegate.onError(response);
        }
    }
}
