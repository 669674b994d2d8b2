/*
 * Connects the interactor's channels to the view through subscriptions made once, at construction.
 * Open events make the view open Marusia, and error events show a fixed error string resource.
 */
package ru.pelraro.marusia

import com.my.mail.R
import ru.pelraro.analytics.MailAppAnalytics
import ru.pelraro.interactor.InteractorFactory

class MarusiaPresenterImpl(
        private val view: MarusiaPresenter.View,
    private val analytics: MailAppAnalytics,
    interactorFactory: InteractorFactory,
) : MarusiaPresenter {

    private val interactor = interactorFactory.createMarusiaInteractor()

    init {
        // The enabled value drives the progress indicator directly: true shows it and false hides
        // it.
        interactor.enabledEvents.observe { view.setProgressVisible(it) }
        interactor.openEvents.observe { view.openMarusia() }
        interactor.errorEvents.observe { view.showError(R.string.marusia_open_error) }
    }

    override fun onOpenClicked() {
        // The click is reported to analytics before the open request is made.
        analytics.onOpenMarusiaClicked("open")
        interactor.requestOpen()
    }

    companion object
}
