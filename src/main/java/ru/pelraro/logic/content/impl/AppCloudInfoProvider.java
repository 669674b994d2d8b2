/*
 * Reads a mail account's cloud storage details from the system account manager and turns them into
 * status strings for display and analytics. Each call builds an Account from the mailbox profile's
 * login with a fixed account type and reads user data keys from it. The total-bytes key marks that
 * cloud info was stored, and a stored request time plus a configured interval decides whether a
 * new request is due. It also checks whether the cloud app's package, whose name comes from
 * resources, is installed.
 */
package ru.pelraro.logic.content.impl;

import android.accounts.Account;
import android.content.Context;
import android.text.TextUtils;

import com.my.mail.R;

import java.util.concurrent.TimeUnit;

import ru.pelraro.auth.AccountManagerWrapper;
import ru.pelraro.auth.AccountType;
import ru.pelraro.auth.Authenticator;
import ru.pelraro.config.ConfigurationRepository;
import ru.pelraro.logic.content.CloudInfoCreator;
import ru.pelraro.logic.content.MailboxContext;
import ru.pelraro.logic.content.UserMailCloudInfo;
import ru.pelraro.utils.safeutils.PackageManagerUtil;

public class AppCloudInfoProvider {
    private final Context context;
    private final String packageName;

    public AppCloudInfoProvider(Context context) {
        this.context = context;
        packageName = context.getString(R.string.cloud_package_name);
    }

    public UserMailCloudInfo getCloudInfo(MailboxContext mailboxContext) {
        Account account = new Account(mailboxContext.getProfile().getLogin(), "com.my.mail");
        AccountManagerWrapper accountManagerWrapper = Authenticator.getAccountManagerWrapper(context);
        // An absent or empty total-bytes value means no cloud info, and null is returned.
        final boolean cloudSupported = !TextUtils.isEmpty(accountManagerWrapper
                .getUserData(account, "account_key_cloud_total_bytes"));
        return cloudSupported ?
                new CloudInfoCreator().create(account, accountManagerWrapper) :
                null;
    }

    /**
     * Whether the account manager holds cloud info of the account.
     */
    public boolean hasCloudInfo(MailboxContext mailboxContext) {
        return getCloudInfo(mailboxContext) != null;
    }

    public boolean isRequestDue(MailboxContext mailboxContext) {
        Account account = new Account(mailboxContext.getProfile().getLogin(), "com.my.mail");
        AccountManagerWrapper accountManagerWrapper = Authenticator.getAccountManagerWrapper(context);
        final long requestDelay = ConfigurationRepository.from(context).getConfiguration().getCloudInfoRequestIntervalSeconds();
        final long requestDelayMillis = TimeUnit.SECONDS.toMillis(requestDelay);
        final String lastRequestTimeString = accountManagerWrapper.getUserData(account, "account_key_request_cloud_info_time_ms");
        // Due when no time is stored or the interval has passed; e.g. a last request at 1000000 ms
        // with a 60 s interval is due from 1060000 ms on. A stored value that is not a decimal
        // long makes parseLong throw.
        return TextUtils.isEmpty(lastRequestTimeString) || System.currentTimeMillis() >= Long.parseLong(lastRequestTimeString) + requestDelayMillis;
    }

    public String getCloudStatus(UserMailCloudInfo cloudInfo) {
        if (cloudInfo == null || !cloudInfo.hasCloudAccount()) {
            return "noAccount";
        }
        if (cloudInfo.isStateUnknown()) {
            return "unknown";
        }
        // Checks run in order: null info or no cloud account gives noAccount before the state is
        // read; otherwise blocked, frozen, over quota or an unknown account type gives badAccount.
        return cloudInfo.isBlocked() || cloudInfo.isFrozen() || cloudInfo.isOverQuota() || cloudInfo.getAccountType() == AccountType.UNKNOWN ? "badAccount" : "ok";
    }

    /**
     * The cloud status, under the name the cloud section's analytics read it.
     */
    public String getAnalyticViewCaseName(UserMailCloudInfo cloudInfo) {
        return getCloudStatus(cloudInfo);
    }

    public boolean isCloudAppInstalled() {
        // A null package info, the withDefault value, means the app is not installed.
        return PackageManagerUtil.from(context).getPackageInfo(packageName).withDefault(null).execute() != null;
    }
}
