package ru.pelraro.logic.content;

import java.util.List;

import ru.pelraro.data.entities.MailBoxFolder;
import ru.pelraro.data.entities.MailboxProfile;
import ru.pelraro.error_resolver.AccessibilityHolder;

/**
 * Pairs the callback of one action with the delegate that resolves its refused access. Every
 * refusal is handed to the delegate together with the callback, so that a retry reaches the
 * action again.
 */
public class AccessCallBackHolder implements AccessibilityHolder {

    private final AccessibilityErrorDelegate errorDelegate;
    private final AccessCallBack callBack;

    public AccessCallBackHolder(AccessibilityErrorDelegate errorDelegate, AccessCallBack callBack) {
        this.errorDelegate = errorDelegate;
        this.callBack = callBack;
    }

    public AccessCallBack getCallBack() {
        return callBack;
    }

    public void onAuthAccessDenied(MailboxProfile profile) {
        errorDelegate.onAuthAccessDenied(callBack, profile);
    }

    public void onFolderAccessDenied(MailBoxFolder folder) {
        errorDelegate.onFolderAccessDenied(callBack, folder);
    }

    public void onPinAccessDenied() {
        errorDelegate.onPinAccessDenied(callBack);
    }

    public void onPermissionDenied(List<Permission> permissions) {
        errorDelegate.onPermissionDenied(callBack, permissions);
    }

    public void onDataManagerNotReady(DataManager dataManager) {
        errorDelegate.onDataManagerNotReady(callBack, dataManager);
    }

    public void onAccesibilityException() {
        errorDelegate.onAccessibilityException(callBack);
    }

    public void onActivityNotResumed() {
        errorDelegate.onActivityNotResumed(callBack);
    }

    public void onCannotResolveFolder(long folderId) {
        errorDelegate.onCannotResolveFolder(callBack, folderId);
    }

    @Override
    public String toString() {
        return "AccessCallBackHolder{" + errorDelegate + ", " + callBack + "}";
    }
}
