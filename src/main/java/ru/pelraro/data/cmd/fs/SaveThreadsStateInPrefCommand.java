/*
 * Stores the thread on/off setting of one account in the default shared preferences, on the file
 * I/O executor. The key comes from ThreadPreferenceActivity.threadPrefKey with the account's
 * login. Each account therefore keeps its own flag, and the settings screen reads back the same
 * entry. Params carries the mailbox context the login is taken from and the value to store.
 */
package ru.pelraro.data.cmd.fs;

import android.content.Context;
import android.preference.PreferenceManager;

import ru.pelraro.logic.content.MailboxContext;
import ru.pelraro.mailbox.cmd.Command;
import ru.pelraro.mailbox.cmd.CommandExecutor;
import ru.pelraro.mailbox.cmd.ExecutorSelector;
import ru.pelraro.ui.fragments.settings.ThreadPreferenceActivity;

/**
 * Keeps in the preferences whether threads are on for the account, under the key the thread
 * settings read.
 */
public class SaveThreadsStateInPrefCommand extends Command<SaveThreadsStateInPrefCommand.Params, Void> {

    private final Context context;

    public SaveThreadsStateInPrefCommand(Context context, Params params) {
        super(params);
        this.context = context;
    }

    @Override
    protected Void onExecute(ExecutorSelector selector) {
        // The login is read from the profile when the command runs, so the mailbox context must
        // hold a profile by then.
        String login = getParams().getMailboxContext().getProfile().getLogin();
        // apply updates memory at once and writes to disk in the background. The command returns
        // before the value is on disk, but a later read through the same preferences already sees
        // it.
        PreferenceManager.getDefaultSharedPreferences(context).edit()
                .putBoolean(ThreadPreferenceActivity.threadPrefKey(login), getParams().isEnabled())
                .apply();
        return null;
    }

    @Override
    protected CommandExecutor selectCodeExecutor(ExecutorSelector selector) {
        return selector.getSingleCommandExecutor(ExecutorSelector.FILE_IO);
    }

    public static class Params {
        private final MailboxContext mailboxContext;
        private final boolean enabled;

        public Params(MailboxContext mailboxContext, boolean enabled) {
            this.mailboxContext = mailboxContext;
            this.enabled = enabled;
        }

        public MailboxContext getMailboxContext() {
            return mailboxContext;
        }

        public boolean isEnabled() {
            return enabled;
        }
    }
}
