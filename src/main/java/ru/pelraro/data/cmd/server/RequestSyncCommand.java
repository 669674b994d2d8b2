/*
 * Passes a sync request for one account and authority to Android's ContentResolver, on the IPC
 * executor. Params holds the caller's extras and an expedited flag. onExecute merges the flag into
 * a copy of the extras just before the call.
 */
package ru.pelraro.data.cmd.server;

import android.accounts.Account;
import android.content.ContentResolver;
import android.content.Context;
import android.os.Bundle;

import ru.pelraro.mailbox.cmd.Command;
import ru.pelraro.mailbox.cmd.CommandExecutor;
import ru.pelraro.mailbox.cmd.ExecutorSelector;

/**
 * Asks the system to sync the account's data of the authority, at once when expedited.
 */
public class RequestSyncCommand extends Command<RequestSyncCommand.Params, Void> {

    public RequestSyncCommand(Context context, Params params) {
        super(params);
    }

    @Override
    protected Void onExecute(ExecutorSelector selector) {
        // Copying means the Bundle kept by Params never gains the expedited key. Running the same
        // Params again, or reading its extras, does not see the change made here.
        Bundle extras = new Bundle(getParams().getExtras());
        if (getParams().isExpedited()) {
            extras.putBoolean(ContentResolver.SYNC_EXTRAS_EXPEDITED, true);
        }
        ContentResolver.requestSync(getParams().getAccount(), getParams().getAuthority(), extras);
        return null;
    }

    @Override
    protected CommandExecutor selectCodeExecutor(ExecutorSelector selector) {
        return selector.getSingleCommandExecutor(ExecutorSelector.IPC);
    }

    public static class Params {
        private final Account account;
        private final String authority;
        private final Bundle extras;
        /**
         * False until setExpedited is called. Nothing sets it back.
         */
        private boolean expedited;

        public Params(Account account, String authority, Bundle extras) {
            this.account = account;
            this.authority = authority;
            // A null extras becomes an empty Bundle, so onExecute can copy it without a null
            // check.
            this.extras = extras == null ? new Bundle() : extras;
        }

        public void setExpedited() {
            expedited = true;
        }

        public Account getAccount() {
            return account;
        }

        public String getAuthority() {
            return authority;
        }

        public Bundle getExtras() {
            return extras;
        }

        public boolean isExpedited() {
            return expedited;
        }
    }
}
