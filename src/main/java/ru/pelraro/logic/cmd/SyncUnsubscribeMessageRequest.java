package ru.pelraro.logic.cmd;

import android.content.Context;

import ru.pelraro.serverapi.ServerCommandBase;

/**
 * Sends the newsletter unsubscriptions made offline to the server.
 * The sync of a list (SyncMailItemsCommand) takes the status of such a request as its own.
 */
public abstract class SyncUnsubscribeMessageRequest<P> extends ServerCommandBase<P, Object> {

    protected SyncUnsubscribeMessageRequest(Context context, P params) {
        super(context, params);
    }
}
