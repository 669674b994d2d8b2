/*
 * Drives a Google Pay checkout for a screen hosted in a fragment: it checks whether the device can
 * pay, builds the Google Pay API JSON requests, and turns presenter states into dialogs.
 * initIfNeeded must run first, after presenterFactory is set. It creates the PaymentsClient and
 * presenter, then starts an asynchronous readiness check that moves status to READY_TO_PAY or
 * NOT_SUPPORTED. The public entry points forward to the presenter, which answers through
 * showState; a GooglePayScreen state launches the payment sheet through AutoResolveHelper. The
 * host must pass the activity result to onActivityResult, which extracts the gateway token for the
 * presenter, and a successful payment also notifies successPaymentListener.
 */
package ru.pelraro.googlepay.ui

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import com.google.android.gms.tasks.OnCompleteListener
import com.google.android.gms.tasks.Task
import com.google.android.gms.wallet.AutoResolveHelper
import com.google.android.gms.wallet.IsReadyToPayRequest
import com.google.android.gms.wallet.PaymentData
import com.google.android.gms.wallet.PaymentDataRequest
import com.google.android.gms.wallet.PaymentsClient
import com.google.android.gms.wallet.Wallet
import com.google.android.gms.wallet.WalletConstants
import org.json.JSONArray
import org.json.JSONException
import org.json.JSONObject
import ru.pelraro.googlepay.R
import ru.pelraro.googlepay.model.CardType
import ru.pelraro.googlepay.model.OpenGooglePayRequest
import ru.pelraro.googlepay.model.StartTransactionRequest
import ru.pelraro.googlepay.model.ViewState
import ru.pelraro.googlepay.presenter.GooglePayPresenter
import ru.pelraro.googlepay.presenter.GooglePayPresenterFactory
import ru.pelraro.googlepay.ui.bottomsheet.totalprice.GooglePayTotalPriceDialog
import ru.pelraro.uikit.dialog.ProgressDialog
import ru.pelraro.util.log.Level
import ru.pelraro.util.log.Log
import ru.pelraro.util.log.LogConfig

@LogConfig(logLevel = Level.D, logTag = "GooglePayManager")
class GooglePayManager(
    private val activity: FragmentActivity,
    private val dialogsHost: Fragment,
    private val successPaymentListener: SuccessPaymentListener
) : GooglePayPresenter.View {

    /**
     * Must be assigned before initIfNeeded, otherwise initIfNeeded throws IllegalStateException.
     */
    lateinit var presenterFactory: GooglePayPresenterFactory
    /**
     * Assigned only in initIfNeeded, so startTransaction and the other forwarding methods throw
     * UninitializedPropertyAccessException if called before it; onActivityResult checks this
     * explicitly instead.
     */
    private lateinit var presenter: GooglePayPresenter
    private lateinit var paymentsClient: PaymentsClient
    /**
     * Both this and allowedCards are read by the JSON builders and are assigned in initIfNeeded
     * before any request is built.
     */
    private lateinit var gatewayMerchantId: String
    private lateinit var allowedCards: Array<CardType>
    /**
     * Built at construction from the activity context, and not cancelable, so the user cannot
     * dismiss it while a Loading state is shown.
     */
    private val progressDialog: ProgressDialog = ProgressDialog(activity).apply {
        setMessage(activity.getString(R.string.progress_title_main_menu_operations))
        setCancelable(false)
        setIndeterminate(true)
    }
    /**
     * May reuse a dialog already held in the host's fragment manager under TAG_TOTAL_PRICE_DIALOG,
     * for example one restored after recreation.
     */
    private val totalPriceDialog: GooglePayTotalPriceDialog = createTotalPriceDialog()

    /**
     * Moves NOT_INITIALIZED, then INITIALIZING, then READY_TO_PAY or NOT_SUPPORTED; nothing here
     * ever sets it back.
     */
    private var status: Status = Status.NOT_INITIALIZED

    fun initIfNeeded(
        gatewayMerchantId: String,
        allowedCards: Array<CardType>,
        callback: (() -> Unit)?
    ) {
        // Every status other than NOT_INITIALIZED returns early, INITIALIZING included, so a
        // second call while the readiness check is pending never has its callback invoked.
        if (status != Status.NOT_INITIALIZED) {
            log.i("Current status = $status, initialization not required!")
            return
        }

        log.i("Initializing...")

        // Set before the validations below, so if one of them throws, status stays INITIALIZING
        // and later calls return early at the check above.
        status = Status.INITIALIZING

        if (!this::presenterFactory.isInitialized) {
            throw IllegalStateException("You have to set presenterFactory before calling init method!")
        }
        if (gatewayMerchantId.isBlank()) {
            throw IllegalArgumentException("Gateway merchant ID must not be blank!")
        }
        if (allowedCards.isEmpty()) {
            throw IllegalArgumentException("You have to pass at least one allowed card type!")
        }
        this.gatewayMerchantId = gatewayMerchantId
        this.allowedCards = allowedCards

        // The client must exist before checkReadyToPay, which uses it at once.
        createPaymentsClient()

        presenter = presenterFactory.createGooglePayPresenter(this)

        // The callback runs later, once the asynchronous readiness check completes, whatever its
        // outcome.
        checkReadyToPay(callback)
    }

    fun startTransaction(
        amountWithoutFee: String,
        merchant: String,
        receiver: String,
        messageId: String,
        subject: String,
        dateInSeconds: String,
        from: String,
        requestCode: Int,
        showFallbackOnCreditCard: Boolean,
        externalExtras: Bundle?
    ) {
        // Packs the arguments, in order, into a StartTransactionRequest; requestCode is later the
        // code used when launching the Google Pay sheet.
        presenter.startTransaction(
            StartTransactionRequest(
                amountWithoutFee,
                merchant,
                receiver,
                messageId,
                subject,
                dateInSeconds,
                from,
                requestCode,
                showFallbackOnCreditCard,
                externalExtras
            )
        )
    }

    /**
     * This and the next three methods only forward to the presenter method they call, and the
     * presenter reports back through showState.
     */
    fun onScreenShown() {
        presenter.onBuyWithGoogleClicked()
    }

    fun onScreenHidden() {
        presenter.onPayWithCardFallbackClicked()
    }

    fun setMerchant(merchant: String) {
        presenter.onPaymentChooserCancelled(merchant)
    }

    fun onPayClicked() {
        presenter.onGooglePayTotalPriceDialogCancelled()
    }

    /**
     * True once the readiness check has finished, whether or not Google Pay turned out to be
     * available.
     */
    fun isPaymentCheckDone(): Boolean {
        return status == Status.READY_TO_PAY || status == Status.NOT_SUPPORTED
    }

    fun isReadyToPay(): Boolean {
        return status == Status.READY_TO_PAY
    }

    /**
     * Every renderer sees every state, so each one both shows and hides its own UI. Example:
     * PaymentSuccessful dismisses the progress and total-price dialogs, shows the success screen
     * and calls successPaymentListener.
     */
    override fun showState(state: ViewState) {
        renderProgress(state)
        renderTotalPrice(state)
        renderGooglePayScreen(state)
        renderPaymentResult(state)
    }

    private fun renderProgress(state: ViewState) {
        // The isShowing checks make repeated states harmless: a second Loading does not show the
        // dialog twice.
        if (state == ViewState.Loading && !progressDialog.isShowing) {
            log.i("Showing progress dialog")
            progressDialog.show()
        } else if (state != ViewState.Loading && progressDialog.isShowing) {
            log.i("Dismissing progress dialog")
            progressDialog.dismiss()
        }
    }

    private fun renderTotalPrice(state: ViewState) {
        if (state == ViewState.PreparingAmountProgress) {
            showTotalPriceDialog()
            // Called after show so that a dialog reused from an earlier ShowAmount goes back to
            // its loading look.
            totalPriceDialog.resetToLoading()
        } else if (state == ViewState.PreparingAmountFailed) {
            dismissTotalPriceDialog()
            showErrorScreen()
        } else if (state is ViewState.ShowAmount) {
            showTotalPriceDialog()
            log.i("Showing price: $state")
            totalPriceDialog.showContent(
                state.amountWithoutFee,
                state.feeAmount,
                state.totalPrice,
                state.showFallbackOnCreditCard,
                state.externalExtras
            )
        } else {
            // Every other state, Loading and GooglePayScreen included, removes the total-price
            // dialog if it is added.
            dismissTotalPriceDialog()
        }
    }

    private fun renderGooglePayScreen(state: ViewState) {
        if (state is ViewState.GooglePayScreen) {
            log.i("Opening Google Pay activity: $state")
            // Runs for each GooglePayScreen state it receives, so a repeated state launches the
            // sheet again.
            openGooglePay(state.request)
        }
    }

    private fun renderPaymentResult(state: ViewState) {
        if (state is ViewState.PaymentSuccessful) {
            showSuccessScreen()
            // Called right after the success dialog is shown, with the extras carried by the
            // state.
            successPaymentListener.onPaymentSuccessful(state.externalExtras)
        } else if (state == ViewState.PaymentFailed) {
            showErrorScreen()
        }
    }

    private fun showSuccessScreen() {
        // Result dialogs go to the host's child fragment manager without a tag, so each call adds
        // a new dialog.
        SuccessScreen().show(dialogsHost.childFragmentManager, null)
        log.i("Success dialog shown")
    }

    private fun showErrorScreen() {
        ErrorScreen().show(dialogsHost.childFragmentManager, null)
        log.i("Error dialog shown")
    }

    private fun showTotalPriceDialog() {
        // Looks the tag up in the same fragment manager the dialog is shown in, so it is not shown
        // twice.
        if (dialogsHost.fragmentManager?.findFragmentByTag(TAG_TOTAL_PRICE_DIALOG) == null) {
            totalPriceDialog.show(dialogsHost.requireFragmentManager(), TAG_TOTAL_PRICE_DIALOG)
            log.i("Total price dialog shown")
        }
    }

    /**
     * Clears the progress and total-price dialogs on demand; result screens are left as they are.
     */
    fun dismissDialogs() {
        if (progressDialog.isShowing) progressDialog.dismiss()
        dismissTotalPriceDialog()
    }

    private fun dismissTotalPriceDialog() {
        // isAdded guards against dismissing a dialog that was never shown or is already gone.
        if (totalPriceDialog.isAdded) {
            totalPriceDialog.dismiss()
            log.i("Total price dialog dismissed")
        }
    }

    /**
     * Builds the JSON, converts it to a PaymentDataRequest and lets AutoResolveHelper launch the
     * sheet; the result arrives in the activity's onActivityResult with request.requestCode. If
     * either step yields null, nothing is launched and the presenter is not told.
     */
    private fun openGooglePay(request: OpenGooglePayRequest) {
        val paymentDataRequest = buildPaymentDataJson(request)
        if (paymentDataRequest != null) {

            val dataRequest = PaymentDataRequest.fromJson(paymentDataRequest.toString())
            if (dataRequest != null) {
                AutoResolveHelper.resolveTask(
                    paymentsClient.loadPaymentData(dataRequest),
                    activity,
                    request.requestCode
                )
            } else {
                log.w("paymentDataRequest is null! requestJson=$paymentDataRequest")
            }
        }
    }

    /**
     * Create a Google Pay API base request object with properties used in every request.
     */
    private fun buildBaseRequest(): JSONObject {
        return JSONObject().apply {
            put("apiVersion", 2)
            put("apiVersionMinor", 0)
        }
    }

    private fun checkReadyToPay(callback: (() -> Unit)?) {
        log.i("Checking is Google Pay available on current device!")

        // If the JSON cannot be built, this returns without registering a listener, so status
        // stays INITIALIZING and the callback is never invoked.
        val request = buildIsReadyToPayRequest()?.let {
            IsReadyToPayRequest.fromJson(it.toString())
        } ?: return

        // The listener is registered against the activity, so it is tied to the activity's
        // lifecycle.
        paymentsClient.isReadyToPay(request).addOnCompleteListener(
            activity,
            object : OnCompleteListener<Boolean> {
                override fun onComplete(task: Task<Boolean>) {
                    if (task.isSuccessful) {
                        log.i("Got result, is Google pay available = ${task.result}")

                        // Comparing with true also treats a null result as not supported.
                        if (task.result == true) {
                            status = Status.READY_TO_PAY
                            callback?.invoke()
                            return
                        }
                    } else {
                        log.i("Task failed! ${task.exception}")
                    }
                    // Reached for a failed task and for a false or null result.
                    status = Status.NOT_SUPPORTED
                    callback?.invoke()
                }
            }
        )
    }

    /**
     * Builds the IsReadyToPayRequest JSON, or returns null if it could not be built.
     */
    private fun buildIsReadyToPayRequest(): JSONObject? {
        return try {
            // The readiness request carries the card method without tokenization; only the
            // payment-data request adds it.
            val allowedPaymentMethods = JSONArray().put(buildCardPaymentMethod())
            val obj = buildBaseRequest()
            obj.put("allowedPaymentMethods", allowedPaymentMethods)
            obj
        } catch (e: JSONException) {
            log.e("Failed to prepare isReadyToPayRequest!", e)
            null
        }
    }

    /**
     * Same card method as the readiness check plus a tokenization specification, giving {type:
     * CARD, parameters: {...}, tokenizationSpecification: {type: PAYMENT_GATEWAY, ...}}.
     */
    private fun buildPaymentDataRequest(): JSONObject {
        val paymentMethodData = buildCardPaymentMethod()
        paymentMethodData.put("tokenizationSpecification", buildTokenizationSpecification())
        return paymentMethodData
    }

    /**
     * Information about the merchant gateway.
     *
     * @return Tokenization specification used to serialize the payment data,
     * which is be provided to the merchant's Gateway.
     * @throws JSONException
     */
    private fun buildTokenizationSpecification(): JSONObject {
        return JSONObject().apply {
            put("type", "PAYMENT_GATEWAY")
            put("parameters", JSONObject().apply {
                put("gateway", "moneymailru")
                // Uses the ID that initIfNeeded checked is not blank.
                put("gatewayMerchantId", gatewayMerchantId)
            })
        }
    }

    /**
     * Describe your app's support for the CARD payment method.
     *
     *
     * The provided properties are applicable to both an IsReadyToPayRequest and a
     * PaymentDataRequest.
     *
     * @return A CARD PaymentMethod object describing accepted cards.
     * @throws JSONException
     */
    private fun buildCardPaymentMethod(): JSONObject {
        return JSONObject().apply {
            put("type", "CARD")
            put("parameters", JSONObject().apply {
                put("allowedAuthMethods", buildAllowedAuthMethods())
                put("allowedCardNetworks", buildAllowedCardNetworks())
            })
        }
    }

    /**
     * Card networks supported by your app and your gateway.
     *
     * @return Allowed card networks
     */
    private fun buildAllowedCardNetworks(): JSONArray {
        // Output order is fixed, MASTERCARD then VISA, whatever the order or duplicates in
        // allowedCards. Any other CardType adds nothing, so an array holding only other types
        // yields an empty list.
        return JSONArray().apply {
            if (allowedCards.contains(CardType.MASTERCARD)) {
                put("MASTERCARD")
            }
            if (allowedCards.contains(CardType.VISA)) {
                put("VISA")
            }
        }
    }

    /**
     * Describe the auth methods supported by the merchant.
     *
     * @return allowed auth methods (типы идентификации)
     */
    private fun buildAllowedAuthMethods(): JSONArray {
        return JSONArray()
            .put("PAN_ONLY")
            .put("CRYPTOGRAM_3DS")
    }

    /**
     * Информация о платеже.
     */
    private fun buildPaymentDataJson(request: OpenGooglePayRequest): JSONObject? {
        // Any JSONException from the nested builders is caught here and turned into null, which
        // makes openGooglePay skip the launch.
        return try {
            val paymentDataRequest = buildBaseRequest()
            paymentDataRequest.put("allowedPaymentMethods", JSONArray().put(buildPaymentDataRequest()))
            paymentDataRequest.put("transactionInfo", buildTransactionInfo(request.totalPrice))
            paymentDataRequest.put("merchantInfo", buildMerchantInfo())
            paymentDataRequest
        } catch (e: JSONException) {
            log.e("Getting payment data request failed!", e)
            null
        }
    }

    @Throws(JSONException::class)
    private fun buildTransactionInfo(totalPrice: String): JSONObject {
        return JSONObject().apply {
            // totalPrice is the presenter's string, passed through without formatting here.
            put("totalPrice", totalPrice)
            put("totalPriceStatus", "FINAL")
            put("countryCode", "RU")
            put("currencyCode", "RUB")
        }
    }

    @Throws(JSONException::class)
    private fun buildMerchantInfo(): JSONObject {
        return JSONObject().put("merchantId", "YOUR_MERCHANT_ID")
    }

    /**
     * The host must forward results for the request code used in openGooglePay; the request code
     * itself is not checked here.
     */
    fun onActivityResult(resultCode: Int, data: Intent?) {
        if (!this::presenter.isInitialized) {
            log.w("Calling onActivityResult before initializing presenter!")
            return
        }
        // Example: RESULT_OK with null data falls to the else branch and, not being
        // RESULT_CANCELED, reports onResultFromGoogleFailed.
        if (data != null && resultCode == Activity.RESULT_OK) {
            val paymentData = PaymentData.getFromIntent(data)
            if (paymentData == null) {
                log.w("Payment data is null!")
                presenter.onResultFromGoogleFailed()
                return
            }
            try {
                // The token sits at paymentMethodData.tokenizationData.token; a missing key throws
                // JSONException, which the catch below reports as a failure.
                val token = JSONObject(paymentData.toJson())
                    .getJSONObject("paymentMethodData")
                    .getJSONObject("tokenizationData")
                    .getString("token")

                presenter.onGooglePayTokenReceived(token)
            } catch (e: Exception) {
                log.e("Failed to handle result", e)
                presenter.onResultFromGoogleFailed()
            }
        } else {
            // data may be null here; the status is only logged.
            val status = AutoResolveHelper.getStatusFromIntent(data)
            log.w("Result from Google is not successful! Result code = $resultCode, status = $status")
            // Only RESULT_CANCELED counts as a cancellation; every other code is reported as a
            // failure.
            when (resultCode) {
                Activity.RESULT_CANCELED -> {
                    presenter.onGooglePayActivityCancelled()
                }
                else -> {
                    presenter.onResultFromGoogleFailed()
                }
            }
        }
    }

    private fun createPaymentsClient() {
        // The environment is fixed to production.
        val walletOptions = Wallet.WalletOptions.Builder().setEnvironment(WalletConstants.ENVIRONMENT_PRODUCTION).build()
        paymentsClient = Wallet.getPaymentsClient(activity, walletOptions)
    }

    private fun createTotalPriceDialog(): GooglePayTotalPriceDialog {
        // Runs during construction, before initIfNeeded; if the host has no fragment manager yet,
        // a new dialog is created.
        val fragment = dialogsHost.fragmentManager?.findFragmentByTag(TAG_TOTAL_PRICE_DIALOG)
        if (fragment != null) {
            return fragment as GooglePayTotalPriceDialog
        }
        return GooglePayTotalPriceDialog().apply {
            // Only a newly created dialog gets the host as target fragment with request code 0; a
            // reused one keeps whatever target it had.
            setTargetFragment(dialogsHost, 0)
        }
    }

    private enum class Status {
        NOT_INITIALIZED,
        INITIALIZING,
        READY_TO_PAY,
        NOT_SUPPORTED
    }

    companion object {
        /**
         * The same tag is used by the lookup in showTotalPriceDialog and in
         * createTotalPriceDialog, so both find the same instance.
         */
        private const val TAG_TOTAL_PRICE_DIALOG = "total_price_dialog"

        private val log = Log.getLog(GooglePayManager::class.java)
    }

    /**
     * Called once for each PaymentSuccessful state, with that state's extras.
     */
    interface SuccessPaymentListener {
        fun onPaymentSuccessful(externalExtras: Bundle?)
    }
}
