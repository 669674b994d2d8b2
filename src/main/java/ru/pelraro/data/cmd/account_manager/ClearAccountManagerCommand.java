/*
 * Removes the Android account for a login, on the IPC executor. The account is built from the
 * login and the fixed type "com.my.mail". The context in Params supplies the
 * AccountManagerWrapper, and the login names the account.
 */
package ru.pelraro.data.cmd.account_manager;

import android.accounts.Account;
import android.content.Context;

import ru.pelraro.auth.AccountManagerWrapper;
import ru.pelraro.auth.Authenticator;
import ru.pelraro.mailbox.cmd.Command;
import ru.pelraro.mailbox.cmd.CommandExecutor;
import ru.pelraro.mailbox.cmd.ExecutorSelector;
import ru.pelraro.util.log.Log;

public class ClearAccountManagerCommand extends Command<ClearAccountManagerCommand.Params, Void> {

    private static final Log log = Log.getLog(ClearAccountManagerCommand.class);

    public ClearAccountManagerCommand(Params params) {
        super(params);
    }

    @Override
    protected CommandExecutor selectCodeExecutor(ExecutorSelector selector) {
        return selector.getExecutor("IPC");
    }

    @Override
    protected Void onExecute(ExecutorSelector selector) {
        return clearAccount(selector);
    }

    protected Void clearAccount(ExecutorSelector selector) {
        // The type string must match the one the account was stored under.
        // SaveTransportToAccountManagerCommand uses the same value.
        final Account account = new Account(getParams().getLogin(), "com.my.mail");
        AccountManagerWrapper accountManager = Authenticator.getAccountManagerWrapper(getParams().getContext());
        // Passes null for both trailing arguments and ignores any outcome of the removal. The
        // command returns null either way.
        accountManager.removeAccount(account, null, null);
        return null;
    }

    public static class Params {
        private final Context context;
        private final String login;

        public Params(Context context, String login) {
            this.context = context;
            this.login = login;
        }

        public Context getContext() {
            return context;
        }

        public String getLogin() {
            return login;
        }
    }
}
