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
    private val infoProvider: ReceiptViewPresenter.ReceiptInfoProvider,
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

    private val helpersStorage: HelpersStorage = StorageProviderImpl.from(context).getHelpersStorage()

    override fun getInfoProvider(): PlatePresenter.InfoProvider? {
        return refreshPlate()
    }

    override fun getView(): PlatePresenter.View? {
        return initGooglePay()
    }

    fun initGooglePay(): ReceiptViewPresenter.View {
        return view
    }

    protected fun refreshPlate(): ReceiptViewPresenter.ReceiptInfoProvider {
        return infoProvider
    }

    override fun isDismissed(skin: String): Boolean {
        return skin == PayFromLetterPlate.RECEIPT_VIEW.getSkin()
    }

    /**
     * Base checks must pass, and amount, detailed URL and receiver must all be non-blank;
     * otherwise the plate is not shown.
     */
    override fun isPaymentAvailable(paymentsMeta: MailPaymentsMeta): Boolean {
        return super.isPaymentAvailable(paymentsMeta) && (!paymentsMeta.getAmount().isNullOrBlank()
                && !paymentsMeta.getDetailedUrl().isNullOrBlank()
                && !paymentsMeta.getReceiver().isNullOrBlank())
    }

    override fun setExpanded(expanded: Boolean) {
        super.setExpanded(expanded)

        // Reloads meta from the info provider on every expand, and sets it even when unavailable.
        // The receipt is only rendered when it passes isPaymentAvailable.
        setPaymentsMeta(refreshPlate().getPaymentsMeta())
        var paymentsMeta: MailPaymentsMeta? = getPaymentsMeta()
        paymentsMeta = paymentsMeta?.takeIf { isPaymentAvailable(it) }
        paymentsMeta?.let { startGooglePayPayment(it) }
    }

    private fun startGooglePayPayment(paymentsMeta: MailPaymentsMeta) {
        val amount: String? = paymentsMeta.getAmount()
        // A null amount or a null receiver shows nothing and sends no analytics.
        if(amount != null) {
            val period: String? = paymentsMeta.getPeriod()
            val payer: String? = paymentsMeta.getPayer()
            val account: String? = paymentsMeta.getReceiver()
            val paymentId: Int? = buildPaymentId(paymentsMeta)
            val paymentStatus: PlatePaymentStatus = getPaymentStatus(paymentsMeta)
            val hasReceipt = !paymentsMeta.getLinkReceiptPaid().isNullOrBlank()
            // Restores the expanded flag kept by onSaveState/onRestoreState; false when never
            // saved.
            val showExpanded = getBundle().getBoolean(EXTRA_RECEIPT_VIEW_CONTENT_EXPANDED, false)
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
                getAnalytics().onReceiptViewShown(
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
        // A visible view is collapsed and logged as collapsed. Otherwise the keyboard is hidden
        // and the plate is logged as expanded.
        if (initGooglePay().isVisible()) {
            collapseReceipt()
        } else {
            getFromAnalyticsValue()
        }

    }

    private fun getFromAnalyticsValue() {
        initGooglePay().hideKeyboard()
        getAnalytics().onReceiptViewExpanded(
            paymentMethod,
            accountEmail,
            statusName,
            title,
            placeOfShowingName
        )
    }

    private fun collapseReceipt() {
        initGooglePay().refresh()
        getAnalytics().onReceiptViewCollapsed(
            paymentMethod,
            accountEmail,
            statusName,
            title,
            placeOfShowingName
        )
    }

    /**
     * Opening the payment hides the lawyers' text and stores false under the per-payment key, so
     * later showings skip it. Analytics fires even without meta.
     */
    override fun onCloseClicked() {
        getPaymentsMeta()?.let {
            openPayment(it)
            initGooglePay().showReceiptContent()
            markLawyerTextShown()
        }
        getAnalytics().onReceiptViewPayButtonClicked(
            paymentMethod,
            accountEmail,
            statusName,
            title,
            placeOfShowingName
        )
    }

    override fun onShowReceiptClicked() {
        // The attachment id takes precedence over the receipt link, matching buildPaymentId and
        // actionType. With neither, only a warning is logged, but the click is still reported.
        getPaymentsMeta()?.also {
            if (it.getAttachId() != null) {
                initGooglePay().openPart(it.getAttachId())
            } else if (it.getLinkReceipt() != null) {
                initGooglePay().downloadFile(it.getLinkReceipt())
            } else {
                log.w("Neither linkReceipt nor partId is presented in the MailRuBillMeta!")
            }
        }
        getAnalytics().onReceiptViewShowReceiptClicked(
            actionType,
            paymentMethod,
            accountEmail,
            statusName,
            title,
            placeOfShowingName
        )
    }

    override fun onStart() {
        refreshPlate().reset()
        getAnalytics().onReceiptViewUpdatePaymentStatusClicked(
            actionType,
            paymentMethod,
            accountEmail,
            statusName,
            title,
            placeOfShowingName
        )
    }

    override fun onStop() {
        getPaymentsMeta()?.also {
            it.getLinkReceiptPaid()?.let {
                linkReceiptPaid ->  initGooglePay().openPaymentReceipt(linkReceiptPaid)
            }
        }
        getAnalytics().onReceiptViewShowPaymentReceiptClicked(
            actionType,
            paymentMethod,
            accountEmail,
            statusName,
            title,
            placeOfShowingName
        )
    }

    override fun onPause() {
        getPaymentsMeta()?.also {
            // The non-null assertion throws if the current meta has no detailed URL.
            openUrl(it.getDetailedUrl()!!)
        }
        getAnalytics().onReceiptViewFindOutMoreClicked(
            paymentMethod,
            accountEmail,
            statusName,
            title,
            placeOfShowingName
        )
    }

    /**
     * While loading, current visibility is first written into the own bundle. out then receives
     * the bundle's flag, false if unset.
     */
    override fun onRestoreState(out: Bundle) {
        if (initGooglePay().isLoading()) {
            getBundle().putBoolean(EXTRA_RECEIPT_VIEW_CONTENT_EXPANDED, initGooglePay().isVisible())
        }
        out.putBoolean(
            EXTRA_RECEIPT_VIEW_CONTENT_EXPANDED, getBundle()
                .getBoolean(EXTRA_RECEIPT_VIEW_CONTENT_EXPANDED, false)
        )
    }

    /**
     * Copies the expanded flag from state into the own bundle, defaulting to false.
     */
    override fun onSaveState(state: Bundle) {
        getBundle().putBoolean(
            EXTRA_RECEIPT_VIEW_CONTENT_EXPANDED, state
                .getBoolean(EXTRA_RECEIPT_VIEW_CONTENT_EXPANDED, false)
        )
    }

    override fun onDestroy() {
        // Runs only while the view is loading. The old status is read before the meta is replaced,
        // so a status change can be detected.
        if (initGooglePay().isLoading()) {
            val currentStatus = getPaymentsMeta()?.getStatus()
            setPaymentsMeta(refreshPlate().getPaymentsMeta())

            getPaymentsMeta()?.takeIf { isPaymentAvailable(it) }?.also {
                when(it.getStatus()) {
                    MailPaymentsMeta.Status.DEFAULT -> {
                        initGooglePay().updateActionButton(
                            buildPaymentId(it), getActionView(it)
                        )
                    }
                    MailPaymentsMeta.Status.ERROR -> {
                        initGooglePay().updateActionButton(
                            buildPaymentId(it), getActionView(it)
                        )
                        // The failure message appears only on a transition into ERROR, not again
                        // while the status stays ERROR.
                        if (currentStatus != MailPaymentsMeta.Status.ERROR) {
                            initGooglePay().showErrorMessage(R.string.mailview_plate_payment_failed)
                        }
                    }
                    MailPaymentsMeta.Status.SUCCESS -> {
                        val hasReceipt = !it.getLinkReceiptPaid().isNullOrBlank()
                        initGooglePay().setExpandedState(hasReceipt)
                    }
                    MailPaymentsMeta.Status.AWAITING -> {
                        initGooglePay().collapseContent()
                    }
                    else -> {/* nothing */}
                }
                // Reported only when a previous status existed and differs. For example, AWAITING
                // to SUCCESS reports, but null to SUCCESS does not.
                if (currentStatus != null && it.getStatus() != currentStatus) {
                    notifyPaymentStatusChanged(currentStatus, it.getStatus())
                }
            }
        }
    }

    private fun notifyPaymentStatusChanged(
        oldStatus: MailPaymentsMeta.Status,
        newStatus: MailPaymentsMeta.Status
    ) {
        getAnalytics().onReceiptViewPaymentStatusChanged(
            paymentMethod,
            accountEmail,
            title,
            oldStatus.toString(),
            newStatus.toString(),
            placeOfShowingName
        )
    }

    /**
     * Visible only while the per-payment preference is true (default true) and the receipt view
     * helper is absent or not completed. For example, the preference is true but the helper is
     * completed, so the text is hidden.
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
        preferences.edit().putBoolean(lawyerPrefKey, false).apply()
    }

    /**
     * Returns a button label resource: "show" when there is an attachment id, "download" when
     * there is only a receipt link, null when there is neither.
     */
    private fun buildPaymentId(paymentsMeta: MailPaymentsMeta): Int? {
        return if (paymentsMeta.getAttachId() == null && paymentsMeta.getLinkReceipt() == null) {
            null
        } else if (paymentsMeta.getAttachId() != null) {
            R.string.mailview_plate_show_receipt
        } else {
            R.string.receipt_view_download_receipt
        }
    }

    private val actionType: String
        get() = if (getPaymentsMeta()?.getAttachId() != null) "show" else "download"

    /**
     * The prefix plus the provider's payment id gives one lawyer-text flag per payment id.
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
