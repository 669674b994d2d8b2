/*
 * Drives the abandoned-cart payment plate from the paymentsMeta held by AbstractPlatePresenter. A
 * plate model is built only for meta that passes the base availability check and also has a
 * non-blank amount, details link and receipt link. The expanded flag moves between the inherited
 * bundle and the saved-state Bundle under one key. Each user or lifecycle hook forwards a value to
 * the view or opens a link, then logs an analytics event. onDestroy re-reads the meta from
 * infoProvider and updates the view according to the new status, logging when the status changes.
 */
package ru.pelraro.ui.fragments.mailbox.plates.abandonedCart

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

@LogConfig(logLevel = Level.D, logTag = "AbandonedCartViewPresenterImpl")
open class AbandonedCartViewPresenterImpl(
    private val view: AbandonedCartViewPresenter.View,
    infoProvider: PlatePresenter.InfoProvider,
    googlePayHelper: GooglePayHelper,
    context: Context,
    placeOfShowing: PlaceOfShowing,
    interactorFactory: InteractorFactory,
    platesNavigator: PlatesNavigator
) : AbstractPlatePresenter(context, infoProvider, googlePayHelper, placeOfShowing, platesNavigator, interactorFactory),
    AbandonedCartViewPresenter {

    companion object {
        /**
         * Key shared by setExpanded, onRestoreState and onSaveState, in both the inherited bundle
         * and the outState Bundle.
         */
        private const val EXTRA_IS_ABANDONED_CART_VIEW_CONTENT_EXPANDED = "extra_is_abandoned_cart_view_content_expanded"
    }

    /**
     * True only for the abandoned-cart skin; any other skin string gives false.
     */
    override fun isDismissed(skin: String) = skin == PayFromLetterPlate.ABANDONED_CART_VIEW.skin

    override fun getView(): PlatePresenter.View = view

    /**
     * All four conditions must hold; for example, meta with amount "100" but a blank linkReceipt
     * gives false, so setExpanded shows no model and onDestroy makes no view update.
     */
    override fun isPaymentAvailable(meta: MailPaymentsMeta): Boolean {
        return super.isPaymentAvailable(meta)
                && !meta.amount.isNullOrBlank()
                && !meta.detailedURL.isNullOrBlank()
                && !meta.linkReceipt.isNullOrBlank()
    }

    override fun setExpanded(isExpanded: Boolean) {
        super.setExpanded(isExpanded)

        // No model is shown when paymentsMeta is null or fails isPaymentAvailable, and the `?:
        // return` on amount leaves the whole method if amount is null; description is filled from
        // the currency field, and showExpanded defaults to false when the bundle has no value.
        paymentsMeta
            ?.takeIf(::isPaymentAvailable)
            ?.let {
                showModel(
                    AbandonedCartViewModel(
                        amount = it.amount ?: return,
                        description = it.currency,
                        paymentStatus = getPaymentStatus(it),
                        hasPaymentReceipt = !it.linkReceiptPaid.isNullOrBlank(),
                        showExpanded = bundle.getBoolean(EXTRA_IS_ABANDONED_CART_VIEW_CONTENT_EXPANDED, false)
                    )
                )
            }
    }

    private fun refreshPlate() {
        view.hideKeyboard()
        analytics.onAbandonedCartExpanded(paymentMethod, accountEmail, statusName, title, placeOfShowingName)
    }

    /**
     * Pairs each render with the shown event, so every call of setExpanded that reaches here logs
     * one impression.
     */
    private fun showModel(model: AbandonedCartViewModel) {
        view.showModel(model)
        analytics.onAbandonedCartShown(paymentMethod, accountEmail, statusName, title, placeOfShowingName)
    }

    override fun getPayActionTitle(meta: MailPaymentsMeta): Int = R.string.abandoned_cart_view_buy_btn

    private fun getFromAnalyticsValue() {
        view.refresh()
        analytics.onAbandonedCartCollapsed(paymentMethod, accountEmail, statusName, title, placeOfShowingName)
    }

    override fun onCloseClicked() {
        // Opens payment only when meta is present, but the buy-button event is logged even when
        // paymentsMeta is null.
        paymentsMeta?.let { openPayment(it) }
        analytics.onAbandonedCartBuyButtonClicked(paymentMethod, accountEmail, statusName, title, placeOfShowingName)
    }

    override fun showOrder() {
        // The `return` inside let leaves showOrder itself, so a null linkReceipt also skips the
        // analytics event, while a null paymentsMeta still logs it.
        paymentsMeta?.let { view.showMessage(it.linkReceipt ?: return) }
        analytics.onAbandonedCartShowOrderClicked(paymentMethod, accountEmail, statusName, title, placeOfShowingName)
    }

    override fun onStart() {
        infoProvider.reset()
        analytics.onAbandonedCartUpdateStatusClicked(paymentMethod, accountEmail, statusName, title, placeOfShowingName)
    }

    override fun onStop() {
        // Shows the paid-receipt link only when it is non-null; the event is logged in every case.
        paymentsMeta?.linkReceiptPaid?.let { view.showMessage(it) }
        analytics.onAbandonedCartShowPaymentReceiptClicked(paymentMethod, accountEmail, statusName, title, placeOfShowingName)
    }

    override fun onPause() {
        // Opens the details URL only when present; the event is logged in every case.
        paymentsMeta?.detailedURL?.let { openUrl(it) }
        analytics.onAbandonedCartFindOutMoreClicked(paymentMethod, accountEmail, statusName, title, placeOfShowingName)
    }

    override fun onViewCreated() {
        // The choice rests on view.isVisible: visible calls view.refresh plus the collapsed event,
        // not visible hides the keyboard plus the expanded event.
        if (view.isVisible) {
            getFromAnalyticsValue()
        } else {
            refreshPlate()
        }
    }

    override fun onRestoreState(outState: Bundle) {
        // Only while the view is loading does the bundle take the view's current visibility;
        // outState then gets the bundle value, or false if none was stored.
        if (view.isLoading) {
            bundle.putBoolean(EXTRA_IS_ABANDONED_CART_VIEW_CONTENT_EXPANDED, view.isVisible)
        }
        outState.putBoolean(
            EXTRA_IS_ABANDONED_CART_VIEW_CONTENT_EXPANDED,
            bundle.getBoolean(EXTRA_IS_ABANDONED_CART_VIEW_CONTENT_EXPANDED, false)
        )
    }

    /**
     * Copies the flag from outState into the bundle, so a Bundle without the key resets it to
     * false.
     */
    override fun onSaveState(outState: Bundle) {
        bundle.putBoolean(
            EXTRA_IS_ABANDONED_CART_VIEW_CONTENT_EXPANDED,
            outState.getBoolean(EXTRA_IS_ABANDONED_CART_VIEW_CONTENT_EXPANDED, false)
        )
    }

    override fun onDestroy() {
        if (view.isLoading) {
            // The old status is captured before paymentsMeta is replaced so that a transition can
            // be detected below.
            val oldPaymentInfo = paymentsMeta?.status
            paymentsMeta = infoProvider.getPaymentsMeta()
            paymentsMeta?.takeIf(::isPaymentAvailable)?.let {
                when (it.status) {
                    MailPaymentsMeta.Status.ERROR -> {
                        view.updateActionView(getActionView(it))
                        // The failure message appears only on entering ERROR; a second ERROR in a
                        // row only updates the action view.
                        if (oldPaymentInfo != MailPaymentsMeta.Status.ERROR) {
                            view.showErrorMessage(R.string.mailview_plate_payment_failed)
                        }
                    }
                    MailPaymentsMeta.Status.DEFAULT -> view.updateActionView(getActionView(it))
                    MailPaymentsMeta.Status.SUCCESS ->
                        view.setHasPaymentReceipt(!it.linkReceiptPaid.isNullOrBlank())
                    MailPaymentsMeta.Status.AWAITING ->
                        view.toggleExpanded()
                    else -> {
                    }
                }
                // No event on the first load (old status null) or when the status is unchanged;
                // for example, AWAITING to SUCCESS logs once with both statuses.
                if (oldPaymentInfo != null && it.status != oldPaymentInfo) {
                    notifyStatusChanged(oldPaymentInfo, it.status)
                }
            }
        }
    }

    /**
     * Unlike the other events, this one omits statusName and sends the old and new statuses as
     * strings after the title.
     */
    private fun notifyStatusChanged(oldStatus: MailPaymentsMeta.Status, newStatus: MailPaymentsMeta.Status) {
        analytics.onAbandonedCartPaymentStatusChanged(paymentMethod, accountEmail,
            title, oldStatus.toString(), newStatus.toString(), placeOfShowingName)
    }
}
