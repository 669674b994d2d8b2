/*
 * Specializes the mail-item sync for the messages of one thread, keyed by a String thread id.
 * createCheckNew supplies a CheckNewThreadMessages built from the given context, params and
 * initiator. duplicate and copy both build a new command from this one's context, params,
 * initiator and observer.
 */
package ru.pelraro.logic.cmd;

import android.content.Context;

import ru.pelraro.data.cmd.database.SyncObserver;
import ru.pelraro.data.cmd.server.RequestInitiator;
import ru.pelraro.data.entities.MailMessage;
import ru.pelraro.util.log.LogConfig;

/**
 * Sync of a thread's messages, whose check-new step is CheckNewThreadMessages.
 */
@LogConfig(logCategory = "SYNC", logTag = "SyncThreadMessagesCommand")
public class SyncThreadMessagesCommand extends SyncMailItemsCommand<MailMessage, String, MailMessage> {

    public SyncThreadMessagesCommand(Context context, LoadMailsParams<String> params, RequestInitiator initiator,
                                     SyncObserver<MailMessage> observer) {
        super(context, params, initiator, observer);
    }

    @Override
    protected CheckNewBase<MailMessage, String, MailMessage> createCheckNew(Context context, LoadMailsParams<String> params, RequestInitiator initiator) {
        return new CheckNewThreadMessages<>(context, params, initiator);
    }

    @SuppressWarnings("unchecked")
    public SyncMailItemsCommand duplicate() {
        // getParams is typed loosely here, so it is cast back to the String-keyed params the
        // constructor requires.
        return new SyncThreadMessagesCommand(getContext(), (LoadMailsParams<String>) getParams(), getInitiator(), getObserver());
    }

    /**
     * copy gives the same kind of command as duplicate, so the copy keeps the thread-messages
     * check-new step.
     */
    @Override
    public SyncMailItemsCommand copy() {
        return duplicate();
    }
}
