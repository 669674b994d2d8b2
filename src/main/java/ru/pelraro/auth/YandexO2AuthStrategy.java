/*
 * Supplies Yandex extras for the O2 flow. The access-token expiry time stored in the account's
 * AccountManager user data is put into the token bundle as a long.
 */
package ru.pelraro.auth;

import android.accounts.Account;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;

import java.util.concurrent.TimeUnit;

import ru.pelraro.util.log.Level;
import ru.pelraro.util.log.Log;
import ru.pelraro.util.log.LogConfig;

@LogConfig(logLevel = Level.V, logTag = "YandexO2AuthStrategy")
public class YandexO2AuthStrategy extends ExternalO2AuthStrategy {
    private static final Log log = Log.getLog(YandexO2AuthStrategy.class);

    public YandexO2AuthStrategy(OauthParamsProvider paramsProvider) {
        super(paramsProvider);
    }

    @Override
    protected void prepareExtras(Context context, MailAccount account, Bundle token) {
        // The account is identified only by its login and type pair.
        Account acc = new Account(account.login, account.type);
        String value = Authenticator.getAccountManager(context).getUserData(acc, "access_token_expired_time");
        // Falls back to one year when no expiry time is stored
        long expiredTime = Long.parseLong(TextUtils.isEmpty(value) ? String.valueOf(TimeUnit.DAYS.toSeconds(365)) : value);
        token.putLong("access_token_expired_time", expiredTime);
    }
}
