package ru.pelraro.logic.cmd;

import android.content.Context;

import ru.pelraro.data.cmd.server.RequestInitiator;
import ru.pelraro.mailbox.cmd.CommandStatus;
import ru.pelraro.mailbox.cmd.ExecutorSelector;
import ru.pelraro.network.NetworkCommand;
import ru.pelraro.util.log.LogConfig;

/**
 * The check-new step of a folder's mixed list (threads where the folder shows threads, messages
 * otherwise): syncs the folder's threads, then its messages, whose result it answers with.
 */
@LogConfig(logCategory = "SYNC", logTag = "CheckNewSmart")
public class CheckNewSmart extends CheckNewEmails {

    public CheckNewSmart(Context context, LoadMailsParams<Long> params, RequestInitiator initiator) {
        super(context, params, initiator);
    }

    @Override
    protected CommandStatus<?> onExecute(ExecutorSelector selector) {
        CommandStatus<?> threads = new CheckNewThreads(getContext(), getParams(), getInitiator()).onExecute(selector);
        if (!NetworkCommand.statusOK(threads)) {
            return threads;
        }
        return super.onExecute(selector);
    }
}
