/*
 * Forwards screen events to a GooglePayInteractor and pushes the interactor's ViewState stream
 * back to the view. The interactor comes from the factory at construction, and the init block
 * subscribes to its viewStateChannel so every emitted state reaches View.showState. After a
 * terminal state (amount preparation failed, payment successful or payment failed) the interactor
 * is told through onFinalStateReached. Transaction ids come from one counter shared by all
 * instances.
 */
package ru.pelraro.googlepay.presenter

import java.util.concurrent.atomic.AtomicLong
import ru.pelraro.googlepay.interactor.GooglePayInteractor
import ru.pelraro.googlepay.interactor.GooglePayInteractorFactory
import ru.pelraro.googlepay.model.StartTransactionRequest
import ru.pelraro.googlepay.model.Transaction
import ru.pelraro.googlepay.model.ViewState
import ru.pelraro.util.log.Level
import ru.pelraro.util.log.Log
import ru.pelraro.util.log.LogConfig

@LogConfig(logLevel = Level.D, logTag = "GooglePayPresenterImpl")
internal class GooglePayPresenterImpl(
    private val view: GooglePayPresenter.View,
    interactorFactory: GooglePayInteractorFactory
) : GooglePayPresenter {

    private val interactor: GooglePayInteractor = interactorFactory.createInteractor()

    companion object {
        private val log = Log.getLog(GooglePayPresenterImpl::class.java)
        // Shared across all presenter instances, so ids do not repeat within the process;
        // getAndIncrement hands out 0, then 1, 2 and so on.
        private val transactionCounter = AtomicLong()
    }

    init {
        interactor.viewStateChannel.observe { state ->
            log.i("Got state: $state")
            view.showState(state)
            if (isTerminalState(state)) {
                // Runs after showState, so the view already displays the final state when the
                // interactor is notified.
                interactor.onFinalStateReached()
            }
        }
    }

    private fun isTerminalState(state: ViewState) =
        state == ViewState.PreparingAmountFailed ||
            state is ViewState.PaymentSuccessful ||
            state == ViewState.PaymentFailed

    override fun startTransaction(request: StartTransactionRequest) {
        // Each request gets a fresh id; the first call in a process gets 0.
        val transaction = Transaction(nextTransactionId(), request)
        interactor.startTransaction(transaction)
    }

    override fun onBuyWithGoogleClicked() {
        log.i("onBuyWithGoogleClicked")
        interactor.onBuyWithGoogleClicked()
    }

    override fun onGooglePayTokenReceived(tokenJson: String) {
        log.i("Got token from google pay, length = ${tokenJson.length}")
        interactor.onTokenReceived(tokenJson)
    }

    override fun onGooglePayActivityCancelled() {
        log.w("onGooglePayActivityCancelled")
        interactor.onGoogleActivityClosed()
    }

    override fun onResultFromGoogleFailed() {
        log.w("onResultFromGoogleFailed")
        // The failure is shown on the view directly, before the interactor hears of the error.
        view.showState(ViewState.PaymentFailed)
        interactor.onGoogleActivityError()
    }

    override fun onPaymentChooserCancelled(merchant: String) {
        log.i("onPaymentChooserCancelled for $merchant")
        interactor.onPaymentChooserCancelled(merchant)
    }

    override fun onGooglePayTotalPriceDialogCancelled() {
        log.i("onGooglePayTotalPriceDialogCancelled")
        interactor.onTotalPriceDialogCancelled()
    }

    override fun onPayWithCardFallbackClicked() {
        log.i("onPayWithCardFallbackClicked")
        interactor.onPayWithCardFallbackClicked()
    }

    private fun nextTransactionId() = transactionCounter.getAndIncrement()
}
