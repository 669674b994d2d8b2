package ru.pelraro.setup;

import java.io.IOException;
import java.net.CookieHandler;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import okhttp3.Cookie;
import okhttp3.CookieJar;
import okhttp3.HttpUrl;
import okhttp3.OkHttpClient;
import ru.pelraro.MailApplication;
import ru.pelraro.network.service.NetworkService;
import ru.pelraro.network.service.NetworkServiceFactory;
import ru.pelraro.network.service.OkHttpService;

/**
 * Network commands send their requests with OkHttp: every request gets its own OkHttpService over
 * one shared client (its connection pool and cookies). The client keeps its cookies in the app's
 * cookie store (the default CookieHandler that SetUpCookieManager sets).
 */
class SetUpNetworkServiceFactory implements SetUp {

    @Override
    public void setUp(MailApplication application) {
        final OkHttpClient client = new OkHttpClient.Builder()
                .connectTimeout(30, TimeUnit.SECONDS)
                .readTimeout(60, TimeUnit.SECONDS)
                .cookieJar(new CookieStoreJar())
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

    /**
     * The cookies a server sets go to the default CookieHandler, and those it holds for an address
     * go with the requests to it. Without a handler no cookie is kept.
     */
    private static class CookieStoreJar implements CookieJar {

        @Override
        public void saveFromResponse(HttpUrl url, List<Cookie> cookies) {
            CookieHandler handler = CookieHandler.getDefault();
            if (handler == null) {
                return;
            }
            List<String> values = new ArrayList<>();
            for (Cookie cookie : cookies) {
                values.add(cookie.toString());
            }
            try {
                handler.put(url.uri(), Collections.singletonMap("Set-Cookie", values));
            } catch (IOException ignored) {
                // The cookies are not kept.
            }
        }

        @Override
        public List<Cookie> loadForRequest(HttpUrl url) {
            CookieHandler handler = CookieHandler.getDefault();
            List<Cookie> cookies = new ArrayList<>();
            if (handler == null) {
                return cookies;
            }
            try {
                Map<String, List<String>> headers = handler.get(url.uri(), Collections.<String, List<String>>emptyMap());
                for (Map.Entry<String, List<String>> header : headers.entrySet()) {
                    if (!"Cookie".equalsIgnoreCase(header.getKey())) {
                        continue;
                    }
                    for (String value : header.getValue()) {
                        for (String pair : value.split(";")) {
                            Cookie cookie = Cookie.parse(url, pair.trim());
                            if (cookie != null) {
                                cookies.add(cookie);
                            }
                        }
                    }
                }
            } catch (IOException ignored) {
                // No cookie goes with the request.
            }
            return cookies;
        }
    }
}
