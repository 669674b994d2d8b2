/*
 * Wraps a single MoveAttachmentCommand in a command group and passes that command's result up as
 * the group's own result.
 */
package ru.pelraro.logic.cmd;

import org.json.JSONException;

import ru.pelraro.logic.cmd.attachments.MoveAttachmentCommand;
import ru.pelraro.mailbox.cmd.Command;
import ru.pelraro.mailbox.cmd.CommandGroup;
import ru.pelraro.mailbox.cmd.ExecutorSelector;

/**
 * Runs an attachment copy; its status (OK with the new file) is the group's.
 */
public class MoveAttachCommandDependentStatusCmd extends CommandGroup {

    public MoveAttachCommandDependentStatusCmd(MoveAttachmentCommand command) {
        addCommand(command);
    }

    @Override
    protected <T> T onExecuteCommand(Command<?, T> command, ExecutorSelector selector) throws JSONException {
        T result = super.onExecuteCommand(command, selector);
        // Any other command the group runs leaves the group's result untouched; the result is
        // returned unchanged either way.
        if (command instanceof MoveAttachmentCommand) {
            setResult(result);
        }
        return result;
    }
}
