/*
 * Turns the interactor's channels into view calls. ShownWithDescription and
 * ShownWithoutDescription become showDescription with HasDescription or NoDescription, Hidden
 * becomes removeSection, and every URL goes to openUrl. User actions pass straight through to the
 * interactor.
 */
package ru.pelraro.ui.paymentsection

import ru.pelraro.interactor.InteractorFactory

internal class PaymentsSectionPresenterImpl(
        private val view: PaymentsSectionPresenter.View,
        interactorFactory: InteractorFactory) : PaymentsSectionPresenter {

    /**
     * The interactor is created at construction, so the observers in init attach to its channels
     * before any refresh is requested.
     */
    private val interactor: PaymentsSectionInteractor = interactorFactory.createPaymentsSectionInteractor()

    init {
        interactor.viewStateChannel.observe { value ->
            when (value) {
                is PaymentsSectionInteractor.ViewState.ShownWithDescription -> view.showDescription(PaymentsSectionPresenter.DescriptionContent.HasDescription(value.info))
                PaymentsSectionInteractor.ViewState.ShownWithoutDescription -> view.showDescription(PaymentsSectionPresenter.DescriptionContent.NoDescription)
                PaymentsSectionInteractor.ViewState.Hidden -> view.removeSection()
            }
        }
        interactor.urlChannel.observe { url ->
            view.openUrl(url)
        }
    }

    override fun refresh() {
        // The result comes back only through the viewStateChannel observer set up in init.
        interactor.refresh()
    }

    override fun openPaymentCenter() {
        interactor.openPaymentCenter()
    }
}
