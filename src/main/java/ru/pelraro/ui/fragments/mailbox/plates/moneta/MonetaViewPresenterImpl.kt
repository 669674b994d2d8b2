/*
 * Drives the Moneta payment plate from the payment meta given by the info provider. It decides
 * whether the plate may show, builds MonetaViewModel instances for the view and redraws parts of
 * the view when the status changes. Availability needs a non-blank payment center URL, the base
 * presenter's check and a skin-specific amount or provider rule. The expand state is kept in the
 * inherited bundle under one key: the save and restore callbacks write it, and model building
 * reads it.
 */
package ru.pelraro.ui.fragments.mailbox.plates.moneta

import android.content.Context
import android.os.Bundle
import com.my.mail.R
import ru.pelraro.googlepay.ui.GooglePayHelper
import ru.pelraro.interactor.InteractorFactory
import ru.pelraro.logic.content.MailItemTransactionCategory
import ru.pelraro.logic.content.MailPaymentsMeta
import ru.pelraro.logic.content.PayFromLetterPlate
import ru.pelraro.ui.fragments.mailbox.plates.AbstractPlatePresenter
import ru.pelraro.ui.fragments.mailbox.plates.MonetaPaymentUrlMaker
import ru.pelraro.ui.fragments.mailbox.plates.PlaceOfShowing
import ru.pelraro.ui.fragments.mailbox.plates.PlatePresenter
import ru.pelraro.ui.fragments.mailbox.plates.navigation.PlatesNavigator
import ru.pelraro.util.log.Level
import ru.pelraro.util.log.LogConfig

@LogConfig(logLevel = Level.D, logTag = "MonetaViewPresenterImpl")
class MonetaViewPresenterImpl(
    private val view: MonetaViewPresenter.View,
    infoProvider: PlatePresenter.InfoProvider,
    private val categoryProvider: MonetaViewPresenter.CategoryProvider,
    googlePayHelper: GooglePayHelper,
    context: Context,
    placeOfShowing: PlaceOfShowing,
    interactorFactory: InteractorFactory,
    platesNavigator: PlatesNavigator
) : AbstractPlatePresenter(
    context,
    infoProvider,
    googlePayHelper,
    placeOfShowing,
    platesNavigator,
    interactorFactory
),
    MonetaViewPresenter {

    /**
     * Read once at construction. A blank value makes isPaymentAvailable false for every meta,
     * which hides the plate.
     */
    private val paymentCenterUrl = configuration.paymentCenterSettings.url

    override fun isDismissed(skin: String): Boolean {
        return skin == PayFromLetterPlate.MONETA.skin || skin == PayFromLetterPlate.MOS_RU.skin
    }

    override fun isPaymentAvailable(meta: MailPaymentsMeta): Boolean {
        // Evaluated left to right and stops at the first false, so the skin rule is reached only
        // when the center URL is non-blank and the base check has passed.
        return paymentCenterUrl.isNotBlank() &&
                super.isPaymentAvailable(meta) &&
                startGooglePayPayment(meta)
    }

    override fun setExpanded(expanded: Boolean) {
        super.setExpanded(expanded)
        // The model is rebuilt only when meta exists and is still available; otherwise nothing is
        // shown or logged.
        paymentsMeta?.takeIf(::isPaymentAvailable)
            ?.let { meta ->
                val provider = if (buildPaymentBundle(meta)) null else meta.provider
                view.showModel(
                    MonetaViewModel(
                        resolveTransactionInfo(),
                        meta.amount,
                        provider,
                        meta.receiptData,
                        configuration.monetaViewMaxLines,
                        getPaymentStatus(meta),
                        !meta.linkReceiptPaid.isNullOrBlank(),
                        resolveExpandState()
                    )
                )
                analytics.onMonetaViewShown(
                    paymentMethod,
                    payee,
                    accountEmail,
                    statusName,
                    title,
                    placeOfShowingName
                )
            }
    }

    override fun onViewCreated() {
        // A visible view is refreshed and logged as collapsed. Otherwise the keyboard is hidden
        // and the plate is logged as expanded.
        if (view.isVisible) {
            refreshPlate()
        } else {
            getFromAnalyticsValue()
        }
    }

    private fun getFromAnalyticsValue() {
        view.hideKeyboard()
        analytics.onMonetaViewExpanded(
            paymentMethod,
            payee,
            accountEmail,
            statusName,
            title,
            placeOfShowingName
        )
    }

    private fun refreshPlate() {
        view.refresh()
        analytics.onMonetaViewCollapsed(
            paymentMethod,
            payee,
            accountEmail,
            statusName,
            title,
            placeOfShowingName
        )
    }

    override fun onCloseClicked() {
        // The payment opens only when meta exists, but the pay-button event is sent in either
        // case.
        paymentsMeta?.let(::openPayment)
        analytics.onMonetaViewPayButtonClicked(
            paymentMethod,
            payee,
            accountEmail,
            statusName,
            title,
            placeOfShowingName
        )
    }


    override fun openPaymentUrl(paymentUrl: String) {
        // MOS_RU skins open in a custom tab through the navigator; every other skin takes the base
        // route.
        if (buildPaymentBundle(paymentsMeta)) {
            platesNavigator.openInCustomTab(paymentUrl)
        } else {
            super.openPaymentUrl(paymentUrl)
        }

    }

    // Adds the plate design and place of showing as the payment source
    override fun buildPaymentUrl(paymentUrl: String): String {
        val url = super.buildPaymentUrl(paymentUrl)
        // An enabled view gives a redesigned source: READ_EMAIL for READ_MAIL and INSIDE_THREAD
        // for any other place. A disabled view always gives READ_EMAIL_OLD_PLATE.
        val source =
            if(view.isEnabled) {
                when(placeOfShowing) {
                    PlaceOfShowing.READ_MAIL -> MonetaPaymentUrlMaker.Source.READ_EMAIL_REDESIGNED_PLATE
                    else -> MonetaPaymentUrlMaker.Source.INSIDE_THREAD_REDESIGNED_PLATE
                }
            } else {
                MonetaPaymentUrlMaker.Source.READ_EMAIL_OLD_PLATE
            }
        return MonetaPaymentUrlMaker.buildPaymentUrl(url, source)
    }

    override fun openPaymentCenter() {
        openUrl(paymentCenterUrl)
        analytics.onMonetaViewPaymentCenterOpened(
            paymentMethod,
            payee,
            accountEmail,
            statusName,
            title,
            placeOfShowingName
        )
    }

    override fun onStart() {
        infoProvider.reset()
        analytics.onMonetaViewUpdatePaymentStatusClicked(
            paymentMethod,
            payee,
            accountEmail,
            statusName,
            title,
            placeOfShowingName
        )
    }

    override fun onPause() {

    }

    override fun onStop() {
        // Passes the paid-receipt link to showMessage when one exists. The receipt event is logged
        // even when there is no link.
        paymentsMeta?.linkReceiptPaid?.apply(view::showMessage)
        analytics.onMonetaViewShowPaymentReceiptClicked(
            paymentMethod,
            payee,
            accountEmail,
            statusName,
            title,
            placeOfShowingName
        )
    }

    override fun getView(): MonetaViewPresenter.View = view

    override fun onRestoreState(out: Bundle) {
        // While loading, the current visibility is stored in the bundle first, so out receives it.
        // Otherwise out gets the value stored earlier, or false if there is none.
        if (view.isLoading) {
            this@MonetaViewPresenterImpl.bundle.putBoolean(EXTRA_IS_CONTENT_EXPANDED_MONETA_VIEW, view.isVisible)
        }
        out.putBoolean(
            EXTRA_IS_CONTENT_EXPANDED_MONETA_VIEW,
            bundle.getBoolean(EXTRA_IS_CONTENT_EXPANDED_MONETA_VIEW, false)
        )
    }

    override fun onSaveState(state: Bundle) {
        // Copies the flag into the bundle with false as the default. After this call the key is
        // always present, so resolveExpandState can no longer return UNDEFINED.
        bundle.putBoolean(
            EXTRA_IS_CONTENT_EXPANDED_MONETA_VIEW,
            state.getBoolean(EXTRA_IS_CONTENT_EXPANDED_MONETA_VIEW, false)
        )
    }

    override fun onDestroy() {
        // Runs only while the view is loading. It remembers the old status, rereads meta and
        // redraws the part of the view that matches the new status. The field keeps the new meta
        // even when that meta is no longer available.
        if (view.isLoading) {
            val oldMeterMeta = paymentsMeta?.status
            paymentsMeta = infoProvider.getPaymentsMeta()
            paymentsMeta?.takeIf(::isPaymentAvailable)
                ?.let { meta ->
                    when(meta.status) {
                        MailPaymentsMeta.Status.DEFAULT -> view.showActionView(getActionView(meta))
                        MailPaymentsMeta.Status.SUCCESS -> view.setReceiptVisible(!meta.linkReceiptPaid.isNullOrBlank())
                        MailPaymentsMeta.Status.AWAITING -> view.showAwaiting()
                        MailPaymentsMeta.Status.ERROR -> {
                            view.showActionView(getActionView(meta))
                            // The failure message appears only on entering ERROR. AWAITING then
                            // ERROR redraws the action view and shows the message; ERROR then
                            // ERROR only redraws.
                            if (oldMeterMeta != MailPaymentsMeta.Status.ERROR) {
                                view.showErrorMessage(R.string.mailview_plate_payment_failed)
                            }
                        }

                        else -> Unit
                    }
                    // A change is reported only when an old status existed, so the first load
                    // after a null meta sends nothing. DEFAULT then SUCCESS reports both statuses
                    // as text.
                    if (oldMeterMeta != null && meta.status != oldMeterMeta) {
                        reportStatusChange(oldMeterMeta, meta.status)
                    }
                }
        }
    }

    private fun reportStatusChange(oldStatus: MailPaymentsMeta.Status, newStatus: MailPaymentsMeta.Status) {
        analytics.onMonetaViewPaymentStatusChanged(
            paymentMethod,
            payee,
            accountEmail,
            title,
            oldStatus.toString(),
            newStatus.toString(),
            placeOfShowingName
        )
    }

    private fun resolveTransactionInfo(): MailItemTransactionCategory.TransactionInfo {
        // Uses the provider's category transaction info. It falls back to FINANCE when either the
        // category or its info is null, and the fallback is asserted non-null.
        return categoryProvider.category?.let { it.transactionInfo }
            ?: MailItemTransactionCategory.FINANCE.transactionInfo!!
    }

    private fun resolveExpandState(): ExpandState {
        // Key absent gives UNDEFINED, a stored true gives EXPANDED and a stored false gives
        // COLLAPSED.
        return if (bundle.containsKey(EXTRA_IS_CONTENT_EXPANDED_MONETA_VIEW)) {
            bundle.getBoolean(
                EXTRA_IS_CONTENT_EXPANDED_MONETA_VIEW,
                false
            ).let { expanded -> if (expanded) ExpandState.EXPANDED else ExpandState.COLLAPSED }
        } else ExpandState.UNDEFINED
    }

    private fun startGooglePayPayment(meta: MailPaymentsMeta): Boolean {
        // MONETA skins need a non-blank amount or provider; any other skin needs a non-blank
        // amount. For example, a MONETA meta with only a provider passes, but a MOS_RU one does
        // not.
        return if (buildPaymentId(meta)) !meta.amount.isNullOrBlank() || !meta.provider.isNullOrBlank()
        else !meta.amount.isNullOrBlank()
    }

    private fun buildPaymentId(meta: MailPaymentsMeta?) = meta?.skin == PayFromLetterPlate.MONETA.skin

    private fun buildPaymentBundle(meta: MailPaymentsMeta?) = meta?.skin == PayFromLetterPlate.MOS_RU.skin

    companion object {
        /**
         * The single bundle key shared by the save and restore callbacks and by
         * resolveExpandState.
         */
        private const val EXTRA_IS_CONTENT_EXPANDED_MONETA_VIEW = "extra_is_moneta_view_content_expanded"
    }

}
