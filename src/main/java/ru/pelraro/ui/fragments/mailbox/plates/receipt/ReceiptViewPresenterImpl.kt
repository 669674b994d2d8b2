/*
 * Drives the receipt plate. It reads MailPaymentsMeta from the info provider and requires a
 * non-blank amount, receiver and detailed URL. It then pushes a ReceiptViewModel to the view that
 * initGooglePay returns. setExpanded reloads the metadata and builds the plate, and onDestroy
 * reloads it again while the view reports loading and updates only the parts tied to the new
 * status. The close, show-receipt, start, stop and pause handlers work on the cached paymentsMeta,
 * and each sends an analytics event even when there is no metadata. A per-payment preference and a
 * helper's completion decide whether the lawyers text appears.
 */
package ru.pelraro.ui.fragments.mailbox.plates.receipt

import android.content.Context
import android.os.Bundle
import com.my.mail.R
import ru.pelraro.config.HelpersStorage
import ru.pelraro.googlepay.ui.GooglePayHelper
import ru.pelraro.interactor.InteractorFactory
import ru.pelraro.logic.content.MailPaymentsMeta
import ru.pelraro.logic.content.PayFromLetterPlate
import ru.pelraro.logic.helpers.Helper
import ru.pelraro.logic.helpers.HelperType
import ru.pelraro.logic.plates.StorageProviderImpl
import ru.pelraro.ui.fragments.mailbox.plates.AbstractPlatePresenter
import ru.pelraro.ui.fragments.mailbox.plates.PlaceOfShowing
import ru.pelraro.ui.fragments.mailbox.plates.PlatePaymentStatus
import ru.pelraro.ui.fragments.mailbox.plates.PlatePresenter
import ru.pelraro.ui.fragments.mailbox.plates.navigation.PlatesNavigator
import ru.pelraro.util.log.Level
import ru.pelraro.util.log.Log
import ru.pelraro.util.log.LogConfig

@LogConfig(logLevel = Level.D, logTag = "ReceiptViewPresenterImpl")
open class ReceiptViewPresenterImpl(
    private val view: ReceiptViewPresenter.View,
    override val infoProvider: ReceiptViewPresenter.ReceiptInfoProvider,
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
), ReceiptViewPresenter {

    /**
     * Used only to check whether the receipt-view helper has been completed.
     */
    private val helpersStorage: HelpersStorage = StorageProviderImpl.from(context).getHelpersStorage()

    /**
     * Returns the same view instance that was passed to the constructor.
     */
    override fun getView(): PlatePresenter.View {
        return initGooglePay()
    }

    fun initGooglePay(): ReceiptViewPresenter.View {
        return view
    }

    /**
     * Returns the constructor's info provider, from which metadata is reloaded and the payment id
     * is read.
     */
    protected fun refreshPlate(): ReceiptViewPresenter.ReceiptInfoProvider {
        return infoProvider
    }

    /**
     * True only for the receipt-view skin of PayFromLetterPlate.
     */
    override fun isDismissed(skin: String): Boolean {
        return skin == PayFromLetterPlate.RECEIPT_VIEW.skin
    }

    /**
     * Adds three non-blank checks to the base rule; for example, amount "100" with a blank
     * receiver fails.
     */
    override fun isPaymentAvailable(paymentsMeta: MailPaymentsMeta): Boolean {
        return super.isPaymentAvailable(paymentsMeta) && (!paymentsMeta.amount.isNullOrBlank()
                && !paymentsMeta.detailedURL.isNullOrBlank()
                && !paymentsMeta.receiver.isNullOrBlank())
    }

    override fun setExpanded(expanded: Boolean) {
        super.setExpanded(expanded)

        // Metadata is re-read on every call, and the cached field is updated even when the check
        // below rejects it.
        this.paymentsMeta = refreshPlate().getPaymentsMeta()
        var paymentsMeta: MailPaymentsMeta? = this.paymentsMeta
        paymentsMeta = paymentsMeta?.takeIf { isPaymentAvailable(it) }
        paymentsMeta?.let { startGooglePayPayment(it) }
    }

    /**
     * Reached only after isPaymentAvailable has passed, so amount and receiver are non-blank here
     * and both null guards let the code through.
     */
    private fun startGooglePayPayment(paymentsMeta: MailPaymentsMeta) {
        val amount: String? = paymentsMeta.amount
        if(amount != null) {
            val period: String? = paymentsMeta.period
            val payer: String? = paymentsMeta.payer
            val account: String? = paymentsMeta.receiver
            val paymentId: Int? = buildPaymentId(paymentsMeta)
            val paymentStatus: PlatePaymentStatus = getPaymentStatus(paymentsMeta)
            val hasReceipt = !paymentsMeta.linkReceiptPaid.isNullOrBlank()
            // Restored by onSaveState, and false when no state was saved.
            val showExpanded = bundle.getBoolean(EXTRA_RECEIPT_VIEW_CONTENT_EXPANDED, false)
            account?.let {
                initGooglePay().showReceipt(
                    ReceiptViewModel(
                        amount,
                        account,
                        period,
                        payer,
                        paymentId,
                        paymentStatus,
                        hasReceipt,
                        showExpanded
                    ), isLawyerTextVisible
                )
                // Sent only after the model has been handed to the view.
                analytics.onReceiptViewShown(
                    paymentMethod,
                    accountEmail,
                    statusName,
                    title,
                    placeOfShowingName
                )
            }
        }
    }

    override fun onViewCreated() {
        // A visible view takes the collapse path, which refreshes it; otherwise the keyboard is
        // hidden and an expand event is logged.
        if (initGooglePay().isVisible) {
            collapseReceipt()
        } else {
            getFromAnalyticsValue()
        }

    }

    private fun getFromAnalyticsValue() {
        initGooglePay().hideKeyboard()
        analytics.onReceiptViewExpanded(
            paymentMethod,
            accountEmail,
            statusName,
            title,
            placeOfShowingName
        )
    }

    private fun collapseReceipt() {
        initGooglePay().refresh()
        analytics.onReceiptViewCollapsed(
            paymentMethod,
            accountEmail,
            statusName,
            title,
            placeOfShowingName
        )
    }

    override fun onCloseClicked() {
        // Without metadata, nothing opens and only the analytics event below is sent.
        paymentsMeta?.let {
            openPayment(it)
            initGooglePay().showReceiptContent()
            // Writing false here makes later rebuilds of this payment's plate hide the lawyers
            // text.
            markLawyerTextShown()
        }
        analytics.onReceiptViewPayButtonClicked(
            paymentMethod,
            accountEmail,
            statusName,
            title,
            placeOfShowingName
        )
    }

    override fun onShowReceiptClicked() {
        paymentsMeta?.also {
            // The attachment takes priority over the link, which matches buildPaymentId and
            // actionType.
            if (it.attachId != null) {
                initGooglePay().openPart(it.attachId)
            } else if (it.linkReceipt != null) {
                initGooglePay().downloadFile(it.linkReceipt)
            } else {
                log.w("Neither linkReceipt nor partId is presented in the MailRuBillMeta!")
            }
        }
        analytics.onReceiptViewShowReceiptClicked(
            actionType,
            paymentMethod,
            accountEmail,
            statusName,
            title,
            placeOfShowingName
        )
    }

    override fun onStart() {
        // Resets the info provider and logs the update-status event; no metadata is needed.
        refreshPlate().reset()
        analytics.onReceiptViewUpdatePaymentStatusClicked(
            actionType,
            paymentMethod,
            accountEmail,
            statusName,
            title,
            placeOfShowingName
        )
    }

    override fun onStop() {
        paymentsMeta?.also {
            // Does nothing when no paid-receipt link exists.
            it.linkReceiptPaid?.let {
                linkReceiptPaid ->  initGooglePay().openPaymentReceipt(linkReceiptPaid)
            }
        }
        analytics.onReceiptViewShowPaymentReceiptClicked(
            actionType,
            paymentMethod,
            accountEmail,
            statusName,
            title,
            placeOfShowingName
        )
    }

    override fun onPause() {
        // Opens the detailed URL when the cached metadata has one.
        paymentsMeta?.detailedURL?.let { openUrl(it) }
        analytics.onReceiptViewFindOutMoreClicked(
            paymentMethod,
            accountEmail,
            statusName,
            title,
            placeOfShowingName
        )
    }

    override fun onRestoreState(out: Bundle) {
        // Only while the view is loading is the current visibility written to the bundle; the
        // bundle's flag is then copied to out, defaulting to false.
        if (initGooglePay().isLoading) {
            bundle.putBoolean(EXTRA_RECEIPT_VIEW_CONTENT_EXPANDED, initGooglePay().isVisible)
        }
        out.putBoolean(
            EXTRA_RECEIPT_VIEW_CONTENT_EXPANDED, bundle
                .getBoolean(EXTRA_RECEIPT_VIEW_CONTENT_EXPANDED, false)
        )
    }

    override fun onSaveState(state: Bundle) {
        // Copies the expanded flag from the incoming state into the bundle that
        // startGooglePayPayment reads.
        bundle.putBoolean(
            EXTRA_RECEIPT_VIEW_CONTENT_EXPANDED, state
                .getBoolean(EXTRA_RECEIPT_VIEW_CONTENT_EXPANDED, false)
        )
    }

    override fun onDestroy() {
        if (initGooglePay().isLoading) {
            // Captured before the reload so the old and new statuses can be compared.
            val currentStatus = paymentsMeta?.status
            paymentsMeta = refreshPlate().getPaymentsMeta()

            paymentsMeta?.takeIf { isPaymentAvailable(it) }?.also {
                when(it.status) {
                    MailPaymentsMeta.Status.DEFAULT -> {
                        initGooglePay().updateActionButton(
                            buildPaymentId(it), getActionView(it)
                        )
                    }
                    MailPaymentsMeta.Status.ERROR -> {
                        initGooglePay().updateActionButton(
                            buildPaymentId(it), getActionView(it)
                        )
                        // The failure message appears only on entry into ERROR, so repeated ERROR
                        // updates do not show it again.
                        if (currentStatus != MailPaymentsMeta.Status.ERROR) {
                            initGooglePay().showErrorMessage(R.string.mailview_plate_payment_failed)
                        }
                    }
                    MailPaymentsMeta.Status.SUCCESS -> {
                        val hasReceipt = !it.linkReceiptPaid.isNullOrBlank()
                        initGooglePay().setExpandedState(hasReceipt)
                    }
                    MailPaymentsMeta.Status.AWAITING -> {
                        initGooglePay().collapseContent()
                    }
                    else -> {/* nothing */}
                }
                // No event is sent on the first load, when the old status is null; for example, a
                // change from AWAITING to SUCCESS is reported once.
                if (currentStatus != null && it.status != currentStatus) {
                    notifyPaymentStatusChanged(currentStatus, it.status)
                }
            }
        }
    }

    private fun notifyPaymentStatusChanged(
        oldStatus: MailPaymentsMeta.Status,
        newStatus: MailPaymentsMeta.Status
    ) {
        analytics.onReceiptViewPaymentStatusChanged(
            paymentMethod,
            accountEmail,
            title,
            oldStatus.toString(),
            newStatus.toString(),
            placeOfShowingName
        )
    }

    /**
     * True when the preference, which defaults to true, still allows the text and the helper is
     * absent or unfinished; with the preference true and the helper completed, it is false.
     */
    private val isLawyerTextVisible: Boolean
        get() {
            val shouldDisplayLawyerTextPref: Boolean = preferences.getBoolean(lawyerPrefKey, true)
            val receiptViewHelper: Helper? = helpersStorage.getHelper(
                HelperType.RECEIPT_VIEW_HELPER.index
            )
            return shouldDisplayLawyerTextPref && (receiptViewHelper == null || !receiptViewHelper.isCompleted()
                    )
        }

    private fun markLawyerTextShown() {
        // apply writes the preference asynchronously.
        preferences.edit().putBoolean(lawyerPrefKey, false).apply()
    }

    /**
     * Returns the string resource for the receipt button, or null when the receipt can be neither
     * opened nor downloaded.
     */
    private fun buildPaymentId(paymentsMeta: MailPaymentsMeta): Int? {
        return if (paymentsMeta.attachId == null && paymentsMeta.linkReceipt == null) {
            null
        } else if (paymentsMeta.attachId != null) {
            R.string.mailview_plate_show_receipt
        } else {
            R.string.receipt_view_download_receipt
        }
    }

    /**
     * Analytics label that follows the same attachment-first rule as onShowReceiptClicked.
     */
    private val actionType: String
        get() = if (paymentsMeta?.attachId != null) "show" else "download"

    /**
     * Keyed by payment id, so each payment remembers its lawyers-text state separately.
     */
    private val lawyerPrefKey: String
        get() = PREF_KEY_LAWYER_TEXT_STATUS_PREFIX + refreshPlate().getPaymentId()

    companion object {
        private val log: Log = Log.getLog(ReceiptViewPresenterImpl::class.java)
        private const val EXTRA_RECEIPT_VIEW_CONTENT_EXPANDED =
            "extra_is_receipt_view_content_expanded"
        private const val PREF_KEY_LAWYER_TEXT_STATUS_PREFIX = "pref_receipt_view_text_for_lawyers_"
    }
}
