/*
 * Sends the confirmation code the user typed for a pending signup, and through
 * RegServerCookieRequest turns the reply into a cookie URL. The constructor reads the email once.
 * getRegToken reads the account data each time it runs, so the code, id and captcha answer are
 * taken as they stand when the request parameters are read.
 */
package ru.pelraro.registration.request;

import android.content.Context;
import android.text.TextUtils;

import org.json.JSONException;
import org.json.JSONObject;

import ru.pelraro.network.HostProvider;
import ru.pelraro.network.HttpMethod;
import ru.pelraro.network.Param;
import ru.pelraro.network.UrlPath;
import ru.pelraro.registration.ui.AccountData;
import ru.pelraro.util.log.Level;
import ru.pelraro.util.log.Log;
import ru.pelraro.util.log.LogConfig;

@UrlPath(pathSegments = { "api", "v1", "user", "signup", "confirm" })
@LogConfig(logTag = "RegCheckCmd", logLevel = Level.V)
public class RegCheckCmd extends RegServerCookieRequest<RegCheckCmd.Params> {

    private static final Log LOG = Log.getLog(RegCheckCmd.class);

    public RegCheckCmd(Context context, AccountData accountData, String code) {
        super(context, new Params(accountData, code));
    }

    public RegCheckCmd(Context context, AccountData accountData, String code, HostProvider hostProvider) {
        super(context, new Params(accountData, code), hostProvider);
    }

    // Request parameters: client and htmlencoded are fixed query values, reg_token and email go in
    // the POST body, and mAccountData and mCode carry no annotation, so they only feed
    // getRegToken.
    public static class Params {
        private static final String PARAM_KEY_REG_TOKEN = "reg_token";
        private static final String PARAM_KEY_HTML_ENCODED = "htmlencoded";
        private static final String PARAM_KEY_CLIENT = "client";
        private static final String PARAM_KEY_EMAIL = "email";
        private static final String JSON_KEY_CAPCHA = "capcha";
        private static final String JSON_KEY_ID = "id";
        private static final String JSON_KEY_VALUE = "value";

        @Param(method = HttpMethod.GET, name = PARAM_KEY_CLIENT)
        private static final String mClient = "mobile";

        @Param(method = HttpMethod.GET, name = PARAM_KEY_HTML_ENCODED)
        private static final boolean mHtmlEncoded = false;

        /**
         * The field is not assigned anywhere; the annotation names getRegToken as the getter, so
         * the value sent is the JSON built there.
         */
        @Param(method = HttpMethod.POST, name = PARAM_KEY_REG_TOKEN, useGetter = true, getterName = "getRegToken")
        private String mRegToken;

        @Param(method = HttpMethod.POST, name = PARAM_KEY_EMAIL)
        private final String mEmail;

        private final AccountData mAccountData;
        private final String mCode;

        /**
         * accountData must not be null, since its email is read right here.
         */
        public Params(AccountData accountData, String code) {
            mAccountData = accountData;
            mCode = code;
            mEmail = mAccountData.getEmail();
        }

        public String getRegToken() {
            try {
                JSONObject regTokenJson = new JSONObject();
                // The captcha answer is added only when the account holds a non-empty one, so with
                // no captcha the token has just the keys id and value, and with a captcha answer
                // it has capcha, id and value.
                if (!TextUtils.isEmpty(mAccountData.getCode())) {
                    regTokenJson.put(JSON_KEY_CAPCHA, mAccountData.getCode());
                }
                regTokenJson.put(JSON_KEY_ID, mAccountData.getId());
                regTokenJson.put(JSON_KEY_VALUE, mCode);
                return regTokenJson.toString();
            } catch (JSONException e) {
                // A JSON failure yields null rather than an exception, so the reg_token value is
                // null in that case.
                return null;
            }
        }
    }
}
