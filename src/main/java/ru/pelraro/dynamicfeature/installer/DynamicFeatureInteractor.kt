/*
 * Defines the contract for installing a single feature module: callers start or cancel the install
 * and observe three channels. viewStates carries the progress shown to the user,
 * downloadingSessionEvents carries outcomes of a running session, and creatingSessionEvents
 * carries failures that happen before any session exists.
 */
package ru.pelraro.dynamicfeature.installer

import com.google.android.play.core.splitinstall.SplitInstallSessionState
import ru.pelraro.march.channel.DataChannel

interface DynamicFeatureInteractor {
    val creatingSessionEvents: DataChannel<CreatingSessionEvent>
    val downloadingSessionEvents: DataChannel<DownloadingSessionEvent>
    val viewStates: DataChannel<ViewState>
    fun startInstall()
    fun cancelInstall()

    sealed class ViewState {
        object Idle : ViewState()
        object PendingDownloading : ViewState()
        // Both values are raw byte counts taken from the session state, not a fraction or
        // percentage.
        data class Downloading(val bytesDownloaded: Long, val totalBytesToDownload: Long) : ViewState()
        object Downloaded : ViewState()
        object Installing : ViewState()
    }

    sealed class DownloadingSessionEvent {
        object Installed : DownloadingSessionEvent()
        object Failed : DownloadingSessionEvent()
        /**
         * True when the caller cancelled through cancelInstall; false when the install service
         * reported the cancellation itself.
         */
        data class Cancelled(val cancelledByUser: Boolean) : DownloadingSessionEvent()
        data class RequireUserConfirmation(val state: SplitInstallSessionState) : DownloadingSessionEvent()
    }

    sealed class CreatingSessionEvent {
        /**
         * The exception may be null.
         */
        data class Failed(val exception: Exception?) : CreatingSessionEvent()
    }
}
