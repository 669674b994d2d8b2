/*
 * Client-side connection that, once bound to the mail app's service, requests a quiet login for
 * one account and converts the reply into an AuthResult. It packs the stored login, plus the
 * client id and code-challenge setting from the SDK's OAuthParams, into a bundle for loginQuietV2.
 * It binds through the V3 action instead of the base class's V2 one. The base class runs the call
 * on its worker thread and routes the status to the callback.
 */
package ru.pelraro.mailapp.service.oauth;

import android.os.Bundle;
import android.os.IBinder;
import android.os.RemoteException;

import java.util.concurrent.Executor;

import ru.pelraro.auth.sdk.AuthResult;
import ru.pelraro.auth.sdk.MailRuAuthSdk;
import ru.pelraro.auth.sdk.OAuthParams;

public class OAuthLoginConnection
        extends OAuthServiceConnection<IOAuthInfoService, OAuthLoginResult, AuthResult> {

    /**
     * Bundle keys that OAuthInfoService reads in loginQuietV2, so both sides must use the same
     * strings.
     */
    public final static String USE_CODE_CHALLENGE = "use_code_challenge";
    public final static String CLIENT_ID = "client_id";
    public final static String LOGIN = "login";

    private String mLogin;

    public OAuthLoginConnection(String login, ResultCallback<AuthResult> callback, Executor run) {
        super(callback, run);
        mLogin = login;
    }

    @Override
    IOAuthInfoService getService(IBinder iBinder) {
        return IOAuthInfoService.Stub.asInterface(iBinder);
    }

    @Override
    OAuthLoginResult performServiceOperation(IOAuthInfoService service) throws RemoteException {
        Bundle args = new Bundle();
        // The client id and code-challenge flag come from the OAuthParams this call chain returns.
        OAuthParams params = MailRuAuthSdk.d().e();
        args.putString(CLIENT_ID, params.getClientId());
        args.putString(LOGIN, mLogin);
        args.putBoolean(USE_CODE_CHALLENGE, params.isUseCodeChallenge());
        return service.loginQuietV2(args);
    }

    @Override
    int extractOperationStatus(OAuthLoginResult result) {
        return result.getStatus();
    }

    @Override
    AuthResult mapResult(OAuthLoginResult result) {
        String code = result.getAuthCode();
        // The base class calls this only for RESULT_OK; a success reply without a code is rejected
        // by throwing.
        if (code == null) {
            throw new IllegalStateException("auth code null");
        }
        return new AuthResult(code, result.getCodeVerifier());
    }

    @Override
    protected String getAction() {
        // Overrides the base action so this connection binds to the V3 service action.
        return "ru.pelraro.mailapp.service.oauth.OAuthInfoServiceV3";
    }
}
