/*
 * Connects an abandoned-cart plate to its presenter. It builds the presenter once through the
 * factory, passing itself as both view and info provider, and each showModel call replaces the
 * plate with a fresh AbandonedCartView wired to that presenter. The presenter's view callbacks go
 * to the current plate and do nothing while no plate exists.
 */
package ru.pelraro.ui.fragments.mailbox.plates.abandonedCart

import androidx.fragment.app.FragmentActivity

import ru.pelraro.ui.fragments.mailbox.plates.AbstractPlate
import ru.pelraro.ui.fragments.mailbox.plates.AbstractPlateDelegate
import ru.pelraro.ui.fragments.mailbox.plates.PaymentPlatesPresenterFactory
import ru.pelraro.ui.fragments.mailbox.plates.PlaceOfShowing
import ru.pelraro.ui.fragments.mailbox.plates.PlatePaymentStatus
import ru.pelraro.ui.fragments.mailbox.plates.PlatePresenter
import ru.pelraro.util.log.Level
import ru.pelraro.util.log.LogConfig

@LogConfig(logTag = "AbandonedCartViewDelegate", logLevel = Level.D)
class AbandonedCartViewDelegate(host: AbstractPlateDelegate.PlateOwner,
                                viewOwner: AbstractPlateDelegate.PlateViewOwner,
                                activity: FragmentActivity,
                                placeOfShowing: PlaceOfShowing,
                                presenterFactory: PaymentPlatesPresenterFactory,
) : AbstractPlateDelegate(host, viewOwner, activity, placeOfShowing), PlatePresenter.InfoProvider, AbandonedCartViewPresenter.View {

    private var view: AbandonedCartView? = null
    /**
     * Runs during construction, after the superclass has set activity and placeOfShowing, and
     * passes this while the object is still being built.
     */
    private val presenter = createPresenter(presenterFactory)

    override val plate: AbstractPlate? get() = view
    override fun getPresenter() = presenter

    override fun isShown(): Boolean {
        // Without payments meta there is no plate; otherwise both checks must pass.
        val meta = getPaymentsMeta() ?: return false
        return isPayFromLetterSupported(meta) && presenter.isPaymentAvailable(meta)
    }

    /**
     * Detaches the previous plate so only one is attached. setModel runs before presenter is
     * assigned, which works because binding makes no presenter calls.
     */
    override fun showModel(model: AbandonedCartViewModel) {
        detachPlate()
        val view = AbandonedCartView(activity)
        view.setModel(model)
        view.presenter = presenter
        viewOwner.addView(view)
        this.view = view
    }

    override fun updateActionView(actionView: PlatePaymentStatus.ActionView) {
        view?.showPaymentAction(actionView)
    }

    /**
     * Switches the current plate to the awaiting state.
     */
    override fun toggleExpanded() {
        view?.showAwaiting()
    }

    /**
     * Switches the current plate to success, with the receipt row only when hasPaymentReceipt is
     * true.
     */
    override fun setHasPaymentReceipt(hasPaymentReceipt: Boolean) {
        view?.showSuccess(hasPaymentReceipt)
    }

    private fun createPresenter(factory: PaymentPlatesPresenterFactory): AbandonedCartViewPresenter {
        val view = this
        val infoProvider = this
        // The presenter gets the application context, not the activity.
        val context = activity.applicationContext
        return factory.createAbandonedCartViewPresenter(view, infoProvider, context, placeOfShowing)
    }

}
