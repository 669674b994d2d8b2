package ru.pelraro.logic.cmd;

import android.content.Context;

import ru.pelraro.serverapi.ServerCommandBase;

/**
 * Sends the flags (read, flagged) set on letters offline to the server.
 * The sync of a list (SyncMailItemsCommand) takes the status of such a request as its own.
 */
public abstract class MarkMailsCmd<P> extends ServerCommandBase<P, Object> {

    protected MarkMailsCmd(Context context, P params) {
        super(context, params);
    }
}
