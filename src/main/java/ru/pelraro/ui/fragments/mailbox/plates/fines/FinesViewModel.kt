/*
 * Immutable data for the fines plate, with a chained Builder that fills in defaults. Each setter
 * stores one value and returns the same Builder. build copies the current values into a new model,
 * so one Builder can produce several models. Fields that are never set keep the Builder's
 * defaults: an empty amount, nulls for the optional texts, false for the flags, the EXTENDED skin
 * and a Default payment status.
 */
package ru.pelraro.ui.fragments.mailbox.plates.fines

import ru.pelraro.config.Configuration
import ru.pelraro.ui.fragments.mailbox.plates.PlatePaymentStatus

data class FinesViewModel(
    val withDiscount: Boolean,
    val amount: String,
    val amountWithDiscount: String?,
    val documentNumber: String?,
    val description: String?,
    val violationPlace: String?,
    val discountDeadline: String?,
    val showPhotosEnabled: Boolean,
    val skin: Configuration.GibddPlateSkin,
    val paymentStatus: PlatePaymentStatus,
    val hasPaymentReceipt: Boolean,
    val showExpanded: Boolean
) {
    companion object {
        /**
         * Mutable and not synchronized; each build reads whatever values were last set.
         */
        class Builder {
            private var withDiscount: Boolean = false
            /**
             * An empty string rather than null, because the model's amount is non-nullable.
             */
            private var amount: String = ""
            private var amountWithDiscount: String? = null
            private var documentNumber: String? = null
            private var description: String? = null
            private var violationPlace: String? = null
            /**
             * Only the setter can make this non-null; it accepts no null, so leaving it unset is
             * the only way to keep null.
             */
            private var discountDeadline: String? = null
            private var showPhotosEnabled = false
            /**
             * A skin that is never set falls back to EXTENDED.
             */
            private var skin: Configuration.GibddPlateSkin = Configuration.GibddPlateSkin.EXTENDED
            /**
             * Each new Builder gets its own Default instance as the initial status.
             */
            private var paymentStatus: PlatePaymentStatus = PlatePaymentStatus.Default()
            private var hasPaymentReceipt: Boolean = false
            private var showExpanded: Boolean = false

            fun setWithDiscount(withDiscount: Boolean) = apply {
                this.withDiscount = withDiscount
            }

            fun setAmount(amount: String) = apply {
                this.amount = amount
            }

            fun setAmountWithDiscount(amountWithDiscount: String?) = apply {
                this.amountWithDiscount = amountWithDiscount
            }

            fun setDocumentNumber(documentNumber: String?) = apply {
                this.documentNumber = documentNumber
            }

            fun setDescription(description: String?) = apply {
                this.description = description
            }

            fun setViolationPlace(violationPlace: String?) = apply {
                this.violationPlace = violationPlace
            }

            fun setDiscountDeadline(discountDeadline: String) = apply {
                this.discountDeadline = discountDeadline
            }

            fun setShowPhotosEnabled(showPhotosEnabled: Boolean) = apply {
                this.showPhotosEnabled = showPhotosEnabled
            }

            fun setSkin(skin: Configuration.GibddPlateSkin) = apply {
                this.skin = skin
            }

            fun setPaymentStatus(status: PlatePaymentStatus) = apply {
                this.paymentStatus = status
            }

            fun setHasPaymentReceipt(hasPaymentReceipt: Boolean) = apply {
                this.hasPaymentReceipt = hasPaymentReceipt
            }

            fun setShowExpanded(showExpanded: Boolean) = apply {
                this.showExpanded = showExpanded
            }

            /**
             * Arguments are positional and must follow the constructor's order; swapping two
             * same-typed fields, such as description and violationPlace, would still compile but
             * put the values in the wrong fields.
             */
            fun build(): FinesViewModel = FinesViewModel(
                withDiscount,
                amount,
                amountWithDiscount,
                documentNumber,
                description,
                violationPlace,
                discountDeadline,
                showPhotosEnabled,
                skin,
                paymentStatus,
                hasPaymentReceipt,
                showExpanded
            )
        }
    }
}
