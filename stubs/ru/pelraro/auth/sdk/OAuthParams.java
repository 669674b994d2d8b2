package ru.pelraro.auth.sdk;

import android.os.Bundle;

/**
 * Stand-in for the sign-in SDK's OAuth parameters of a client app (outside code, not served): its
 * client id, redirect address, scope, the authorization page and whether a code challenge is used.
 * A client app passes them as extras ("client_id", "redirect_uri", "scope", "auth_url",
 * "use_code_challenge").
 */
public class OAuthParams {

    private final String clientId;
    private final String redirectUrl;
    private final String scope;
    private final String authUrl;
    private final boolean useCodeChallenge;

    public OAuthParams(String clientId, String redirectUrl, String scope, String authUrl, boolean useCodeChallenge) {
        this.clientId = clientId;
        this.redirectUrl = redirectUrl;
        this.scope = scope;
        this.authUrl = authUrl;
        this.useCodeChallenge = useCodeChallenge;
    }

    /**
     * The parameters the extras carry; null when they name no client.
     */
    public static OAuthParams getFromBundle(Bundle extras) {
        if (extras == null || extras.getString("client_id") == null) {
            return null;
        }
        return new OAuthParams(extras.getString("client_id"), extras.getString("redirect_uri"),
                extras.getString("scope"), extras.getString("auth_url"), extras.getBoolean("use_code_challenge"));
    }

    public String getClientId() {
        return clientId;
    }

    public String getRedirectUrl() {
        return redirectUrl;
    }

    public String getScope() {
        return scope;
    }

    public String getAuthUrl() {
        return authUrl;
    }

    public boolean isUseCodeChallenge() {
        return useCodeChallenge;
    }
}
