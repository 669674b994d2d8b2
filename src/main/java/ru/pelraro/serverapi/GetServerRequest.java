package ru.pelraro.serverapi;

import android.content.Context;

import ru.pelraro.network.HostProvider;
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
}
