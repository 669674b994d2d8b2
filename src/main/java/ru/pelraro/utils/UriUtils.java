package ru.pelraro.utils;

import android.content.ContentResolver;
import android.net.Uri;
import android.text.TextUtils;

import java.util.LinkedHashSet;
import java.util.Set;

/**
 * Uri helpers: query parameters and schemes.
 */
public final class UriUtils {

    private UriUtils() {
    }

    /**
     * The uri with the parameter set to the value (every earlier value of it dropped).
     */
    public static Uri replaceQueryParameter(Uri uri, String name, String value) {
        Uri.Builder builder = uri.buildUpon().clearQuery();
        for (String key : uri.getQueryParameterNames()) {
            if (key.equals(name)) {
                continue;
            }
            for (String old : uri.getQueryParameters(key)) {
                builder.appendQueryParameter(key, old);
            }
        }
        builder.appendQueryParameter(name, value);
        return builder.build();
    }

    /**
     * The uri with the query parameters of the other one added; a parameter in both takes the
     * other's values.
     */
    public static Uri mergeQueryParameters(Uri uri, Uri params) {
        Set<String> names = new LinkedHashSet<>(params.getQueryParameterNames());
        Uri.Builder builder = uri.buildUpon().clearQuery();
        for (String key : uri.getQueryParameterNames()) {
            if (names.contains(key)) {
                continue;
            }
            for (String value : uri.getQueryParameters(key)) {
                builder.appendQueryParameter(key, value);
            }
        }
        for (String key : names) {
            for (String value : params.getQueryParameters(key)) {
                builder.appendQueryParameter(key, value);
            }
        }
        return builder.build();
    }

    /**
     * The uri with the params' query added: mergeQueryParameters.
     */
    public static Uri appendParams(Uri uri, Uri params) {
        return mergeQueryParameters(uri, params);
    }

    /**
     * True for a hierarchical uri with a scheme.
     */
    public static boolean isValid(Uri uri) {
        return uri != null && !TextUtils.isEmpty(uri.getScheme()) && uri.isHierarchical();
    }

    public static boolean isContentUri(Uri uri) {
        return uri != null && ContentResolver.SCHEME_CONTENT.equals(uri.getScheme());
    }

    public static boolean isContentUri(String path) {
        return path != null && path.startsWith(ContentResolver.SCHEME_CONTENT + "://");
    }
}
