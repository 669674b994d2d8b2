package ru.pelraro.data.cmd.server;

import ru.pelraro.network.NetworkCommand;
import ru.pelraro.serverapi.TornadoResponseProcessor;

/**
 * Decides a reply by the status its JSON body holds, as read by the command's delegate.
 */
public class JsonStatusResponseProcessor extends TornadoResponseProcessor {

    public JsonStatusResponseProcessor(NetworkCommand.Response response, NetworkCommand<?, ?>.NetworkCommandBaseDelegate delegate) {
        super(response, delegate);
    }
}
