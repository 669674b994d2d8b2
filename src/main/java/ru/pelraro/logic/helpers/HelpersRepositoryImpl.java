/*
 * Keeps helpers in a device store and a server store, keyed by the profile's login, and tells
 * listeners registered per helper index about changes. update applies a change locally, notifies
 * that index's listeners with the result, then sends the change to the server and reports the
 * outcome. syncHelpers saves each helper the server returns and notifies that helper's listeners.
 * Listeners sit in copy-on-write lists inside a concurrent map, so a listener can be added while a
 * notification loop runs.
 */
package ru.pelraro.logic.helpers;

import android.content.Context;

import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

import ru.pelraro.arbiter.RequestArbiter;
import ru.pelraro.logic.content.MailboxContext;
import ru.pelraro.utils.Locator;

/**
 * Keeps the helpers on the device and on the server. A change is applied on the device, told to
 * the listeners of its helper and then sent to the server; a sync stores what the server holds and
 * tells the listeners.
 */
public class HelpersRepositoryImpl implements HelpersRepository {

    private final RequestArbiter arbiter;
    private final LocalHelpersStorageImpl localStorage;
    private final ServerHelpersStorage serverStorage;
    private final Map<Integer, List<HelperUpdateListener>> listeners = new ConcurrentHashMap<>();

    public HelpersRepositoryImpl(RequestArbiter arbiter, LocalHelpersStorageImpl localStorage,
                                 ServerHelpersStorage serverStorage) {
        this.arbiter = arbiter;
        this.localStorage = localStorage;
        this.serverStorage = serverStorage;
    }

    /**
     * The repository registered for the application.
     */
    public static HelpersRepositoryImpl from(Context context) {
        // The cast expects the locator to hold this class for the interface; any other
        // implementation makes it throw ClassCastException.
        return (HelpersRepositoryImpl) Locator.from(context).locate(HelpersRepository.class);
    }

    public static HelpersRepositoryImpl getInstance(Context context) {
        return from(context);
    }

    public RequestArbiter getArbiter() {
        return arbiter;
    }

    @Override
    public void addHelperUpdateListener(int index, HelperUpdateListener listener) {
        List<HelperUpdateListener> list = listeners.get(index);
        // An index gets its list on its first listener. Duplicates are not checked, so a listener
        // added twice hears each change twice.
        if (list == null) {
            list = new CopyOnWriteArrayList<>();
            listeners.put(index, list);
        }
        list.add(listener);
    }

    public Helper getHelper(MailboxContext mailboxContext, int index) {
        return localStorage.getHelper(login(mailboxContext), index);
    }

    public void updateHelper(MailboxContext mailboxContext, HelperUpdateTransaction transaction) {
        update(mailboxContext, transaction, null);
    }

    /**
     * The listener, when given, hears whether the server took the change.
     */
    public void update(MailboxContext mailboxContext, HelperUpdateTransaction transaction,
                       UpdateOperationListener listener) {
        // The local change comes first, so listeners hear the new state before the server is
        // asked. Nothing here undoes that local change when the server refuses it.
        Helper helper = localStorage.apply(login(mailboxContext), transaction);
        for (HelperUpdateListener updateListener : listenersOf(transaction.getIndex())) {
            updateListener.onHelperUpdated(mailboxContext, helper);
        }
        // The server result is a plain boolean, known before this method returns, and it is asked
        // for only after every listener has run.
        boolean stored = serverStorage.update(mailboxContext, transaction);
        // With no listener, as updateHelper passes, the server's outcome is dropped.
        if (listener != null) {
            if (stored) {
                listener.onSuccess();
            } else {
                listener.onError();
            }
        }
    }

    @Override
    public void syncHelpers(MailboxContext mailboxContext) {
        String login = login(mailboxContext);
        // Helpers are saved and announced one at a time, in the map's order. Indexes the server
        // does not return are not touched.
        for (Map.Entry<Integer, Helper> entry : serverStorage.load(mailboxContext).entrySet()) {
            localStorage.saveHelper(login, entry.getKey(), entry.getValue());
            for (HelperUpdateListener updateListener : listenersOf(entry.getKey())) {
                updateListener.onHelperSynced(mailboxContext, entry.getValue());
            }
        }
    }

    private List<HelperUpdateListener> listenersOf(int index) {
        List<HelperUpdateListener> list = listeners.get(index);
        // An index with no listeners gets a new empty list, so callers need no null check. That
        // list is never put in the map.
        return list != null ? list : new CopyOnWriteArrayList<HelperUpdateListener>();
    }

    private static String login(MailboxContext mailboxContext) {
        // Local helpers are keyed by this login, so two mailbox contexts with the same login share
        // their helpers.
        return mailboxContext.getProfile().getLogin();
    }
}
