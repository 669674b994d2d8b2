package ru.pelraro.setup;

import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;
import ru.pelraro.MailApplication;
import ru.pelraro.network.service.NetworkService;
import ru.pelraro.network.service.NetworkServiceFactory;
import ru.pelraro.network.service.OkHttpService;

/**
 * Network commands send their requests with OkHttp: every request gets its own OkHttpService over
 * one shared client (its connection pool and cookies).
 */
class SetUpNetworkServiceFactory implements SetUp {

    @Override
    public void setUp(MailApplication application) {
        final OkHttpClient client = new OkHttpClient.Builder()
                .connectTimeout(30, TimeUnit.SECONDS)
                .readTimeout(60, TimeUnit.SECONDS)
                .build();
        NetworkServiceFactory factory = new NetworkServiceFactory() {
            @Override
            public NetworkService createNetworkService() {
                return new OkHttpService(client);
            }
        };
        NetworkServiceFactory.Holder.set(factory);
        application.getLocator().register(NetworkServiceFactory.class, factory);
    }
}
