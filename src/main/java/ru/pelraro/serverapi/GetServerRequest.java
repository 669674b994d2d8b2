package ru.pelraro.serverapi;

import android.content.Context;

import ru.pelraro.mailbox.cmd.CommandStatus;
import ru.pelraro.network.HostProvider;
import ru.pelraro.network.NetworkCommand;
import ru.pelraro.network.service.NetworkService;

/**
 * A mail server command sent as GET.
 */
public abstract class GetServerRequest<P, T> extends ServerCommandBase<P, T> {

    public GetServerRequest(Context context, P params) {
        super(context, params);
    }

    public GetServerRequest(Context context, P params, HostProvider hostProvider) {
        super(context, params, hostProvider);
    }

    @Override
    protected NetworkService.RequestMethod getRequestMethod() {
        return NetworkService.RequestMethod.GET;
    }

    @Override
    protected CommandStatus<?> onResponseReceived(NetworkCommand.Response response) {
        return processResponse(response);
    }

    /**
     * Maps the reply to the command's status; a command may answer some replies its own way.
     */
    protected CommandStatus<?> processResponse(NetworkCommand.Response response) {
        return super.onResponseReceived(response);
    }
}
