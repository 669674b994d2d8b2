package ru.pelraro.auth.request;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;

import java.util.List;
import java.util.Map;

import ru.pelraro.network.HostProvider;
import ru.pelraro.network.HostProviderAnnotation;
import ru.pelraro.network.HostProviderConfiguration;
import ru.pelraro.network.NetworkCommand;
import ru.pelraro.network.PreferenceHostProvider;
import ru.pelraro.network.service.NetworkService;
import ru.pelraro.util.log.Constraints;
import ru.pelraro.util.log.Formats;
import ru.pelraro.util.log.Log;

/**
 * One request of the sign-in, sent on its own (no account's session goes with it). Without a
 * HostProvider it goes to the host its class names with @HostProviderAnnotation.
 */
public abstract class SingleRequest<P, T> extends NetworkCommand<P, T> {

    private volatile NetworkService mNetworkService;
    private HostProvider mAnnotatedHost;

    public SingleRequest(Context context, P params) {
        this(context, params, null);
    }

    public SingleRequest(Context context, P params, HostProvider hostProvider) {
        super(context, params, hostProvider);
    }

    /**
     * The host of the command class's @HostProviderAnnotation, null when it names none. The extras
     * carry the sign-in's platform parameters.
     */
    public static HostProvider annotatedHost(Context context, Class<?> commandClass, Bundle extras) {
        HostProviderAnnotation host = findAnnotation(commandClass, HostProviderAnnotation.class);
        if (host == null) {
            return null;
        }
        HostProviderConfiguration configuration = new HostProviderConfiguration(true, true, false);
        if (host.defaultScheme() != 0 && host.defaultHost() != 0) {
            return new PreferenceHostProvider(context, host.key(), host.defaultScheme(), host.defaultHost(), extras,
                    configuration);
        }
        return new PreferenceHostProvider(context, host.key(), stripType(host.defaultSchemeName()),
                stripType(host.defaultHostName()), extras, configuration);
    }

    private static String stripType(String name) {
        return name.startsWith("string/") ? name.substring("string/".length()) : name;
    }

    @Override
    protected HostProvider getHostProvider() {
        HostProvider provider = super.getHostProvider();
        if (provider == null && mAnnotatedHost == null) {
            mAnnotatedHost = annotatedHost(getContext(), getClass(), null);
        }
        return provider != null ? provider : mAnnotatedHost;
    }

    @Override
    protected NetworkService createNetworkService() {
        mNetworkService = super.createNetworkService();
        return mNetworkService;
    }

    /**
     * The service of the last run, kept after it ends so its reply headers can still be read.
     */
    public NetworkService getNetworkService() {
        return mNetworkService;
    }

    /**
     * The value of the cookie the reply set under the name, or null. The value is hidden from the
     * logs from then on, in the given format.
     */
    public static String extractCookie(NetworkService service, String name, Formats.ParamFormat format) {
        if (service == null) {
            return null;
        }
        for (Map.Entry<String, List<String>> header : service.getResponseHeaders().entrySet()) {
            if (header.getKey() == null || !"Set-Cookie".equalsIgnoreCase(header.getKey())) {
                continue;
            }
            for (String cookie : header.getValue()) {
                String pair = cookie.split(";", 2)[0].trim();
                if (pair.startsWith(name + "=")) {
                    String value = pair.substring(name.length() + 1);
                    if (!TextUtils.isEmpty(value)) {
                        Log.addConstraint(Constraints.newFormatViolationConstraint(value, format));
                    }
                    return value;
                }
            }
        }
        return null;
    }
}
