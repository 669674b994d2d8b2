package ru.pelraro.auth.request;

import android.content.Context;

import org.json.JSONException;
import org.json.JSONObject;

import ru.pelraro.network.HostProvider;
import ru.pelraro.network.HostProviderAnnotation;
import ru.pelraro.network.HttpMethod;
import ru.pelraro.network.NetworkCommand;
import ru.pelraro.network.Param;
import ru.pelraro.network.UrlPath;
import ru.pelraro.util.log.Level;
import ru.pelraro.util.log.LogConfig;

/**
 * Asks the mail service to send a sign-in code to a phone (by SMS, or said in a call when asked):
 * the answer gives the phone as the service writes it, the code's length and the seconds before
 * another may be asked. A refusal ends as ERROR with the reply, whose error_code tells why.
 */
@HostProviderAnnotation(key = "account", defaultSchemeName = "string/account_def_scheme",
        defaultHostName = "string/account_def_host")
@UrlPath(pathSegments = {"api", "v1", "auth", "sms"})
@LogConfig(logLevel = Level.V, logTag = "SmsCodeRequest")
public class SmsCodeRequest extends PostRequest<SmsCodeRequest.Params, SmsCodeRequest.Result> {

    public SmsCodeRequest(Context context, Params params, HostProvider hostProvider) {
        super(context, params, hostProvider);
    }

    @Override
    protected Result onPostExecuteRequest(NetworkCommand.Response response) throws PostExecuteException {
        try {
            JSONObject body = new JSONObject(response.getRespString());
            return new Result(body.getString("phone"), body.getInt("code_size"), body.getInt("wait"));
        } catch (JSONException e) {
            throw new PostExecuteException(e);
        }
    }

    public static class Params {
        @Param(method = HttpMethod.POST, name = "phone")
        private final String mPhone;
        @Param(method = HttpMethod.POST, name = "request_call")
        private final boolean mRequestCall;

        public Params(String phone, boolean requestCall) {
            mPhone = phone;
            mRequestCall = requestCall;
        }
    }

    public static class Result {
        private final String mPhone;
        private final int mCodeSize;
        private final int mWaitSeconds;

        public Result(String phone, int codeSize, int waitSeconds) {
            mPhone = phone;
            mCodeSize = codeSize;
            mWaitSeconds = waitSeconds;
        }

        public String getPhone() {
            return mPhone;
        }

        public int getCodeSize() {
            return mCodeSize;
        }

        public int getWaitSeconds() {
            return mWaitSeconds;
        }
    }
}
