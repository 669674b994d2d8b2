package ru.pelraro.registration.request;

import android.content.Context;
import android.net.Uri;

import ru.pelraro.auth.request.AuthorizeRequestCommand;
import ru.pelraro.auth.request.AuthorizeResult;
import ru.pelraro.auth.request.SingleRequest;
import ru.pelraro.network.NetworkCommand;
import ru.pelraro.util.log.Formats;

/**
 * Opens the address a finished registration gave; the session cookie ("Mpop") it sets is the new
 * mailbox's session.
 */
public class CookieRequest extends SingleRequest<String, AuthorizeResult> {

    public CookieRequest(Context context, String cookieUrl) {
        super(context, cookieUrl);
    }

    @Override
    protected Uri createUrl() {
        return Uri.parse(getParams());
    }

    @Override
    protected AuthorizeResult onPostExecuteRequest(NetworkCommand.Response response) throws PostExecuteException {
        String cookie = extractCookie(getNetworkService(), "Mpop", Formats.newUrlFormat("Mpop"));
        if (cookie == null) {
            throw new PostExecuteException("The reply set no session cookie");
        }
        return new AuthorizeRequestCommand.MpopCookieResult(cookie);
    }
}
