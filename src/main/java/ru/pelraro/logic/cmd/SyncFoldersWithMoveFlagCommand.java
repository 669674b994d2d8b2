package ru.pelraro.logic.cmd;

import android.content.Context;

import ru.pelraro.serverapi.ServerCommandBase;

/**
 * Sends the folders whose letters were moved offline to the server.
 * The sync of a list (SyncMailItemsCommand) takes the status of such a request as its own.
 */
public abstract class SyncFoldersWithMoveFlagCommand<P> extends ServerCommandBase<P, Object> {

    protected SyncFoldersWithMoveFlagCommand(Context context, P params) {
        super(context, params);
    }
}
