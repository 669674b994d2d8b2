/*
 * Turns permission-request outcomes into caller-identification analytics events, one per
 * permission. Each dispatch method walks the given permission names, looks each up in a lazily
 * built map of four-lambda bundles, and calls the lambda for that outcome with the supplied
 * analytics object. Names without an entry are skipped silently.
 */
package ru.pelraro.ui.fragments.settings.application.callerident

import android.Manifest
import ru.pelraro.calleridentification.CallerIdentificationAnalytics

object PermissionAnalytics {
    /**
     * Built on first dispatch; only READ_PHONE_STATE and READ_CALL_LOG have entries.
     */
    private val callbacks: Map<String, PermissionAnalyticsCallback> by lazy {
        mapOf(
            Manifest.permission.READ_PHONE_STATE to PermissionAnalyticsCallback(
                onShowDialog = { it.onPhoneStatePermissionSystemDialogShown() },
                onGranted = { it.onGrantedPermissionPhoneState() },
                onDenied = { it.onDeniedPermissionPhoneState() },
                onNeverAskAgain = { it.onNeverAskAgainPermissionPhoneState() }
            ),
            Manifest.permission.READ_CALL_LOG to PermissionAnalyticsCallback(
                onShowDialog = { it.onCallLogPermissionSystemDialogShown() },
                onGranted = { it.onGrantedPermissionCallLog() },
                onDenied = { it.onDeniedPermissionCallLog() },
                onNeverAskAgain = { it.onNeverAskAgainPermissionCallLog() }
            )
        )
    }

    fun dispatchDialogShown(permissions: List<String>, analytics: CallerIdentificationAnalytics) {
        // For listOf(READ_CALL_LOG, CAMERA), only onCallLogPermissionSystemDialogShown fires; a
        // name repeated in the list fires once per occurrence.
        permissions.forEach { callbacks[it]?.onShowDialog?.invoke(analytics) }
    }

    fun dispatchGranted(permissions: List<String>, analytics: CallerIdentificationAnalytics) {
        permissions.forEach { callbacks[it]?.onGranted?.invoke(analytics) }
    }

    fun dispatchDenied(permissions: List<String>, analytics: CallerIdentificationAnalytics) {
        permissions.forEach { callbacks[it]?.onDenied?.invoke(analytics) }
    }

    fun dispatchNeverAskAgain(permissions: List<String>, analytics: CallerIdentificationAnalytics) {
        permissions.forEach { callbacks[it]?.onNeverAskAgain?.invoke(analytics) }
    }

    /**
     * The analytics object is passed in at call time rather than captured, so the shared map holds
     * no analytics reference.
     */
    private class PermissionAnalyticsCallback(
        val onShowDialog: (CallerIdentificationAnalytics) -> Unit,
        val onGranted: (CallerIdentificationAnalytics) -> Unit,
        val onDenied: (CallerIdentificationAnalytics) -> Unit,
        val onNeverAskAgain: (CallerIdentificationAnalytics) -> Unit
    )
}
