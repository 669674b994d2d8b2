/*
 * Connects the attachments view to the interactor. File lists go to the interactor, and its
 * channel pushes the adapted entries back to the view. Intents are parsed here and their
 * attachments are shown directly, without going through the interactor.
 */
package ru.pelraro.attachments

import android.content.Intent
import ru.pelraro.interactor.InteractorFactory
import ru.pelraro.logic.share.IntentProcessor

class AddAttachmentsPresenterImpl(
        private val view: AddAttachmentsPresenter.View,
        interactorFactory: InteractorFactory,
        private val intentProcessor: IntentProcessor
    ) : AddAttachmentsPresenter {

    private val interactor = interactorFactory.createAddAttachmentsInteractor()

    init {
        // The subscription is made at construction, so entries published after addFiles or
        // addPickedFiles reach the view.
        interactor.getAttachmentsChannel().observe { view.showAttachments(it) }
    }

    override fun addFiles(files: List<String>) {
        interactor.addAttachments(files)
    }

    override fun handleIntent(data: Intent) {
        // An intent the processor can't handle yields null and is ignored, and a null or empty
        // attachment list shows nothing.
        val action = intentProcessor.process(data) ?: return
        val attachments = action.attachments
        if (!attachments.isNullOrEmpty()) {
            view.showAttachments(attachments)
        }
    }

    override fun addPickedFiles(files: List<String>) {
        interactor.addAttachments(files)
    }
}
