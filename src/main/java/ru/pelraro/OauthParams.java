/*
 * Holds one service's OAuth settings as six final strings, set either all at once through the
 * constructor or one by one through Builder. Each Builder setter overwrites one field and returns
 * the builder, so calls chain and the last call for a field wins. build passes the current values
 * to the constructor, and any field never set stays null. Neither path checks the values it is
 * given.
 */
package ru.pelraro;

import android.text.TextUtils;

import java.util.Collection;

/**
 * The OAuth 2 settings of one mail service: the app's client id and secret, the redirect URI, the
 * authorization and token URLs and the scope asked for.
 */
public class OauthParams {

    private final String mClientId;
    private final String mSecretId;
    private final String mRedirectUri;
    private final String mAuthUrl;
    private final String mTokenUrl;
    private final String mScope;

    public OauthParams(String clientId, String secretId, String redirectUri, String authUrl, String tokenUrl, String scope) {
        mClientId = clientId;
        mSecretId = secretId;
        mRedirectUri = redirectUri;
        mAuthUrl = authUrl;
        mTokenUrl = tokenUrl;
        mScope = scope;
    }

    public String getClientId() {
        return mClientId;
    }

    public String getSecretId() {
        return mSecretId;
    }

    public String getRedirectUri() {
        return mRedirectUri;
    }

    public String getAuthUrl() {
        return mAuthUrl;
    }

    public String getTokenUrl() {
        return mTokenUrl;
    }

    public String getScope() {
        return mScope;
    }

    @Override
    public String toString() {
        // the secret stays out of logs
        return "OauthParams{clientId=" + mClientId + ", redirectUri=" + mRedirectUri + ", authUrl=" + mAuthUrl
                + ", tokenUrl=" + mTokenUrl + ", scope=" + mScope + "}";
    }

    public static class Builder {
        private String mClientId;
        private String mSecretId;
        private String mRedirectUri;
        private String mAuthUrl;
        private String mTokenUrl;
        private String mScope;

        public Builder setClientId(String clientId) {
            mClientId = clientId;
            return this;
        }

        /**
         * The app id of a service that calls it so (VK): the client id.
         */
        public Builder setAppId(String appId) {
            // Writes the same field as setClientId, so if both are called, whichever came last is
            // kept.
            return setClientId(appId);
        }

        public Builder setSecretId(String secretId) {
            mSecretId = secretId;
            return this;
        }

        public Builder setRedirectUri(String redirectUri) {
            mRedirectUri = redirectUri;
            return this;
        }

        public Builder setAuthUrl(String authUrl) {
            mAuthUrl = authUrl;
            return this;
        }

        public Builder setTokenUrl(String tokenUrl) {
            mTokenUrl = tokenUrl;
            return this;
        }

        public Builder setScope(String scope) {
            mScope = scope;
            return this;
        }

        public Builder setScopes(String scopes) {
            // A single string is stored exactly as given, with no splitting or joining.
            return setScope(scopes);
        }

        /**
         * Several scopes, sent as one comma-separated list.
         */
        public Builder setScopes(Collection<String> scopes) {
            // A list of "email" and "profile" is stored as "email,profile", in the collection's
            // iteration order; an empty collection gives an empty string, and null sets the scope
            // to null.
            return setScope(scopes == null ? null : TextUtils.join(",", scopes));
        }

        public OauthParams build() {
            // The builder keeps its fields after build, so it can make more objects that differ in
            // only a few settings.
            return new OauthParams(mClientId, mSecretId, mRedirectUri, mAuthUrl, mTokenUrl, mScope);
        }
    }
}
