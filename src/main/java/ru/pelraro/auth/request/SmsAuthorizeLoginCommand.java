package ru.pelraro.auth.request;

import android.content.Context;

import org.json.JSONException;
import org.json.JSONObject;

import ru.pelraro.network.HostProvider;
import ru.pelraro.network.HttpMethod;
import ru.pelraro.network.NetworkCommand;
import ru.pelraro.network.Param;
import ru.pelraro.util.log.Level;
import ru.pelraro.util.log.LogConfig;

/**
 * Signs in with a phone and the code sent to it (the sms grant of the token endpoint): the answer
 * is the session of the account that signs in by that phone, and names its login. A wrong code
 * ends as ERROR_INVALID_LOGIN; a code good for several accounts of the phone, as an error that names
 * their logins ("emails") unless the login picks one.
 */
@LogConfig(logLevel = Level.V, logTag = "SmsAuthorizeLoginCommand")
public class SmsAuthorizeLoginCommand extends AuthorizeRequestCommand<SmsAuthorizeLoginCommand.Params> {

    private volatile String mLogin;

    public SmsAuthorizeLoginCommand(Context context, Params params, HostProvider hostProvider) {
        super(context, params, hostProvider);
    }

    @Override
    protected AuthorizeResult onPostExecuteRequest(NetworkCommand.Response response) throws PostExecuteException {
        try {
            mLogin = new JSONObject(response.getRespString()).getString("email");
        } catch (JSONException e) {
            throw new PostExecuteException(e);
        }
        return super.onPostExecuteRequest(response);
    }

    /**
     * The login of the signed-in account, null before a good answer.
     */
    public String getLogin() {
        return mLogin;
    }

    public static class Params {
        @Param(method = HttpMethod.POST, name = "grant_type")
        private final String mGrantType = "sms";
        @Param(method = HttpMethod.POST, name = "phone")
        private final String mPhone;
        @Param(method = HttpMethod.POST, name = "code")
        private final String mCode;
        @Param(method = HttpMethod.POST, name = "login")
        private final String mLogin;

        /**
         * The login picks one of the phone's accounts; null leaves it to the server.
         */
        public Params(String phone, String code, String login) {
            mPhone = phone;
            mCode = code;
            mLogin = login;
        }
    }
}
