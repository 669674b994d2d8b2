/*
 * Sends a signup request with the common registration fields and the extended flag set to true
 * regardless of the account's extended-signup setting, and the id-request base handles the reply.
 */
package ru.pelraro.registration.request;

import android.content.Context;

import ru.pelraro.network.UrlPath;
import ru.pelraro.registration.ui.AccountData;
import ru.pelraro.util.log.Level;
import ru.pelraro.util.log.LogConfig;

@UrlPath(pathSegments = { "api", "v1", "user", "signup" })
@LogConfig(logTag = "RegSocialCmd", logLevel = Level.V)
public class RegSocialCmd extends RegServerIdRequest<RegSocialCmd.Params> {

    public RegSocialCmd(Context context, AccountData accountData) {
        super(context, new Params(context, accountData));
    }

    public static class Params extends RegServerRequest.Params {

        public Params(Context context, AccountData accountData) {
            super(context, accountData);
            mExtended = true;
        }
    }
}
