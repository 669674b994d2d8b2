/*
 * Handles taps on the contact-export checkbox. Turning it on starts the system contacts backuper
 * and turning it off stops it, and each change is logged to analytics. When export is wanted but
 * READ_CONTACTS is not held, it first asks for the permission and enables export only from the
 * granted callback, logging each permission outcome.
 */
package ru.pelraro.ui.fragments.settings.application.contact_export

import android.content.SharedPreferences
import com.my.mail.R
import ru.pelraro.addressbook.backup.SystemContactsBackuper
import ru.pelraro.analytics.MailAppAnalytics
import ru.pelraro.permissions.PermissionManager
import ru.pelraro.settings.items.checkbox.CheckboxInteractorImpl

class ContactExportInteractor(
    sharedPref: SharedPreferences,
    prefKey: String,
    defaultValue: Boolean,
    private val backuper: SystemContactsBackuper,
    private val permissionManager: PermissionManager,
    private val analytics: MailAppAnalytics
) : CheckboxInteractorImpl(sharedPref, prefKey, defaultValue) {

    // Set when the rationale was shown during the current permission request
    private var permissionRequested = false

    override fun toggle() {
        val wantsToExport = !isChecked()
        when {
            // This branch is checked first, so the plain enable branch below runs only when the
            // permission is already held. Here enabling waits for the granted callback, so a
            // denial leaves export off and the backuper untouched.
            wantsToExport && isPermissionMissing() -> {
                permissionManager.requestPermissions(arrayOf(READ_CONTACTS)) {
                    setOnGranted {
                        enableExport()
                        analytics.contactPermissionToExportRequest("granted")
                    }
                    setOnShowRationale { permissionRequested = true }
                    // If the rationale was shown during this request, a never-ask result is only
                    // logged. Otherwise the user is sent to app settings with the requirement
                    // message. The flag is then cleared so the next request starts fresh.
                    setOnNeverAskAgain { view, _ ->
                        if (permissionRequested) {
                            analytics.contactPermissionToExportRequest("never_ask")
                        } else {
                            view.showAppSettings(R.string.permission_read_contact_requirement)
                        }
                        permissionRequested = false
                    }
                    setOnDenied { analytics.contactPermissionToExportRequest("denied") }
                }
            }
            wantsToExport -> enableExport()
            !wantsToExport -> disableExport()
        }
    }

    private fun isPermissionMissing() = !permissionManager.hasPermission(READ_CONTACTS)

    private fun enableExport() {
        analytics.onContactExportTurnedOn()
        backuper.start()
    }

    private fun disableExport() {
        analytics.onContactExportTurnedOff()
        backuper.stop()
    }

    companion object {
        private const val READ_CONTACTS = "android.permission.READ_CONTACTS"
    }
}
