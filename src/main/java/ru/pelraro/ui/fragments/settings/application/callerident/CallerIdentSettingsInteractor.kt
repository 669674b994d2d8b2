/*
 * Backs the settings checkbox that switches caller identification on and off. Toggling a checked
 * box disables the feature. Toggling an unchecked box enables it only when both call log and phone
 * state permissions are held; otherwise it requests the missing ones and enables from the grant
 * callback. Every enable or disable is reported to analytics, and the request flow reports dialog,
 * grant, denial and never-ask-again events for each permission.
 */
package ru.pelraro.ui.fragments.settings.application.callerident

import android.Manifest
import android.content.SharedPreferences
import com.my.mail.R
import ru.pelraro.calleridentification.CallerIdentification
import ru.pelraro.calleridentification.CallerIdentificationAnalytics
import ru.pelraro.permissions.PermissionManager
import ru.pelraro.settings.items.checkbox.CheckboxInteractorImpl

internal class CallerIdentSettingsInteractor(
    sharedPref: SharedPreferences,
    prefKey: String,
    default: Boolean,
    private val callerIdentification: CallerIdentification,
    private val permissionManager: PermissionManager,
    private val analytics: CallerIdentificationAnalytics,
    private val updatePeriod: Int
) : CheckboxInteractorImpl(sharedPref, prefKey, default) {
    companion object {
        private val requiredPermissions =
            listOf(Manifest.permission.READ_CALL_LOG, Manifest.permission.READ_PHONE_STATE)
    }

    override fun toggle() {
        when {
            isChecked() -> disableCallerIdentification()
            requiredPermissions.all {
                permissionManager.hasPermission(it)
            } -> enableCallerIdentification()
            else -> processPermissionRequest()
        }
    }

    private fun enableCallerIdentification() {
        // Both paths flip the inherited checkbox state before touching the feature, so the next
        // toggle() takes the opposite branch.
        super.toggle()
        callerIdentification.enable(updatePeriod)
        analytics.onCallerIdentificationEnabled()
    }

    private fun disableCallerIdentification() {
        super.toggle()
        callerIdentification.disable()
        analytics.onCallerIdentificationDisabled()
    }

    private fun processPermissionRequest() {
        // Only missing permissions go to the dialog; for example, if phone state is already
        // granted, only the call log permission is requested.
        val permissionsToCheck = requiredPermissions.filterNot(permissionManager::hasPermission)
        // These locals are captured by the callbacks below and are fresh for each request, so the
        // never-ask-again handler can see what the rationale and denial callbacks recorded.
        var shownRationale = false
        val shownRationalePermissions = mutableListOf<String>()
        val deniedPermissions = mutableListOf<String>()
        var grantedPermissionAnalyticsProcessed = false
        permissionManager.requestPermissions(permissionsToCheck.toTypedArray()) {
            setOnShowRationale {
                shownRationale = true
                shownRationalePermissions.addAll(it.getPermissions())
            }
            setOnGranted {
                sendPermissionAnalytics(permissionsToCheck)
                enableCallerIdentification()
            }
            setOnDenied {
                deniedPermissions.addAll(it)
                PermissionAnalytics.dispatchDialogShown(it, analytics)
                PermissionAnalytics.dispatchDenied(it, analytics)
                // Permissions granted within a partly denied request are still reported as
                // granted, and the flag keeps the never-ask-again handler from reporting them
                // twice.
                sendPermissionAnalytics(getGrantedPermissions(permissionsToCheck))
                grantedPermissionAnalyticsProcessed = true
            }
            setOnNeverAskAgain { view, _ ->
                val grantedPermissions = getGrantedPermissions(permissionsToCheck)
                if (!grantedPermissionAnalyticsProcessed) {
                    sendPermissionAnalytics(grantedPermissions)
                }
                // Rationale permissions that are neither denied nor granted count as
                // never-ask-again; for example, rationale for both with call log denied and phone
                // state granted leaves an empty list.
                val permissionsWithoutShownDialog = shownRationalePermissions
                    .minus(deniedPermissions)
                    .minus(grantedPermissions)
                PermissionAnalytics.dispatchDialogShown(permissionsWithoutShownDialog, analytics)
                PermissionAnalytics.dispatchNeverAskAgain(permissionsWithoutShownDialog, analytics)
                // App settings are offered only when no rationale was shown in this request.
                if (!shownRationale) {
                    view.showAppSettings(R.string.permission_read_phone_state_call_log_caller_id_description)
                }
            }
        }
    }

    private fun sendPermissionAnalytics(permissions: List<String>) {
        PermissionAnalytics.dispatchDialogShown(permissions, analytics)
        PermissionAnalytics.dispatchGranted(permissions, analytics)
    }

    private fun getGrantedPermissions(permissions: List<String>) =
        permissions.filter(permissionManager::hasPermission)
}
