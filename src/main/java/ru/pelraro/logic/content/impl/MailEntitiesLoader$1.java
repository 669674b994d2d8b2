package ru.pelraro.logic.content.impl;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import ru.pelraro.arbiter.RequestArbiter;
import ru.pelraro.data.cache.CacheIndexField;
import ru.pelraro.data.cache.IndexQuery;
import ru.pelraro.data.entities.MailMessage;
import ru.pelraro.data.entities.MailThreadRepresentation;
import ru.pelraro.data.entities.MetaThread;
import ru.pelraro.logic.cmd.UnionMailEntitiesInListCommand;
import ru.pelraro.logic.content.AccessibilityException;
import ru.pelraro.logic.content.MailListItem;
import ru.pelraro.mailbox.cmd.ObservableFuture;
import ru.pelraro.utils.Locator;

/**
 * Builds the list from cache alone. It merges messages, thread representations and, where allowed,
 * meta threads.
 */
class MailEntitiesLoader$1 extends BaseEntityManager.FromCacheLoader {
    Long folderId;
    MailEntitiesLoader loader;

    @Override
    protected Object load() throws AccessibilityException {
        return executeUnion();
    }

    @Override
    protected PendingAccessChecker withAccessChecker(PendingAccessChecker accessChecker) {
        // Access is checked on the folderId field. The loads below use containerId.
        return accessChecker.checkFolder(folderId.longValue());
    }

    protected ObservableFuture<List<MailListItem<?>>> executeUnion() {
        // Each source is copied into a new ArrayList before being passed on. Messages and thread
        // representations are capped by limit. Meta threads are not capped.
        UnionMailEntitiesInListCommand.Params params = new UnionMailEntitiesInListCommand.Params(
                new ArrayList<>(loadMessages()),
                new ArrayList<>(loadThreadRepresentations()),
                new ArrayList<>(loadMetaThreads()),
                folderId,
                limit
        );
        return new UnionMailEntitiesInListCommand(params).execute(Locator.locate(getContext(), RequestArbiter.class));
    }

    private List<MailThreadRepresentation> loadThreadRepresentations() {
        String login = getMailboxContext().getProfile().getLogin();
        // Thread representations are filtered by both folder and account login, so another
        // account's entries in the same folder id are excluded. A null profile throws
        // NullPointerException.
        return dataManager.getMailCache().getThreadRepresentationCache()
                .select(new IndexQuery.Builder(CacheIndexField.FOLDER_ID, containerId)
                        .and(CacheIndexField.ACCOUNT, login)
                        .limit(limit).build());
    }

    private List<MailMessage> loadMessages() {
        return dataManager.getMailCache().getMessageCache()
                .getByFolder(((Long) containerId).longValue(), limit);
    }

    private List<MetaThread> loadMetaThreads() {
        if (loader.showThreads(((Long) containerId).longValue(), getMailboxContext())) {
            return dataManager.getMailCache().getMetaThreadCache().getAll();
        }
        // With threads off, the union still gets an empty meta-thread list rather than null.
        return Collections.emptyList();
    }
}
