package ru.pelraro.serverapi;

import java.net.HttpURLConnection;

import ru.pelraro.mailbox.cmd.CommandStatus;
import ru.pelraro.network.NetworkCommand;
import ru.pelraro.network.ResponseProcessor;

/**
 * The Tornado API answers 200 with its own status in the JSON ({"status": 403, "body": ...}): that
 * status, read by the delegate, decides the command's status as the HTTP code would.
 */
public class TornadoResponseProcessor extends ResponseProcessor {

    public TornadoResponseProcessor(NetworkCommand.Response response, NetworkCommand<?, ?>.NetworkCommandBaseDelegate delegate) {
        super(response, delegate);
    }

    @Override
    public CommandStatus<?> process() {
        if (response.getResponseCode() != HttpURLConnection.HTTP_OK) {
            return processResponse(response.getResponseCode());
        }
        int status;
        try {
            status = Integer.parseInt(delegate.getResponseStatus(response.getRespString()));
        } catch (NumberFormatException e) {
            return delegate.onError(response);
        }
        return processResponse(status);
    }

    /**
     * The code and message of an error the server answered with, carried as the data of an error
     * status.
     */
    public static class ErrorForFlurry {
        public final int code;
        public final String message;

        public ErrorForFlurry(int code, String message) {
            this.code = code;
            this.message = message;
        }
    }
}
