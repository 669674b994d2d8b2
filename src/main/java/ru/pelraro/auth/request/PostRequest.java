package ru.pelraro.auth.request;

import android.content.Context;

import ru.pelraro.network.HostProvider;
import ru.pelraro.network.service.NetworkService;

/**
 * A sign-in request sent as POST, its POST params as the form body.
 */
public abstract class PostRequest<P, T> extends SingleRequest<P, T> {

    public PostRequest(Context context, P params) {
        super(context, params);
    }

    public PostRequest(Context context, P params, HostProvider hostProvider) {
        super(context, params, hostProvider);
    }

    @Override
    protected NetworkService.RequestMethod getRequestMethod() {
        return NetworkService.RequestMethod.POST;
    }
}
