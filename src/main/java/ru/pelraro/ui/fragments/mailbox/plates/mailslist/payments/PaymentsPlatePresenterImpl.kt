/*
 * Decides whether a payments plate is shown for a mail's payment metadata, and turns that metadata
 * into a PaymentsViewModel holding the primary text, ellipsize mode, button label, status and
 * optional preview image. The skin string in the meta picks the branch in almost every helper:
 * primary text, truncation, button label, icon, transaction category and how a payment URL is
 * opened. On a pay click, trackPayment logs analytics, offers the payment to the base class's
 * Google Pay handling, and otherwise opens the URL.
 */
package ru.pelraro.ui.fragments.mailbox.plates.mailslist.payments

import com.my.mail.R
import ru.pelraro.analytics.MailAppAnalytics
import ru.pelraro.config.Configuration
import ru.pelraro.googlepay.ui.GooglePayHelper
import ru.pelraro.interactor.InteractorFactory
import ru.pelraro.logic.content.DataManager
import ru.pelraro.logic.content.MailItemTransactionCategory
import ru.pelraro.logic.content.MailPaymentsMeta
import ru.pelraro.logic.content.PayFromLetterPlate
import ru.pelraro.logic.content.PayFromLetterPlate.ABANDONED_CART_VIEW
import ru.pelraro.logic.content.PayFromLetterPlate.MOBILES_PAYMENT_VIEW
import ru.pelraro.logic.content.PayFromLetterPlate.MONETA
import ru.pelraro.logic.content.PayFromLetterPlate.MOS_RU
import ru.pelraro.logic.content.PayFromLetterPlate.RECEIPT_VIEW
import ru.pelraro.ui.fragments.mailbox.plates.mailslist.BasePaymentsPlatePresenterImpl
import ru.pelraro.ui.fragments.mailbox.plates.mailslist.ClosePlateDelegate
import ru.pelraro.ui.fragments.mailbox.plates.mailslist.payments.PaymentsViewModel.Ellipsize
import ru.pelraro.ui.fragments.mailbox.plates.navigation.PlatesNavigator

class PaymentsPlatePresenterImpl(
    private val view: PaymentsPlatePresenter.View,
    dataManager: DataManager,
    closePlateDelegate: ClosePlateDelegate,
    configuration: Configuration,
    analytics: MailAppAnalytics,
    googlePayHelper: GooglePayHelper,
    platesNavigator: PlatesNavigator,
    interactorFactory: InteractorFactory
) : PaymentsPlatePresenter, BasePaymentsPlatePresenterImpl<PaymentsViewModel>(
    dataManager,
    closePlateDelegate,
    configuration,
    analytics,
    googlePayHelper,
    platesNavigator,
    interactorFactory
) {

    /**
     * Exactly five skins are accepted, and the match is plain string equality, so any other
     * spelling or letter case is rejected.
     */
    override fun isSkinAllowed(skin: String): Boolean {
        return RECEIPT_VIEW.skin == skin
                || ABANDONED_CART_VIEW.skin == skin
                || MOBILES_PAYMENT_VIEW.skin == skin
                || MONETA.skin == skin
                || MOS_RU.skin == skin
    }

    /**
     * A skin that PayFromLetterPlate.from cannot resolve short-circuits to false before any config
     * call. Otherwise all three config checks must hold: the plate is enabled for this skin,
     * isMerchantAllowed is true and isMerchantBlocked is false.
     */
    override fun isMetaValid(meta: MailPaymentsMeta): Boolean {
        val skinId = PayFromLetterPlate.from(meta.skin)
        return skinId != null
                && getMailsListConfig().isPlateEnabled(skinId)
                && getMailsListConfig().isMerchantAllowed(meta.merchantId)
                && !getMailsListConfig().isMerchantBlocked(meta.merchantId)
    }

    /**
     * The mobiles-payment skin always qualifies. MONETA and MOS_RU qualify only with a non-blank
     * provider, and every other skin is refused.
     */
    override fun isGooglePayAllowed(meta: MailPaymentsMeta): Boolean {
        return isMobilesPayment(meta) || (!meta.provider.isNullOrBlank() && isMonetaOrMosRu(meta))
    }

    override fun trackPayment(
        messageId: String,
        account: String?,
        time: Long,
        skin: String,
        merchant: String,
        amount: String?,
        currency: String?,
        status: String,
        paymentUrl: String,
        metaType: MailPaymentsMeta.Type,
        subject: String,
        dateInSeconds: String
    ) {
        // Analytics is logged before the payment is handled, so the click is counted whichever
        // path follows.
        analytics.onMailsListPayButtonClicked(accountLogin, messageId, skin, merchant, status)
        // When handleByGooglePay returns false, the payment falls back to the URL through
        // openPaymentUrl, which this class overrides below.
        if (!handleByGooglePay(merchant, amount, currency, paymentUrl, skin, messageId,
                account, time, metaType, subject, dateInSeconds)) {
            openPaymentUrl(paymentUrl, skin)
        }
    }

    override fun buildPlateInfo(meta: MailPaymentsMeta): PaymentsViewModel {
        return buildViewModel(meta)
    }

    /**
     * bindMeta runs before the text helpers. For example, a MONETA meta with amount "100" gets END
     * truncation and the pay label filled with "100".
     */
    fun buildViewModel(meta: MailPaymentsMeta): PaymentsViewModel {
        bindMeta(meta)
        val primaryText = getPrimaryText(meta)
        val primaryTextEllipsize = getEllipsize(meta)
        val buttonText = getButtonText(meta)
        val paymentStatus = meta.status
        // The preview image is dropped to null whenever config disables it, even if the meta
        // carries one.
        val previewImageUrl = if (getMailsListConfig().isPreviewImageEnabled()) meta.previewImage else null
        return PaymentsViewModel(primaryText, primaryTextEllipsize, buttonText, paymentStatus, previewImageUrl)
    }

    private fun getPrimaryText(meta: MailPaymentsMeta): String? {
        // An unrecognised skin yields null primary text.
        return when (meta.skin) {
            RECEIPT_VIEW.skin -> getReceiptText(meta)
            ABANDONED_CART_VIEW.skin -> getAbandonedCartText(meta)
            MOBILES_PAYMENT_VIEW.skin -> getMobilesPaymentText(meta)
            MONETA.skin -> getMonetaText(meta)
            MOS_RU.skin -> getReceiptValuesText(meta)
            else -> null
        }
    }

    /**
     * The first non-blank of address, period or payer wins; for example, a blank address with a
     * non-blank period gives the period template. The final fallback, currency, may itself be null
     * or blank.
     */
    private fun getReceiptText(meta: MailPaymentsMeta): String? {
        return when {
            !meta.address.isNullOrBlank() -> meta.address
            !meta.period.isNullOrBlank() -> view.getString(R.string.receipt_view_period_with_template, meta.period)
            !meta.payer.isNullOrBlank() -> view.getString(R.string.receipt_view_payer_with_template, meta.payer)
            else -> meta.currency
        }
    }

    /**
     * Currency is preferred, then the receiver inside the order-number template; null when both
     * are blank.
     */
    private fun getAbandonedCartText(meta: MailPaymentsMeta): String? {
        return when {
            !meta.currency.isNullOrBlank() -> meta.currency
            !meta.receiver.isNullOrBlank() -> view.getString(R.string.abandoned_cart_view_order_number_template, meta.receiver)
            else -> null
        }
    }

    /**
     * Both a non-blank phone and a threshold containing a digit are required. A threshold of "abc"
     * gives null, while "50" fills the template with the phone and "50".
     */
    private fun getMobilesPaymentText(meta: MailPaymentsMeta): String? {
        if (meta.phone.isNullOrBlank()) return null
        val threshold = meta.rechargeThreshold
        if (threshold.isNullOrBlank() || !threshold.containsDigit()) {
            return null
        }
        return view.getString(R.string.mobiles_payment_plate_message_template, meta.phone, meta.rechargeThreshold)
    }

    /**
     * index counts the items appended so far, so ", " is written only between items. A provider
     * "P" with values "a" and "b" gives "P, a, b"; a blank provider with empty receiptData gives
     * "".
     */
    private fun getMonetaText(meta: MailPaymentsMeta): String {
        return StringBuilder().run {
            var index = 0
            if (!meta.provider.isNullOrBlank()) {
                append(meta.provider)
                index++
            }
            meta.receiptData.values.forEach { value ->
                if (index > 0) append(", ")
                append(value)
                index++
            }
            toString()
        }
    }

    /**
     * The same join as getMonetaText without the provider; empty receiptData gives "".
     */
    private fun getReceiptValuesText(meta: MailPaymentsMeta): String {
        return StringBuilder().run {
            var index = 0
            meta.receiptData.values.forEach { value ->
                if (index > 0) append(", ")
                append(value)
                index++
            }
            toString()
        }
    }

    private fun getEllipsize(meta: MailPaymentsMeta): Ellipsize {
        // MONETA and MOS_RU, whose text is a comma-joined list, truncate at the end; all other
        // skins truncate in the middle.
        return if (meta.skin == MONETA.skin || meta.skin == MOS_RU.skin) {
            Ellipsize.END
        } else {
            Ellipsize.MIDDLE
        }
    }

    /**
     * True when at least one character is a digit.
     */
    private fun String.containsDigit(): Boolean = any { it.isDigit() && it > 0.toChar() }

    private fun getButtonText(meta: MailPaymentsMeta): String {
        // The mobiles-payment skin gets the refill label even when an amount is present. Other
        // skins show the amount template for a non-blank amount, else the generic pay label.
        return when {
            meta.skin == MOBILES_PAYMENT_VIEW.skin -> view.getString(R.string.mobiles_payment_view_refill)
            !meta.amount.isNullOrBlank() -> view.getString(R.string.mails_list_payment_plate_pay_text, meta.amount)
            else -> view.getString(R.string.pay_action)
        }
    }

    private fun isMobilesPayment(meta: MailPaymentsMeta): Boolean {
        return meta.skin == MOBILES_PAYMENT_VIEW.skin
    }

    private fun isMonetaOrMosRu(meta: MailPaymentsMeta): Boolean {
        return meta.skin == MONETA.skin || meta.skin == MOS_RU.skin
    }

    override val iconUrl: String? get() {
        // Yields a logo only for mobiles-payment meta; null when no meta is bound or the skin
        // differs.
        return getCurrentMeta()?.takeIf { it.skin == MOBILES_PAYMENT_VIEW.skin }?.providerLogo
    }

    override val transactionInfo: MailItemTransactionCategory.TransactionInfo? get() {
        // Four skins map to FINANCE and the abandoned cart maps to ORDER. No bound meta or an
        // unknown skin gives null.
        return when (getCurrentMeta()?.skin) {
            RECEIPT_VIEW.skin, MOBILES_PAYMENT_VIEW.skin, MONETA.skin, MOS_RU.skin ->
                MailItemTransactionCategory.FINANCE.transactionInfo
            ABANDONED_CART_VIEW.skin -> MailItemTransactionCategory.ORDER.transactionInfo
            else -> null
        }
    }

    override fun openPaymentUrl(paymentUrl: String, skin: String) {
        // MOS_RU URLs go straight to a custom tab through the navigator; every other skin keeps
        // the base behaviour.
        if (skin == MOS_RU.skin) {
            navigator.openInCustomTab(paymentUrl)
        } else {
            super.openPaymentUrl(paymentUrl, skin)
        }
    }
}
