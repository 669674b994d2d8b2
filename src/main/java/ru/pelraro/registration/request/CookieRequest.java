/*
 * Sends one request to the address given as the parameter and reads the new mailbox's session from
 * the reply with the same parsing that AuthorizeRequestCommand uses.
 */
package ru.pelraro.registration.request;

import android.content.Context;
import android.net.Uri;

import ru.pelraro.auth.request.AuthorizeRequestCommand;
import ru.pelraro.auth.request.AuthorizeResult;
import ru.pelraro.auth.request.SingleRequest;
import ru.pelraro.network.NetworkCommand;

/**
 * Opens the address a finished registration gave, which answers with the new mailbox's session.
 */
public class CookieRequest extends SingleRequest<String, AuthorizeResult> {

    public CookieRequest(Context context, String cookieUrl) {
        super(context, cookieUrl);
    }

    @Override
    protected Uri createUrl() {
        // The parameter is the whole address, so no host or path is added here.
        return Uri.parse(getParams());
    }

    @Override
    protected AuthorizeResult onPostExecuteRequest(NetworkCommand.Response response) throws PostExecuteException {
        // The session comes from the reply parsed as a sign-in reply.
        return AuthorizeRequestCommand.parseSession(response);
    }
}
