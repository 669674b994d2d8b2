/*
 * Relays access-failure notifications to an AccessCallBackHolder, switching each call onto the
 * main dispatcher so the holder always runs on the Android main thread. Each method suspends its
 * caller until the holder returns. Only the authentication denial does extra work: before
 * notifying, it works out which mailbox profile the exception belongs to.
 */
package ru.pelraro.logic.content

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import ru.pelraro.data.entities.MailBoxFolder

class AccessCallbackHolderWrapper(val holder: AccessCallBackHolder) {

    suspend fun onAuthAccessDenied(dataManager: DataManager, exception: AuthAccess.AuthAccessException) = withContext(Dispatchers.Main) {
        val login = exception.login
        // A missing login means the denial is attributed to the current profile.
        val mailboxProfile = if (login == null) {
            dataManager.mailboxContext.profile
        } else {
            val currentProfile = dataManager.mailboxContext.profile
            // When the denied login is the current profile's, the mailbox context is reset first,
            // but the captured profile is still reported.
            if (currentProfile != null && currentProfile.login == login) {
                dataManager.mailboxContext.reset()
                currentProfile
            } else {
                // Any other login is looked up, and whatever findProfileByLogin returns, possibly
                // null, is passed on.
                dataManager.findProfileByLogin(login)
            }
        }
        holder.onAuthAccessDenied(mailboxProfile)
    }

    suspend fun onFolderAccessDenied(folder: MailBoxFolder) = withContext(Dispatchers.Main) {
        holder.onFolderAccessDenied(folder)
    }

    suspend fun onPinAccessDenied() = withContext(Dispatchers.Main) {
        holder.onPinAccessDenied()
    }

    suspend fun onActivityNotResumed() = withContext(Dispatchers.Main) {
        holder.onActivityNotResumed()
    }

    suspend fun onPermissionDenied(permissions: List<Permission>) = withContext(Dispatchers.Main) {
        holder.onPermissionDenied(permissions)
    }

    suspend fun onAccesibilityException() = withContext(Dispatchers.Main) {
        holder.onAccesibilityException()
    }

    suspend fun onCannotResolveFolder(unresolvedFolderId: Long) = withContext(Dispatchers.Main) {
        holder.onCannotResolveFolder(unresolvedFolderId)
    }
}
