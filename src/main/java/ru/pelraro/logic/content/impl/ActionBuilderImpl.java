package ru.pelraro.logic.content.impl;

import android.content.Context;

import ru.pelraro.data.entities.MailBoxFolder;
import ru.pelraro.data.entities.MailboxProfile;
import ru.pelraro.logic.content.AccessCallBackHolder;
import ru.pelraro.logic.content.AccessibilityException;
import ru.pelraro.logic.content.ActionBuilder;
import ru.pelraro.logic.content.MailboxContext;
import ru.pelraro.logic.content.Permission;

/**
 * Runs an action behind the access checks: the data manager must be ready, an account signed in,
 * the PIN entered and each folder named here open. Each check can be switched off. T is the
 * concrete subclass, so the chained setters keep its type.
 */
public class ActionBuilderImpl<T extends ActionBuilderImpl<?>> implements ActionBuilder {

    private final Context context;
    private final CommonDataManager dataManager;
    private AccessCallBackHolder accessCallBack;
    private MailboxProfile customProfile;
    private PendingAccessChecker accessChecker;

    public ActionBuilderImpl(Context context, CommonDataManager dataManager) {
        this.context = context;
        this.dataManager = dataManager;
    }

    @SuppressWarnings("unchecked")
    protected T thisImpl() {
        return (T) this;
    }

    public Context getContext() {
        return context;
    }

    public CommonDataManager getDataManager() {
        return dataManager;
    }

    protected AccessCallBackHolder getAccessCallBack() {
        return accessCallBack;
    }

    public T withAccessCallBack(AccessCallBackHolder accessCallBack) {
        this.accessCallBack = accessCallBack;
        return thisImpl();
    }

    /**
     * Acts for the given account instead of the current one.
     */
    public T withCustomProfile(MailboxProfile profile) {
        this.customProfile = profile;
        accessChecker = null;
        return thisImpl();
    }

    public MailboxContext getMailboxContext() {
        return customProfile != null ? new BaseMailboxContext(customProfile) : dataManager.getMailboxContext();
    }

    /**
     * One checker per builder, so checks added by the steps of an action add up.
     */
    protected PendingAccessChecker getAccessChecker() {
        if (accessChecker == null) {
            final MailboxProfile profile = getMailboxContext().getProfile();
            accessChecker = new PendingAccessChecker(context, getMailboxContext(), dataManager,
                    new PendingAccessChecker.FolderResolver() {
                        @Override
                        public MailBoxFolder resolveFolder(long folderId) {
                            return dataManager.getFolder(accessCallBack, folderId, profile);
                        }
                    });
        }
        return accessChecker;
    }

    public T withFolderAccessCheck(long folderId) {
        getAccessChecker().checkFolder(folderId);
        return thisImpl();
    }

    public T withPendingAccessCheck(long folderId) {
        return withFolderAccessCheck(folderId);
    }

    /**
     * The folder is let through even when another step asks to check it.
     */
    public T withoutAccessCheck(long folderId) {
        getAccessChecker().skipFolder(folderId);
        return thisImpl();
    }

    public T withPermissionCheck(Permission permission) {
        getAccessChecker().withPermissionCheck(permission);
        return thisImpl();
    }

    public T withoutAuthorizedAccessCheck() {
        getAccessChecker().withoutAccountCheck();
        return thisImpl();
    }

    public T withoutPinAccessCheck() {
        getAccessChecker().withoutPinCheck();
        return thisImpl();
    }

    public T withoutDataManagerCheck() {
        getAccessChecker().withoutContentCheck();
        return thisImpl();
    }

    public T withoutAllFoldersAccessCheck() {
        getAccessChecker().withoutFolderChecks();
        return thisImpl();
    }

    @Override
    public void performChecks() throws AccessibilityException {
        getAccessChecker().check();
    }

    @Override
    public void doAction(AccessAction action) throws AccessibilityException {
        performChecks();
        action.run();
    }
}
