/*
 * Callbacks that let a screen handle access problems itself, such as pin entry, missing
 * permissions, locked folders, cancelled folder logins and plain denial, instead of using the
 * default screens.
 */
package ru.pelraro.ui.base

import ru.pelraro.data.entities.MailBoxFolder
import ru.pelraro.logic.content.Permission

interface BaseErrorResolver {
    fun onPinRequired()
    fun onPermissionsRequired(permissions: List<@JvmSuppressWildcards Permission>?)
    fun onFolderAccessRequired(folder: MailBoxFolder?)
    fun onFolderLoginCancelled(folder: MailBoxFolder)
    fun onAccessDenied()
}
