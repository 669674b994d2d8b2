package ru.pelraro.data.cmd.server;

import android.content.Context;

import ru.pelraro.logic.content.MailboxContext;
import ru.pelraro.mailbox.cmd.Command;
import ru.pelraro.mailbox.cmd.CommandExecutor;
import ru.pelraro.mailbox.cmd.CommandStatus;
import ru.pelraro.mailbox.cmd.ExecutorSelector;

/**
 * Sends the account's push settings that the server has not confirmed yet, with the offline changes of a sync. No push settings
 * are kept or sent per account here, so it answers OK without a request.
 */
public class SendPushSettingsNotCommittedCmd extends Command<MailboxContext, CommandStatus<?>> {

    public SendPushSettingsNotCommittedCmd(Context context, MailboxContext mailboxContext) {
        super(mailboxContext);
    }

    @Override
    protected CommandStatus<?> onExecute(ExecutorSelector selector) {
        return new CommandStatus.OK<Object>();
    }

    @Override
    protected CommandExecutor selectCodeExecutor(ExecutorSelector selector) {
        return selector.getDefaultExecutor();
    }
}
