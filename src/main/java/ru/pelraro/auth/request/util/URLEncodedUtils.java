/*
 * Passes straight to Apache HttpClient's parser, which splits the URI's raw query into name-value
 * pairs decoded with the given charset.
 */
package ru.pelraro.auth.request.util;

import org.apache.http.NameValuePair;

import java.net.URI;
import java.util.List;

/**
 * The parameters of an address's query, decoded.
 */
public final class URLEncodedUtils {

    private URLEncodedUtils() {
    }

    public static List<NameValuePair> parse(URI uri, String charset) {
        return org.apache.http.client.utils.URLEncodedUtils.parse(uri, charset);
    }
}
