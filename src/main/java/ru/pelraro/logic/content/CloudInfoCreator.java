package ru.pelraro.logic.content;

import android.accounts.Account;

import ru.pelraro.auth.AccountManagerWrapper;
import ru.pelraro.auth.AccountType;
import ru.pelraro.data.cmd.server.GetCloudInfoCommand;

/**
 * Builds an account's cloud info, from what the account manager keeps of it or from the server's
 * answer (its total and used bytes). Nothing here tells a blocked or frozen cloud.
 */
public class CloudInfoCreator {

    /**
     * The cloud info the account manager keeps for the account: it has a cloud (its size is
     * stored), of the stored account type.
     */
    public UserMailCloudInfo create(Account account, AccountManagerWrapper accountManager) {
        AccountType type = AccountType.from(accountManager.getUserData(account, "account_key_cloud_account_type"));
        return new UserMailCloudInfo(account.name, type, true, false, false, false, false);
    }

    /**
     * The cloud info of the server's answer: a cloud exists when it has a size, and is over its
     * quota once the used bytes reach it.
     */
    public UserMailCloudInfo create(GetCloudInfoCommand.Result result) {
        boolean hasCloud = result.getTotalBytes() > 0;
        return new UserMailCloudInfo(null, AccountType.UNKNOWN, hasCloud, false, false, false,
                hasCloud && result.getUsedBytes() >= result.getTotalBytes());
    }
}
