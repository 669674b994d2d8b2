/*
 * Runs caller-supplied commands, and once an AttachLinkLoadCommand succeeds it queues an
 * UpdateAttachLinksCommand that stores the returned links for the message. The DependentStatusCmd
 * superclass is given AttachLinkLoadCommand.class together with the mailbox login and folder
 * state. This command's result is set here only when the database update succeeds.
 */
package ru.pelraro.logic.cmd;

import android.content.Context;

import java.util.ArrayList;

import javax.annotation.Nullable;

import org.json.JSONException;

import ru.pelraro.data.cmd.database.DatabaseCommandBase;
import ru.pelraro.data.cmd.database.UpdateAttachLinksCommand;
import ru.pelraro.data.cmd.server.AttachLinkLoadCommand;
import ru.pelraro.data.entities.MailMessageContent;
import ru.pelraro.logic.content.MailboxContext;
import ru.pelraro.logic.content.MailboxContextUtil;
import ru.pelraro.mailbox.cmd.Command;
import ru.pelraro.mailbox.cmd.CommandStatus;
import ru.pelraro.mailbox.cmd.ExecutorSelector;
import ru.pelraro.serverapi.DependentStatusCmd;
import ru.pelraro.serverapi.ServerCommandBase;

public class AttachLinkCmd extends DependentStatusCmd {

    private final MailMessageContent message;

    public AttachLinkCmd(Context context, MailboxContext mailboxContext,
                         MailMessageContent message, Command<?, ?> ... cmds) {
        super(context, AttachLinkLoadCommand.class, MailboxContextUtil.getLogin(mailboxContext), MailboxContextUtil.createFolderState(mailboxContext));
        // Commands are queued in argument order. If none of them is an AttachLinkLoadCommand, no
        // update is queued and the result is never set by this class.
        for (Command<?,?> cmd : cmds) {
            addCommand(cmd);
        }
        this.message = message;
    }

    @Override
    @Nullable
    protected <T> T onExecuteCommand(Command<?, T> cmd, ExecutorSelector executorSelector) throws JSONException {
        Object result = super.onExecuteCommand(cmd, executorSelector);
        if (cmd instanceof AttachLinkLoadCommand && ServerCommandBase.statusOK(result)) {
            AttachLinkLoadCommand.Result data = (AttachLinkLoadCommand.Result) ((CommandStatus.OK) result).getData();
            // The links are copied into a new ArrayList, so the update command holds its own list.
            addCommand(new UpdateAttachLinksCommand(getContext(),
                    new UpdateAttachLinksCommand.Params(message, new ArrayList<>(data.getLinks()))));
        } else if (cmd instanceof UpdateAttachLinksCommand && DatabaseCommandBase.statusOK(result)) {
            // A successful database update becomes the result of the whole command.
            setResult(result);
        }
        return (T) result;
    }
}
