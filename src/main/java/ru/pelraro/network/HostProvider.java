package ru.pelraro.network;

import android.net.Uri;

/**
 * Where a command's requests go (scheme and host as a Uri.Builder), with the user agent, the
 * platform parameters and the signature added to them.
 */
public interface HostProvider {

    Uri.Builder getUrlBuilder();

    /**
     * Null when requests go without a user agent of the app.
     */
    String getUserAgent();

    void getPlatformSpecificParams(Uri.Builder builder);

    void sign(Uri.Builder builder, SignCreator signCreator);

    /**
     * Gives the signature that sign() appends to a request.
     */
    interface SignCreator {
        String createSignature();
    }

    /**
     * What the provider adds to requests.
     */
    interface Configuration {
        boolean isUserAgentEnabled();

        boolean isPlatformParamsEnabled();

        boolean isSignEnabled();
    }
}
