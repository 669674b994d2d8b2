/*
 * Overrides NO_AUTH handling for calls. When the calls auth provider reports being authorized, it
 * queues a CallsAnonymAuthRequest and signals onAuthCommandAdded; otherwise it falls back to the
 * base handling.
 */
package ru.pelraro.logic.content.impl

import ru.pelraro.calls.CallsAuthProvider
import ru.pelraro.data.cmd.server.calls.CallsAnonymAuthRequest
import ru.pelraro.network.NetworkCommandStatus
import ru.pelraro.serverapi.AuthorizedCommandImpl

class CallsAuthorizedCommandImpl protected constructor() : AuthorizedCommandImpl(null, null, null) {

    /**
     * Lateinit, so handleNoAuth throws if it runs before this is assigned.
     */
    private lateinit var authProvider: CallsAuthProvider

    override fun handleNoAuth(auth: NetworkCommandStatus.NO_AUTH<*>?) {
        if (authProvider.isAuthorized()) {
            addCommand(CallsAnonymAuthRequest(context, login, folderState, authProvider))
            onAuthCommandAdded()
        } else {
            super.handleNoAuth(auth)
        }
    }
}
