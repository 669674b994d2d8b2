/*
 * Connects the mobile top-up plate to its presenter and to the screen that hosts plates. The
 * presenter is built once in init, and this delegate is passed twice because it implements both
 * the presenter's View and InfoProvider. When the presenter calls showViewModel, any earlier plate
 * is detached and a fresh MobilesPaymentView is created, bound, given the presenter and shown.
 */
package ru.pelraro.ui.fragments.mailbox.plates.mobilesPayment

import android.content.Context
import androidx.fragment.app.FragmentActivity
import ru.pelraro.ui.fragments.mailbox.plates.AbstractPlate
import ru.pelraro.ui.fragments.mailbox.plates.AbstractPlateDelegate
import ru.pelraro.ui.fragments.mailbox.plates.PaymentPlatesPresenterFactory
import ru.pelraro.ui.fragments.mailbox.plates.PlaceOfShowing
import ru.pelraro.ui.fragments.mailbox.plates.PlatePresenter
import ru.pelraro.util.log.Level
import ru.pelraro.util.log.LogConfig

@LogConfig(logTag = "MobilesPaymentViewDelegate", logLevel = Level.D)
class MobilesPaymentViewDelegate(
    host: AbstractPlateDelegate.PlateOwner,
    viewOwner: AbstractPlateDelegate.PlateViewOwner,
    activity: FragmentActivity,
    placeOfShowing: PlaceOfShowing,
    presenterFactory: PaymentPlatesPresenterFactory
) : AbstractPlateDelegate(host, viewOwner, activity, placeOfShowing),
    MobilesPaymentViewPresenter.View,
    PlatePresenter.InfoProvider {

    private var mobilesPaymentView: MobilesPaymentView? = null
    private val presenter: MobilesPaymentViewPresenter
    protected val viewInstance: MobilesPaymentView?
        get() = mobilesPaymentView
    protected val presenterInstance: MobilesPaymentViewPresenter
        get() = presenter

    override val plate: AbstractPlate?
        get() = viewInstance

    override fun getPresenter(): PlatePresenter?
        = presenterInstance

    override fun isShown(): Boolean {
        val meta = getPaymentsMeta()
        // The plate is shown only when payment metadata exists, paying from the letter is
        // supported, and the presenter finds a recharge threshold and a phone number that are both
        // not blank.
        return meta != null && isPayFromLetterSupported(meta) && presenter.isPaymentAvailable(meta)
    }

    override fun showViewModel(model: MobilesPaymentViewModel) {
        detachPlate()
        val view = MobilesPaymentView(activity)
        view.setViewModel(model)
        // Binding does not touch the presenter, so setting it afterwards works as long as no click
        // arrives in between.
        view.presenter = presenter
        viewOwner.showView(view)
        mobilesPaymentView = view
    }

    init {
        presenter = createPresenter(presenterFactory)
    }

    private fun createPresenter(paymentPlatesPresenterFactory: PaymentPlatesPresenterFactory): MobilesPaymentViewPresenter {
        val presenter = paymentPlatesPresenterFactory.createMobilesPaymentViewPresenter(
            this,
            this, activity.applicationContext as Context, placeOfShowing
        )
        return presenter
    }
}
