package ru.pelraro.logic.cmd;

import android.content.Context;

import java.util.concurrent.ExecutionException;

import ru.pelraro.logic.content.MailboxContext;
import ru.pelraro.mailbox.cmd.Command;
import ru.pelraro.mailbox.cmd.CommandExecutor;
import ru.pelraro.mailbox.cmd.CommandStatus;
import ru.pelraro.mailbox.cmd.ExecutorSelector;

/**
 * Brings the stored money attachments in line with the server: the transfers marked TO_CANCEL
 * are sent for cancellation (CancelAllTransactionsCmd) and those cancelled are stored so. Answers
 * that command's status.
 */
public class RefreshMoneyAttachesCmd extends Command<RefreshMoneyAttachesCmd.Params, CommandStatus<?>> {

    private final Context context;
    private final MailboxContext mailboxContext;

    public RefreshMoneyAttachesCmd(Context context, MailboxContext mailboxContext, String accountName, String folderId) {
        super(new Params(accountName, folderId));
        this.context = context;
        this.mailboxContext = mailboxContext;
    }

    public MailboxContext getMailboxContext() {
        return mailboxContext;
    }

    @Override
    protected CommandStatus<?> onExecute(ExecutorSelector selector) {
        try {
            return new CancelAllTransactionsCmd(context).execute(selector).getOrThrow();
        } catch (InterruptedException | ExecutionException e) {
            return new CommandStatus.ERROR<>(e);
        }
    }

    /**
     * Not on the one SYNC thread itself: the cancellations it waits for run there.
     */
    @Override
    protected CommandExecutor selectCodeExecutor(ExecutorSelector selector) {
        return selector.getCommandGroupExecutor();
    }

    /**
     * The account and folder the refresh was asked for.
     */
    public static class Params {
        private final String accountName;
        private final String folderId;

        public Params(String accountName, String folderId) {
            this.accountName = accountName;
            this.folderId = folderId;
        }

        public String getAccountName() {
            return accountName;
        }

        public String getFolderId() {
            return folderId;
        }
    }
}
