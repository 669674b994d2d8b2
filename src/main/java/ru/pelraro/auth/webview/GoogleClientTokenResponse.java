/*
 * Adapts a Google API client TokenResponse to OAuthTokenResponse by forwarding each getter
 * unchanged to the wrapped response.
 */
package ru.pelraro.auth.webview;

import com.google.api.client.auth.oauth2.TokenResponse;

public class GoogleClientTokenResponse implements OAuthTokenResponse {

    private final TokenResponse tokenResponse;

    public GoogleClientTokenResponse(TokenResponse tokenResponse) {
        this.tokenResponse = tokenResponse;
    }

    @Override
    public String getAccessToken() {
        return tokenResponse.getAccessToken();
    }

    @Override
    public String getRefreshToken() {
        return tokenResponse.getRefreshToken();
    }

    @Override
    public Long getExpiresInSeconds() {
        // The boxed Long is passed through as-is, so a missing expiry stays null.
        return tokenResponse.getExpiresInSeconds();
    }
}
