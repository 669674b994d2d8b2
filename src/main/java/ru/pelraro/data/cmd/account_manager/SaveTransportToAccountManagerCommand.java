/*
 * Stores a mailbox profile's transport type in the Android account's user data under
 * "transport_type", on the IPC executor. The account is found from the profile's login and the
 * type "com.my.mail", the same pair the account-clearing command uses.
 */
package ru.pelraro.data.cmd.account_manager;

import android.accounts.Account;
import android.content.Context;

import ru.pelraro.auth.AccountManagerWrapper;
import ru.pelraro.auth.Authenticator;
import ru.pelraro.data.entities.MailboxProfile;
import ru.pelraro.mailbox.cmd.Command;
import ru.pelraro.mailbox.cmd.CommandExecutor;
import ru.pelraro.mailbox.cmd.EmptyResult;
import ru.pelraro.mailbox.cmd.ExecutorSelector;

public class SaveTransportToAccountManagerCommand extends Command<MailboxProfile, EmptyResult> {

    private final Context context;

    /**
     * Despite the parameter name, the whole MailboxProfile becomes the command's params.
     */
    public SaveTransportToAccountManagerCommand(Context context, MailboxProfile login) {
        super(login);
        this.context = context;
    }

    @Override
    protected CommandExecutor selectCodeExecutor(ExecutorSelector selector) {
        return selector.getExecutor("IPC");
    }

    @Override
    protected EmptyResult onExecute(ExecutorSelector selector) {
        return saveTransportType(selector);
    }

    protected EmptyResult saveTransportType(ExecutorSelector selector) {
        final Account account = new Account(getParams().getLogin(), "com.my.mail");
        AccountManagerWrapper manager = Authenticator.getAccountManagerWrapper(context);
        // Stores the result of name(), the constant's name string, so a reader must map it back
        // through the same constant set.
        manager.setUserData(account, "transport_type", getParams().getTransportType().name());
        return new EmptyResult();
    }
}
