/*
 * Keeps one mailbox's profile, current folder id and the folder passwords entered for it. Every
 * access goes through a synchronized method, so all threads see the same state. Setting a profile
 * drops every saved folder login, so passwords do not carry over between accounts, and reset does
 * the same with a null profile. A feature counts as supported only when a profile is set and this
 * context satisfies each of the feature's requirements.
 */
package ru.pelraro.logic.content.impl;

import android.accounts.Account;
import android.content.Context;

import java.util.HashMap;
import java.util.Map;

import ru.pelraro.data.entities.MailboxProfile;
import ru.pelraro.logic.content.FolderLogin;
import ru.pelraro.logic.content.MailFeature;
import ru.pelraro.logic.content.MailboxContext;

/**
 * A mailbox context for one profile. The folder starts at the inbox (0).
 */
public class BaseMailboxContext implements MailboxContext {

    /**
     * Keyed by folder id, so a folder holds one login and a later one replaces the earlier.
     */
    private final Map<Long, FolderLogin> folderLogins = new HashMap<>();
    private MailboxProfile profile;
    /**
     * Stays 0 until setFolderId runs.
     */
    private long folderId;

    public BaseMailboxContext(MailboxProfile profile) {
        this.profile = profile;
    }

    /**
     * The context of a device account: its stored profile when the data manager knows it.
     */
    public static BaseMailboxContext from(Account account, Context context) {
        // An account the data manager does not know still gets a context, on a new profile built
        // from the account name alone.
        MailboxProfile profile = CommonDataManager.from(context).findProfileByLogin(account.name);
        return new BaseMailboxContext(profile != null ? profile : new MailboxProfile(account.name));
    }

    @Override
    public synchronized MailboxProfile getProfile() {
        return profile;
    }

    synchronized void setProfile(MailboxProfile profile) {
        this.profile = profile;
        // Cleared under the same lock as the profile change, so no reader sees the new profile
        // together with the old logins.
        folderLogins.clear();
    }

    @Override
    public synchronized long getFolderId() {
        return folderId;
    }

    @Override
    public synchronized void setFolderId(long folderId) {
        this.folderId = folderId;
    }

    @Override
    public synchronized FolderLogin getFolderLogin(long folderId) {
        return folderLogins.get(folderId);
    }

    public synchronized void addFolderLogin(FolderLogin login) {
        folderLogins.put(login.getFolderId(), login);
    }

    @Override
    public void saveFolderPassword(long folderId, String password) {
        addFolderLogin(new FolderLogin(folderId, password));
    }

    @Override
    public <P> boolean isFeatureSupported(MailFeature<P> feature, P... params) {
        // With no profile, every feature is unsupported and no requirement is asked.
        if (getProfile() == null) {
            return false;
        }
        for (MailFeature.FeatureRequirement<P> requirement : feature.getRequirements()) {
            // Stops at the first requirement that is not met. A feature with no requirements is
            // supported whenever a profile is set.
            if (!requirement.isSatisfied(this, params)) {
                return false;
            }
        }
        return true;
    }

    @Override
    public void reset() {
        setProfile(null);
    }

    @Override
    public String toString() {
        MailboxProfile current = getProfile();
        // Shows only the login; with no profile the text reads null.
        return "BaseMailboxContext{" + (current == null ? null : current.getLogin()) + ", folder " + getFolderId() + "}";
    }
}
