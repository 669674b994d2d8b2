package ru.pelraro.calleridentification

/**
 * Events of caller identification: switching it and asking for its permissions.
 */
interface CallerIdentificationAnalytics {
    fun onCallerIdentificationEnabled()
    fun onCallerIdentificationDisabled()
    fun onPhoneStatePermissionSystemDialogShown()
    fun onGrantedPermissionPhoneState()
    fun onDeniedPermissionPhoneState()
    fun onNeverAskAgainPermissionPhoneState()
    fun onCallLogPermissionSystemDialogShown()
    fun onGrantedPermissionCallLog()
    fun onDeniedPermissionCallLog()
    fun onNeverAskAgainPermissionCallLog()
}
