/*
 * Forwards caller-identification lifecycle and permission events to MailAnalytics, one call per
 * method, with no state of its own. The methods marked override implement
 * CallerIdentificationAnalytics. The remaining public methods are extra members that callers can
 * reach only through this concrete type.
 */
package ru.pelraro.analytics

import ru.pelraro.calleridentification.CallerIdentificationAnalytics

class CallerIdentificationAnalyticsImpl(private val analytics: MailAnalytics) : CallerIdentificationAnalytics {

    override fun onCallerIdentificationEnabled() {
        analytics.callerIdOnEnabled()
    }

    override fun onCallerIdentificationDisabled() {
        analytics.callerIdOnDisabled()
    }

    /**
     * This method and the other members without override are not part of
     * CallerIdentificationAnalytics. Code holding only the interface type cannot call them.
     */
    fun onCallerIdentified() {
        analytics.callerIdOnIdentified()
    }

    fun onCallerNotIdentified() {
        analytics.callerIdOnNotIdentified()
    }

    fun onIdentificationError() {
        analytics.callerIdOnIdentificationError()
    }

    fun onIdentificationCanceled() {
        analytics.callerIdOnIdentificationCanceled()
    }

    fun onShowNotificationWithCallerInfo() {
        analytics.callerIdOnNotificationShown()
    }

    fun onIncomingCall() {
        analytics.callerIdOnIncomingCall()
    }

    fun onCallAnswered() {
        analytics.callerIdOnCallAnswered()
    }

    fun onCallNotAnswered() {
        analytics.callerIdOnCallNotAnswered()
    }

    /**
     * Permission events come in sets of four per permission: dialog shown, granted, denied and
     * never ask again. Phone state and call log each have their own set.
     */
    override fun onPhoneStatePermissionSystemDialogShown() {
        analytics.callerIdOnPhoneStatePermissionSystemDialogShown()
    }

    override fun onGrantedPermissionPhoneState() {
        analytics.callerIdOnGrantedPermissionPhoneState()
    }

    override fun onDeniedPermissionPhoneState() {
        analytics.callerIdOnDeniedPermissionPhoneState()
    }

    override fun onNeverAskAgainPermissionPhoneState() {
        analytics.callerIdOnNeverAskAgainPermissionPhoneState()
    }

    override fun onCallLogPermissionSystemDialogShown() {
        analytics.callerIdOnCallLogPermissionSystemDialogShown()
    }

    override fun onGrantedPermissionCallLog() {
        analytics.callerIdOnGrantedPermissionCallLog()
    }

    override fun onDeniedPermissionCallLog() {
        analytics.callerIdOnDeniedPermissionCallLog()
    }

    override fun onNeverAskAgainPermissionCallLog() {
        analytics.callerIdOnNeverAskAgainPermissionCallLog()
    }

    /**
     * Reports a database update as its own event, separate from the call and identification
     * events.
     */
    fun onDbUpdated() {
        analytics.callerIdOnDbUpdated()
    }
}
