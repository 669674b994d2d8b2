/*
 * Logs a warning when reauthorization fails and does nothing else.
 */
package ru.pelraro.portal.kit.auth

internal object ReauthorizationFailureCallback : () -> Unit {
    override fun invoke() {
        PortalAuthManager.LOG.w("Failed to reauthorize")
    }
}
