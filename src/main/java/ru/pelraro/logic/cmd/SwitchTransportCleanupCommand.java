/*
 * Switches a mailbox's transport as a group of three commands run in order: clearing push folder
 * filter info, switching the transport in the database, then saving it to the account manager.
 * After the database switch, a cancelled, null or failed response removes the remaining commands
 * and makes the group's result ERROR, so the account manager is never updated; only the save step
 * finishing sets OK.
 */
package ru.pelraro.logic.cmd;

import android.content.Context;

import javax.annotation.Nullable;

import org.json.JSONException;

import ru.pelraro.data.cmd.account_manager.SaveTransportToAccountManagerCommand;
import ru.pelraro.data.cmd.database.AsyncDbHandler;
import ru.pelraro.data.cmd.database.CleanPushFolderFiltersInfo;
import ru.pelraro.data.cmd.database.SwitchTransportDbCmd;
import ru.pelraro.data.entities.MailboxProfile;
import ru.pelraro.mailbox.cmd.Command;
import ru.pelraro.mailbox.cmd.CommandGroup;
import ru.pelraro.mailbox.cmd.CommandStatus;
import ru.pelraro.mailbox.cmd.ExecutorSelector;
import ru.pelraro.util.ReferenceTableStateKeeper;

public class SwitchTransportCleanupCommand extends CommandGroup {

    public SwitchTransportCleanupCommand(Context context, MailboxProfile mailboxProfile) {
        addCommand(new CleanPushFolderFiltersInfo(context, mailboxProfile.getLogin()));
        // The database command must stay before the account manager save, since its outcome
        // decides whether the save runs at all.
        addCommand(new SwitchTransportDbCmd(context, mailboxProfile, ReferenceTableStateKeeper.getInstance(context).getRepoFactory()));
        addCommand(new SaveTransportToAccountManagerCommand(context, mailboxProfile));
    }

    @Nullable
    @Override
    protected <T> T onExecuteCommand(Command<?, T> command, ExecutorSelector executorSelector) throws JSONException {
        T result = super.onExecuteCommand(command, executorSelector);
        if (command instanceof SwitchTransportDbCmd){
            // The cast assumes the database command's result is an AsyncDbHandler.CommonResponse
            // whenever it is not null.
            if (command.isCancelled() || result == null || ((AsyncDbHandler.CommonResponse) result).isFailed()){
                removeAllCommands();
                setResult(new CommandStatus.ERROR());
            }

        }
        if(command instanceof SaveTransportToAccountManagerCommand){
            setResult(new CommandStatus.OK());
        }
        return result;
    }
}
