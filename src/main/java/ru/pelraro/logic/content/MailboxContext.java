package ru.pelraro.logic.content;

import ru.pelraro.data.entities.MailboxProfile;

/**
 * The account and folder that mailbox actions work on.
 */
public interface MailboxContext {

    /**
     * Null when no account is signed in.
     */
    MailboxProfile getProfile();

    long getFolderId();

    void setFolderId(long folderId);

    /**
     * The password given for a locked folder in this context, or null.
     */
    FolderLogin getFolderLogin(long folderId);

    /**
     * Keeps the password of a locked folder for this context after a successful folder login.
     */
    void saveFolderPassword(long folderId, String password);

    /**
     * True when the profile meets every requirement of the feature.
     */
    <P> boolean isFeatureSupported(MailFeature<P> feature, P... params);

    /**
     * The same check as isFeatureSupported, under the name the letter screen uses.
     */
    default <P> boolean isEnabled(MailFeature<P> feature, P[] params) {
        return isFeatureSupported(feature, params);
    }

    /**
     * Drops the account (and the folder passwords) after its authorization was refused.
     */
    void reset();

    /**
     * Makes the commands that load the mailbox's folder list from the server.
     */
    default FoldersCommandFactory getFoldersCommandFactory() {
        return new FoldersCommandFactory();
    }

    /**
     * Makes the commands that send the mailbox's offline changes.
     */
    default PendingActionsFactory getPendingActionsFactory() {
        return new PendingActionsFactory();
    }

    /**
     * Makes the account's server commands (its pictures).
     */
    default MailCommandsFactory getCommandsFactory() {
        return new MailCommandsFactory();
    }

    /**
     * The account's commands: the same factory as getCommandsFactory.
     */
    default MailCommandsFactory getCommandFactory() {
        return getCommandsFactory();
    }
}
