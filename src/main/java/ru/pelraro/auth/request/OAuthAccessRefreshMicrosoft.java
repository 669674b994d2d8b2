package ru.pelraro.auth.request;

import android.content.Context;
import android.net.Uri;

import ru.pelraro.OauthParams;
import ru.pelraro.network.HostProvider;

/**
 * The refresh at Microsoft's own token endpoint, which the host provider's address already names
 * in full: no path of the mail service is added.
 */
public class OAuthAccessRefreshMicrosoft extends OAuthAccessRefresh {

    public OAuthAccessRefreshMicrosoft(Context context, HostProvider provider, OauthParams oauthParams, String refreshToken) {
        super(context, provider, oauthParams, refreshToken);
    }

    @Override
    protected void appendPath(Uri.Builder builder) {
    }

    @Override
    protected boolean needPlatformParams() {
        return false;
    }
}
