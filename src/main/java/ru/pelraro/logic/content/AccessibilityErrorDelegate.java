package ru.pelraro.logic.content;

import java.util.List;

import ru.pelraro.data.entities.MailBoxFolder;
import ru.pelraro.data.entities.MailboxProfile;

/**
 * Resolves a refused access (sign in, folder password, PIN, permissions ...) for the callback of
 * the action that was refused.
 */
public interface AccessibilityErrorDelegate {

    void onAuthAccessDenied(AccessCallBack callBack, MailboxProfile profile);

    void onFolderAccessDenied(AccessCallBack callBack, MailBoxFolder folder);

    void onPinAccessDenied(AccessCallBack callBack);

    void onPermissionDenied(AccessCallBack callBack, List<Permission> permissions);

    void onDataManagerNotReady(AccessCallBack callBack, DataManager dataManager);

    void onAccessibilityException(AccessCallBack callBack);

    void onActivityNotResumed(AccessCallBack callBack);

    void onCannotResolveFolder(AccessCallBack callBack, long folderId);
}
