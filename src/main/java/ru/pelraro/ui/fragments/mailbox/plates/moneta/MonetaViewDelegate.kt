/*
 * Connects the Moneta payment plate to the letter screen. The delegate builds its presenter
 * through the factory during construction, and it serves that presenter as info provider, category
 * provider and view at once. The presenter sends a MonetaViewModel or status changes back through
 * the View methods. The delegate passes them to the current MonetaView, which is rebuilt for each
 * new model. Status updates that arrive before any model is shown do nothing, because the view
 * field is still null.
 */
package ru.pelraro.ui.fragments.mailbox.plates.moneta

import androidx.fragment.app.FragmentActivity
import ru.pelraro.logic.content.MailItemTransactionCategory
import ru.pelraro.ui.fragments.mailbox.plates.AbstractPlate
import ru.pelraro.ui.fragments.mailbox.plates.AbstractPlateDelegate
import ru.pelraro.ui.fragments.mailbox.plates.PaymentPlatesPresenterFactory
import ru.pelraro.ui.fragments.mailbox.plates.PlaceOfShowing
import ru.pelraro.ui.fragments.mailbox.plates.PlatePaymentStatus
import ru.pelraro.ui.fragments.mailbox.plates.PlatePresenter
import ru.pelraro.util.log.Level
import ru.pelraro.util.log.LogConfig

@LogConfig(logLevel = Level.D, logTag = "MonetaViewDelegate")
class MonetaViewDelegate(
    host: AbstractPlateDelegate.PlateOwner,
    viewOwner: AbstractPlateDelegate.PlateViewOwner,
    activity: FragmentActivity,
    placeOfShowing: PlaceOfShowing,
    private val categoryProvider: MessageCategoryProvider,
    presenterFactory: PaymentPlatesPresenterFactory
) : AbstractPlateDelegate(host, viewOwner, activity, placeOfShowing),
    PlatePresenter.InfoProvider,
    MonetaViewPresenter.CategoryProvider,
    MonetaViewPresenter.View {

    private var view: MonetaView? = null
    /**
     * Initialised after the view field, so the factory receives this delegate while view is still
     * null.
     */
    private val presenter: MonetaViewPresenter = createPresenter(presenterFactory)

    override val plate: AbstractPlate? get() = view

    override fun getPresenter(): PlatePresenter = monetaPresenter

    override fun isShown(): Boolean {
        // The plate is shown only when meta exists, the letter supports paying from it and the
        // presenter's own checks pass. The checks are evaluated left to right and stop at the
        // first false.
        val meta = getPaymentsMeta()
        return meta != null
                && isPayFromLetterSupported(meta)
                && presenter.isPaymentAvailable(meta)
    }

    override fun showModel(model: MonetaViewModel) {
        // Called while plate still returns the old view, because the next statement replaces that
        // field.
        detachPlate()
        view = MonetaView(activity).apply {
            setViewModel(model)
            presenter = this@MonetaViewDelegate.presenter
            viewOwner.showView(this)
        }
    }

    override fun showActionView(actionView: PlatePaymentStatus.ActionView) {
        view?.setActionView(actionView)
    }

    override fun showAwaiting() {
        view?.showAwaitingState()
    }

    override fun setReceiptVisible(visible: Boolean) {
        view?.showSuccessState(visible)
    }

    /**
     * Forwards to the injected provider, whose default is null unless getMailCategory is
     * overridden; the presenter then falls back to another category.
     */
    override val category: MailItemTransactionCategory? get() = categoryProvider.category

    protected open val monetaPresenter get() = presenter

    private fun createPresenter(presenterFactory: PaymentPlatesPresenterFactory): MonetaViewPresenter {
        return presenterFactory.createMonetaViewPresenter(
            infoProvider = this,
            categoryProvider = this,
            view = this,
            context = activity.applicationContext,
            placeOfShowing = placeOfShowing
        )
    }

    interface MessageCategoryProvider {
        val category: MailItemTransactionCategory?
            get() = getMailCategory()

        // The name the letter screen answers under.
        fun getMailCategory(): MailItemTransactionCategory? = null
    }
}
