package ru.pelraro.auth.webview;

/**
 * The tokens an OAuth 2 token endpoint answers with.
 */
public interface OAuthTokenResponse {
    String getAccessToken();

    String getRefreshToken();

    Long getExpiresInSeconds();
}
