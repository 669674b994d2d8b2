/*
 * Passes auth failures from the portal auth manager to the UI. onCreate registers this object as
 * the manager's failure handler. When a login fails, the matching profile is looked up and
 * published on the channel, together with a callback that routes the user's outcome back to the
 * manager's lambdas. onDestroy logs out through the same manager before the base teardown runs.
 */
package ru.pelraro.ui.portal.interactor

import ru.pelraro.logic.content.AccessCallBack
import ru.pelraro.logic.content.DataManager
import ru.pelraro.march.channel.DataChannel
import ru.pelraro.march.interactor.Interactor
import ru.pelraro.portal.app.adapter.auth.AuthManager
import ru.pelraro.portal.app.adapter.di.Portal
import ru.pelraro.util.log.Log
import ru.pelraro.util.log.LogConfig
import ru.pelraro.ui.portal.interactor.MailPortalInteractor.AuthFailureData

@LogConfig(logTag = "MailPortalInteractorImpl")
class MailPortalInteractorImpl(
    private val dataManager: DataManager
) : Interactor(), AuthManager.AuthFailureHandler, MailPortalInteractor {

    companion object {
        private val log = Log.getLog(MailPortalInteractorImpl::class.java)
    }

    private val authFailureChannel = dataChannel<AuthFailureData>()

    override fun getAuthFailureChannel(): DataChannel<AuthFailureData> = authFailureChannel

    override fun onCreate() {
        super.onCreate()
        Portal.authManager.setAuthFailureHandler(this)
    }

    override fun onDestroy() {
        Portal.authManager.logout()
        super.onDestroy()
    }

    /**
     * Example: a failure for a known login publishes one AuthFailureData and returns without
     * calling either lambda; those run later, through ReauthorizeCallback.
     */
    override fun handleAuthFailure(
        login: String,
        onUserReauthorized: () -> Unit,
        onError: () -> Unit
    ) {
        log.i("onAuthAccessDenied! Login = $login")
        // With no profile for the login, nothing is published and onError is called.
        val profile = dataManager.findProfileByLogin(login)
        profile?.let {
            val callback = ReauthorizeCallback(onUserReauthorized, onError)
            val data = AuthFailureData(callback, profile)
            // Assigning the value publishes it to observers, such as the presenter, which forwards
            // both fields to the error delegate.
            authFailureChannel.value = data
        } ?: onError()
    }

    /**
     * Only onAccessed leads to onUserReauthorized; cancel and access denial both end in onError.
     */
    private class ReauthorizeCallback(
        private val onReauthorized: () -> Unit,
        private val onError: () -> Unit
    ) : AccessCallBack {

        override fun onAccessed() {
            log.i("ReauthorizeCallback: onAccessed")
            onReauthorized()
        }

        override fun onCancelled(): Boolean {
            log.i("ReauthorizeCallback: onCancelled")
            onError()
            return true
        }

        override fun onAccessDenied() {
            log.i("ReauthorizeCallback: onAccessDenied")
            onError()
        }
    }
}
