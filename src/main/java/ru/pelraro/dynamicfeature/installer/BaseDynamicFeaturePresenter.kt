/*
 * Base presenter driven by a DynamicFeatureInteractor. Its init subscribes to session-creation
 * events, download-session events and view states. It maps each of them to a lifecycle-style
 * callback (onStart, onPause, onResume or onStop), a dialog call on the view, a progress update,
 * or a confirmation screen through the navigator. Subclasses supply showLoading and the callbacks,
 * and a cancel from the view goes back to the interactor's cancelInstall.
 */
package ru.pelraro.dynamicfeature.installer

import com.google.android.play.core.splitinstall.SplitInstallSessionState

abstract class BaseDynamicFeaturePresenter<T: DynamicFeatureAccessor>(
    protected val view: DynamicFeaturePresenter.View,
    protected val interactor: DynamicFeatureInteractor,
    provider: DynamicFeatureProvider<out T>,
    private val navigator: BaseNavigator) : DynamicFeaturePresenter<T> {

    init {
        interactor.creatingSessionEvents.observe {
            if (it is DynamicFeatureInteractor.CreatingSessionEvent.Failed) {
                onStop()
            }
        }
        interactor.downloadingSessionEvents.observe {
            when (it) {
                is DynamicFeatureInteractor.DownloadingSessionEvent.Installed -> {
                    onPause()
                }
                is DynamicFeatureInteractor.DownloadingSessionEvent.Failed -> {
                    onStop()
                }
                is DynamicFeatureInteractor.DownloadingSessionEvent.Cancelled -> {
                    showLoading(it.cancelledByUser)
                }
                is DynamicFeatureInteractor.DownloadingSessionEvent.RequireUserConfirmation -> {
                    // A session that needs user confirmation goes to onSessionState, which by
                    // default opens the navigator's confirmation dialog for that session state.
                    onSessionState(it.state)
                }
                else -> {
                }
            }
        }
        interactor.viewStates.observe {
            when (it) {
                is DynamicFeatureInteractor.ViewState.Idle -> {
                    view.hideDialog()
                }
                is DynamicFeatureInteractor.ViewState.PendingDownloading -> {
                    view.showDialog()
                }
                is DynamicFeatureInteractor.ViewState.Downloading -> {
                    // Arguments go in as total then downloaded, matching updateProgress, which
                    // sets downloaded bytes on the view before the total.
                    updateProgress(it.totalBytesToDownload, it.bytesDownloaded)
                }
                is DynamicFeatureInteractor.ViewState.Downloaded -> {
                    onStart()
                }
                is DynamicFeatureInteractor.ViewState.Installing -> {
                    onResume()
                }
            }
        }
    }

    open fun updateProgress(totalBytes: Long, downloadedBytes: Long) {
        view.setDownloadedBytes(downloadedBytes)
        view.setTotalBytes(totalBytes)
    }

    override fun onCancelled() {
        interactor.cancelInstall()
    }

    open fun onSessionState(sessionState: SplitInstallSessionState) {
        navigator.startConfirmation(sessionState)
    }

    /**
     * Exposed as open so subclasses can replace it; it starts as the provider passed to the
     * constructor.
     */
    open val provider: DynamicFeatureProvider<T> = provider

    abstract fun showLoading(isLoading: Boolean)
}
