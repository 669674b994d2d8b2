/*
 * Drives one install session through a SplitInstallManager and turns its status updates into view
 * states and one-off events. startInstall registers a state listener and then asks the provider
 * for a session; CreatingSessionListener stores the returned session id, and the state listener
 * acts only on updates whose id and module match it. sessionId, stateListener and cancellingAction
 * are shared by every method and both inner listeners. finishSession returns everything to Idle
 * and is the common end point for success, failure and cancellation by the service.
 */
package ru.pelraro.dynamicfeature.installer

import com.google.android.play.core.splitinstall.SplitInstallManager
import com.google.android.play.core.splitinstall.SplitInstallSessionState
import com.google.android.play.core.splitinstall.SplitInstallStateUpdatedListener
import com.google.android.play.core.splitinstall.model.SplitInstallSessionStatus
import com.google.android.play.core.tasks.OnFailureListener
import com.google.android.play.core.tasks.OnSuccessListener
import ru.pelraro.dynamicfeature.installer.DynamicFeatureInteractor.CreatingSessionEvent
import ru.pelraro.dynamicfeature.installer.DynamicFeatureInteractor.DownloadingSessionEvent
import ru.pelraro.dynamicfeature.installer.DynamicFeatureInteractor.ViewState
import ru.pelraro.march.channel.DataChannel
import ru.pelraro.march.interactor.Interactor

internal class DynamicFeatureInteractorImpl<T: DynamicFeatureAccessor>(
    private val splitInstallManager: SplitInstallManager,
    private val dynamicFeatureProvider: DynamicFeatureProvider<T>
): Interactor(), DynamicFeatureInteractor {
    /**
     * Null until the provider reports the new session id, and reset to null once the session ends
     * or is cancelled.
     */
    private var sessionId: Int? = null
    /**
     * Non-null exactly while a session is being tracked, so it also serves as the "install in
     * progress" flag.
     */
    private var stateListener: SplitInstallStateUpdatedListener? = null
    /**
     * Set when cancellation is requested before the session id is known.
     */
    private var cancellingAction: CancellingPendingAction? = null

    override val creatingSessionEvents = dataChannel<CreatingSessionEvent>()
    override val downloadingSessionEvents = dataChannel<DownloadingSessionEvent>()
    override val viewStates = stateChannel<ViewState>()

    /**
     * Only unregisters the listener; the session itself is not cancelled.
     */
    override fun onDestroy() {
        unsubscribeStateListener()
    }

    override fun startInstall() {
        // A second call while a session is tracked is ignored. State updates that arrive before
        // onSuccess stores the id are dropped, because the id comparison fails against null.
        if (stateListener == null) {
            viewStates.value = ViewState.PendingDownloading
            val listener = SplitInstallStateUpdatedListenerImpl()
            stateListener = listener
            splitInstallManager.registerListener(listener)
            val creatingListener = CreatingSessionListener()
            dynamicFeatureProvider.requestSession(creatingListener, creatingListener)
        }
    }

    override fun cancelInstall() {
        // The listener is unregistered before cancelling, so a later CANCELED update from the
        // service no longer reaches it and does not produce Cancelled(false). Only Cancelled(true)
        // is emitted.
        if (sessionId != null) {
            cancellingAction = null
            unsubscribeStateListener()
            splitInstallManager.cancelInstall(sessionId!!)
            sessionId = null
            downloadingSessionEvents.value = DownloadingSessionEvent.Cancelled(true)
            viewStates.value = ViewState.Idle
        } else {
            // The session id is not known yet; cancel once it arrives
            cancellingAction = CancellingPendingAction()
        }
    }

    /**
     * Used on INSTALLED, CANCELED, FAILED or UNKNOWN and on session-creation failure. The view
     * goes back to Idle before the outcome event is emitted.
     */
    private fun finishSession() {
        sessionId = null
        unsubscribeStateListener()
        viewStates.value = ViewState.Idle
    }

    private fun unsubscribeStateListener() {
        stateListener?.let {
            splitInstallManager.unregisterListener(it)
            stateListener = null
        }
    }

    inner class SplitInstallStateUpdatedListenerImpl : SplitInstallStateUpdatedListener {
        override fun onStateUpdate(state: SplitInstallSessionState?) {
            state?.let {
                // Filters out updates for other modules and other sessions. Any status not listed
                // below leaves the state unchanged.
                if (state.moduleNames().contains(dynamicFeatureProvider.moduleName)
                        && state.sessionId() == sessionId) {
                    when (state.status()) {
                        SplitInstallSessionStatus.PENDING -> {
                            viewStates.value = ViewState.PendingDownloading
                        }
                        SplitInstallSessionStatus.DOWNLOADING -> {
                            viewStates.value = ViewState.Downloading(state.bytesDownloaded(), state.totalBytesToDownload())
                        }
                        SplitInstallSessionStatus.DOWNLOADED -> {
                            viewStates.value = ViewState.Downloaded
                        }
                        SplitInstallSessionStatus.INSTALLING -> {
                            viewStates.value = ViewState.Installing
                        }
                        SplitInstallSessionStatus.INSTALLED -> {
                            // Provider bookkeeping runs before finishSession, so the Installed
                            // event is sent only after the provider has recorded the module.
                            dynamicFeatureProvider.clearPending()
                            dynamicFeatureProvider.markInstalled()
                            dynamicFeatureProvider.release()
                            finishSession()
                            downloadingSessionEvents.value = DownloadingSessionEvent.Installed
                        }
                        SplitInstallSessionStatus.CANCELED -> {
                            finishSession()
                            downloadingSessionEvents.value = DownloadingSessionEvent.Cancelled(false)
                        }
                        SplitInstallSessionStatus.FAILED,
                        SplitInstallSessionStatus.UNKNOWN -> {
                            finishSession()
                            downloadingSessionEvents.value = DownloadingSessionEvent.Failed
                        }
                        SplitInstallSessionStatus.REQUIRES_USER_CONFIRMATION -> {
                            // The session stays open and the listener stays registered. The whole
                            // state is passed on so the receiver can start the confirmation flow.
                            downloadingSessionEvents.value = DownloadingSessionEvent.RequireUserConfirmation(it)
                        }
                    }
                }
            }
        }
    }

    inner class CreatingSessionListener : OnFailureListener, OnSuccessListener<Int> {
        override fun onSuccess(integer: Int?) {
            // The id may arrive as null, in which case later updates still fail the id check.
            sessionId = integer
            if (cancellingAction != null) {
                cancellingAction?.cancel()
            }
        }

        override fun onFailure(e: Exception?) {
            // No session id exists yet, so this only unregisters the listener and resets the view
            // to Idle before the failure is reported.
            finishSession()
            creatingSessionEvents.value = CreatingSessionEvent.Failed(e)
        }
    }

    inner class CancellingPendingAction {
        fun cancel() {
            cancelInstall()
        }
    }
}
