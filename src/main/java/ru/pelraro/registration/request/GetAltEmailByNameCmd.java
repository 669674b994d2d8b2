/*
 * Posts the owner's name, birthday, login and domain to the registration server and turns the
 * reply's body into a Result: whether the address exists and which alternative addresses are free.
 * Params adds login and domain to the name and birthday fields of NameBirthdayParams.
 * CheckEmailCmd reuses both classes unchanged.
 */
package ru.pelraro.registration.request;

import android.content.Context;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

import ru.pelraro.network.HttpMethod;
import ru.pelraro.network.NetworkCommand;
import ru.pelraro.network.Param;
import ru.pelraro.network.UrlPath;
import ru.pelraro.registration.ui.AccountData;

/**
 * Asks whether the new mailbox's address is taken, and which free addresses the owner's name and
 * birthday suggest.
 */
@UrlPath(pathSegments = {"api", "v1", "user", "signup", "alternatives"})
public class GetAltEmailByNameCmd extends RegServerRequest<GetAltEmailByNameCmd.Params, GetAltEmailByNameCmd.Result> {

    public GetAltEmailByNameCmd(Context context, Params params) {
        super(context, params);
    }

    @Override
    protected Result onPostExecuteRequest(NetworkCommand.Response response) throws NetworkCommand.PostExecuteException {
        try {
            // A reply without an object "body" throws JSONException here, which the catch turns
            // into PostExecuteException.
            JSONObject body = new JSONObject(response.getRespString()).getJSONObject("body");
            JSONArray alternatives = body.optJSONArray("alternatives");
            List<String> emails = new ArrayList<>();
            // A missing "alternatives" array gives an empty list rather than a failure.
            for (int i = 0; alternatives != null && i < alternatives.length(); i++) {
                emails.add(alternatives.getString(i));
            }
            // optBoolean reads a missing "exists" as false, so such a reply counts as a free
            // address.
            return new Result(body.optBoolean("exists"), emails);
        } catch (JSONException e) {
            throw new NetworkCommand.PostExecuteException(e);
        }
    }

    public static class Params extends NameBirthdayParams {
        @Param(method = HttpMethod.POST, name = "login")
        private final String mLogin;
        @Param(method = HttpMethod.POST, name = "domain")
        private final String mDomain;

        public Params(AccountData accountData) {
            super(accountData);
            // Login and domain are taken once, here, while the name and birthday getters read the
            // account data each time they are called.
            mLogin = accountData.getLogin();
            mDomain = accountData.getRegistrationDomain();
        }
    }

    public static class Result {
        private final boolean mEmailExist;
        private final List<String> mAlternatives;

        public Result(boolean emailExist, List<String> alternatives) {
            mEmailExist = emailExist;
            // The list is kept as given, not copied.
            mAlternatives = alternatives;
        }

        public boolean isEmailExist() {
            return mEmailExist;
        }

        public List<String> getAlternatives() {
            return mAlternatives;
        }
    }
}
