/*
 * Base for registration steps whose reply carries a signup token. The shared parsing reads
 * body.reg_token and returns its id and checked flag as a TokenResponse, so a subclass only
 * supplies the params and the path. Both constructors pass through to RegServerRequest, the second
 * with a given host provider.
 */
package ru.pelraro.registration.request;

import android.content.Context;

import org.json.JSONException;
import org.json.JSONObject;

import ru.pelraro.network.HostProvider;
import ru.pelraro.network.NetworkCommand;

/**
 * A registration step whose reply gives the signup's token (reg_token: its id, and whether it is
 * already confirmed: checked).
 */
public abstract class RegServerIdRequest<P> extends RegServerRequest<P, RegServerIdRequest.TokenResponse> {

    public RegServerIdRequest(Context context, P params) {
        super(context, params);
    }

    public RegServerIdRequest(Context context, P params, HostProvider hostProvider) {
        super(context, params, hostProvider);
    }

    @Override
    protected TokenResponse onPostExecuteRequest(NetworkCommand.Response response) throws NetworkCommand.PostExecuteException {
        try {
            JSONObject body = new JSONObject(response.getRespString()).getJSONObject("body");
            // A missing "body" or "reg_token" object, or a missing "id", throws JSONException and
            // the step fails with PostExecuteException.
            JSONObject regToken = body.getJSONObject("reg_token");
            // optBoolean reads a missing "checked" as false, that is, the token is not confirmed
            // yet.
            return new TokenResponse(regToken.getString("id"), regToken.optBoolean("checked"));
        } catch (JSONException e) {
            throw new NetworkCommand.PostExecuteException(e);
        }
    }

    public interface ExtendableAuthParams {
        boolean isExtendedAuth();
    }

    /**
     * The token's id and whether it is confirmed, as the reply gave them.
     */
    public static class TokenResponse {
        private final String mRegToken;
        private final boolean mTokenChecked;

        public TokenResponse(String regToken, boolean tokenChecked) {
            mRegToken = regToken;
            mTokenChecked = tokenChecked;
        }

        public String getRegToken() {
            return mRegToken;
        }

        public boolean isTokenChecked() {
            return mTokenChecked;
        }
    }
}
