package ru.pelraro.serverapi;

import android.content.Context;

import ru.pelraro.network.HostProvider;
import ru.pelraro.network.service.NetworkService;

/**
 * A mail server command sent as POST, its POST params as the form body.
 */
public abstract class PostServerRequest<P, T> extends ServerCommandBase<P, T> {

    public PostServerRequest(Context context, P params) {
        super(context, params);
    }

    public PostServerRequest(Context context, P params, HostProvider hostProvider) {
        super(context, params, hostProvider);
    }

    @Override
    protected NetworkService.RequestMethod getRequestMethod() {
        return NetworkService.RequestMethod.POST;
    }
}
