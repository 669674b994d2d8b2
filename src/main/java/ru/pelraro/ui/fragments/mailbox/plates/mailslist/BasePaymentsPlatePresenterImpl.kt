/*
 * Abstract presenter for payment plates in the mails list: it decides whether a plate may be
 * shown, records when one is closed, and sends a payment either to a payment page or to a Google
 * Pay dialog. Subclasses supply the skin and meta checks, call bindMeta when a plate is bound, and
 * call handleByGooglePay on a tap. The Google Pay path packs its payment details into a Bundle
 * through GooglePayExtras. The same Bundle comes back through the AlternativePaymentListener
 * callbacks, which open the payment page on failure or mark the payment successful. currentMeta
 * holds the meta bound most recently and is shared with subclasses.
 */
package ru.pelraro.ui.fragments.mailbox.plates.mailslist

import android.os.Bundle
import ru.pelraro.analytics.MailAppAnalytics
import ru.pelraro.config.Configuration
import ru.pelraro.googlepay.model.CardType
import ru.pelraro.googlepay.ui.GooglePayHelper
import ru.pelraro.interactor.InteractorFactory
import ru.pelraro.logic.content.DataManager
import ru.pelraro.logic.content.MailPaymentsMeta
import ru.pelraro.logic.content.PayFromLetterPlate
import ru.pelraro.ui.fragments.mailbox.plates.PaymentMetaInteractor
import ru.pelraro.ui.fragments.mailbox.plates.navigation.PlatesNavigator
import ru.pelraro.util.log.Level
import ru.pelraro.util.log.Log
import ru.pelraro.util.log.LogConfig
import ru.pelraro.utils.bundleOf

@LogConfig(logLevel = Level.D, logTag = "BasePaymentsPlatePresenterImpl")
abstract class BasePaymentsPlatePresenterImpl<T>(
        private val dataManager: DataManager,
        private val closePlateDelegate: ClosePlateDelegate,
        configuration: Configuration,
        protected val analytics: MailAppAnalytics,
        private val googlePayHelper: GooglePayHelper,
        protected val navigator: PlatesNavigator,
        interactorFactory: InteractorFactory
) : BasePaymentsPlatePresenter<T>, GooglePayHelper.AlternativePaymentListener {
    companion object {
        private val log = Log.getLog(BasePaymentsPlatePresenterImpl::class.java)
    }

    /**
     * Read once at construction, so later configuration changes are not seen by this instance.
     */
    private val mailsListConfig = configuration.mailsListPaymentPlatesConfig
    /**
     * Set only by bindMeta; stays null until the first bind.
     */
    private var currentMeta: MailPaymentsMeta? = null
    private val googlePayConfig = configuration.googlePayPaymentPlatesConfig
    protected val platesConfig = configuration.platesConfig
    private val paymentMetaInteractor: PaymentMetaInteractor = interactorFactory.createPaymentMetaInteractor()

    protected fun getCurrentMeta() = currentMeta

    protected fun getMailsListConfig(): Configuration.MailsListPaymentPlatesConfig {
        return mailsListConfig
    }

    /**
     * Each takeIf turns the meta into null when its check fails, so the first failing check makes
     * the result false. For example, with a blank amount and the default isGooglePayAllowed, the
     * chain returns false. Pay-from-letter skins also need a non-blank detailedURL, and the close
     * delegate is asked last, after all the meta checks pass.
     */
    override fun isPayable(meta: MailPaymentsMeta, messageId: String, threadId: String?): Boolean {
        return meta
                .takeIf { isSkinAllowed(it.skin) }
                ?.takeIf(this::isMetaValid)
                ?.takeIf(MailPaymentsMeta::show)
                ?.takeIf { it.paymentURL.isNotBlank() }
                ?.takeIf { !it.amount.isNullOrBlank() || isGooglePayAllowed(it) }
                ?.takeIf { !isPayFromLetterSkin(it.skin) || !it.detailedURL.isNullOrBlank() }
                ?.takeIf { closePlateDelegate.canShowPlate(messageId, threadId) }
                ?.let { true }
                ?: false
    }


    override val isCloseButtonVisible: Boolean get() = closePlateDelegate.isEnabled

    /**
     * Marks the message, and optionally the thread, as closed so that later isPayable calls for it
     * return false, then reports the click.
     */
    override fun onPlateClosed(messageId: String, threadId: String?, closeWholeThread: Boolean, skin: String, merchant: String, status: String) {
        closePlateDelegate.markClosed(messageId, threadId, closeWholeThread)
        analytics.onMailsListCloseButtonClicked(accountLogin, messageId, skin, merchant, status)
    }

    // Payment data carried through the Google Pay flow as a bundle
    private data class GooglePayExtras(
            val paymentUrl: String,
            val skin: String,
            val metaType: MailPaymentsMeta.Type,
            val messageId: String,
            val threadId: String?,
            val folderId: Long
    ) {
        companion object {
            private const val EXTRA_PAYMENT_URL = "BasePaymentsPlatePresenterImpl_payment_url"
            private const val EXTRA_SKIN = "BasePaymentsPlatePresenterImpl_skin"
            private const val EXTRA_META_TYPE = "BasePaymentsPlatePresenterImpl_meta_type"
            private const val EXTRA_MESSAGE_ID = "BasePaymentsPlatePresenterImpl_message_id"
            private const val EXTRA_THREAD_ID = "BasePaymentsPlatePresenterImpl_thread_id"
            private const val EXTRA_FOLDER_ID = "BasePaymentsPlatePresenterImpl_folder_id"

            /**
             * A missing payment URL, skin, meta type or message id makes the !! throw. A meta type
             * name that is not a Type constant makes valueOf throw. A missing thread id gives
             * null, and a missing folder id reads as 0.
             */
            fun fromBundle(extras: Bundle) = with(extras) {
                GooglePayExtras(
                        paymentUrl = getString(EXTRA_PAYMENT_URL)!!,
                        skin = getString(EXTRA_SKIN)!!,
                        metaType = getString(EXTRA_META_TYPE)?.let { MailPaymentsMeta.Type.valueOf(it) }!!,
                        messageId = getString(EXTRA_MESSAGE_ID)!!,
                        threadId = getString(EXTRA_THREAD_ID),
                        folderId = getLong(EXTRA_FOLDER_ID)
                )
            }
        }

        /**
         * The meta type is stored by its name so fromBundle can restore it with valueOf.
         */
        fun toBundle() = bundleOf(
                EXTRA_PAYMENT_URL to paymentUrl,
                EXTRA_SKIN to skin,
                EXTRA_META_TYPE to metaType.name,
                EXTRA_MESSAGE_ID to messageId,
                EXTRA_THREAD_ID to threadId,
                EXTRA_FOLDER_ID to folderId
        )
    }

    /**
     * Falls back to the ordinary payment page for the stored skin. With a null bundle nothing
     * happens.
     */
    override fun onAlternativePaymentFailed(amountWithoutFee: String, merchant: String, receiver: String, bundle: Bundle?) {
        bundle?.let {
            GooglePayExtras.fromBundle(it)
        }?.let {
            openPaymentUrl(it.paymentUrl, it.skin)
        }
    }

    protected val accountLogin: String
        get() = dataManager.mailboxContext.profile.login

    /**
     * Stores the meta before the merchant check, so getCurrentMeta reflects it even when Google
     * Pay is not allowed for this merchant. The alternative payment is keyed by the hash of the
     * payment URL, which is the same value openPaymentChooser passes as paymentUrl.
     */
    protected fun bindMeta(meta: MailPaymentsMeta) {
        currentMeta = meta
        if (isLocationEnabled(meta.merchantId)) {
            startGooglePay(meta.merchantId)
            googlePayHelper.showAlternativePayment(
                    messageId = meta.paymentURL.toHashString(),
                    alternativePaymentListener = this)
        }
    }

    /**
     * The card types depend on the merchant id. The merchant id handed to initGooglePayIfNeeded
     * comes from the Google Pay config, not from the meta.
     */
    private fun startGooglePay(mailId: String) {
        googlePayHelper.initGooglePayIfNeeded(
            googlePayConfig.merchantId,
            cardTypes = getCardTypes(mailId))
    }

    /**
     * String.hashCode rendered in decimal, so it can be negative, and different URLs may collide.
     */
    private fun String.toHashString() = hashCode().toString()

    /**
     * Open so subclasses can change how the page is opened. The URL is first rewritten by
     * MailsListPaymentUrlMaker.
     */
    protected open fun openPaymentUrl(paymentUrl: String, skin: String) {
        val monetaUrl = MailsListPaymentUrlMaker.buildPaymentUrl(paymentUrl, skin)
        navigator.openPaymentPage(monetaUrl)
    }

    protected abstract fun isSkinAllowed(skin: String): Boolean

    protected abstract fun isMetaValid(meta: MailPaymentsMeta): Boolean

    protected open fun isGooglePayAllowed(meta: MailPaymentsMeta): Boolean = false

    /**
     * Returns true only when the price dialog was opened. On false the caller must handle the tap
     * itself. Both receiver and amount must be non-blank before isPaymentAvailable is checked.
     */
    protected fun handleByGooglePay(
            merchant: String,
            receiver: String?,
            amount: String?,
            paymentUrl: String,
            skin: String,
            messageId: String,
            threadId: String?,
            folderId: Long,
            metaType: MailPaymentsMeta.Type,
            subject: String,
            dateInSeconds: String
    ): Boolean {
        log.i("Calling handledByGooglePay: merchant = $merchant, receiver = $receiver, amount = $amount")
        if (!receiver.isNullOrBlank() && !amount.isNullOrBlank() && isPaymentAvailable(merchant, receiver, amount)) {
            log.i("Opening payment chooser dialog!")
            openPaymentChooser(
                merchant = merchant,
                receiver = receiver,
                amount = amount,
                paymentUrl = paymentUrl,
                skin = skin,
                messageId = messageId,
                threadId = threadId,
                folderId = folderId,
                metaType = metaType,
                subject = subject,
                dateInSeconds = dateInSeconds
            )
            return true
        } else {
            log.i("Won't be handled")
            return false
        }
    }

    private fun isPaymentAvailable(merchant: String, receiver: String, amount: String) =
            merchant.isNotBlank() && receiver.isNotBlank() && amount.isNotBlank() &&
                    isLocationEnabled(merchant) && googlePayHelper.isPaymentInProgress()

    private fun openPaymentChooser(
            merchant: String,
            receiver: String,
            amount: String,
            paymentUrl: String,
            skin: String,
            messageId: String,
            threadId: String?,
            folderId: Long,
            metaType: MailPaymentsMeta.Type,
            subject: String,
            dateInSeconds: String
    ) {
        // The extras are built from the same arguments so the listener callbacks can rebuild them.
        GooglePayExtras(
                paymentUrl = paymentUrl,
                skin = skin,
                metaType = metaType,
                messageId = messageId,
                threadId = threadId,
                folderId = folderId
        ).also {
            googlePayHelper.showTotalPriceDialog(
                    price = amount,
                    merchant = merchant,
                    receiver = receiver,
                    messageId = messageId,
                    subject = subject,
                    dateInSeconds = dateInSeconds,
                    source = "list",
                    paymentUrl = paymentUrl.toHashString(),
                    bundle = it.toBundle()
            )
        }
    }

    private fun isLocationEnabled(mailId: String) =
            googlePayConfig.isPaymentAllowed(mailId, Configuration.PlateLocation.MAILS_LIST)

    /**
     * A blank id or one not enabled for Visa gives only MASTERCARD. Otherwise both MASTERCARD and
     * VISA are allowed.
     */
    private fun getCardTypes(mailId: String) =
            if (mailId.isNotBlank() && googlePayConfig.isVisaEnabled(mailId)) {
                arrayOf(CardType.MASTERCARD, CardType.VISA)
            } else {
                arrayOf(CardType.MASTERCARD)
            }

    /**
     * Marks the payment successful for the message stored in the bundle, always at index 0. With a
     * null bundle nothing happens.
     */
    override fun onAlternativePaymentResult(bundle: Bundle?) {
        bundle?.let {
            GooglePayExtras.fromBundle(it)
        }?.let {
            paymentMetaInteractor.setPaymentStatusSuccess(
                    messageId = it.messageId,
                    threadId = it.threadId,
                    folderId = it.folderId,
                    type = it.metaType,
                    index = 0
            )
        }
    }

    /**
     * These three skins are the ones isPayable requires a detailedURL for.
     */
    private fun isPayFromLetterSkin(skin: String): Boolean {
        return skin == PayFromLetterPlate.FINES_VIEW.skin ||
                skin == PayFromLetterPlate.ABANDONED_CART_VIEW.skin ||
                skin == PayFromLetterPlate.RECEIPT_VIEW.skin
    }

}
