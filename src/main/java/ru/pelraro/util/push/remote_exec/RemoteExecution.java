/*
 * Maps an incoming intent action string to the command that handles it. getExecutionByAction finds
 * the constant whose action equals the given string, and executeCommand passes the context and
 * intent to that constant's command.
 */
package ru.pelraro.util.push.remote_exec;

import android.content.Context;
import android.content.Intent;

import java.io.Serializable;

public enum RemoteExecution {
    CHANGE_TRANSPORT("ru.pelraro.mailapp.ACTION_SET_TRANSPORT",  new ChangeTransportRemoteCommand());

    private final String mAction;
    private final RemoteCommand mRemoteCommand;

    RemoteExecution(String action, RemoteCommand remoteCommand) {
        mAction = action;
        mRemoteCommand = remoteCommand;
    }

    public String getAction() {
        return mAction;
    }

    public void executeCommand(Context context, Intent intent) {
        mRemoteCommand.execute(context, intent);
    }

    /**
     * Scans the constants in declaration order and returns null when no action matches, which
     * includes a null argument, so callers must check the result before executing it.
     */
    public static RemoteExecution getExecutionByAction(String action) {
        for (RemoteExecution execution : RemoteExecution.values()) {
            if (execution.getAction().equals(action)) {
                return execution;
            }
        }
        return null;
    }

    public interface RemoteCommand extends Serializable {
        void execute(Context context, Intent intent);
    }
}
