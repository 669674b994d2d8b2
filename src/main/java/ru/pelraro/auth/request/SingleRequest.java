package ru.pelraro.auth.request;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.net.Uri;
import android.preference.PreferenceManager;
import android.text.TextUtils;

import java.util.List;
import java.util.Map;

import ru.pelraro.network.HostProvider;
import ru.pelraro.network.HostProviderAnnotation;
import ru.pelraro.network.NetworkCommand;
import ru.pelraro.network.HostProvider.SignCreator;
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
     * The host of the command class's @HostProviderAnnotation, null when it names none.
     */
    public static HostProvider annotatedHost(Context context, Class<?> commandClass) {
        HostProviderAnnotation host = findAnnotation(commandClass, HostProviderAnnotation.class);
        if (host == null) {
            return null;
        }
        Resources res = context.getResources();
        String scheme = host.defaultScheme() != 0 ? res.getString(host.defaultScheme()) : stringNamed(context, host.defaultSchemeName());
        String authority = host.defaultHost() != 0 ? res.getString(host.defaultHost()) : stringNamed(context, host.defaultHostName());
        return new PreferenceHost(context, host.key(), scheme, authority);
    }

    private static String stringNamed(Context context, String name) {
        String plain = name.startsWith("string/") ? name.substring("string/".length()) : name;
        return context.getString(context.getResources().getIdentifier(plain, "string", context.getPackageName()));
    }

    @Override
    protected HostProvider getHostProvider() {
        HostProvider provider = super.getHostProvider();
        if (provider == null && mAnnotatedHost == null) {
            mAnnotatedHost = annotatedHost(getContext(), getClass());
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

    /**
     * A host that the preferences "ru.pelraro.preference_scheme_<key>" and
     * "ru.pelraro.preference_host_<key>" may set (to reach another server), else the defaults given.
     * Requests of the sign-in go with no user agent, platform parameters or signature.
     */
    public static class PreferenceHost implements HostProvider {
        private final SharedPreferences mPreferences;
        private final String mKey;
        private final String mDefaultScheme;
        private final String mDefaultHost;

        public PreferenceHost(Context context, String key, String defaultScheme, String defaultHost) {
            mPreferences = PreferenceManager.getDefaultSharedPreferences(context);
            mKey = key;
            mDefaultScheme = defaultScheme;
            mDefaultHost = defaultHost;
        }

        @Override
        public Uri.Builder getUrlBuilder() {
            return new Uri.Builder()
                    .scheme(mPreferences.getString("ru.pelraro.preference_scheme_" + mKey, mDefaultScheme))
                    .encodedAuthority(mPreferences.getString("ru.pelraro.preference_host_" + mKey, mDefaultHost));
        }

        @Override
        public String getUserAgent() {
            return null;
        }

        @Override
        public void getPlatformSpecificParams(Uri.Builder builder) {
        }

        @Override
        public void sign(Uri.Builder builder, SignCreator signCreator) {
        }
    }
}
