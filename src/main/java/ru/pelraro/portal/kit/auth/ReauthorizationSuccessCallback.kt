/*
 * Logs a successful reauthorization, then runs the wrapped onUserReauthorized callback.
 */
package ru.pelraro.portal.kit.auth

internal class ReauthorizationSuccessCallback(private val onUserReauthorized: () -> Unit) : () -> Unit {
    override fun invoke() {
        PortalAuthManager.LOG.i("Successful reauthorized")
        onUserReauthorized()
    }
}
