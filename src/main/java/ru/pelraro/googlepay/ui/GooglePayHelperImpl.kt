/*
 * Routes payment requests to a GooglePayManager and tracks alternative payment listeners by id.
 * Payment details are packed into a Bundle through the nested State class. That Bundle travels
 * through the chooser dialog or the manager's transaction and returns as extras to
 * selectPaymentMethod, onPaymentSuccessful or initFromState. There State is rebuilt, and its
 * listenerId picks which listener to notify. A listener must be registered with
 * showAlternativePayment before its callback arrives; otherwise the callback finds no entry and
 * nothing happens.
 */
package ru.pelraro.googlepay.ui

import android.content.Intent
import android.os.Bundle
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import ru.pelraro.googlepay.GooglePayAnalytics
import ru.pelraro.googlepay.model.CardType
import ru.pelraro.googlepay.presenter.GooglePayPresenterFactory
import ru.pelraro.googlepay.ui.GooglePayHelper.AlternativePaymentListener
import ru.pelraro.googlepay.ui.GooglePayManager.SuccessPaymentListener
import ru.pelraro.googlepay.ui.bottomsheet.paymentmethod.PaymentMethod
import ru.pelraro.googlepay.ui.bottomsheet.paymentmethod.PaymentMethodChooser
import ru.pelraro.util.log.Level
import ru.pelraro.util.log.Log
import ru.pelraro.util.log.LogConfig

@LogConfig(logLevel = Level.D, logTag = "GooglePayHelperImpl")
internal class GooglePayHelperImpl(
    activity: FragmentActivity,
    private val dialogsHost: Fragment,
    private val analytics: GooglePayAnalytics
) : GooglePayHelper, SuccessPaymentListener {
    companion object {
        private val log = Log.getLog(GooglePayHelperImpl::class.java)
    }

    /**
     * Passes this instance, which implements SuccessPaymentListener, so the manager can report
     * completed payments back through onPaymentSuccessful.
     */
    private val manager = GooglePayManager(activity, dialogsHost, this)

    /**
     * Insertion-ordered map capped at 10 entries: a put that brings the size to 11 makes
     * removeEldestEntry drop the oldest-inserted id. For example, registering ids 1 through 11
     * evicts id 1, so a later callback carrying listenerId 1 finds nothing. Re-putting an existing
     * id keeps its original position, because access order is off by default.
     */
    private val alternativePaymentListeners = object : LinkedHashMap<String, AlternativePaymentListener>() {
        override fun removeEldestEntry(eldest: Map.Entry<String, AlternativePaymentListener>?): Boolean {
            return size > 10
        }
    }

    override fun isGooglePayAvailable(): Boolean {
        return manager.isPaymentCheckDone()
    }

    override fun isPaymentInProgress(): Boolean {
        return manager.isReadyToPay()
    }

    override fun initGooglePayIfNeeded(gatewayMerchantId: String, allowedCards: Array<CardType>, callback: (() -> Unit)?) {
        manager.initIfNeeded(gatewayMerchantId, allowedCards, callback)
    }

    override fun showTotalPriceDialog(
        amountWithoutFee: String,
        merchant: String,
        receiver: String,
        messageId: String,
        subject: String,
        dateInSeconds: String,
        from: String,
        listenerId: String?,
        externalExtras: Bundle?
    ) {
        // Serialising the full State into the chooser's arguments lets selectPaymentMethod rebuild
        // the same details, including listenerId and externalExtras, from the extras it receives.
        val state = State(amountWithoutFee, merchant, receiver, messageId, subject, dateInSeconds, from, listenerId, externalExtras)
        val bundle = Bundle().also { state.saveTo(it) }
        val chooser = PaymentMethodChooser.newInstance(bundle)
        // Makes dialogsHost the chooser's target fragment. If dialogsHost has no fragmentManager,
        // the chooser is never shown and nothing is reported.
        chooser.setTargetFragment(dialogsHost, 0)
        dialogsHost.fragmentManager?.let {
            chooser.show(it, null)
        }
    }

    override fun selectPaymentMethod(selectedPaymentMethod: PaymentMethod, extras: Bundle?) {
        // With null extras, the error is logged and no analytics event is sent. With extras that
        // lack a required key, the State constructor throws instead.
        val state = extras?.let { State(it) }
        if (state != null) {
            when (selectedPaymentMethod) {
                // Hands the received extras on unchanged, so a successful payment comes back to
                // onPaymentSuccessful carrying the same State.
                PaymentMethod.GOOGLE_PAY -> manager.startTransaction(
                    state.amountWithoutFee,
                    state.merchant,
                    state.receiver,
                    state.messageId,
                    state.subject,
                    state.date,
                    state.from,
                    125,
                    false,
                    extras
                )
                // The card choice is reported to the registered listener as
                // onAlternativePaymentFailed. This does nothing when listenerId is null or the id
                // has been evicted or removed.
                PaymentMethod.CARD -> state.listenerId?.let {
                    alternativePaymentListeners[it]
                }?.let {
                    it.onAlternativePaymentFailed(
                        state.amountWithoutFee,
                        state.merchant,
                        state.receiver,
                        state.externalExtras
                    )
                }
            }
            // Runs for both payment methods, even when no listener was found for the card path.
            analytics.onPaymentMethodSelected(selectedPaymentMethod.name, state.merchant, state.from)
        } else {
            log.e("Something went wrong!")
        }
    }

    override fun showPaymentDialog(
        amountWithoutFee: String,
        merchant: String,
        receiver: String,
        messageId: String,
        subject: String,
        dateInSeconds: String,
        from: String,
        isDialogShowAllowed: Boolean,
        listenerId: String?,
        externalExtras: Bundle?
    ) {
        // Skips the chooser and builds the same State bundle directly, so the success callback can
        // still find the listener by listenerId.
        val extras = Bundle().also { State(amountWithoutFee, merchant, receiver, messageId, subject, dateInSeconds, from, listenerId, externalExtras).saveTo(it) }
        manager.startTransaction(
            amountWithoutFee,
            merchant,
            receiver,
            messageId,
            subject,
            dateInSeconds,
            from,
            125,
            isDialogShowAllowed,
            extras
        )
    }

    override fun dismissDialogs() {
        manager.dismissDialogs()
    }

    override fun handleActivityResult(requestCode: Int, data: Intent?) {
        manager.onActivityResult(requestCode, data)
    }

    override fun setPresenterFactory(presenterFactory: GooglePayPresenterFactory) {
        manager.presenterFactory = presenterFactory
    }

    override fun showAlternativePayment(id: String, listener: AlternativePaymentListener) {
        alternativePaymentListeners[id] = listener
    }

    override fun showError(id: String) {
        // Dropping the id means any later success or failure callback carrying it is ignored.
        alternativePaymentListeners.remove(id)
    }

    /**
     * Only externalExtras reaches the listener. Extras without a listenerId, or with an unknown
     * one, are ignored.
     */
    override fun onPaymentSuccessful(extras: Bundle?) {
        val state = extras?.let { State(it) }
        if (state != null) {
            state.listenerId?.let {
                alternativePaymentListeners[it]
            }?.let {
                it.onAlternativePaymentResult(
                    state.externalExtras
                )
            }
        }
    }

    /**
     * Notifies the listener of failure from the saved state, then calls onScreenHidden even when
     * extras are null.
     */
    override fun initFromState(extras: Bundle?) {
        val state = extras?.let { State(it) }
        if (state != null) {
            state.listenerId?.let {
                alternativePaymentListeners[it]
            }?.let {
                it.onAlternativePaymentFailed(
                    state.amountWithoutFee,
                    state.merchant,
                    state.receiver,
                    state.externalExtras
                )
            }
        }
        manager.onScreenHidden()
    }

    override fun restoreState(extras: Bundle?) {
        val state = extras?.let { State(it) }
        // Without saved extras, the manager receives the literal text "null" as the merchant.
        manager.setMerchant(state?.merchant ?: "null")
    }

    override fun onPayWithCardFallback() {
        manager.onPayClicked()
    }

    private data class State(
        val amountWithoutFee: String,
        val merchant: String,
        val receiver: String,
        val messageId: String,
        val subject: String,
        val date: String,
        val from: String,
        val listenerId: String?,
        val externalExtras: Bundle?
    ) {
        /**
         * The first seven keys are required, and any missing one throws a NullPointerException
         * from the non-null assertion. listenerId and externalExtras may be absent and stay null.
         */
        constructor(bundle: Bundle) : this(
            bundle.getString(KEY_AMOUNT_WITHOUT_FEE)!!,
            bundle.getString(KEY_MERCHANT)!!,
            bundle.getString(KEY_RECEIVER)!!,
            bundle.getString(KEY_MESSAGE_ID)!!,
            bundle.getString(KEY_SUBJECT)!!,
            bundle.getString(KEY_DATE)!!,
            bundle.getString(KEY_FROM)!!,
            bundle.getString(KEY_LISTENER_ID),
            bundle.getBundle(KEY_EXTERNAL_EXTRAS)
        )

        /**
         * Writes exactly the keys the Bundle constructor reads, so the two must change together
         * for a saved State to round-trip.
         */
        fun saveTo(bundle: Bundle) {
            bundle.putString(KEY_AMOUNT_WITHOUT_FEE, amountWithoutFee)
            bundle.putString(KEY_MERCHANT, merchant)
            bundle.putString(KEY_RECEIVER, receiver)
            bundle.putString(KEY_MESSAGE_ID, messageId)
            bundle.putString(KEY_SUBJECT, subject)
            bundle.putString(KEY_DATE, date)
            bundle.putString(KEY_FROM, from)
            bundle.putString(KEY_LISTENER_ID, listenerId)
            bundle.putBundle(KEY_EXTERNAL_EXTRAS, externalExtras)
        }

        /**
         * The shared prefix keeps these keys apart from other entries in the same Bundle.
         * externalExtras sits nested under its own key, so its contents cannot overwrite them.
         */
        companion object {
            private const val KEY_AMOUNT_WITHOUT_FEE = "GooglePayHelper_State_amount_without_fee"
            private const val KEY_MERCHANT = "GooglePayHelper_State_merchant"
            private const val KEY_RECEIVER = "GooglePayHelper_State_receiver"
            private const val KEY_MESSAGE_ID = "GooglePayHelper_State_message_id"
            private const val KEY_SUBJECT = "GooglePayHelper_State_subject"
            private const val KEY_DATE = "GooglePayHelper_State_date"
            private const val KEY_FROM = "GooglePayHelper_State_from"
            private const val KEY_LISTENER_ID = "GooglePayHelper_State_listener"
            private const val KEY_EXTERNAL_EXTRAS = "GooglePayHelper_State_external_extras"
        }
    }
}
