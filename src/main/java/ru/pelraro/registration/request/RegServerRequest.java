/*
 * Shared base for the registration commands. It plugs a JSON status processor and its own delegate
 * into the network command and reads the status field of each reply. On a bad request it turns the
 * server's per-field error map into a sorted list of ErrorValue items. Its nested Params collects
 * the common POST fields from AccountData, device info and Play services availability, and
 * subclasses set mExtended after calling its constructor.
 */
package ru.pelraro.registration.request;

import android.content.Context;
import android.text.TextUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Iterator;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

import ru.pelraro.data.cmd.server.JsonStatusResponseProcessor;
import ru.pelraro.deviceinfo.DeviceInfo;
import ru.pelraro.deviceinfo.RegDeviceInfo;
import ru.pelraro.mailbox.cmd.CommandStatus;
import ru.pelraro.network.HostProvider;
import ru.pelraro.network.HttpMethod;
import ru.pelraro.network.NetworkCommand;
import ru.pelraro.network.Param;
import ru.pelraro.network.ResponseProcessor;
import ru.pelraro.network.ServerApi;
import ru.pelraro.registration.ui.AccountData;
import ru.pelraro.registration.ui.ErrorStatus;
import ru.pelraro.registration.ui.ErrorValue;
import ru.pelraro.util.log.Log;
import ru.pelraro.utils.GooglePlayServicesUtil;

public abstract class RegServerRequest<P, V> extends BaseRegRequest<P, V> {

    /**
     * Keys of the error map in a bad-request body that checkValues compares against; login is
     * matched by substring, the others exactly.
     */
    public static final String ATTR_AUTH_TOKEN = "auth_token";
    public static final String ATTR_PHONE = "phones[0].phone";
    public static final String ATTR_LOGIN = "login";
    public static final String ATTR_PASSWORD = "password";
    public static final String ATTR_REG_TOKE_ID = "reg_token.id";
    public static final String ATTR_REG_TOKEN_CHECK = "reg_token_check";

    /**
     * Inside each field's error object, error holds the code; invalid is matched exactly and
     * required only as a prefix.
     */
    public static final String ATTR_ERROR = "error";
    public static final String ATTR_INVALID = "invalid";
    public static final String ATTR_REQUIRED = "required";

    private static final Log LOG = Log.getLog(RegServerRequest.class);

    /**
     * Kept so getContext returns the constructor's context; RegServerCookieRequest reads resources
     * through it.
     */
    private final Context mContext;

    public RegServerRequest(Context context, P params) {
        super(context, params);
        mContext = context;
    }

    public RegServerRequest(Context context, P params, HostProvider hostProvider) {
        super(context, params, hostProvider);
        mContext = context;
    }

    @Override
    protected ResponseProcessor getResponseProcessor(NetworkCommand.Response response, ServerApi protoApi,
            final NetworkCommand<P, V>.NetworkCommandBaseDelegate delegate) {
        return new JsonStatusResponseProcessor(response, delegate);
    }

    @Override
    protected NetworkCommand<P, V>.NetworkCommandBaseDelegate getCustomDelegate() {
        // Returns a new delegate on each call, which ties status parsing and bad-request handling
        // to this class.
        return new RegServerDelegate();
    }

    /**
     * Parses an error body such as
     * {"login":{"error":"exists"},"password":{"error":"invalid_weak"}} into ErrorValue items. Keys
     * whose value is not an object are skipped, and each key yields at most one item because the
     * error codes checked never overlap.
     */
    List<ErrorValue> checkValues(String errorBody) throws JSONException {
        List<ErrorValue> errorList = new ArrayList<ErrorValue>();

        JSONObject obj = new JSONObject(errorBody);
        Iterator keys = obj.keys();

        while (keys.hasNext()) {
            String key = (String) keys.next();

            if (obj.get(key) instanceof JSONObject) {
                JSONObject value = (JSONObject) obj.get(key);
                // getString throws when a field's object has no error entry, which ends the whole
                // parse; onBadRequest then reports the raw response.
                if (value.getString(ATTR_ERROR).startsWith(ATTR_REQUIRED)) {
                    errorList.add(new ErrorValue(ErrorStatus.REQUIRED, key));
                } else if (value.getString(ATTR_ERROR).equals(ATTR_INVALID)) {
                    errorList.add(new ErrorValue(ErrorStatus.INVALID, key));
                }

                // reached_accounts counts only on these four keys; elsewhere it adds nothing.
                if ((key.equals(ATTR_PHONE) || key.equals(ATTR_AUTH_TOKEN) || key.equals(ATTR_REG_TOKE_ID)
                        || key.equals(ATTR_REG_TOKEN_CHECK))
                        && value.getString(ATTR_ERROR).equals("reached_accounts")) {
                    errorList.add(new ErrorValue(ErrorStatus.REACHED_ACCOUNTS, key));
                }

                if (key.contains(ATTR_LOGIN) && value.getString(ATTR_ERROR).equals("exists")) {
                    errorList.add(new ErrorValue(ErrorStatus.EXISTS, key));
                }

                // Password codes other than invalid each map to their own status; any other code
                // on password adds nothing.
                if (key.equals(ATTR_PASSWORD)) {
                    if (value.getString(ATTR_ERROR).equals("invalid_only_digits")) {
                        errorList.add(new ErrorValue(ErrorStatus.DIGISTS, key));
                    } else if (value.getString(ATTR_ERROR).equals("invalid_as_username")) {
                        errorList.add(new ErrorValue(ErrorStatus.ASUSERNAME, key));
                    } else if (value.getString(ATTR_ERROR).equals("invalid_as_secret")) {
                        errorList.add(new ErrorValue(ErrorStatus.ASSECRET, key));
                    } else if (value.getString(ATTR_ERROR).equals("invalid_weak")) {
                        errorList.add(new ErrorValue(ErrorStatus.WEAK, key));
                    } else if (value.getString(ATTR_ERROR).equals("invalid_like_username")) {
                        errorList.add(new ErrorValue(ErrorStatus.PASSWORD_LIKE_USERNAME, key));
                    }
                }
            }
        }

        // Sorts by getPriority ascending, so unknown keys with priority 0 come first, and
        // Collections.sort is stable, so ties keep the key order from the JSON. Example:
        // phones[0].phone, password and name.first end up as phones[0].phone (0), name.first (1),
        // password (4).
        Collections.sort(errorList, new Comparator<ErrorValue>() {
            @Override
            public int compare(ErrorValue errorValue, ErrorValue errorValue2) {
                // Subtraction cannot overflow since priorities range only from 0 to 4.
                return getPriority(errorValue.getKey()) - getPriority(errorValue2.getKey());
            }
        });

        return errorList;
    }

    /**
     * Any key containing login ranks 3, whether plain or nested; keys not listed rank 0.
     */
    public int getPriority(String key) {
        if (key.equals("name.first")) {
            return 1;
        }
        if (key.equals("name.last")) {
            return 2;
        }
        if (key.contains("login")) {
            return 3;
        }
        if (key.equals("password")) {
            return 4;
        }
        return 0;
    }

    @Override
    public Context getContext() {
        return mContext;
    }

    public class RegServerDelegate extends BaseRegRequest<P, V>.BaseRegDelegate {

        public RegServerDelegate() {
            super();
        }

        @Override
        protected String getResponseStatusImpl(String response) {
            try {
                // getString also returns a numeric status as text, e.g. 400 as "400".
                return new JSONObject(response).getString("status");
            } catch (JSONException e) {
                LOG.e("JSON exception while parsing response from server " + e);
                // Returned when the reply is not JSON or has no status field.
                return "-1";
            }
        }

        @Override
        public CommandStatus<?> onBadRequest(JSONObject response) {
            try {
                // body is read as text whether the server sent it as a string or as an object, and
                // checkValues parses it again.
                String errBody = response.getString("body");
                return new CommandStatus.ERROR<List<ErrorValue>>(checkValues(errBody));
            } catch (JSONException e) {
                LOG.e("Error parsing error response " + e);
                // If body is missing or any field lacks error, the status carries the whole
                // response object instead of a list, so callers must handle both payload types.
                return new CommandStatus.ERROR<Object>(response);
            }
        }

        @Override
        public CommandStatus<?> onFolderAccessDenied() {
            // An access-denied reply maps to a plain error with no payload.
            return new CommandStatus.ERROR();
        }
    }

    /**
     * Common POST fields for registration requests; the fields declared here are read once in the
     * constructor, so later changes to AccountData do not reach them.
     */
    public static class Params extends NameBirthdayParams implements RegServerIdRequest.ExtendableAuthParams {

        static final String PARAM_KEY_EXTENDED_AUTH = "extended";
        static final String PARAM_KEY_LOGIN = "login";
        static final String PARAM_KEY_DOMAIN = "domain";
        static final String PARAM_KEY_PASSWORD = "password";
        static final String PARAM_KEY_SEX = "sex";
        static final String PARAM_KEY_LANG = "lang";
        static final String PARAM_KEY_DEVICE = "device";
        static final String PARAM_SENT_ME_ADS = "sent_me_ads";
        static final String PARAM_SIGNUP_TOKEN = "signup_token";
        static final String PARAM_KEY_JWS_VERIFICATION = "jws_verification_response";
        static final String PARAM_KEY_NO_PLAY_SERVICES = "no_googleplay";

        /**
         * Package-private so subclass constructors can set it after super(); it stays false unless
         * they do.
         */
        @Param(method = HttpMethod.POST, name = PARAM_KEY_EXTENDED_AUTH)
        boolean mExtended;

        @Param(method = HttpMethod.POST, name = PARAM_KEY_LOGIN)
        private String mLogin;

        @Param(method = HttpMethod.POST, name = PARAM_KEY_DOMAIN)
        private String mDomain;

        @Param(method = HttpMethod.POST, name = PARAM_KEY_PASSWORD)
        private String mPassword;

        @Param(method = HttpMethod.POST, name = PARAM_KEY_SEX)
        private String mSex;

        @Param(method = HttpMethod.POST, name = PARAM_KEY_LANG)
        private String mLang;

        @Param(method = HttpMethod.POST, name = PARAM_KEY_DEVICE)
        private String mDevice;

        @Param(method = HttpMethod.POST, name = PARAM_SENT_ME_ADS)
        boolean mSentMeAds;

        @Param(method = HttpMethod.POST, name = PARAM_SIGNUP_TOKEN)
        String mSignupToken;

        @Param(method = HttpMethod.POST, name = PARAM_KEY_JWS_VERIFICATION)
        private String mJwsVerificationResponse;

        @Param(method = HttpMethod.POST, name = PARAM_KEY_NO_PLAY_SERVICES)
        Boolean mNoGooglePlay;

        public Params(Context context, AccountData accountData) {
            super(accountData);
            fillInParams(accountData);
            mLang = DeviceInfo.getLanguage(context);
            // The device description is sent as a JSON string produced by RegDeviceInfo.
            mDevice = new RegDeviceInfo(context).getJson();

            // Sent only when Google Play services are unavailable; null leaves the parameter out
            mNoGooglePlay = GooglePlayServicesUtil.isAvailable(context) ? null : true;
        }

        private void fillInParams(AccountData accountData) {
            mLogin = accountData.getLogin();
            mDomain = accountData.getRegistrationDomain();
            mSex = getSex(accountData);
            // An empty password and a null one both become null.
            mPassword = TextUtils.isEmpty(accountData.getPassword()) ? null : accountData.getPassword();
            mJwsVerificationResponse = accountData.getJwsVerification();
            mSentMeAds = accountData.isSendMeAds();
            mSignupToken = accountData.getSignupPrepareToken();
        }

        private String getSex(AccountData accountData) {
            final AccountData.Sex sex = accountData.getSex();
            // A missing sex stays null rather than taking a default value.
            return sex != null ? sex.getStringValue() : null;
        }

        @Override
        public boolean isExtendedAuth() {
            return mExtended;
        }
    }
}
