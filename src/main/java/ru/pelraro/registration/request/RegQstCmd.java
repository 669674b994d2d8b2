/*
 * Sends the basic signup request with the common registration fields and the account's
 * extended-signup flag, leaving reply handling to the id-request base. Unlike RegSocialCmd, the
 * extended flag is not forced and follows AccountData.
 */
package ru.pelraro.registration.request;

import android.content.Context;

import ru.pelraro.network.HostProvider;
import ru.pelraro.network.UrlPath;
import ru.pelraro.registration.ui.AccountData;
import ru.pelraro.util.log.Level;
import ru.pelraro.util.log.LogConfig;

@UrlPath(pathSegments = { "api", "v1", "user", "signup" })
@LogConfig(logTag = "RegServerCaptcha", logLevel = Level.V)
public class RegQstCmd extends RegServerIdRequest<RegQstCmd.Params> {

    public RegQstCmd(Context context, AccountData accountData) {
        super(context, new Params(context, accountData));
    }

    public RegQstCmd(Context context, AccountData accountData, HostProvider hostProvider) {
        super(context, new Params(context, accountData), hostProvider);
    }

    public static class Params extends RegServerRequest.Params {

        public Params(Context context, AccountData accountData) {
            super(context, accountData);
            // Overrides the default false that the parent constructor leaves in mExtended.
            mExtended = accountData.isUseExtendedSignup();
        }

        @Override
        public boolean isExtendedAuth() {
            return mExtended;
        }
    }
}
