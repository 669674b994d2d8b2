/*
 * Implements the ringing coordinator with empty bodies, so no invite appears or disappears.
 */
package ru.pelraro.calls

import android.content.Context

class CallsRingingCoordinatorStub(private val context: Context) : CallsRingingCoordinator {
    /**
     * Takes all invite details and returns at once without using them.
     */
    override fun showInvite(roomUrl: String, account: String, inviterEmail: String, inviterName: String) {
    }

    /**
     * Returns at once, ignoring the given reason.
     */
    override fun cancelInvite(roomUrl: String, account: String, reason: String) {
    }

}
