/*
 * Presents a fines payment plate for a letter in one of two layouts. When a payable plate expands,
 * setExpanded either builds a RedesignViewModel (amounts chosen by status, chips, detail rows and
 * photos) and passes it to view.showRedesign, or fills a FinesViewModel builder and binds it to
 * the older plate. Each user-facing handler does one view or navigation action and then sends a
 * matching analytics event with the same context fields. paymentsMeta is shared state: onDestroy
 * reloads it from infoProvider and then redraws whichever layout the view reports as active. The
 * bundle flag "extra_is_fines_view_content_expanded" is also shared: the state callbacks copy it
 * in and out, and the older plate reads it when it is built.
 */
package ru.pelraro.ui.fragments.mailbox.plates.fines

import android.content.Context
import android.os.Bundle
import com.my.mail.R
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import ru.pelraro.config.Configuration
import ru.pelraro.googlepay.ui.GooglePayHelper
import ru.pelraro.interactor.InteractorFactory
import ru.pelraro.logic.content.MailPaymentsMeta
import ru.pelraro.logic.content.PayFromLetterPlate
import ru.pelraro.ui.fragments.mailbox.plates.AbstractPlatePresenter
import ru.pelraro.ui.fragments.mailbox.plates.PlaceOfShowing
import ru.pelraro.ui.fragments.mailbox.plates.PlatePaymentStatus
import ru.pelraro.ui.fragments.mailbox.plates.PlatePresenter
import ru.pelraro.ui.fragments.mailbox.plates.navigation.PlatesNavigator
import ru.pelraro.ui.fragments.mailbox.plates.redesign.RedesignViewModel
import ru.pelraro.ui.fragments.mailbox.plates.redesign.chip.Chip
import ru.pelraro.ui.fragments.mailbox.plates.redesign.chip.DiscountUntilChip
import ru.pelraro.ui.fragments.mailbox.plates.redesign.chip.ExpiredChip
import ru.pelraro.ui.fragments.mailbox.plates.redesign.chip.InProgressChip
import ru.pelraro.ui.fragments.mailbox.plates.redesign.chip.PaidChip
import ru.pelraro.util.log.Level
import ru.pelraro.util.log.Log
import ru.pelraro.util.log.LogConfig
import ru.pelraro.utils.runIfBothNotNull

/**
 * paymentsMeta, bundle, configuration and analytics are not declared here and come from the
 * supertypes. Every analytics call passes the same context fields.
 */
@LogConfig(logLevel = Level.D, logTag = "FinesViewPresenterImpl")
open class FinesViewPresenterImpl(
    private val view: FinesViewPresenter.View,
    infoProvider: PlatePresenter.InfoProvider,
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
    interactorFactory,
), FinesViewPresenter {

    /**
     * A finer split of the payment status, used only by buildPaymentBundle to decide which amount
     * is shown and which one, if any, is struck through.
     */
    enum class PaymentStatusDetailed {
        CAN_BE_PAID_WITH_DISCOUNT,
        CAN_BE_PAID_WITHOUT_DISCOUNT,
        IN_PROGRESS_WITH_DISCOUNT,
        IN_PROGRESS_WITHOUT_DISCOUNT,
        ALREADY_PAID,
    }

    /**
     * Returns the view passed to the constructor, the same object that initGooglePay() yields.
     */
    override fun getView(): PlatePresenter.View {
        return initGooglePay()
    }

    /**
     * True only for the skin string of PayFromLetterPlate.FINES_VIEW.
     */
    override fun isDismissed(skin: String): Boolean = skin == PayFromLetterPlate.FINES_VIEW.skin

    /**
     * Adds to the base check that detailedURL and amount must both be non-blank, so every path
     * gated by this method can rely on amount being present.
     */
    override fun isPaymentAvailable(meta: MailPaymentsMeta): Boolean {
        return super.isPaymentAvailable(meta) &&
                !meta.detailedURL.isNullOrBlank() &&
                !meta.amount.isNullOrBlank()
    }

    override fun setExpanded(expanded: Boolean) {
        // The base expansion runs first. Then, only when paymentsMeta is set and payable, the
        // layout is chosen: isPlateEnabledForLocation() selects the redesigned plate through
        // buildPaymentId, and otherwise the older plate is used through startGooglePayPayment.
        super.setExpanded(expanded)
        paymentsMeta?.let { meta ->
            if (isPaymentAvailable(meta)) {
                if (isPlateEnabledForLocation()) {
                    buildPaymentId(meta)
                } else {
                    startGooglePayPayment(meta)
                }
            }
        }
    }

    private fun startGooglePayPayment(meta: MailPaymentsMeta) {
        val plateBuilder = FinesViewModel.Companion.Builder()
        // Nothing is bound or reported when amount is null. The expanded flag is read from the
        // bundle and defaults to false, so a value stored by the state callbacks decides the
        // initial expansion.
        meta.amount?.let { amount ->
            val skinOfPlate = configuration.gibddPlateSkin
            plateBuilder
                .setAmount(amount)
                .setAmountWithDiscount(meta.amountWithDiscount)
                .setDiscountDeadline(formatDate(meta.dateDeadlineDiscount))
                .setDescription(meta.articleKoapDescription)
                .setDocumentNumber(meta.CTC)
                .setViolationPlace(meta.violationPlace)
                .setSkin(skinOfPlate)
                .setShowPhotosEnabled(meta.photos.isNotEmpty())
                .setPaymentStatus(status = getPaymentStatus(meta))
                .setHasPaymentReceipt(!meta.linkReceiptPaid.isNullOrBlank())
                .setShowExpanded(bundle.getBoolean("extra_is_fines_view_content_expanded", false))
                .setWithDiscount(hasReceiptLink(meta))
            // For a successful payment with a discount deadline, this overrides the earlier
            // setWithDiscount. The discount counts only if amountWithDiscount is non-blank and the
            // payment time in epoch seconds is before the deadline; the current time is used when
            // doneDate is null. Example: doneDate "100" with deadline "200" gives true, and
            // doneDate "300" gives false.
            val dateDeadlineDiscount = meta.dateDeadlineDiscount
            if (meta.status == MailPaymentsMeta.Status.SUCCESS && dateDeadlineDiscount != null) {
                val paidInTime =
                    (meta.doneDate ?: "${System.currentTimeMillis() / 1000}")
                        .toLong() < dateDeadlineDiscount.toLong()
                plateBuilder.setWithDiscount(
                    !meta.amountWithDiscount.isNullOrBlank() &&
                            paidInTime
                )
            }
            // The model is bound only after the builder is complete, and the shown event is sent
            // once for each binding.
            initGooglePay().bindModel(plateBuilder.build())
            analytics.onFinesViewShown(
                paymentMethod,
                getSkinName(),
                accountEmail,
                statusName,
                title,
                placeOfShowingName
            )
        }
    }

    /**
     * Builds the redesigned model and shows it, then reports its shape: the number of chips, the
     * number of detail rows (0 when the map is null), the number of photos, and whether the map
     * and the receipt link apply.
     */
    private fun buildPaymentId(meta: MailPaymentsMeta) {
        val model = buildPaymentBundle(meta)
        initGooglePay().showRedesign(model)
        analytics.onRedesignedPaymentPlateShown(
            paymentMethod,
            payee,
            statusName,
            placeOfShowingName,
            isMapPlateEnabled(meta),
            model.chips.count(),
            model.keyValuePairs?.size ?: 0,
            model.photos.countPhotos(),
            hasReceiptLink(meta)
        )

    }

    /**
     * Counts photos for analytics. Both authentication variants count their URL list, and Disabled
     * or any other variant counts as 0.
     */
    private fun RedesignViewModel.Photos.countPhotos(): Int {
        return when (this) {
            is RedesignViewModel.Photos.NoAuth -> urls.size
            is RedesignViewModel.Photos.WithAuth -> urls.size
            else -> 0
        }
    }

    private fun buildPaymentBundle(meta: MailPaymentsMeta): RedesignViewModel {
        // Chooses the displayed amount and the struck-through one. Example: with amount "1000" and
        // amountWithDiscount "500", a discount variant shows 500 with 1000 struck out, while a
        // non-discount variant shows 1000 with nothing struck out. A missing primary amount
        // becomes an empty string before formatting.
        val (payableValue, payableDiscountValue) = when (getPaymentStatusDetailed(meta)) {
            PaymentStatusDetailed.CAN_BE_PAID_WITH_DISCOUNT ->
                Pair(meta.amountWithDiscount ?: "", meta.amount)
            PaymentStatusDetailed.CAN_BE_PAID_WITHOUT_DISCOUNT ->
                Pair(meta.amount ?: "", null)
            PaymentStatusDetailed.IN_PROGRESS_WITH_DISCOUNT ->
                Pair(meta.amountWithDiscount ?: "", meta.amount)
            PaymentStatusDetailed.IN_PROGRESS_WITHOUT_DISCOUNT ->
                Pair(meta.amount ?: "", null)
            // A paid fine shows whatever getPayableValue decides was charged, and never a
            // strikethrough.
            PaymentStatusDetailed.ALREADY_PAID ->
                Pair(getPayableValue(meta), null)
        }

        return RedesignViewModel(
            background = getBackground(meta),
            withMap = isMapPlateEnabled(meta),
            amount = formatAmount(payableValue),
            strikethroughAmount = payableDiscountValue?.let { formatAmount(it) },
            logo = R.drawable.ic_police_round,
            description = getFormattedString(R.string.fines_view_description),
            chips = buildChips(meta),
            paymentStatus = getPaymentStatus(meta),
            allowChangePaymentMethod = canPayWithGooglePay(meta),
            keyValuePairs = buildDetailsMap(meta),
            photos = buildPhotos(meta),
            hasReceiptPaid = !meta.linkReceiptPaid.isNullOrBlank()
        )
    }

    /**
     * When hasReceiptLink(meta) holds, the action label switches to the discount one; otherwise
     * the base title is kept.
     */
    override fun getPayActionTitle(meta: MailPaymentsMeta): Int {
        return if (hasReceiptLink(meta)) {
            R.string.pay_with_discount_action
        } else {
            super.getPayActionTitle(meta)
        }
    }

    private fun getBackground(meta: MailPaymentsMeta) =
        if (isAlertState(meta)) RedesignViewModel.Background.ALERT else RedesignViewModel.Background.ORDINARY

    /**
     * The ALERT background appears only while the fine is in the Default payment status and its
     * dateDeadline has passed according to isNotExpired.
     */
    private fun isAlertState(meta: MailPaymentsMeta): Boolean {
        return getPaymentStatus(meta) is PlatePaymentStatus.Default && hasExpiredDiscount(meta)
    }

    private fun getPaymentStatusDetailed(meta: MailPaymentsMeta): PaymentStatusDetailed {
        val status = getPaymentStatus(meta)
        // Awaiting and Success map directly, and every other status, Default included, falls into
        // the payable variants. In both the in-progress and payable branches, hasReceiptLink(meta)
        // picks the discount variant.
        return if (status == PlatePaymentStatus.Awaiting) {
            if (hasReceiptLink(meta)) {
                PaymentStatusDetailed.IN_PROGRESS_WITH_DISCOUNT
            } else {
                PaymentStatusDetailed.IN_PROGRESS_WITHOUT_DISCOUNT
            }
        } else if (status == PlatePaymentStatus.Success) {
            PaymentStatusDetailed.ALREADY_PAID
        } else {
            if (hasReceiptLink(meta)) {
                PaymentStatusDetailed.CAN_BE_PAID_WITH_DISCOUNT
            } else {
                PaymentStatusDetailed.CAN_BE_PAID_WITHOUT_DISCOUNT
            }
        }
    }

    // The discounted amount applies only if the fine was paid before the discount deadline
    private fun getPayableValue(meta: MailPaymentsMeta): String {
        // A blank deadline or a blank discounted amount goes straight to the full amount. When
        // doneDate is missing or non-numeric, the current time in seconds is used instead.
        // Example: with deadline "200" and discounted "500", doneDate "150" returns "500", and
        // doneDate "250" returns amount.
        meta.dateDeadlineDiscount?.let { dateDeadline ->
            val payableValue = meta.amountWithDiscount
            if (dateDeadline.isNotBlank() && !payableValue.isNullOrBlank()) {
                val doneTIme = meta.doneDate?.toLongOrNull() ?: System.currentTimeMillis() / 1000
                val payableWithDiscount = doneTIme < dateDeadline.toLong()
                if (payableWithDiscount) {
                    return payableValue
                }
            }
        }
        // amount is non-null here because both callers of buildPaymentBundle first pass
        // isPaymentAvailable, which requires it to be non-blank.
        return meta.amount!!
    }

    private fun buildChips(meta: MailPaymentsMeta): MutableList<Chip> {
        // Status chips are inserted at the front of the base chips from createChips(), so they
        // always lead the row: discount chips for Default, InProgressChip for Awaiting and
        // PaidChip for Success.
        val standardChips = createChips()
        when (getPaymentStatus(meta)) {
            is PlatePaymentStatus.Default -> {
                standardChips.addAll(0, buildDiscountChips(meta))
            }
            PlatePaymentStatus.Awaiting -> {
                standardChips.add(0, InProgressChip())

            }
            PlatePaymentStatus.Success -> {
                standardChips.add(0, PaidChip())
            }
        }
        return standardChips
    }

    private fun buildDiscountChips(meta: MailPaymentsMeta): List<Chip> {
        // Each chip is inserted at index 0, so when both apply the order becomes DiscountUntilChip
        // first, then ExpiredChip. The discount deadline string is parsed to Long for the chip.
        return mutableListOf<Chip>().apply {
            if (hasExpiredDiscount(meta)) {
                add(0, ExpiredChip())
            }
            if (hasReceiptLink(meta)) {
                add(0, DiscountUntilChip(meta.dateDeadlineDiscount!!.toLong()))
            }
        }
    }

    private fun buildDetailsMap(meta: MailPaymentsMeta): LinkedHashMap<String, String> {
        // A linked map keeps insertion order, so rows appear as violation date, car number,
        // violation, address, and each row is added only when its value is present. The date row
        // needs an all-digit timestamp, so "12345" is kept while "12.03" is skipped.
        return linkedMapOf<String, String>().apply {
            if (isDigitsOnly(meta.dateViolation)) {
                put(
                    getFormattedString(R.string.fines_view_violation_date),
                    formatDateWithMonth(meta.dateViolation)
                )
            }
            if (!meta.carNumber.isNullOrBlank()) {
                put(
                    getFormattedString(R.string.fines_view_car_number),
                    meta.carNumber!!
                )
            }
            if (!meta.articleKoapDescription.isNullOrBlank()) {
                put(
                    getFormattedString(R.string.fines_view_violation),
                    meta.articleKoapDescription!!
                )
            }
            if (!meta.violationPlace.isNullOrBlank()) {
                put(
                    getFormattedString(R.string.fines_view_address),
                    meta.violationPlace!!
                )
            }
        }
    }

    private fun buildPhotos(meta: MailPaymentsMeta): RedesignViewModel.Photos {
        val config = configuration.redesignPaymentPlatesConfig
        val photosConfig = config.photosConfig
        // No photos always gives Disabled. Otherwise the configured photosConfig chooses between
        // the two photo variants, and any other setting disables photos.
        return if (meta.photos.isEmpty()) {
            RedesignViewModel.Photos.Disabled
        } else if (photosConfig == Configuration.RedesignPaymentPlatesConfig.PhotosConfig.NO_AUTH) {
            RedesignViewModel.Photos.NoAuth(meta.photos)
        } else if (photosConfig == Configuration.RedesignPaymentPlatesConfig.PhotosConfig.WITH_AUTH) {
            RedesignViewModel.Photos.WithAuth(meta.photos)
        } else {
            RedesignViewModel.Photos.Disabled
        }
    }

    override fun onCloseClicked() {
        // Opens the payment flow for the current meta, if there is one. The pay-button event is
        // sent even when paymentsMeta is null.
        paymentsMeta?.let { meta ->
            openPayment(meta)
        }
        analytics.onFinesViewPayButtonClicked(
            paymentMethod,
            getSkinName(),
            accountEmail,
            statusName,
            title,
            placeOfShowingName
        )
    }

    override fun onViewCreated() {
        // A visible view is refreshed and logged as collapsed. A hidden one has its keyboard
        // hidden and is logged as expanded.
        if (initGooglePay().isVisible) {
            getFromAnalyticsValue()
        } else {
            refreshPlate()
        }
    }

    private fun refreshPlate() {
        initGooglePay().hideKeyboard()
        analytics.onFinesViewExpanded(
            paymentMethod,
            getSkinName(),
            accountEmail,
            statusName,
            title,
            placeOfShowingName
        )
    }

    private fun getFromAnalyticsValue() {
        initGooglePay().refresh()
        analytics.onFinesViewCollapsed(
            paymentMethod,
            getSkinName(),
            accountEmail,
            statusName,
            title,
            placeOfShowingName
        )
    }

    override fun onStart() {
        // Resets infoProvider before reporting the status-update event.
        infoProvider.reset()
        analytics.onFinesViewUpdateStatusClicked(
            paymentMethod,
            getSkinName(),
            accountEmail,
            statusName,
            title,
            placeOfShowingName
        )
    }

    override fun onStop() {
        // A non-blank receipt URL is passed to view.showMessage; otherwise only a warning is
        // logged. The receipt event is sent in both cases.
        val url = paymentsMeta?.linkReceiptPaid
        if (!url.isNullOrBlank()) {
            log.i("Opening link receipt paid in browser")
            initGooglePay().showMessage(url)
        } else {
            log.w("Link receipt paid is null or blank!")
        }
        analytics.onFinesViewShowPaymentReceiptClicked(
            paymentMethod,
            getSkinName(),
            accountEmail,
            statusName,
            title,
            placeOfShowingName
        )
    }

    override fun onPayButtonClicked() {
        // Passes the meta photo list to the view. The photos event is sent even without meta.
        paymentsMeta?.let { meta ->
            initGooglePay().openPhotos(meta.photos)
        }
        analytics.onFinesViewShowPhotosClicked(
            paymentMethod,
            getSkinName(),
            accountEmail,
            statusName,
            title,
            placeOfShowingName
        )
    }

    override fun onDetailsClicked() {
        // Opens the fines-check URL taken from configuration.
        val finesStatus = configuration.gibddPlateCheckFinesUrl
        openUrl(finesStatus)
        analytics.onFinesViewCheckFinesClicked(
            paymentMethod,
            getSkinName(),
            accountEmail,
            statusName,
            title,
            placeOfShowingName
        )
    }

    override fun onPause() {
        // Opens detailedURL only when both the meta and the URL exist.
        paymentsMeta?.detailedURL?.let { openUrl(it) }
        analytics.onFinesViewFindOutMoreClicked(
            paymentMethod,
            getSkinName(),
            accountEmail,
            statusName,
            title,
            placeOfShowingName
        )
    }

    override fun onRestoreState(out: Bundle) {
        // While the view reports isLoading, its current visibility is stored in the bundle first.
        // The bundle value, false if never set, is then written to out under the same key.
        if (initGooglePay().isLoading) {
            bundle.putBoolean("extra_is_fines_view_content_expanded", initGooglePay().isVisible)
        }
        out.putBoolean(
            "extra_is_fines_view_content_expanded",
            bundle.getBoolean("extra_is_fines_view_content_expanded", false)
        )
    }

    override fun onSaveState(state: Bundle) {
        // Copies the expanded flag from state into the shared bundle, defaulting to false, so a
        // later startGooglePayPayment reads it through setShowExpanded.
        bundle.putBoolean(
            "extra_is_fines_view_content_expanded",
            state.getBoolean("extra_is_fines_view_content_expanded", false)
        )
    }

    override fun onDestroy() {
        // The old status is captured before paymentsMeta is replaced, so refreshOldPlate can
        // detect transitions. isLoading takes precedence over isEnabled, and when neither holds
        // only the reload happens.
        val oldStatus = paymentsMeta?.status
        paymentsMeta = infoProvider.getPaymentsMeta()
        log.i("Calling refreshViewState, old status = $oldStatus, new status = ${paymentsMeta?.status}")
        if (initGooglePay().isLoading) {
            log.i("Refreshing old plate")
            refreshOldPlate(oldStatus)
        } else if (initGooglePay().isEnabled) {
            log.i("Refreshing redesigned plate")
            paymentsMeta?.let { meta ->
                if (isPaymentAvailable(meta)) {
                    val model = buildPaymentBundle(meta)
                    // This path rebuilds and reshows the whole redesigned model but sends no
                    // analytics, unlike buildPaymentId.
                    initGooglePay().showRedesign(model)
                }
            }
        }
    }

    private fun refreshOldPlate(oldStatus: MailPaymentsMeta.Status?) {
        paymentsMeta?.let { meta ->
            if (isPaymentAvailable(meta)) {
                // Each status updates the older plate differently, and any status not listed
                // leaves it unchanged.
                when (meta.status) {
                    MailPaymentsMeta.Status.AWAITING -> {
                        initGooglePay().refreshView()
                    }
                    MailPaymentsMeta.Status.ERROR -> {
                        initGooglePay().updateActionView(meta.photos.isNotEmpty(), getActionView(meta))
                        // The failure message appears only on the transition into ERROR, so
                        // repeated refreshes while still failing stay silent.
                        if (oldStatus != MailPaymentsMeta.Status.ERROR) {
                            initGooglePay().showErrorMessage(R.string.mailview_plate_payment_failed)
                        }
                    }
                    MailPaymentsMeta.Status.DEFAULT -> {
                        initGooglePay().updateActionView(meta.photos.isNotEmpty(), getActionView(meta))
                    }
                    MailPaymentsMeta.Status.SUCCESS -> {
                        // Unlike startGooglePayPayment, there is no current-time fallback: the
                        // flag stays false unless both doneDate and the deadline exist. The infix
                        // and evaluates both operands. Example: done "100", deadline "200" and
                        // discounted "500" give true.
                        var payableWithDiscount = false
                        runIfBothNotNull(
                            paymentsMeta?.doneDate,
                            paymentsMeta?.dateDeadlineDiscount
                        ) { doneDate, dateDeadlineDiscount ->
                            payableWithDiscount = !paymentsMeta?.amountWithDiscount.isNullOrBlank() and
                                    (doneDate.toLong() < dateDeadlineDiscount.toLong())
                        }
                        initGooglePay().setExpandedState(!meta.linkReceiptPaid.isNullOrBlank(), payableWithDiscount)
                    }
                    else -> {
                        // do nothing
                    }
                }
                // The change event is sent only when an earlier status was known and differs from
                // the new one, so the first load never reports a change.
                if (oldStatus != null) {
                    if (meta.status != oldStatus) {
                        sendStatusChanged(oldStatus, meta.status)
                    }
                }
            }
        }
    }

    /**
     * Unlike the other events, statusName is not passed; the old and new statuses go in as their
     * string forms.
     */
    private fun sendStatusChanged(oldStatus: MailPaymentsMeta.Status, status: MailPaymentsMeta.Status) {
        analytics.onFinesViewPaymentStatusChanged(
            paymentMethod,
            getSkinName(),
            accountEmail,
            title,
            oldStatus.toString(),
            status.toString(),
            placeOfShowingName
        )
    }

    /**
     * Checks dateDeadline, not dateDeadlineDiscount, and treats a missing or blank deadline as not
     * expired.
     */
    private fun hasExpiredDiscount(meta: MailPaymentsMeta): Boolean {
        val dateDeadline = meta.dateDeadline
        return !dateDeadline.isNullOrBlank() && !isNotExpired(dateDeadline)
    }

    /**
     * Null, empty and blank values fail, so "" and "  " are rejected along with "12.03".
     */
    private fun isDigitsOnly(value: String?): Boolean {
        return !value.isNullOrBlank() && value.all { it.isDigit() }
    }

    // Dates come as seconds since the epoch
    private fun formatDate(date: String?): String {
        // A null or non-numeric value yields an empty string. Seconds are multiplied by 1000 for
        // Date, so 86400 becomes 86400000 ms, and the output follows the default locale and time
        // zone.
        date?.toLongOrNull()?.let { dateLong ->
            val formatter = SimpleDateFormat("dd.MM.yyyy", Locale.getDefault())
            return formatter.format(Date(dateLong * 1000))
        }
        return ""
    }

    private fun formatDateWithMonth(date: String?): String {
        // Uses the same seconds-to-milliseconds conversion and empty fallback as formatDate, but
        // with an abbreviated month name. Any periods in the result, such as those some locales
        // put after short month names, are removed.
        date?.toLongOrNull()?.let { dateLong ->
            return SimpleDateFormat("dd MMM yyyy", Locale.getDefault())
                .format(Date(dateLong * 1000))
                .replace(".", "")
        }
        return ""
    }

    /**
     * The analytics skin label is the string form of the configured gibddPlateSkin.
     */
    private fun getSkinName(): String = configuration.gibddPlateSkin.toString()

    /**
     * Returns the constructor view unchanged, and every view call in this class goes through it.
     */
    fun initGooglePay(): FinesViewPresenter.View = view

    companion object {
        /**
         * A single logger shared by all instances, used for the refresh and receipt messages.
         */
        private val log = Log.getLog(FinesViewPresenterImpl::class.java)
    }
}
