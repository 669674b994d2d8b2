/*
 * Drives the mobile top-up plate on top of the shared plate presenter logic. Availability adds
 * non-blank threshold and phone checks to the parent's rule. setExpanded builds a view model from
 * the payment metadata and the stored expansion flag, pushes it to the view and logs analytics on
 * each push. Taps from the view return as onViewCreated, which takes a collapsed or expanded path
 * by visibility, and onCloseClicked, which opens the payment for the current metadata. The
 * expansion flag moves between the presenter's bundle and the platform state bundles under one
 * key.
 */
package ru.pelraro.ui.fragments.mailbox.plates.mobilesPayment

import android.content.Context
import android.os.Bundle
import com.my.mail.R
import ru.pelraro.googlepay.ui.GooglePayHelper
import ru.pelraro.interactor.InteractorFactory
import ru.pelraro.logic.content.MailPaymentsMeta
import ru.pelraro.logic.content.PayFromLetterPlate
import ru.pelraro.ui.fragments.mailbox.plates.AbstractPlatePresenter
import ru.pelraro.ui.fragments.mailbox.plates.PlaceOfShowing
import ru.pelraro.ui.fragments.mailbox.plates.PlatePresenter
import ru.pelraro.ui.fragments.mailbox.plates.navigation.PlatesNavigator
import ru.pelraro.util.log.Level
import ru.pelraro.util.log.LogConfig

@LogConfig(logTag = "MobilesPaymentViewPresenterImpl", logLevel = Level.D)
open class MobilesPaymentViewPresenterImpl(
    private val view: MobilesPaymentViewPresenter.View,
    infoProvider: PlatePresenter.InfoProvider,
    googlePayHelper: GooglePayHelper,
    context: Context,
    placeOfShowing: PlaceOfShowing,
    interactorFactory: InteractorFactory,
    platesNavigator: PlatesNavigator
) : AbstractPlatePresenter(context, infoProvider, googlePayHelper, placeOfShowing, platesNavigator, interactorFactory),
    MobilesPaymentViewPresenter {

    open val initGooglePay: MobilesPaymentViewPresenter.View
        get() = view

    override fun getView(): PlatePresenter.View = initGooglePay

    override fun getPayActionTitle(meta: MailPaymentsMeta): Int = R.string.mobiles_payment_view_refill

    override fun isDismissed(skin: String): Boolean {
        return skin == PayFromLetterPlate.MOBILES_PAYMENT_VIEW.skin
    }

    override fun isPaymentAvailable(meta: MailPaymentsMeta): Boolean {
        // For example, a threshold of "100" with a phone made only of spaces fails the second
        // takeIf and yields false.
        return super.isPaymentAvailable(meta) && meta
            .takeIf { !it.rechargeThreshold.isNullOrBlank() }
            ?.takeIf { !it.phone.isNullOrBlank() }
            ?.let { true } ?: false
    }

    override fun onStart() {}

    override fun onStop() {}

    override fun onPause() {}

    override fun onDestroy() {}

    override fun setExpanded(expanded: Boolean) {
        super.setExpanded(expanded)
        // Nothing is rendered when metadata is missing or unavailable; the nested lets only unwrap
        // threshold and phone, which the availability check already found non-blank.
        paymentsMeta
            ?.takeIf(::isPaymentAvailable)
            ?.let { meta ->
                meta.rechargeThreshold?.let { rechargeThreshold ->
                    meta.phone?.let { phone ->
                        val logoUrl = meta.providerLogo

                        // The model's expanded state comes from the stored flag, which defaults to
                        // false, and not from the expanded argument.
                        val isExpanded = bundle.getBoolean(EXTRA_IS_EXPANDED, false)

                        val viewTransferModel = MobilesPaymentViewModel(
                            rechargeThreshold,
                            phone,
                            logoUrl,
                            isExpanded
                        )
                        renderModel(viewTransferModel)
                    }
                }
            }
    }

    private fun renderModel(viewTransferModel: MobilesPaymentViewModel) {
        initGooglePay.showViewModel(viewTransferModel)
        // Analytics fire on every render, so each successful setExpanded call logs another shown
        // event.
        analytics.onMobilesViewShown(paymentMethod, accountEmail, title, placeOfShowingName)
    }

    override fun onCloseClicked() {
        paymentsMeta?.let(::openPayment)
        // The refill click is logged even when there is no metadata to open.
        analytics.onMobilesViewRefillButtonClicked(paymentMethod, accountEmail, title, placeOfShowingName)
    }

    override fun onViewCreated() {
        // A visible view takes the collapsed path with a refresh, and a hidden one takes the
        // expanded path after the keyboard is hidden; each branch logs its own event.
        if (initGooglePay.isVisible) markContentCollapsed() else markContentExpanded()
    }

    private fun markContentExpanded() {
        initGooglePay.hideKeyboard()
        analytics.onMobilesViewExpanded(paymentMethod, accountEmail, title, placeOfShowingName)
    }

    private fun markContentCollapsed() {
        initGooglePay.refresh()
        analytics.onMobilesViewCollapsed(paymentMethod, accountEmail, title, placeOfShowingName)
    }

    override fun onRestoreState(outState: Bundle) {
        // The current expansion state is only taken from the view while it reports itself as available
        if (initGooglePay.isLoading) {
            bundle.putBoolean(EXTRA_IS_EXPANDED, initGooglePay.isVisible)
        }
        // Whatever the bundle holds, or false if it is unset, is copied out to outState.
        outState.putBoolean(EXTRA_IS_EXPANDED, bundle.getBoolean(EXTRA_IS_EXPANDED, false))
    }

    override fun onSaveState(state: Bundle) {
        // Copies the flag from the given state into the presenter's bundle so setExpanded can read
        // it later.
        bundle.putBoolean(EXTRA_IS_EXPANDED, state.getBoolean(EXTRA_IS_EXPANDED, false))
    }

    companion object {
        private const val EXTRA_IS_EXPANDED = "extra_is_mobiles_payment_view_content_expanded"
    }
}
