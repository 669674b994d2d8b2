/*
 * Pairs each given Account with its stored password, read through AccountManagerWrapper on the IPC
 * executor. The AccountAndPassword items keep the input order. Accounts whose password is null or
 * empty are left out, so the result can be shorter than the input, and an empty input gives an
 * empty list.
 */
package ru.pelraro.data.cmd.account_manager;

import android.accounts.Account;
import android.content.Context;
import android.text.TextUtils;

import java.util.ArrayList;
import java.util.List;

import ru.pelraro.auth.AccountManagerWrapper;
import ru.pelraro.auth.Authenticator;
import ru.pelraro.logic.content.AccountAndPassword;
import ru.pelraro.mailbox.cmd.Command;
import ru.pelraro.mailbox.cmd.CommandExecutor;
import ru.pelraro.mailbox.cmd.ExecutorSelector;

public class ConcatAccountAndPasswordCommand extends Command<List<Account>, List<AccountAndPassword>> {

    private final Context context;

    public ConcatAccountAndPasswordCommand(Context context, List<Account> accounts) {
        super(accounts);
        this.context = context;
    }

    @Override
    protected List<AccountAndPassword> onExecute(ExecutorSelector selector) {
        return concatAccountsAndPasswords(selector);
    }

    @Override
    protected CommandExecutor selectCodeExecutor(ExecutorSelector selector) {
        return selector.getExecutor("IPC");
    }

    protected List<AccountAndPassword> concatAccountsAndPasswords(ExecutorSelector selector) {
        AccountManagerWrapper accountManagerWrapper = Authenticator.getAccountManagerWrapper(context);
        List<AccountAndPassword> accountAndPasswordList = new ArrayList<>();
        for (Account account : getParams()) {
            String password = accountManagerWrapper.getPassword(account);
            // TextUtils.isEmpty covers both null and "". For example, with three accounts where
            // only the second lacks a password, the result holds the first and the third.
            if (!TextUtils.isEmpty(password)) {
                accountAndPasswordList.add(new AccountAndPassword(account, password));
            }
        }
        return accountAndPasswordList;
    }
}
