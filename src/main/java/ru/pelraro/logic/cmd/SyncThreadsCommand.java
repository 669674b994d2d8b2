/*
 * Specializes the mail-item sync for a folder's thread list, keyed by folder id. It stores
 * MailThreadRepresentation items and checks against MailThread. createCheckNew supplies a
 * CheckNewThreads built from the given context, params and initiator. duplicate and copy build a
 * new command from this one's parts.
 */
package ru.pelraro.logic.cmd;

import android.content.Context;

import ru.pelraro.data.cmd.database.SyncObserver;
import ru.pelraro.data.cmd.server.RequestInitiator;
import ru.pelraro.data.entities.MailThread;
import ru.pelraro.data.entities.MailThreadRepresentation;
import ru.pelraro.util.log.LogConfig;

/**
 * Sync of a folder's thread list, whose check-new step is CheckNewThreads.
 */
@LogConfig(logCategory = "SYNC", logTag = "SyncThreadsCommand")
public class SyncThreadsCommand extends SyncMailItemsCommand<MailThreadRepresentation, Long, MailThread> {

    public SyncThreadsCommand(Context context, LoadMailsParams<Long> params, RequestInitiator initiator,
                              SyncObserver<MailThreadRepresentation> observer) {
        super(context, params, initiator, observer);
    }

    @Override
    protected CheckNewBase<MailThreadRepresentation, Long, MailThread> createCheckNew(Context context, LoadMailsParams<Long> params, RequestInitiator initiator) {
        return new CheckNewThreads(context, params, initiator);
    }

    @SuppressWarnings("unchecked")
    public SyncMailItemsCommand duplicate() {
        // getParams is typed loosely here, so it is cast back to the folder-id-keyed params the
        // constructor requires.
        return new SyncThreadsCommand(getContext(), (LoadMailsParams<Long>) getParams(), getInitiator(), getObserver());
    }

    /**
     * copy gives the same kind of command as duplicate, so the copy keeps the CheckNewThreads
     * step.
     */
    @Override
    public SyncMailItemsCommand copy() {
        return duplicate();
    }
}
