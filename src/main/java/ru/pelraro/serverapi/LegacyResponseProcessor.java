package ru.pelraro.serverapi;

import ru.pelraro.network.NetworkCommand;
import ru.pelraro.network.ResponseProcessor;

/**
 * The legacy API: the HTTP code alone decides the status.
 */
public class LegacyResponseProcessor extends ResponseProcessor {

    public LegacyResponseProcessor(NetworkCommand.Response response, NetworkCommand<?, ?>.NetworkCommandBaseDelegate delegate) {
        super(response, delegate);
    }
}
