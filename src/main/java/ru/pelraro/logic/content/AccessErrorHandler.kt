/*
 * Turns access-related exceptions into callbacks on an AccessCallbackHolderWrapper. handleError
 * picks one private handler by exception type. Each handler logs an error, calls the matching
 * wrapper callback with data taken from the exception, and returns true. Any other throwable
 * returns false, which marks it as not handled. The DataManager supplies debug info, the mailbox
 * profile and the application context.
 */
package ru.pelraro.logic.content

import android.content.Context
import ru.pelraro.analytics.MailAppDependencies
import ru.pelraro.error_resolver.AccessErrorExceptionHandler
import ru.pelraro.logic.content.impl.FolderResolveException
import ru.pelraro.util.log.Level
import ru.pelraro.util.log.Log
import ru.pelraro.util.log.LogConfig

@LogConfig(logLevel = Level.D, logTag = "AccessErrorHandler")
class AccessErrorHandler(
	private val dataManager: DataManager,
	private val holder: AccessCallbackHolderWrapper
) : AccessErrorExceptionHandler {

	/**
	 * Kotlin's when takes the first branch whose type matches. If one listed exception type
	 * extends another, moving the branches changes which handler runs.
	 */
	override suspend fun handleError(e: Throwable): Boolean = when (e) {
		is AuthAccess.AuthAccessException -> handleAuthException(holder, e)
		is FolderAccess.FolderAccessException -> handleFolderException(holder, e)
		is PinAccess.PinAccessException -> handlePinAccessException(holder, e)
		is ActivityAccess.NotResumedException -> handleNotResumedException(holder, e)
		is PermissionAccess.PermissionException -> handlePermissionException(holder, e)
		is FolderResolveException -> handleFolderResolveException(holder, e)
		is AccessibilityException -> handleAccessibilityException(holder, e)
		else -> false
	}

	private suspend fun handleAuthException(wrapper: AccessCallbackHolderWrapper, e: AuthAccess.AuthAccessException): Boolean {
		log.e("auth access denied", e)
		// Only this handler passes the DataManager itself to the wrapper and logs the throwable
		// together with the message.
		wrapper.onAuthAccessDenied(dataManager, e)
		return true
	}

	private suspend fun handleFolderException(wrapper: AccessCallbackHolderWrapper, e: FolderAccess.FolderAccessException): Boolean {
		log.e("folder access exception ${dataManager.debugInfo}")
		// Only the folder carried by the exception reaches the wrapper; debugInfo goes only into
		// the log.
		wrapper.onFolderAccessDenied(e.inaccessibleFolder)
		return true
	}

	private suspend fun handlePinAccessException(wrapper: AccessCallbackHolderWrapper, e: PinAccess.PinAccessException): Boolean {
		log.e("pin access exception ")
		wrapper.onPinAccessDenied()
		return true
	}

	private suspend fun handleNotResumedException(wrapper: AccessCallbackHolderWrapper, e: ActivityAccess.NotResumedException): Boolean {
		log.e("not resumed exception ")
		wrapper.onActivityNotResumed()
		return true
	}

	private suspend fun handlePermissionException(wrapper: AccessCallbackHolderWrapper, e: PermissionAccess.PermissionException): Boolean {
		log.e("permission access exception ")
		// Forwards the permissions carried by the exception, so the wrapper learns which ones were
		// refused.
		wrapper.onPermissionDenied(e.permissions)
		return true
	}

	private suspend fun handleFolderResolveException(wrapper: AccessCallbackHolderWrapper, e: FolderResolveException): Boolean {
		log.e("folder resolve exception ")
		wrapper.onCannotResolveFolder(e.unresolvedFolderId)
		return true
	}

	private suspend fun handleAccessibilityException(wrapper: AccessCallbackHolderWrapper, e: AccessibilityException): Boolean {
		log.e("Accessibility exception: Boolean")
		wrapper.onAccesibilityException()
		// Besides the holder callback, this branch also reports an analytics event while no profile
		// is set.
		if (dataManager.mailboxContext.profile == null) {
			MailAppDependencies.analytics(applicationContext).accessErrorProfileNull()
		}
		return true
	}


	/**
	 * The context is read through dataManager on every access and is never stored in this class.
	 */
	private val applicationContext: Context
		get() = dataManager.applicationContext

	companion object {
		/**
		 * A single logger shared by every handler instance.
		 */
		private val log = Log.getLog(AccessErrorHandler::class.java)
	}
}
