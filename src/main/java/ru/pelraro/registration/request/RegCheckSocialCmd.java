package ru.pelraro.registration.request;

import android.content.Context;

import ru.pelraro.network.HttpMethod;
import ru.pelraro.network.Param;
import ru.pelraro.network.UrlPath;
import ru.pelraro.registration.ui.AccountData;

/**
 * Ends the registration of a mailbox for a social account, whose signup token is already confirmed;
 * the reply names the address that gives the new session's cookie.
 */
@UrlPath(pathSegments = {"api", "v1", "user", "signup", "social", "confirm"})
public class RegCheckSocialCmd extends RegServerCookieRequest<RegCheckSocialCmd.Params> {

    public RegCheckSocialCmd(Context context, AccountData accountData) {
        super(context, new Params(accountData));
    }

    public static class Params {
        @Param(method = HttpMethod.POST, name = "reg_token")
        private final String mRegToken;
        @Param(method = HttpMethod.POST, name = "email")
        private final String mEmail;

        public Params(AccountData accountData) {
            mRegToken = accountData.getId();
            mEmail = accountData.getEmail();
        }
    }
}
