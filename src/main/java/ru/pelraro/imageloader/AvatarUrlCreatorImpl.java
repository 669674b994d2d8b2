/*
 * Builds the avatar image URL from the host's URL builder. It adds a "pic" path and a query made
 * of the URL-encoded email and default name. It also adds width and height set to the best avatar
 * size for the requested width, plus an optional theme parameter. If neither email nor name gives
 * query text, no URL is built and null is returned.
 */
package ru.pelraro.imageloader;

import android.net.Uri;
import android.text.TextUtils;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

import ru.pelraro.network.HostProvider;

public class AvatarUrlCreatorImpl implements AvatarUrlCreator {

    private final HostProvider hostProvider;
    private final String theme;

    private AvatarUrlCreatorImpl(Builder builder) {
        this.hostProvider = builder.hostProvider;
        this.theme = builder.theme;
    }

    @Override
    public String createUrl(String email, String defaultImage, int width) {
        // The width is snapped with AvatarSize.getBestAvatarImageSize and used for both width and
        // height, so the request is always square.
        String defaultText = String.valueOf(AvatarSize.getBestAvatarImageSize(width));
        return buildUrl(email, defaultImage, defaultText);
    }

    private String buildUrl(String email, String defaultImage, String size) {
        String query = buildQuery(email, defaultImage);
        // An empty query (no email and no default name) or a failed email encoding gives null
        // instead of a URL.
        if (TextUtils.isEmpty(query)) {
            return null;
        }
        Uri.Builder uriBuilder = hostProvider.getUrlBuilder()
                .appendPath("pic")
                .encodedQuery(query)
                .appendQueryParameter("width", size)
                .appendQueryParameter("height", size);
        // Only whether theme is empty matters; the value appended is always the fixed string.
        if (!TextUtils.isEmpty(theme)) {
            uriBuilder.appendQueryParameter("theme", "shan01");
        }
        return uriBuilder.build().toString();
    }

    private String buildQuery(String email, String defaultImage) {
        StringBuilder query = new StringBuilder();
        if (!TextUtils.isEmpty(email)) {
            try {
                query.append("email=")
                        .append(URLEncoder.encode(email, "UTF-8"));
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
                // Returning null here makes buildUrl return null.
                return null;
            }
        }

        if (!TextUtils.isEmpty(defaultImage)) {
            try {
                query.append("&name=")
                        .append(URLEncoder.encode(defaultImage, "UTF-8"));
            } catch (UnsupportedEncodingException e) {
                // A failed name encoding is only logged, and the email part is still returned.
                e.printStackTrace();
            }
        }
        return query.toString();
    }


    public static class Builder {

        private final HostProvider hostProvider;
        /**
         * Starts non-empty and this Builder has no setter for it, so every creator built here
         * appends the theme parameter.
         */
        private String theme = "shan01";

        public Builder(HostProvider hostProvider) {
            this.hostProvider = hostProvider;
        }

        public AvatarUrlCreator build() {
                return new AvatarUrlCreatorImpl(this);
        }

    }

}
