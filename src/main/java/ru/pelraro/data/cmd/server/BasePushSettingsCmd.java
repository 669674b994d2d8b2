package ru.pelraro.data.cmd.server;

import android.content.Context;

import ru.pelraro.logic.content.MailboxContext;
import ru.pelraro.mailbox.cmd.Command;
import ru.pelraro.mailbox.cmd.CommandExecutor;
import ru.pelraro.mailbox.cmd.CommandStatus;
import ru.pelraro.mailbox.cmd.ExecutorSelector;

/**
 * A step of a sync on the account's push settings. No push settings are kept or sent per account
 * here, so it answers OK without a request.
 */
public abstract class BasePushSettingsCmd extends Command<MailboxContext, CommandStatus<?>> {

    protected BasePushSettingsCmd(Context context, MailboxContext mailboxContext) {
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
