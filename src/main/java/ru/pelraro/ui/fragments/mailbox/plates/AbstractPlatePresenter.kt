/*
 * Drives a payment plate shown in a mail message. It reads payment metadata from the info
 * provider, decides whether to offer Google Pay or a web payment page, and routes view events to
 * the view, the navigator and analytics. setExpanded loads paymentsMeta and sets up Google Pay.
 * Most later handlers read that field and do nothing, or fall back to "unknown", while it is still
 * null. Payment outcomes come back through the AlternativePaymentListener callbacks, and
 * interactor errors show a message and call onDestroy.
 */
package ru.pelraro.ui.fragments.mailbox.plates

import android.content.Context
import android.content.SharedPreferences
import android.net.Uri
import android.os.Bundle
import android.preference.PreferenceManager
import com.my.mail.R
import ru.pelraro.analytics.MailAppAnalytics
import ru.pelraro.analytics.MailAppDependencies
import ru.pelraro.config.Configuration
import ru.pelraro.config.ConfigurationRepository
import ru.pelraro.googlepay.model.CardType
import ru.pelraro.googlepay.ui.GooglePayHelper
import ru.pelraro.interactor.InteractorFactory
import ru.pelraro.logic.content.DataManager
import ru.pelraro.logic.content.MailPaymentsMeta
import ru.pelraro.logic.content.impl.CommonDataManager
import ru.pelraro.march.channel.observe
import ru.pelraro.ui.fragments.mailbox.plates.navigation.PlatesNavigator
import ru.pelraro.ui.fragments.mailbox.plates.redesign.chip.Chip
import ru.pelraro.ui.fragments.mailbox.plates.redesign.chip.SecureChip
import ru.pelraro.util.log.Level
import ru.pelraro.util.log.Log
import ru.pelraro.util.log.LogConfig
import ru.pelraro.utils.UriUtils
import ru.pelraro.utils.toBundle

@LogConfig(logTag = "AbstractPlatePresenter", logLevel = Level.D)
abstract class AbstractPlatePresenter(
        private val context: Context,
        protected open val infoProvider: PlatePresenter.InfoProvider,
        open val googlePayHelper: GooglePayHelper,
        protected val placeOfShowing: PlaceOfShowing,
        protected val platesNavigator: PlatesNavigator,
        interactorFactory: InteractorFactory) : GooglePayHelper.AlternativePaymentListener,
        PlatePresenter {

    companion object {

        private val log = Log.getLog(AbstractPlatePresenter::class.java)
    }

    protected val analytics: MailAppAnalytics = MailAppDependencies.analytics(context)

    protected val preferences: SharedPreferences = PreferenceManager.getDefaultSharedPreferences(context)

    protected val configuration: Configuration =
            ConfigurationRepository.from(context).configuration

    /**
     * Written only by setExpanded and null until then, so handlers that read it do nothing before
     * the plate is expanded.
     */
    protected var paymentsMeta: MailPaymentsMeta? = null

    protected val bundle: Bundle = Bundle()

    private val dataManager: DataManager =
            CommonDataManager.from(context)

    private val paymentInteractor:  PaymentMetaInteractor =
            interactorFactory.createPaymentMetaInteractor()

    /**
     * The observer is registered once, at construction. Every error on the channel shows the
     * failure string and then tears the presenter down through onDestroy.
     */
    init {
        paymentInteractor.errorChannel.observe {
            getView().showError(R.string.mailview_plate_update_payment_status_failed)
            onDestroy()
        }
    }

    /**
     * Each takeIf yields null when its check fails, so the result is true only if
     * isDismissed(skin) is true, show is true and the payment URL is non-blank.
     */
    override fun isPaymentAvailable(meta: MailPaymentsMeta): Boolean {
        return meta.takeIf { isDismissed(it.skin) }
                ?.takeIf { it.show }
                ?.takeIf { !it.paymentURL.isNullOrBlank() } != null
    }

    /**
     * The expanded flag is ignored. Each call re-reads metadata from the provider and repeats the
     * Google Pay setup calls.
     */
    override fun setExpanded(expanded: Boolean) {
        paymentsMeta = infoProvider.getPaymentsMeta()
        initGooglePay()
    }

    /**
     * Does nothing without metadata, or when Google Pay is not allowed for this merchant and
     * location. Otherwise it initialises the helper with the configured gateway merchant id and
     * this merchant's card types, and runs refreshPlate on completion.
     */
    private fun initGooglePay() {
        paymentsMeta?.let { paymentMeta ->
            if (isGooglePayEnabled(paymentMeta.merchantId)) {
                val config = configuration.googlePayPaymentPlatesConfig
                val currencyGatewayMerchantId = config.merchantId
                val merchantId = paymentMeta.merchantId
                googlePayHelper.initGooglePayIfNeeded(currencyGatewayMerchantId, getCardTypes(merchantId)) {
                    refreshPlate()
                }
                // Registers this presenter under the payment id, so the onAlternativePayment
                // callbacks for that payment arrive here.
                googlePayHelper.showAlternativePayment(buildPaymentId(paymentMeta), this)
            }
        }
    }

    /**
     * Mastercard is always offered. Visa is added only when configuration enables it for this
     * merchant.
     */
    private fun getCardTypes(merchantId: String?): Array<CardType> {
        return if (configuration.googlePayPaymentPlatesConfig.isVisaEnabledFor(merchantId)) {
            arrayOf(CardType.MASTERCARD, CardType.VISA)
        } else {
            arrayOf(CardType.MASTERCARD)
        }
    }

    private fun refreshPlate() {
        onDestroy()
    }

    /**
     * Starts the Google Pay payment dialog with the loaded metadata and is ignored when none is
     * loaded. startGooglePayPayment applies !! to amount and receiver, so a null in either throws.
     */
    override fun onBackPressed() {
        log.i("onGooglePayButtonClicked!")
        paymentsMeta?.let { startGooglePayPayment(it) }
    }

    /**
     * Shows the photos from index, reports the click and returns early. A null meta, a null or
     * empty list, or an out-of-range index reaches the warning instead: with three photos, index 2
     * opens the gallery and index 3 only logs.
     */
    override fun onTabSelected(index: Int) {
        log.i("onPhotoClicked! Index = $index")
        paymentsMeta?.photos
                ?.takeIf { !it.isEmpty() && index in it.indices }
                ?.let { photos ->
                    getView().showPhotos(photos, index)
                    analytics.onRedesignedPaymentPlatePhotoClicked(
                            paymentMethod, payee, placeOfShowingName, photos.size, index)
                    return
                }
        log.w("Something went wrong!")
    }

    /**
     * Falls back to the web page using the URL stored by buildPaymentBundle. The amount, merchant
     * and receiver arguments are not used.
     */
    override fun onAlternativePaymentFailed(
            amountWithoutFee: String, merchant: String, receiver: String, bundle: Bundle?) {
        val paymentUrl = getPaymentUrlExtra(bundle)
        if (paymentUrl.isNullOrBlank()) {
            log.e("Something wrong - payment URL is missing")
        } else {
            openPaymentUrl(paymentUrl)
        }
    }

    /**
     * Records success through the interactor using the provider's amount text, description and
     * timestamp plus the meta type. Nothing happens without metadata.
     */
    override fun onAlternativePaymentResult(bundle: Bundle?) {
        val meta = paymentsMeta ?: return
        paymentInteractor.setPaymentStatusSuccess(
                infoProvider.getAmountText(),
                infoProvider.getDescription(),
                infoProvider.getTimestamp(),
                meta.type,
                0
        )
    }

    /**
     * Goes through openPaymentUrl, so subclass URL building and opening apply, then reports the
     * click with the map and discount flags.
     */
    override fun onPayClicked() {
        log.i("onPayButtonFromRedesignedPlateClicked")
        paymentsMeta
                ?.also {
                    openPaymentUrl(it.paymentURL)
                    analytics.onRedesignedPaymentPlatePayButtonClicked(
                            paymentMethod,
                            payee,
                            placeOfShowingName,
                            isMapPlateEnabled(it),
                            hasReceiptLink(it)
                    )
                }
    }

    /**
     * No metadata is reloaded here; the provider is only reset.
     */
    override fun onRetry() {
        log.i("onUpdatePaymentStatusFromRedesignedPlateClicked")
        infoProvider.reset()
        analytics.onRedesignedPaymentPlateRefreshStatusClicked(
                paymentMethod, payee, placeOfShowingName)
    }

    override fun onAttached() {
        log.i("onShowPaymentReceiptFromRedesignedPlateClicked")
        val linkReceiptPaid = paymentsMeta?.linkReceiptPaid
        if (linkReceiptPaid.isNullOrBlank()) {
            log.w("Link receipt paid is null or blank!")
        } else {
            log.i("Opening link receipt paid in browser")
            getView().openInBrowser(linkReceiptPaid)
        }
        // Sent whether or not a receipt link was opened.
        analytics.onRedesignedPaymentPlateShowReceiptClicked(paymentMethod, payee, placeOfShowingName)
    }

    /**
     * The dialog path applies !! to amount and receiver, which canPayWithGooglePay has already
     * required to be non-blank. A missing order id or URL becomes an empty string.
     */
    protected fun openPayment(meta: MailPaymentsMeta) {
        log.d("Payment requested for merchant ${meta.merchantId}!")
        if (canPayWithGooglePay(meta)) {
            log.i("Opening payment method chooser dialog")
            googlePayHelper.showTotalPriceDialog(meta.amount!!, meta.merchantId, meta.receiver!!,
                    infoProvider.getAmountText(), infoProvider.getOrderId().orEmpty(), infoProvider.getUrl().orEmpty(),
                    fromAnalyticsValue, buildPaymentId(meta), buildPaymentBundle(meta))
        } else {
            log.i("Opening WebView!")
            openPaymentUrl(meta.paymentURL)
        }
    }

    /**
     * A null meta makes let return null, which is not equal to true. Otherwise every condition
     * must hold, including the helper reporting isPaymentInProgress.
     */
    protected fun canPayWithGooglePay(meta: MailPaymentsMeta?): Boolean {
        return meta?.let {
            !it.receiver.isNullOrBlank() &&
                    !it.amount.isNullOrBlank() &&
                    isGooglePayEnabled(it.merchantId) &&
                    googlePayHelper.isPaymentInProgress()
        } == true
    }

    /**
     * Checks only the per-merchant, per-location permission, not the global isEnabled flag that
     * isGooglePayAvailable adds.
     */
    private fun isGooglePayEnabled(merchantId: String?): Boolean {
        return configuration.googlePayPaymentPlatesConfig.isPaymentAllowed(merchantId, getPlateLocation(placeOfShowing))
    }

    /**
     * Failures of this request surface through the error channel observed in init.
     */
    override fun onPaymentCreated(messageId: String, accountId: Long, folderId: String) {
        paymentInteractor.requestMessage(messageId, accountId, folderId)
    }

    /**
     * Uses the same payment id as the registration in initGooglePay; does nothing without
     * metadata.
     */
    override fun onDetached() {
        paymentsMeta?.let { googlePayHelper.showError(buildPaymentId(it)) }
    }

    /**
     * The when is exhaustive over PlaceOfShowing, so a new enum value needs a branch here to
     * compile.
     */
    private fun getPlateLocation(showing: PlaceOfShowing): Configuration.PlateLocation {
        return when(showing) {
            PlaceOfShowing.READ_MAIL -> Configuration.PlateLocation.MAIL_READ
            PlaceOfShowing.INSIDE_THREAD -> Configuration.PlateLocation.INSIDE_THREAD
        }
    }

    private fun isGooglePayAvailable(merchantId: String?): Boolean {
        return isGooglePayEnabled(merchantId) && configuration.googlePayPaymentPlatesConfig.isEnabled
    }

    protected open fun openPaymentUrl(paymentUrl: String) =
            openUrl(buildPaymentUrl(paymentUrl))

    private fun startGooglePayPayment(meta: MailPaymentsMeta) {
        googlePayHelper.showPaymentDialog(meta.amount!!, meta.merchantId, meta.receiver!!,
                infoProvider.getAmountText(), infoProvider.getOrderId().orEmpty(), infoProvider.getUrl().orEmpty(),
                fromAnalyticsValue, configuration.googlePayPaymentPlatesConfig.isTestMode,
                buildPaymentId(meta), buildPaymentBundle(meta))
    }

    protected open fun buildPaymentUrl(paymentUrl: String) =
            paymentUrl.appendFromParam()


    protected open fun openUrl(url: String) {
        platesNavigator.openPaymentPage(url)
    }

    /**
     * Parses the string as a Uri and passes the key from and fromAnalyticsValue to
     * UriUtils.replaceQueryParameter. That value reads the view, so getView must be usable here.
     */
    private fun String.appendFromParam(): String {
        val fromAnalyticsValue = fromAnalyticsValue
        val uri = Uri.parse(this)
        val newUri = UriUtils.replaceQueryParameter(uri, "from", fromAnalyticsValue)
        return newUri.toString()
    }

    /**
     * Comes from the current mailbox profile's login, not from payment metadata.
     */
    override val title: String get() =
            dataManager.mailboxContext.profile.login

    /**
     * Builds a static map URL from the redesign config's map URL and zoom, the meta, the requested
     * size and the constant 2. Returns an empty string without metadata.
     */
    override fun formatMessage(width: Int, height: Int): String {
        paymentsMeta?.let { meta ->
            val redesignPaymentPlatesConfig = configuration.redesignPaymentPlatesConfig
            return MapUrlProvider.buildStaticMapUrl(redesignPaymentPlatesConfig.mapUrl,
                    redesignPaymentPlatesConfig.zoom, meta, width, height, 2)
        }
        return ""
    }

    override fun onRefresh() {
        log.i("onMapClicked!")
        paymentsMeta?.let { meta ->
            val geoUri = MapUrlProvider.buildGeoUri(meta)
            getView().openMap(geoUri)
            analytics.onRedesignedPaymentPlateMapClicked(paymentMethod, payee, placeOfShowingName)
        }
    }

    protected val placeOfShowingName: String
        get() = placeOfShowing.toString()

    /**
     * AWAITING and SUCCESS map directly. Any other status value gets Default, carrying the action
     * view from getActionView.
     */
    protected fun getPaymentStatus(meta: MailPaymentsMeta): PlatePaymentStatus {
        return when (meta.status) {
            MailPaymentsMeta.Status.AWAITING -> PlatePaymentStatus.Awaiting
            MailPaymentsMeta.Status.SUCCESS -> PlatePaymentStatus.Success
            else -> PlatePaymentStatus.Default(getActionView(meta))
        }
    }

    /**
     * With Google Pay available, the result is the Google Pay button if canPayWithGooglePay holds.
     * It is UnknownYet while the helper does not report Google Pay available, and the ordinary
     * button otherwise. Without availability it is always the ordinary button.
     */
    protected fun getActionView(meta: MailPaymentsMeta): PlatePaymentStatus.ActionView {
        return if (isGooglePayAvailable(meta.merchantId)) {
            when {
                canPayWithGooglePay(meta) ->
                    PlatePaymentStatus.ActionView.GooglePayButton
                !googlePayHelper.isGooglePayAvailable() ->
                    PlatePaymentStatus.ActionView.UnknownYet
                else ->
                    PlatePaymentStatus.ActionView.TraditionalPayButton(getPayActionTitle(meta))
            }
        } else {
            PlatePaymentStatus.ActionView.TraditionalPayButton(getPayActionTitle(meta))
        }
    }

    protected open fun getPayActionTitle(meta: MailPaymentsMeta): Int {
        return R.string.pay_action
    }

    protected fun getFormattedString(resId: Int, vararg formatArgs: Any): String {
        return context.getString(resId, *formatArgs)
    }

    /**
     * Strips a zero fraction, then applies the rubles string: "150.00" becomes "150" before
     * formatting, while "150.50" keeps its fraction. Blank input is returned unchanged.
     */
    protected fun formatAmount(rawAmount: String): String {
        val amount = stripZeroFraction(rawAmount)
        return if (amount.isNotBlank()) {
            getFormattedString(R.string.payment_plate_amount_in_rubles, amount)
        } else {
            rawAmount
        }
    }

    /**
     * Uses the toPlateLocation extension rather than getPlateLocation, and checks the redesign
     * config, not the Google Pay one.
     */
    protected fun isPlateEnabledForLocation(): Boolean {
        val location = placeOfShowing.toPlateLocation()
        return configuration.redesignPaymentPlatesConfig.isInLocations(location)
    }

    /**
     * Each call returns a new list seeded with one SecureChip, which callers may extend.
     */
    protected fun createChips(): MutableList<Chip> = mutableListOf<Chip>(SecureChip())

    protected fun isMapPlateEnabled(meta: MailPaymentsMeta): Boolean =
            MapUrlProvider.hasCoordinates(meta) && configuration.redesignPaymentPlatesConfig.isEnabled

    /**
     * True only when dateDeadlineDiscount parses to a future time and amountWithDiscount is
     * non-blank.
     */
    protected fun hasReceiptLink(meta: MailPaymentsMeta): Boolean {
        val validDeadLineDiscount = meta.dateDeadlineDiscount?.takeIf { isNotExpired(it) }
        return validDeadLineDiscount != null && !meta.amountWithDiscount.isNullOrBlank()
    }

    /**
     * Treats the string as Unix seconds, and non-numeric input counts as expired. With a deadline
     * of 1000, a current time of 999 gives true and 1000 gives false.
     */
    protected fun isNotExpired(timeInSeconds: String): Boolean {
        val deadline = timeInSeconds.toLongOrNull() ?: return false
        return System.currentTimeMillis() / 1000 < deadline
    }

    private fun stripZeroFraction(rawValue: String): String {
        if (rawValue.isBlank()) {
            return rawValue
        }
        val dotIndex = rawValue.indexOf('.')
        // Cuts at the first dot only when the rest parses as the Int 0. "12.0" and "12.00" become
        // "12". "12.5", "12." and "12.0a" stay unchanged because toIntOrNull is not 0 for them.
        if (dotIndex >= 0 && rawValue.substring(dotIndex + 1).toIntOrNull() == 0) {
            return rawValue.substring(0, dotIndex)
        }
        return rawValue
    }

    private fun getPaymentUrlExtra(bundle: Bundle?): String? {
        return bundle?.getString("payment_url_extra")
    }

    /**
     * Combines the concrete subclass name with the URL hash, so the same URL in the same subclass
     * gives the same id on every call.
     */
    private fun buildPaymentId(meta: MailPaymentsMeta) =
            "${javaClass.simpleName}_${meta.paymentURL.hashCode()}"

    /**
     * This key must match the one read in getPaymentUrlExtra, or onAlternativePaymentFailed finds
     * no URL.
     */
    private fun buildPaymentBundle(meta: MailPaymentsMeta) =
            ("payment_url_extra" to meta.paymentURL).toBundle()

    /**
     * Computed on every read. Non-redesigned views always give OLD_PLATES, and redesigned ones
     * split on READ_MAIL versus any other place.
     */
    private val fromAnalyticsValue: String
        get() =
            if (getView().isRedesigned) {
                if (placeOfShowing == PlaceOfShowing.READ_MAIL) {
                    FromAnalytics.REDESIGNED_PLATE_MAIL_READ.value
                } else {
                    FromAnalytics.REDESIGNED_PLATE_INSIDE_THREAD.value
                }
            } else {
                FromAnalytics.OLD_PLATES.value
            }

    private enum class FromAnalytics(val value: String) {

        OLD_PLATES("die"),
        REDESIGNED_PLATE_MAIL_READ("redesigned_die_mail_read"),
        REDESIGNED_PLATE_INSIDE_THREAD("redesigned_die_thread")
    }

    /**
     * The fallbacks keep analytics arguments non-null when no metadata is loaded.
     */
    protected val paymentMethod: String
        get() = paymentsMeta?.merchantId ?: "unknown"

    protected val payee: String
        get() = paymentsMeta?.provider ?: "unknown"

    protected val accountEmail: String
        get() = infoProvider.getAmountText()

    protected val statusName: String
        get() = paymentsMeta?.status?.toString() ?: "UNKNOWN"
}
