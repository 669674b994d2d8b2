/*
 * Gathers, through chained setters, the checks that an action needs. check() runs them in a fixed
 * order: the data manager's start, the signed-in account, the network, then the permissions. Each
 * check throws AccessibilityException or a subtype of it, and the first throw stops the rest. The
 * flags start false and the permission list starts empty, so a bare checker checks nothing.
 * checkFolder runs at once, apart from check(), and subclasses reach the three constructor values
 * through the protected getters.
 */
package ru.pelraro.logic.content.impl;

import android.content.Context;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import ru.pelraro.data.entities.MailBoxFolder;
import ru.pelraro.logic.content.AccessibilityException;
import ru.pelraro.logic.content.AuthAccess;
import ru.pelraro.logic.content.DataManager;
import ru.pelraro.logic.content.DataManagerAccess;
import ru.pelraro.logic.content.FolderAccess;
import ru.pelraro.logic.content.MailboxContext;
import ru.pelraro.logic.content.Permission;
import ru.pelraro.logic.content.PermissionAccess;
import ru.pelraro.utils.NetworkUtils;

/**
 * Collects the checks that an action on a mailbox context needs; check() runs them in order and
 * throws at the first one that refuses.
 */
public class MailboxAccessChecker {

    private final Context context;
    private final MailboxContext mailboxContext;
    private final DataManager dataManager;
    private final List<Permission> permissions = new ArrayList<>();
    private boolean accountCheck;
    private boolean networkCheck;
    private boolean contentCheck;

    public MailboxAccessChecker(Context context, MailboxContext mailboxContext, DataManager dataManager) {
        this.context = context;
        this.mailboxContext = mailboxContext;
        this.dataManager = dataManager;
    }

    /**
     * An account must be signed in.
     */
    public MailboxAccessChecker withAccountCheck() {
        accountCheck = true;
        return this;
    }

    /**
     * This only clears the flag, so whichever of withAccountCheck or withoutAccountCheck is called
     * last decides.
     */
    public MailboxAccessChecker withoutAccountCheck() {
        accountCheck = false;
        return this;
    }

    public MailboxAccessChecker withNetworkCheck() {
        networkCheck = true;
        return this;
    }

    /**
     * The data manager must have finished its start.
     */
    public MailboxAccessChecker withContentCheck() {
        contentCheck = true;
        return this;
    }

    public MailboxAccessChecker withoutContentCheck() {
        contentCheck = false;
        return this;
    }

    /**
     * Permissions pile up across calls and none are ever removed, so passing the same permission
     * twice lists it twice.
     */
    public MailboxAccessChecker withPermissionCheck(Permission... required) {
        permissions.addAll(Arrays.asList(required));
        return this;
    }

    public MailboxAccessChecker check() throws AccessibilityException {
        // The content check applies only to a CommonDataManager. With any other data manager it is
        // skipped even when withContentCheck was called.
        if (contentCheck && dataManager instanceof CommonDataManager) {
            new DataManagerAccess((CommonDataManager) dataManager).check();
        }
        if (accountCheck) {
            new AuthAccess(context, mailboxContext).check();
        }
        // A missing network throws a plain AccessibilityException, not a subtype, after the data
        // manager and account checks have passed.
        if (networkCheck && !NetworkUtils.isNetworkAvailable(context)) {
            throw new AccessibilityException("no network");
        }
        if (!permissions.isEmpty()) {
            new PermissionAccess(context, permissions).check();
        }
        return this;
    }

    /**
     * The folder is checked right away, whatever flags are set. A refusal throws
     * FolderAccessException rather than the general exception declared by check().
     */
    public MailboxAccessChecker checkFolder(MailBoxFolder folder) throws FolderAccess.FolderAccessException {
        new FolderAccess(mailboxContext, folder).check();
        return this;
    }

    protected Context getContext() {
        return context;
    }

    protected MailboxContext getMailboxContext() {
        return mailboxContext;
    }

    protected DataManager getDataManager() {
        return dataManager;
    }
}
