/*
 * Specializes the mail-item sync for search results. createCheckNew supplies a CheckNewSearch
 * built from the given context, params and initiator. duplicate and copy both build a new
 * SyncSearchCommand from this command's context, params, initiator and observer.
 */
package ru.pelraro.logic.cmd;

import android.content.Context;

import ru.pelraro.data.cmd.database.SyncObserver;
import ru.pelraro.data.cmd.server.RequestInitiator;
import ru.pelraro.data.entities.MailMessage;
import ru.pelraro.data.entities.MailboxSearch;
import ru.pelraro.util.log.LogConfig;

/**
 * Sync of a search's results, whose check-new step is CheckNewSearch.
 */
@LogConfig(logCategory = "SYNC", logTag = "SyncSearchCommand")
public class SyncSearchCommand extends SyncMailItemsCommand<MailMessage, MailboxSearch, MailMessage> {

    public SyncSearchCommand(Context context, LoadMailsParams<MailboxSearch> params, RequestInitiator initiator,
                             SyncObserver<MailMessage> observer) {
        super(context, params, initiator, observer);
    }

    @Override
    protected CheckNewBase<MailMessage, MailboxSearch, MailMessage> createCheckNew(Context context, LoadMailsParams<MailboxSearch> params, RequestInitiator initiator) {
        return new CheckNewSearch(context, params, initiator);
    }

    @SuppressWarnings("unchecked")
    public SyncMailItemsCommand duplicate() {
        // getParams is typed loosely here, so it is cast back to the search-keyed params the
        // constructor requires.
        return new SyncSearchCommand(getContext(), (LoadMailsParams<MailboxSearch>) getParams(), getInitiator(), getObserver());
    }

    /**
     * copy gives the same kind of command as duplicate, so a copied search sync keeps its
     * CheckNewSearch step.
     */
    @Override
    public SyncMailItemsCommand copy() {
        return duplicate();
    }
}
