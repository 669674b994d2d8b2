/*
 * Extends the access checker with a PIN check and folder checks by id, both run from check() after
 * the base checks. The constructor turns on the account and data-manager checks, and the PIN and
 * folder checks also start on. Folder ids are only stored until check(). Then each id that was not
 * skipped is resolved through the given resolver and checked. An id that resolves to null throws
 * FolderResolveException, and the first failure stops the rest.
 */
package ru.pelraro.logic.content.impl;

import android.content.Context;

import java.util.LinkedHashSet;
import java.util.Set;

import ru.pelraro.data.entities.MailBoxFolder;
import ru.pelraro.logic.content.AccessibilityException;
import ru.pelraro.logic.content.DataManager;
import ru.pelraro.logic.content.MailboxContext;
import ru.pelraro.logic.content.PinAccess;

/**
 * An access checker whose folder checks wait until check(): folder ids are collected first, then
 * resolved and checked together with the account, the data manager and the PIN.
 */
public class PendingAccessChecker extends MailboxAccessChecker {

    private final FolderResolver folderResolver;
    /**
     * LinkedHashSet keeps each id once, in the order it was first added. A skipped id is left out
     * whatever order checkFolder and skipFolder were called in.
     */
    private final Set<Long> folderIds = new LinkedHashSet<>();
    private final Set<Long> skippedFolderIds = new LinkedHashSet<>();
    private boolean pinCheck = true;
    private boolean folderCheck = true;

    public PendingAccessChecker(Context context, MailboxContext mailboxContext, DataManager dataManager,
                                FolderResolver folderResolver) {
        super(context, mailboxContext, dataManager);
        this.folderResolver = folderResolver;
        withAccountCheck();
        withContentCheck();
    }

    /**
     * The folder is checked on the next check().
     */
    public PendingAccessChecker checkFolder(long folderId) {
        folderIds.add(folderId);
        return this;
    }

    /**
     * A skip lasts for every later check(), since the skipped set is never cleared.
     */
    public PendingAccessChecker skipFolder(long folderId) {
        skippedFolderIds.add(folderId);
        return this;
    }

    public PendingAccessChecker withoutPinCheck() {
        pinCheck = false;
        return this;
    }

    public PendingAccessChecker withoutFolderChecks() {
        folderCheck = false;
        return this;
    }

    @Override
    public PendingAccessChecker check() throws AccessibilityException {
        super.check();
        // The PIN is checked only after the base checks, so a missing account or a refused
        // permission throws before the PIN is looked at.
        if (pinCheck) {
            new PinAccess(getContext()).ensurePinValid();
        }
        if (folderCheck) {
            for (Long folderId : folderIds) {
                if (skippedFolderIds.contains(folderId)) {
                    continue;
                }
                MailBoxFolder folder = folderResolver.resolveFolder(folderId);
                if (folder == null) {
                    throw new FolderResolveException(folderId);
                }
                // This calls the base's checkFolder(MailBoxFolder), which checks at once, whereas
                // the long overload above would only store the id.
                checkFolder(folder);
            }
        }
        return this;
    }

    public interface FolderResolver {
        MailBoxFolder resolveFolder(long folderId);
    }
}
