package ru.pelraro.serverapi;

import android.content.Context;

import ru.pelraro.mailbox.cmd.CommandStatus;

/**
 * A group of commands run on behalf of an account whose dependence rule is told the status of each
 * of its commands (DependentStatusCmd applies it). The rule of this base takes no action.
 */
public abstract class BaseDependentStatusCmd extends AuthorizedCommandImpl {

    public BaseDependentStatusCmd(Context context, String login, FolderState folderState) {
        super(context, login, folderState);
    }

    public DependenceRule getDependenceRule() {
        return new DependenceRule() {
            @Override
            public void apply(CommandStatus<?> status, AuthorizedCommandImpl command) {
            }
        };
    }

    /**
     * What a command's status means for the group that ran it.
     */
    public interface DependenceRule {
        void apply(CommandStatus<?> status, AuthorizedCommandImpl command);
    }
}
