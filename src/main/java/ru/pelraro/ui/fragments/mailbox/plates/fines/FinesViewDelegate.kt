/*
 * Hosts the fines plate on screen and serves as both the presenter's View and its InfoProvider;
 * the presenter is created from the factory with this delegate in both roles. The presenter pushes
 * a FinesViewModel through bindModel, which builds a fresh FinesView, wires it to the presenter
 * and adds it to viewOwner. Later status updates go to the current finesView and do nothing while
 * none is bound. isShown decides visibility from the payment meta and the presenter's availability
 * check.
 */
package ru.pelraro.ui.fragments.mailbox.plates.fines

import androidx.fragment.app.FragmentActivity

import ru.pelraro.logic.content.MailPaymentsMeta
import ru.pelraro.ui.fragments.mailbox.plates.AbstractPlateDelegate
import ru.pelraro.ui.fragments.mailbox.plates.PaymentPlatesPresenterFactory
import ru.pelraro.ui.fragments.mailbox.plates.PlaceOfShowing
import ru.pelraro.ui.fragments.mailbox.plates.PlatePaymentStatus
import ru.pelraro.ui.fragments.mailbox.plates.PlatePresenter
import ru.pelraro.util.log.Level
import ru.pelraro.util.log.LogConfig

@LogConfig(logLevel = Level.D, logTag = "FinesViewDelegate")
class FinesViewDelegate(
    host: AbstractPlateDelegate.PlateOwner,
    viewOwner: AbstractPlateDelegate.PlateViewOwner,
    activity: FragmentActivity,
    placeOfShowing: PlaceOfShowing,
    presenterFactory: PaymentPlatesPresenterFactory
) : AbstractPlateDelegate(host, viewOwner, activity, placeOfShowing),
    PlatePresenter.InfoProvider,
    FinesViewPresenter.View {

    /**
     * Null until the first bindModel; while it is null, updateActionView, refreshView and
     * setExpandedState have no effect.
     */
    private var finesView: FinesView? = null

    /**
     * Created during construction, using activity and placeOfShowing from the base class.
     */
    private val presenter: FinesViewPresenter = createPresenter(presenterFactory)

    override fun getPresenter(): PlatePresenter? = presenter

    override val plate: FinesView?
        get() = finesView

    override fun isShown(): Boolean {
        // A null meta gives null, and `== true` turns that into false.
        return getPaymentsMeta()?.run { isAvailable && presenter.isPaymentAvailable(this) } == true
    }

    private val MailPaymentsMeta.isAvailable
        get() = configuration.platesConfig.isEnabled(placeOfShowing.toPlateLocation())
                || isPayFromLetterSupported(this)

    override fun bindModel(model: FinesViewModel) {
        // detachPlate runs before the new view is created, given its model and presenter, added to
        // viewOwner and stored.
        detachPlate()
        FinesView(activity).also {
            it.setModel(model)
            it.presenter = presenter
            viewOwner.addView(it)
            finesView = it
        }
    }

    override fun updateActionView(isLoading: Boolean, actionView: PlatePaymentStatus.ActionView) {
        finesView?.showActionView(isLoading, actionView)
    }

    override fun refreshView() {
        finesView?.showAwaitingStatus()
    }

    override fun setExpandedState(isExpanded: Boolean, hasReceipt: Boolean) {
        finesView?.showSuccessStatus(isExpanded, hasReceipt)
    }

    private fun createPresenter(presenterFactory: PaymentPlatesPresenterFactory): FinesViewPresenter =
        presenterFactory.createFinesViewPresenter(this, this, activity.applicationContext, placeOfShowing)
}
