package ru.pelraro.logic.cmd;

import android.content.Context;

import ru.pelraro.serverapi.ServerCommandBase;

/**
 * Sends the letters marked as spam offline to the server.
 * The sync of a list (SyncMailItemsCommand) takes the status of such a request as its own.
 */
public abstract class MarkSpamRequest<P> extends ServerCommandBase<P, Object> {

    protected MarkSpamRequest(Context context, P params) {
        super(context, params);
    }
}
