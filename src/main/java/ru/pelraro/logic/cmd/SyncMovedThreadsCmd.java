package ru.pelraro.logic.cmd;

import android.content.Context;

import ru.pelraro.serverapi.ServerCommandBase;

/**
 * Sends the threads moved to other folders offline to the server.
 * The sync of a list (SyncMailItemsCommand) takes the status of such a request as its own.
 */
public abstract class SyncMovedThreadsCmd<P> extends ServerCommandBase<P, Object> {

    protected SyncMovedThreadsCmd(Context context, P params) {
        super(context, params);
    }
}
