/*
 * Base for registration commands whose successful reply carries a URL in its body field. It parses
 * the JSON reply, takes body, and may rewrite that URL onto the configured host before wrapping it
 * in a Result. Subclasses supply only parameters and the endpoint path.
 */
package ru.pelraro.registration.request;

import android.content.Context;
import android.net.Uri;

import org.json.JSONException;
import org.json.JSONObject;

import ru.pelraro.network.HostProvider;
import ru.pelraro.network.NetworkCommand;
import ru.pelraro.util.log.Level;
import ru.pelraro.util.log.Log;
import ru.pelraro.util.log.LogConfig;

@LogConfig(logTag = "RegServerCookieRequest", logLevel = Level.V)
public abstract class RegServerCookieRequest<P> extends RegServerRequest<P, RegServerCookieRequest.Result> {

    private static final Log LOG = Log.getLog(RegServerCookieRequest.class);

    private static final String JSON_KEY_BODY = "body";

    public RegServerCookieRequest(Context context, P params) {
        super(context, params);
    }

    public RegServerCookieRequest(Context context, P params, HostProvider hostProvider) {
        super(context, params, hostProvider);
    }

    @Override
    protected Result onPostExecuteRequest(NetworkCommand.Response response) throws NetworkCommand.PostExecuteException {
        try {
            // A reply that is not JSON or lacks body raises JSONException, which is logged and
            // rethrown as PostExecuteException so the command fails instead of returning an empty
            // Result.
            JSONObject root = new JSONObject(response.getRespString());
            String cookie = root.getString(JSON_KEY_BODY);
            return new Result(convertCookieUrl(cookie));
        } catch (JSONException e) {
            LOG.e("Error parsing response " + e);
            throw new NetworkCommand.PostExecuteException(e);
        }
    }

    private String convertCookieUrl(String replyPath) {
        if (getContext().getResources().getBoolean(ru.pelraro.Authenticator.R.bool.a)) {
            Uri replyUri = Uri.parse(replyPath);
            Uri hostUri = getHostProvider().getUrlBuilder().build();
            replyPath = replyUri.buildUpon()
                    .scheme(hostUri.getScheme())
                    .authority(hostUri.getAuthority())
                    .build()
                    .toString();
        }
        return replyPath;
    }

    public static class Result {
        private String mCookieUrl;

        public Result(String cookieUrl) {
            mCookieUrl = cookieUrl;
        }

        public String getCookieUrl() {
            return mCookieUrl;
        }
    }
}
