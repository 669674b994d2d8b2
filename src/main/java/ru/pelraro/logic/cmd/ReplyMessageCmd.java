/*
 * Builds the send parameters of a reply (body text, ids of the letter answered, normal priority)
 * once in the constructor and queues one send command in the group.
 */
package ru.pelraro.logic.cmd;

import android.content.Context;

import org.json.JSONException;

import ru.pelraro.data.cmd.server.TornadoSendCommand;
import ru.pelraro.data.cmd.server.TornadoSendParams;
import ru.pelraro.data.cmd.server.TornadoSendParamsImpl;
import ru.pelraro.logic.content.MailboxContext;
import ru.pelraro.mailbox.cmd.Command;
import ru.pelraro.mailbox.cmd.CommandGroup;
import ru.pelraro.mailbox.cmd.ExecutorSelector;

/**
 * A quick reply: sends the typed text as the answer to the given letter through the send
 * command. The group's result is the send's status.
 */
public class ReplyMessageCmd extends CommandGroup {

    /**
     * Kept so that onExecuteCommand can recognise the send's result by identity.
     */
    private final Command<?, ?> sendCommand;

    public ReplyMessageCmd(Context context, MailboxContext mailboxContext, String messageText, String fwdMsgIds) {
        TornadoSendParamsImpl params = new TornadoSendParamsImpl(mailboxContext);
        params.setBodyText(messageText);
        params.setReply(fwdMsgIds);
        params.setPriority(TornadoSendParams.Priority.NORMAL);
        sendCommand = new TornadoSendCommand(context, mailboxContext, params,
                TornadoSendCommand.RequestStrategy.SEND_NEW, DelayResolver.DEFAULT, null);
        addCommand(sendCommand);
    }

    @Override
    protected <T> T onExecuteCommand(Command<?, T> command, ExecutorSelector selector) throws JSONException {
        T result = super.onExecuteCommand(command, selector);
        // Identity check: only this exact send command sets the group's result; any other command
        // the group runs leaves it as it is.
        if (command == sendCommand) {
            setResult(result);
        }
        return result;
    }
}
