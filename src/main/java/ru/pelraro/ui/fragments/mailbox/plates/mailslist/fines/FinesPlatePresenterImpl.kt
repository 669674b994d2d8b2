/*
 * Turns payment meta into a FinesViewModel and handles pay clicks for fines plates. buildPlateInfo
 * calls bindMeta and then assembles the title, a secondary line chosen by a priority chain, the
 * status and the amount. The amount is the discounted one while a discount applies. trackPayment
 * logs the click, then tries Google Pay and opens the payment URL if that isn't handled.
 * isSkinAllowed and isMetaValid limit plates to the FINES_VIEW skin and to merchants that
 * configuration enables and doesn't block.
 */
package ru.pelraro.ui.fragments.mailbox.plates.mailslist.fines

import com.my.mail.R

import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

import ru.pelraro.analytics.MailAppAnalytics
import ru.pelraro.config.Configuration
import ru.pelraro.googlepay.ui.GooglePayHelper
import ru.pelraro.interactor.InteractorFactory
import ru.pelraro.logic.content.DataManager
import ru.pelraro.logic.content.MailItemTransactionCategory
import ru.pelraro.logic.content.MailPaymentsMeta
import ru.pelraro.logic.content.PayFromLetterPlate
import ru.pelraro.ui.fragments.mailbox.plates.mailslist.BasePaymentsPlatePresenterImpl
import ru.pelraro.ui.fragments.mailbox.plates.mailslist.ClosePlateDelegate
import ru.pelraro.ui.fragments.mailbox.plates.navigation.PlatesNavigator

open class FinesPlatePresenterImpl(private val view: FinesPlatePresenter.View,
                                            dataManager: DataManager,
                                            closePlateDelegate: ClosePlateDelegate,
                                            configuration: Configuration,
                                            analytics: MailAppAnalytics,
                                            googlePayHelper: GooglePayHelper,
                                            platesNavigator: PlatesNavigator,
                                            interactorFactory: InteractorFactory) :
        BasePaymentsPlatePresenterImpl<FinesViewModel>(dataManager,
                closePlateDelegate,
                configuration,
                analytics,
                googlePayHelper,
                platesNavigator,
                interactorFactory), FinesPlatePresenter {

    override fun buildPlateInfo(meta: MailPaymentsMeta): FinesViewModel = buildViewModel(meta)

    open fun buildViewModel(meta: MailPaymentsMeta): FinesViewModel {
        bindMeta(meta)
        return assembleViewModel(meta)
    }

    /**
     * This is open so subclasses can change assembly; here isMapPresented is always false.
     */
    protected open fun assembleViewModel(meta: MailPaymentsMeta): FinesViewModel {
        val title = getTitle(meta)
        val secondaryLine = getSecondaryLine(meta)
        val status = meta.status
        // The discounted amount is used only when isDiscountApplicable holds, which guarantees it
        // is non-null. Otherwise meta.amount must be non-null, or !! throws.
        val amount = if (isDiscountApplicable(meta)) meta.amountWithDiscount!! else meta.amount!!
        return FinesViewModel(
                primaryLineText = title,
                secondaryLine = secondaryLine,
                paymentStatus = status,
                amount = amount,
                isMapPresented = false)
    }

    override fun trackPayment(messageId: String,
                              threadId: String?,
                              folderId: Long,
                              skin: String,
                              merchant: String,
                              receiver: String?,
                              amount: String?,
                              status: String,
                              paymentUrl: String,
                              metaType: MailPaymentsMeta.Type,
                              subject: String,
                              dateInSeconds: String) {
        // The click is logged before either payment path runs.
        analytics.onMailsListPayButtonClicked(accountLogin, messageId, skin, merchant, status)
        // A false result from handleByGooglePay means Google Pay didn't take the payment, so the
        // payment URL is opened instead.
        if (!handleByGooglePay(merchant,
                        receiver,
                        amount,
                        paymentUrl,
                        skin,
                        messageId, threadId, folderId, metaType, subject, dateInSeconds)) {
            openPaymentUrl(paymentUrl, skin)
        }
    }

    public override val transactionInfo: MailItemTransactionCategory.TransactionInfo?
        get() = MailItemTransactionCategory.FEES.getTransactionInfo()

    private fun getTitle(meta: MailPaymentsMeta): String {
        // A null or blank article description falls back to violationPlace. If both are null, the
        // title is empty.
        val primaryLineText = if (meta.articleKoapDescription.isNullOrBlank()) {
            meta.violationPlace
        } else {
            meta.articleKoapDescription
        }
        return primaryLineText ?: ""
    }

    /**
     * The first match wins, in this order: car number, driver license, CTC, numeric violation
     * date, receiver as resolution number, discount deadline, deadline. If none match, the result
     * is empty text.
     */
    private fun getSecondaryLine(meta: MailPaymentsMeta): FinesViewModel.SecondaryLine {
        if (!meta.carNumber.isNullOrBlank()) {
            val carNumber = meta.carNumber
            // With a numeric violation date, "A123BC" and "1600000000" give the car number first,
            // then the formatted date. Without one, a label comes first and the car number second.
            // Car numbers are lowercased and flagged, so small caps render them as small capitals.
            return if (isDigitsOnly(meta.dateViolation)) {
                FinesViewModel.SecondaryLine(
                        firstPart = FinesViewModel.Text(carNumber.toLowerCase(), true),
                        secondPart = FinesViewModel.Text(formatDate(meta.dateViolation)))
            } else {
                FinesViewModel.SecondaryLine(
                        firstPart = FinesViewModel.Text(view.getString(R.string.mails_list_fines_car_number)),
                        secondPart = FinesViewModel.Text(carNumber.toLowerCase(), true))
            }
        }
        if (!meta.driverLicense.isNullOrBlank()) {
            return FinesViewModel.SecondaryLine(
                    FinesViewModel.Text(view.getString(R.string.mails_list_fines_license_template, meta.driverLicense)))
        }
        if (!meta.CTC.isNullOrBlank()) {
            return FinesViewModel.SecondaryLine(
                    FinesViewModel.Text(view.getString(R.string.mails_list_fines_ctc_template, meta.CTC)))
        }
        if (isDigitsOnly(meta.dateViolation)) {
            return FinesViewModel.SecondaryLine(
                    FinesViewModel.Text(view.getString(R.string.mails_list_fines_violation_date_template, formatDate(meta.dateViolation))))
        }
        if (!meta.receiver.isNullOrBlank()) {
            return FinesViewModel.SecondaryLine(
                    FinesViewModel.Text(view.getString(R.string.mails_list_fines_resolution_number_template, meta.receiver)))
        }
        if (isDiscountApplicable(meta)) {
            return FinesViewModel.SecondaryLine(
                    FinesViewModel.Text(view.getString(R.string.mails_list_fines_pay_until_with_discount_template, formatDate(meta.dateDeadlineDiscount))))
        }
        if (isDigitsOnly(meta.dateDeadline)) {
            return FinesViewModel.SecondaryLine(
                    FinesViewModel.Text(view.getString(R.string.mails_list_fines_pay_until_template, formatDate(meta.dateDeadline))))
        }
        // Empty text leaves the first part blank and, with no second part, the end margin at 0.
        return FinesViewModel.SecondaryLine(FinesViewModel.Text(""))
    }

    private fun isDiscountApplicable(meta: MailPaymentsMeta): Boolean {
        // All three checks must pass. A discount amount of "0" or "0.00" has no non-zero digit and
        // fails.
        return hasNonZeroDigit(meta.amountWithDiscount) && !meta.dateDeadlineDiscount.isNullOrBlank() && isDeadlineInFuture(meta.dateDeadlineDiscount)
    }

    /**
     * Null, blank, or any non-digit character gives false, e.g. "12a".
     */
    private fun isDigitsOnly(s: String?) = if (s.isNullOrBlank()) false else s.all(Char::isDigit)

    private fun hasNonZeroDigit(s: String?): Boolean {
        // For example, "150.00" gives true, "0.00" gives false and null gives false.
        return s?.any { char -> char.isDigit() && char.digitToInt() > 0 } ?: false
    }

    private fun isDeadlineInFuture(s: String): Boolean {
        // Compares in seconds. A non-numeric deadline is caught and treated as not in the future.
        val currentTime = System.currentTimeMillis() / 1000
        return try {
            currentTime < s.toLong()
        } catch (e: NumberFormatException) {
            false
        }
    }

    // Dates arrive as unix time in seconds
    private fun formatDate(s: String?): String {
        // Every caller checks the value first with isDigitsOnly or with a successful parse in
        // isDeadlineInFuture, so toLong below sees digits.
        if (s.isNullOrBlank()) return ""
        val format = SimpleDateFormat("dd MMM yyyy", Locale.getDefault())
        val dateInSeconds = s.toLong() * 1000
        // Periods are stripped from the locale's formatted date, e.g. an abbreviated month "сент."
        // becomes "сент".
        return format.format(Date(dateInSeconds)).replace(".", "")
    }

    override fun isSkinAllowed(skin: String): Boolean {
        // Only an exact match with the FINES_VIEW skin is allowed.
        return PayFromLetterPlate.FINES_VIEW.getSkin() == skin
    }

    override fun isMetaValid(meta: MailPaymentsMeta): Boolean {
        // Requires the fines plate to be enabled and the merchant to be enabled and not blocked.
        return getMailsListConfig().isPlateEnabled(PayFromLetterPlate.FINES_VIEW) && getMailsListConfig().isMerchantEnabled(meta.merchantId) && !getMailsListConfig().isMerchantBlocked(meta.merchantId)
    }
}
