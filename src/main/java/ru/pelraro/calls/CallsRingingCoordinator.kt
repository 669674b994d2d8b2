/*
 * Declares how a call invite for a room and account is shown or withdrawn.
 */
package ru.pelraro.calls

interface CallsRingingCoordinator {
    fun showInvite(roomUrl: String, account: String, inviterEmail: String, inviterName: String)

    fun cancelInvite(roomUrl: String, account: String, reason: String)
}
