/*
 * Turns error callbacks from the portal's data layer into navigation on the hosting activity.
 * Permission and PIN problems start dedicated activities for a result. A cancelled folder login
 * either moves the user to folder 0 or reloads the stored profile. The data manager is read from
 * the activity once, when the resolver is constructed.
 */
package ru.pelraro.ui.portal

import android.content.Intent
import java.io.Serializable
import ru.pelraro.data.entities.MailBoxFolder
import ru.pelraro.logic.content.DataManager
import ru.pelraro.logic.content.Permission
import ru.pelraro.logic.content.impl.DefaultDataManagerImpl
import ru.pelraro.pin.PinValidateActivity
import ru.pelraro.ui.RequestCode
import ru.pelraro.ui.VitalPermissionsActivity
import ru.pelraro.ui.base.BaseErrorResolver

class ErrorResolverImpl(private val portalActivity: MailPortalActivity) : BaseErrorResolver {

    private val dataManager: DataManager = portalActivity.dataManagerInterface

    override fun onAccessDenied() {
    }

    override fun onPermissionsRequired(permissions: List<Permission>?) {
        val intent = Intent(portalActivity, VitalPermissionsActivity::class.java)
        // The list is passed as a Serializable extra under "extra_permissions", and a null list
        // goes through as a null extra.
        intent.putExtra("extra_permissions", permissions as Serializable?)
        portalActivity.startActivityForResult(intent, RequestCode.GET_BASE_PERMISSIONS.id())
    }

    override fun onFolderAccessRequired(folder: MailBoxFolder?) {
        portalActivity.interactorAccessor.access {

        }
    }

    override fun onFolderLoginCancelled(folder: MailBoxFolder) {
        val folderId = folder.id
        // A null id or any id other than 0 switches the current folder to 0, and only folder 0
        // itself reloads the profile. For example, id 5 sets currentFolderId to 0, while id 0
        // calls reloadProfile.
        if (folderId == null || folderId != 0L) {
            dataManager.currentFolderId = 0L
        } else {
            reloadProfile()
        }
    }

    override fun onPinRequired() {
        val intent = Intent(portalActivity, PinValidateActivity::class.java)
        portalActivity.startActivityForResult(intent, RequestCode.VALIDATE_PIN.id())
    }

    private fun reloadProfile() {
        // This needs the default implementation, because any other DataManager makes the cast
        // throw.
        val dataMgr = dataManager as DefaultDataManagerImpl
        val recentProfile = dataMgr.accountLogins
        // With no stored logins, the activity is finished instead of setting a profile.
        if (recentProfile != null) {
            dataManager.setProfile(recentProfile)
        } else {
            portalActivity.finish()
        }
    }
}
