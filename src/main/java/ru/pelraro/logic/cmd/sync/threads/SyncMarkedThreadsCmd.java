package ru.pelraro.logic.cmd.sync.threads;

import android.content.Context;

import ru.pelraro.serverapi.ServerCommandBase;

/**
 * Sends the flags set on whole threads offline to the server.
 * The sync of a list (SyncMailItemsCommand) takes the status of such a request as its own.
 */
public abstract class SyncMarkedThreadsCmd<P> extends ServerCommandBase<P, Object> {

    protected SyncMarkedThreadsCmd(Context context, P params) {
        super(context, params);
    }
}
