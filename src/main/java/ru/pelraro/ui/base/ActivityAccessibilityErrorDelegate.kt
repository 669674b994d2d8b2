/*
 * Receives access-denial callbacks for a screen and passes them on to one
 * CompositeAccessProcessor. The auth, folder, pin, permission and data-manager-not-ready callbacks
 * go to the processor only while the weakly held ErrorResolverView still exists and is not
 * finishing. Otherwise they are dropped without any effect. The accessibility-exception,
 * not-resumed and unresolvable-folder callbacks always reach the processor, whatever state the
 * view is in.
 */
package ru.pelraro.ui.base

import java.lang.ref.WeakReference

import ru.pelraro.data.entities.MailBoxFolder
import ru.pelraro.data.entities.MailboxProfile
import ru.pelraro.logic.content.AccessCallBack
import ru.pelraro.logic.content.AccessibilityErrorDelegate
import ru.pelraro.logic.content.CompositeAccessProcessor
import ru.pelraro.logic.content.DataManager
import ru.pelraro.logic.content.Permission

class ActivityAccessibilityErrorDelegate(
    private val accessProcessor: CompositeAccessProcessor,
    private val errorResolverRef: WeakReference<ErrorResolverView>
) : AccessibilityErrorDelegate {

    override fun onAuthAccessDenied(callBack: AccessCallBack?, profile: MailboxProfile?) {
        getActiveProcessor()?.onAuthAccessDenied(callBack, profile)
    }

    override fun onFolderAccessDenied(callBack: AccessCallBack?, folder: MailBoxFolder?) {
        getActiveProcessor()?.onFolderAccessDenied(callBack, folder)
    }

    override fun onPinAccessDenied(callBack: AccessCallBack?) {
        getActiveProcessor()?.onPinAccessDenied(callBack)
    }

    override fun onPermissionDenied(callBack: AccessCallBack?, permissions: List<Permission>) {
        getActiveProcessor()?.onPermissionDenied(callBack, permissions)
    }

    override fun onDataManagerNotReady(callBack: AccessCallBack?, dataManager: DataManager) {
        getActiveProcessor()?.onDataManagerNotReady(callBack, dataManager)
    }

    /**
     * This callback and the two after it skip getActiveProcessor(), so they still arrive after the
     * view has been collected or is finishing.
     */
    override fun onAccessibilityException(callBack: AccessCallBack?) {
        accessProcessor.onAccessibilityException(callBack)
    }

    override fun onActivityNotResumed(callBack: AccessCallBack?) {
        accessProcessor.onActivityNotResumed(callBack)
    }

    override fun onCannotResolveFolder(callBack: AccessCallBack?, folderId: Long) {
        accessProcessor.onCannotResolveFolder(callBack, folderId)
    }

    // The processor is only handed out while the view is still alive and not finishing.
    private fun getActiveProcessor(): CompositeAccessProcessor? {
        // The ref returns null once the view has been garbage collected, and takeIf returns null
        // while it is finishing; in either case the caller's safe call drops the event.
        return errorResolverRef.get()
            ?.takeIf { !it.isFinishing() }
            ?.run { accessProcessor }
    }
}
