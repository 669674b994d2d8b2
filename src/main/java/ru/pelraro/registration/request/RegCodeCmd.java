/*
 * Starts a phone-based signup by sending the common registration fields from
 * RegServerRequest.Params plus a phones array that holds the user's number, and the id-request
 * base handles the reply. Whether extended signup is requested follows the account data.
 */
package ru.pelraro.registration.request;

import android.content.Context;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import ru.pelraro.network.HostProvider;
import ru.pelraro.network.HttpMethod;
import ru.pelraro.network.Param;
import ru.pelraro.network.UrlPath;
import ru.pelraro.registration.ui.AccountData;
import ru.pelraro.util.log.Level;
import ru.pelraro.util.log.LogConfig;

/**
 * Same endpoint as RegQstCmd and RegSocialCmd; this command differs by adding the phones
 * parameter.
 */
@UrlPath(pathSegments = {"api", "v1", "user", "signup"})
@LogConfig(logTag = "RegServerPhone", logLevel = Level.V)
public class RegCodeCmd extends RegServerIdRequest<RegCodeCmd.Params> {

    public RegCodeCmd(Context context, AccountData accountData) {
        super(context, new Params(context, accountData));
    }

    public RegCodeCmd(Context context, AccountData accountData, HostProvider hostProvider) {
        super(context, new Params(context, accountData), hostProvider);
    }

    public static class Params extends RegServerRequest.Params implements RegServerIdRequest.ExtendableAuthParams {
        static final String PARAM_KEY_PHONES = "phones";
        private static final String JSON_KEY_PHONE = "phone";
        private static final String JSON_KEY_VISIBILITY = "visibility";
        private static final String JSON_KEY_COUNTRY = "country";
        private static final String JSON_KEY_MOBILE = "mobile";
        private static final String VISIBILITY = "hidden";
        private static final String COUNTRY = "ru";
        private static final boolean MOBILE = true;

        /**
         * Never assigned; getPhones supplies the value through the annotation's getter.
         */
        @Param(method = HttpMethod.POST, name = PARAM_KEY_PHONES, useGetter = true, getterName = "getPhones")
        private String mPhones;

        private final AccountData mAccountData;

        public Params(Context context, AccountData accountData) {
            super(context, accountData);
            mAccountData = accountData;
            // Set after super(), which leaves mExtended at its default false; the inherited
            // isExtendedAuth then reports this value.
            mExtended = mAccountData.isUseExtendedSignup();
        }

        /**
         * Produces a one-element JSON array of the form [{"phone":<account
         * phone>,"visibility":"hidden","country":"ru","mobile":true}], with the number taken as
         * AccountData holds it when the getter is called.
         */
        public String getPhones() {
            JSONObject phoneJson = new JSONObject();
            try {
                phoneJson.put(JSON_KEY_PHONE, mAccountData.getPhone());
                phoneJson.put(JSON_KEY_VISIBILITY, VISIBILITY);
                phoneJson.put(JSON_KEY_COUNTRY, COUNTRY);
                phoneJson.put(JSON_KEY_MOBILE, MOBILE);
            } catch (JSONException e) {
                e.printStackTrace();
            }

            JSONArray phonesJson = new JSONArray();
            phonesJson.put(phoneJson);

            return phonesJson.toString();
        }
    }
}
