/*
 * Opens an attachment by asking the attachments interactor to load it, then reports the outcome
 * through the listener as an attachment id, attachment info or an error.
 */
package ru.pelraro.ui.webview

import ru.pelraro.mailbox.cmd.Result
import ru.pelraro.march.channel.observe
import ru.pelraro.util.log.Level
import ru.pelraro.util.log.LogConfig

@LogConfig(logTag = "PresenterOpenAttachDelegate", logLevel = Level.D)
class PresenterOpenAttachDelegate(
        private val listener: AttachInfoLoadingListener,
        interactorFactory: PaymentInteractorFactory,
        navigator: AttachNavigator
) : BaseOpenAttachDelegate(navigator) {

    private val interactor: AttachmentsInteractor = interactorFactory.createAttachesInteractor()

    init {
        interactor.resultChannel.observe {
            when (it) {
                is Result.Success -> {
                    val data = it.result
                    val attachId = data.attachId
                    val info = data.attachInfo
                    // An attach id takes precedence over attach info when both are set; when
                    // neither is set, the result is dropped and the listener is not called.
                    when {
                        attachId != null -> listener.onAttachIdLoaded(data.content, attachId, data.position)
                        info != null -> listener.onAttachInfoLoaded(data.content, info, data.position)
                    }
                }
                is Result.Failure -> listener.onAttachLoadError()
            }
        }
    }

    override fun openAttach(messageId: String, attachId: String, position: Int) {
        // The interactor takes the position before attachId, and the final argument is always null
        // here.
        interactor.loadAttach(messageId, position, attachId, null)
    }

}
