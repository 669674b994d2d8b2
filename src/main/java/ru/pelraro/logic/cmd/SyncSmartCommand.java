/*
 * Specializes SyncMessagesCommand for a folder's smart list. It overrides createCheckNewEmails to
 * return a CheckNewSmart built from the given context, params and initiator.
 */
package ru.pelraro.logic.cmd;

import android.content.Context;

import ru.pelraro.data.cmd.database.SyncObserver;
import ru.pelraro.data.cmd.server.RequestInitiator;
import ru.pelraro.util.log.LogConfig;

/**
 * Sync of a folder's mixed list of threads and messages, whose check-new step is CheckNewSmart.
 */
@LogConfig(logCategory = "SYNC", logTag = "SyncSmartCommand")
public class SyncSmartCommand extends SyncMessagesCommand {

    public SyncSmartCommand(Context context, LoadMailsParams params, RequestInitiator initiator, SyncObserver observer) {
        super(context, params, initiator, observer);
    }

    @Override
    protected CheckNewEmails createCheckNewEmails(Context context, LoadMailsParams<Long> params, RequestInitiator initiator) {
        return new CheckNewSmart(context, params, initiator);
    }

    /**
     * Builds a SyncSmartCommand again, so a duplicate keeps the CheckNewSmart step. It is built
     * from this command's context, params, initiator and observer.
     */
    @Override
    public SyncMailItemsCommand duplicate() {
        return new SyncSmartCommand(getContext(), (LoadMailsParams) getParams(), getInitiator(), getObserver());
    }
}
