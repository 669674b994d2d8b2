package ru.pelraro.logic.content;

import java.util.List;

import ru.pelraro.data.entities.MailBoxFolder;
import ru.pelraro.data.entities.MailboxProfile;
import ru.pelraro.error_resolver.AccessibilityHolder;

/**
 * Pairs the callback of one action with the delegate that resolves its refused access. Every
 * refusal is handed to the delegate together with the callback, so that a retry reaches the
 * action again. A holder without a delegate (as the data manager's own folder reloads make it)
 * lets refusals pass unhandled.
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
        if (errorDelegate != null) errorDelegate.onAuthAccessDenied(callBack, profile);
    }

    public void onFolderAccessDenied(MailBoxFolder folder) {
        if (errorDelegate != null) errorDelegate.onFolderAccessDenied(callBack, folder);
    }

    public void onPinAccessDenied() {
        if (errorDelegate != null) errorDelegate.onPinAccessDenied(callBack);
    }

    public void onPermissionDenied(List<Permission> permissions) {
        if (errorDelegate != null) errorDelegate.onPermissionDenied(callBack, permissions);
    }

    public void onDataManagerNotReady(DataManager dataManager) {
        if (errorDelegate != null) errorDelegate.onDataManagerNotReady(callBack, dataManager);
    }

    public void onAccesibilityException() {
        if (errorDelegate != null) errorDelegate.onAccessibilityException(callBack);
    }

    public void onActivityNotResumed() {
        if (errorDelegate != null) errorDelegate.onActivityNotResumed(callBack);
    }

    public void onCannotResolveFolder(long folderId) {
        if (errorDelegate != null) errorDelegate.onCannotResolveFolder(callBack, folderId);
    }

    @Override
    public String toString() {
        return "AccessCallBackHolder{" + errorDelegate + ", " + callBack + "}";
    }
}
