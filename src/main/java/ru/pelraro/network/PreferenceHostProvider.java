/*
 * Supplies the base URL, user agent, client query parameters and signature for network requests.
 * Scheme and host come from default SharedPreferences under keys scoped by a context key, falling
 * back to string resources read once in the constructor. A stored override therefore applies on
 * the next getUrlBuilder call. The Configuration decides whether user agent, platform parameters
 * and signature are produced; the final public methods check it and delegate to protected hooks
 * that subclasses can change. An optional Bundle supplies extra values and a prebuilt DeviceInfo.
 */
package ru.pelraro.network;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.text.TextUtils;

import com.google.firebase.iid.FirebaseInstanceId;

import ru.pelraro.deviceinfo.ClientInformation;
import ru.pelraro.deviceinfo.DeviceInfo;
import ru.pelraro.util.log.Level;
import ru.pelraro.util.log.Log;
import ru.pelraro.util.log.LogConfig;

/**
 * {@link ru.pelraro.network.HostProvider}, который берёт схему и хост из {@link android.content.SharedPreferences}
 * по умолчанию, а при их отсутствии использует значения из строковых ресурсов.
 * Адрес доступен через {@link #getUrlBuilder()}
 *
 */
@LogConfig(logLevel = Level.V, logTag = "PreferenceHostProvider")
public class PreferenceHostProvider implements HostProvider {

    private static final Log log = Log.getLog(PreferenceHostProvider.class);

    private final String defaultScheme;
    private final String defaultHost;
    private final String schemeKey;
    private final String hostKey;
    private final Context context;
    private final SharedPreferences preferences;
    private HostProvider.Configuration configuration;
    private Bundle params;

    public PreferenceHostProvider(Context context,
                                  String contextKey,
                                  int schemeRes,
                                  int hostRes,
                                  Bundle params,
                                  HostProvider.Configuration configuration) {

        // getIdentifier returns 0 for an unknown name, so the string-name constructor also fails
        // here when a resource name does not exist.
        if (hostRes == 0 || schemeRes == 0) {
            throw new IllegalArgumentException("Check HostProviderAnnotation scheme and host resource ids");
        }

        this.context = context;
        preferences = PreferenceManager.getDefaultSharedPreferences(context);
        // Keys are scoped by contextKey, e.g. "x" gives "ru.pelraro.preference_scheme_x".
        // clearHostPreferences builds the same keys and must stay in sync.
        schemeKey = "ru.pelraro.preference_scheme_" + contextKey;
        hostKey = "ru.pelraro.preference_host_" + contextKey;
        defaultHost = context.getString(hostRes);
        defaultScheme = context.getString(schemeRes);
        this.params = params;
        this.configuration = configuration;
    }

    public PreferenceHostProvider(Context context,
                                  String contextKey,
                                  int schemeRes,
                                  int hostRes,
                                  Bundle params) {
        // Uses a configuration built with all three flags set to true.
        this(context, contextKey, schemeRes, hostRes, params, new HostProviderConfiguration(true, true, true));
    }

    public PreferenceHostProvider(Context context,
                                  String contextKey,
                                  int schemeRes,
                                  int hostRes) {
        // Without a bundle the bundle-based query parameters are skipped and device info comes
        // from ClientInformation.
        this(context, contextKey, schemeRes, hostRes, null);
    }

    public PreferenceHostProvider(Context context,
                                  String contextKey,
                                  String defaultScheme,
                                  String defaultHost,
                                  Bundle params,
                                  HostProvider.Configuration configuration) {
        // Resource names are resolved to string ids in the app's own package before delegating; an
        // unknown name yields 0 and the check in the main constructor throws.
        this(context, contextKey, getStringResourceId(context, defaultScheme), getStringResourceId(context, defaultHost), params, configuration);
    }

    private static int getStringResourceId(Context context, String name) {
        return context.getResources().getIdentifier(name, "string", context.getPackageName());
    }

    public SharedPreferences getPreferences() {
        return preferences;
    }

    public Context getContext() {
        return context;
    }

    public String getHostKey() {
        return hostKey;
    }

    public String getSchemeKey() {
        return schemeKey;
    }

    public String getScheme() {
        // A stored preference wins whenever the key exists; the resource default is used only when
        // it is absent.
        return preferences.getString(schemeKey, defaultScheme);
    }

    public String getHost() {
        return preferences.getString(hostKey, defaultHost);
    }

    @Override
    public Uri.Builder getUrlBuilder() {
        // encodedAuthority takes the host string as already encoded, so a stored value of the form
        // host:port goes in unchanged.
        return new Uri.Builder().scheme(getScheme()).encodedAuthority(getHost());
    }

    protected String buildUserAgent() {
        String userAgent = "mobmail android ";
        // Any failure, including a missing package, is logged and the agent keeps only the fixed
        // prefix.
        try {
            PackageManager pm = context.getPackageManager();
            PackageInfo info = pm.getPackageInfo(context.getPackageName(), 0);
            userAgent += info.versionName + " " + info.packageName;
        } catch (Exception e) {
            log.e("error while retrieving app version info", e);
        }
        return userAgent;
    }

    protected void appendClientParams(Uri.Builder builder) {
        ClientInformation clientInfo = ClientInformation.getInstance(context);
        // Parameters are appended in a fixed order: platform markers, optional DeviceID, client
        // type, then udid and instanceid only when non-empty, device info, idfa and last the
        // bundle values.
        builder.appendQueryParameter("mp", "android").appendQueryParameter("mmp", "mail");
        if (isDeviceIdEnabled()) {
            builder.appendQueryParameter("DeviceID", clientInfo.getDeviceId());
        }
        builder.appendQueryParameter("client", getClientType());

        appendParamIfNotEmpty(builder, "udid", clientInfo.getUdid());
        appendParamIfNotEmpty(builder, "instanceid", FirebaseInstanceId.getInstance().getId());
        getDeviceInfo(clientInfo).appendQueryParameters(builder);
        appendIdfa(builder);
        // appendBundleParam reads params without a null check, so it must only be called behind
        // this test.
        if (params != null) {
            appendBundleParam(builder, "appsflyerid", "extenid");
            appendBundleParam(builder, "current", "authCurrent");
            appendBundleParam(builder, "first", "authFirst");
        }
    }

    protected void appendIdfa(Uri.Builder builder) {
        String idfa = getAdvertisingId();

        // Only null skips idfa; an empty advertising id is still appended, unlike values passed
        // through appendParamIfNotEmpty.
        if (idfa != null) {
            builder.appendQueryParameter("idfa", idfa);
        }
    }

    protected void appendParamIfNotEmpty(Uri.Builder builder, String key, String value) {
        if (!TextUtils.isEmpty(value)) {
            builder.appendQueryParameter(key, value);
        }
    }

    private void appendBundleParam(Uri.Builder builder, String key, String bundleKey) {
        String value = params.getString(bundleKey);
        // Bundle.getString gives null for a missing key or a non-string value, so such entries are
        // skipped; query names differ from bundle keys, e.g. bundle "extenid" becomes query
        // "appsflyerid".
        if (value != null) {
            builder.appendQueryParameter(key, value);
        }
    }

    protected void appendSignature(Uri.Builder builder, SignCreator signCreator) {
        // The md5_signature value comes entirely from the given SignCreator.
        builder.appendQueryParameter("md5_signature", signCreator.createSignature());
    }

    protected DeviceInfo getDeviceInfo(ClientInformation clientInfo) {
        // A "deviceInfo" bundle entry overrides the one from ClientInformation; the cast throws
        // ClassCastException if that entry holds another type.
        return params != null && params.containsKey("deviceInfo")
                ? (DeviceInfo) params.getSerializable("deviceInfo") : clientInfo.getDeviceInfo();
    }

    // Рекламный идентификатор для параметра idfa
    protected String getAdvertisingId() {
        return AdvertisingIdProvider.getAdvertisingId(context);
    }

    /**
     * Must build the same keys as the constructor; removing them makes getScheme and getHost fall
     * back to resource defaults. apply updates the in-memory preferences at once and writes to
     * disk asynchronously.
     */
    public static void clearHostPreferences(Context context, String contextKey) {
        SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(context);
        String schemeKey = "ru.pelraro.preference_scheme_" + contextKey;
        String authorityKey = "ru.pelraro.preference_host_" + contextKey;

        sp.edit().remove(schemeKey).remove(authorityKey).apply();
    }

    protected HostProvider.Configuration getConfiguration() {
        return configuration;
    }

    @Override
    public final String getUserAgent() {
        // Returns null when disabled, so callers must handle a missing user agent.
        return getConfiguration().isUserAgentEnabled() ? buildUserAgent() : null;
    }

    @Override
    public final void getPlatformSpecificParams(Uri.Builder builder) {
        if (getConfiguration().isPlatformParamsEnabled()) {
            appendClientParams(builder);
        }
    }

    @Override
    public final void sign(Uri.Builder builder, SignCreator signCreator) {
        if (getConfiguration().isSignEnabled()) {
            appendSignature(builder, signCreator);
        }
    }

    /**
     * Subclass hook: returning false drops the DeviceID parameter.
     */
    protected boolean isDeviceIdEnabled() {
        return true;
    }

    /**
     * Subclass hook that supplies the value of the client query parameter.
     */
    protected String getClientType() {
        return "mobile";
    }
}
