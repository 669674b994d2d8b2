package ru.pelraro.logic.content.impl;

import android.content.Context;

import ru.pelraro.data.entities.MailBoxFolder;
import ru.pelraro.logic.content.MailListItem;
import ru.pelraro.logic.content.MailboxContext;
import ru.pelraro.ui.fragments.settings.ThreadPreferenceActivity;

/**
 * Loads list items for a folder id. Thread entries are shown only where showThreads() allows them.
 */
public class MailEntitiesLoader extends BaseEntityManager<MailListItem<?>, Long> {

    final Context context;
    private final boolean threadsEnabled;

    public MailEntitiesLoader(CommonDataManager dataManager) {
        // Threads are enabled by default. The folder and the profile preference still limit them.
        this(dataManager, true);
    }

    public MailEntitiesLoader(CommonDataManager dataManager, boolean threadsEnabled) {
        super(dataManager);
        this.context = dataManager.getApplication();
        this.threadsEnabled = threadsEnabled;
    }

    /**
     * All three conditions must hold: an incoming folder, threads enabled for this loader, and the
     * profile preference on.
     */
    final boolean showThreads(long folderId, MailboxContext mailboxContext) {
        return MailBoxFolder.isIncoming(folderId)
                && threadsEnabled
                && ThreadPreferenceActivity.isMetaOrToMyselfEnabled(context, mailboxContext.getProfile());
    }
}
