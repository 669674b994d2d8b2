/*
 * Decides whether a folder may be used. A null or unrestricted folder passes without any lookup.
 * For a locked folder, the login stored in the mailbox context under the folder's id is checked,
 * and only the presence of a non-empty password counts, not whether it is right. Otherwise check
 * throws FolderAccessException carrying the folder, so the caller can tell which folder needs a
 * password.
 */
package ru.pelraro.logic.content;

import android.text.TextUtils;

import ru.pelraro.data.entities.MailBoxFolder;

/**
 * Lets an action through a folder only when the folder is not locked, or when its password was
 * given in the context.
 */
public class FolderAccess extends ContextualAccess {

    private final MailboxContext mailboxContext;
    private final MailBoxFolder folder;

    public FolderAccess(MailboxContext mailboxContext, MailBoxFolder folder) {
        super(null);
        this.mailboxContext = mailboxContext;
        this.folder = folder;
    }

    public void check() throws FolderAccessException {
        if (folder == null || !folder.isAccessRestricted()) {
            return;
        }
        FolderLogin login = mailboxContext.getFolderLogin(folder.getId());
        if (login == null || TextUtils.isEmpty(login.getPassword())) {
            throw new FolderAccessException(folder);
        }
    }

    public static class FolderAccessException extends AccessibilityException {
        private static final long serialVersionUID = 4402296387744915612L;

        private final MailBoxFolder inaccessibleFolder;

        public FolderAccessException(MailBoxFolder inaccessibleFolder) {
            super("folder " + inaccessibleFolder.getId() + " is locked");
            this.inaccessibleFolder = inaccessibleFolder;
        }

        public MailBoxFolder getInaccessibleFolder() {
            return inaccessibleFolder;
        }
    }
}
