/*
 * Holds one payment metadata record as an immutable value, and two enums that convert between
 * constants and the strings used in JSON. The equals, hashCode and toString are written out by
 * hand and cover every constructor property in the same order, including the private remains and
 * total. Status.fromJsonValue falls back to DEFAULT for any unmatched string. Type.fromJsonValue
 * returns null instead, and MailPaymentsMetaUtils relies on that null to drop unknown types.
 * Adding a property means adding it to all three methods, or two records that differ only in that
 * property will compare equal and hash alike.
 */
package ru.pelraro.logic.content

import kotlin.jvm.JvmStatic

/**
 * The non-null properties are type, skin, show, status, merchantId, paymentURL, photos and
 * receiptData, and every other property is a nullable string. The class is final, so the type
 * check in equals matches only this exact class.
 */
class MailPaymentsMeta(
        val type: MailPaymentsMeta.Type,
        val skin: String,
        val show: Boolean,
        val status: MailPaymentsMeta.Status,
        val merchantId: String,
        val paymentURL: String,
        val detailedURL: String?,
        val amount: String?,
        val receiver: String?,
        val currency: String?,
        val description: String?,
        val address: String?,
        private val remains: String?,
        private val total: String?,
        val phone: String?,
        val period: String?,
        val payer: String?,
        val previewImage: String?,
        val linkReceipt: String?,
        val linkReceiptPaid: String?,
        val attachId: String?,
        val provider: String?,
        val providerLogo: String?,
        val rechargeThreshold: String?,
        val amountWithDiscount: String?,
        val articleKoapDescription: String?,
        val violationPlace: String?,
        val CTC: String?,
        val dateDeadline: String?,
        val dateDeadlineDiscount: String?,
        val doneDate: String?,
        val dateViolation: String?,
        val photos: List<String>,
        val latitude: String?,
        val longitude: String?,
        val carNumber: String?,
        val driverLicense: String?,
        val receiptData: LinkedHashMap<String, String>
) {

    /**
     * Returns true for the same instance, then compares each property with Kotlin's null-safe !=.
     * The first difference returns false. Two nulls count as equal.
     */
    override fun equals(other: Any?): Boolean {
        if (this === other) {
            return true
        }
        // A null or a value of any other type falls through to false.
        if (other is MailPaymentsMeta) {
            val mailPaymentsMeta = other
            // The photos comparison depends on element order. The receiptData comparison follows
            // Map equality, so two maps with the same entries are equal even if they were inserted
            // in a different order.
            if (this.type != mailPaymentsMeta.type ||
                this.skin != mailPaymentsMeta.skin ||
                this.show != mailPaymentsMeta.show ||
                this.status != mailPaymentsMeta.status ||
                this.merchantId != mailPaymentsMeta.merchantId ||
                this.paymentURL != mailPaymentsMeta.paymentURL ||
                this.detailedURL != mailPaymentsMeta.detailedURL ||
                this.amount != mailPaymentsMeta.amount ||
                this.receiver != mailPaymentsMeta.receiver ||
                this.currency != mailPaymentsMeta.currency ||
                this.description != mailPaymentsMeta.description ||
                this.address != mailPaymentsMeta.address ||
                this.remains != mailPaymentsMeta.remains ||
                this.total != mailPaymentsMeta.total ||
                this.phone != mailPaymentsMeta.phone ||
                this.period != mailPaymentsMeta.period ||
                this.payer != mailPaymentsMeta.payer ||
                this.previewImage != mailPaymentsMeta.previewImage ||
                this.linkReceipt != mailPaymentsMeta.linkReceipt ||
                this.linkReceiptPaid != mailPaymentsMeta.linkReceiptPaid ||
                this.attachId != mailPaymentsMeta.attachId ||
                this.provider != mailPaymentsMeta.provider ||
                this.providerLogo != mailPaymentsMeta.providerLogo ||
                this.rechargeThreshold != mailPaymentsMeta.rechargeThreshold ||
                this.amountWithDiscount != mailPaymentsMeta.amountWithDiscount ||
                this.articleKoapDescription != mailPaymentsMeta.articleKoapDescription ||
                this.violationPlace != mailPaymentsMeta.violationPlace ||
                this.CTC != mailPaymentsMeta.CTC ||
                this.dateDeadline != mailPaymentsMeta.dateDeadline ||
                this.dateDeadlineDiscount != mailPaymentsMeta.dateDeadlineDiscount ||
                this.doneDate != mailPaymentsMeta.doneDate ||
                this.dateViolation != mailPaymentsMeta.dateViolation ||
                this.photos != mailPaymentsMeta.photos ||
                this.latitude != mailPaymentsMeta.latitude ||
                this.longitude != mailPaymentsMeta.longitude ||
                this.carNumber != mailPaymentsMeta.carNumber ||
                this.driverLicense != mailPaymentsMeta.driverLicense ||
                this.receiptData != mailPaymentsMeta.receiptData) {
                return false
            }
            return true
        }
        return false
    }

    /**
     * Builds the hash with the usual 31-multiplier fold, taking fields in the same order as
     * equals, so any two equal records hash alike. Int overflow simply wraps around. For example,
     * if type hashes to h and skin hashes to s, the value after the second step is 31*h + s.
     */
    override fun hashCode(): Int {
        var result = this.type.hashCode()
        result = 31 * result + this.skin.hashCode()
        // Maps show to 1 for true and 0 for false, so a running value r becomes 31*r + 1 or 31*r.
        result = 31 * result + if (this.show) 1 else 0
        result = 31 * result + this.status.hashCode()
        result = 31 * result + this.merchantId.hashCode()
        result = 31 * result + this.paymentURL.hashCode()
        // Each nullable field adds 0 when it is null. Because the properties are vals, the null
        // check smart-casts them for the hashCode call.
        result = 31 * result + if (this.detailedURL != null) this.detailedURL.hashCode() else 0
        result = 31 * result + if (this.amount != null) this.amount.hashCode() else 0
        result = 31 * result + if (this.receiver != null) this.receiver.hashCode() else 0
        result = 31 * result + if (this.currency != null) this.currency.hashCode() else 0
        result = 31 * result + if (this.description != null) this.description.hashCode() else 0
        result = 31 * result + if (this.address != null) this.address.hashCode() else 0
        result = 31 * result + if (this.remains != null) this.remains.hashCode() else 0
        result = 31 * result + if (this.total != null) this.total.hashCode() else 0
        result = 31 * result + if (this.phone != null) this.phone.hashCode() else 0
        result = 31 * result + if (this.period != null) this.period.hashCode() else 0
        result = 31 * result + if (this.payer != null) this.payer.hashCode() else 0
        result = 31 * result + if (this.previewImage != null) this.previewImage.hashCode() else 0
        result = 31 * result + if (this.linkReceipt != null) this.linkReceipt.hashCode() else 0
        result = 31 * result + if (this.linkReceiptPaid != null) this.linkReceiptPaid.hashCode() else 0
        result = 31 * result + if (this.attachId != null) this.attachId.hashCode() else 0
        result = 31 * result + if (this.provider != null) this.provider.hashCode() else 0
        result = 31 * result + if (this.providerLogo != null) this.providerLogo.hashCode() else 0
        result = 31 * result + if (this.rechargeThreshold != null) this.rechargeThreshold.hashCode() else 0
        result = 31 * result + if (this.amountWithDiscount != null) this.amountWithDiscount.hashCode() else 0
        result = 31 * result + if (this.articleKoapDescription != null) this.articleKoapDescription.hashCode() else 0
        result = 31 * result + if (this.violationPlace != null) this.violationPlace.hashCode() else 0
        result = 31 * result + if (this.CTC != null) this.CTC.hashCode() else 0
        result = 31 * result + if (this.dateDeadline != null) this.dateDeadline.hashCode() else 0
        result = 31 * result + if (this.dateDeadlineDiscount != null) this.dateDeadlineDiscount.hashCode() else 0
        result = 31 * result + if (this.doneDate != null) this.doneDate.hashCode() else 0
        result = 31 * result + if (this.dateViolation != null) this.dateViolation.hashCode() else 0
        // A List hash depends on element order, which matches the order-sensitive photos
        // comparison in equals.
        result = 31 * result + this.photos.hashCode()
        result = 31 * result + if (this.latitude != null) this.latitude.hashCode() else 0
        result = 31 * result + if (this.longitude != null) this.longitude.hashCode() else 0
        result = 31 * result + if (this.carNumber != null) this.carNumber.hashCode() else 0
        result = 31 * result + if (this.driverLicense != null) this.driverLicense.hashCode() else 0
        // A Map hash is the sum of its entry hashes, so it ignores insertion order, just as Map
        // equality does.
        result = 31 * result + this.receiptData.hashCode()
        return result
    }

    /**
     * Concatenates name=value pairs for every property, and a null prints as "null". The output
     * includes the private remains and total as well as values such as phone, payer, carNumber and
     * driverLicense.
     */
    override fun toString(): String {
        return "MailPaymentsMeta(" +
            "type=" +
            this.type +
            ", skin=" +
            this.skin +
            ", show=" +
            this.show +
            ", status=" +
            this.status +
            ", merchantId=" +
            this.merchantId +
            ", paymentURL=" +
            this.paymentURL +
            ", detailedURL=" +
            this.detailedURL +
            ", amount=" +
            this.amount +
            ", receiver=" +
            this.receiver +
            ", currency=" +
            this.currency +
            ", description=" +
            this.description +
            ", address=" +
            this.address +
            ", remains=" +
            this.remains +
            ", total=" +
            this.total +
            ", phone=" +
            this.phone +
            ", period=" +
            this.period +
            ", payer=" +
            this.payer +
            ", previewImage=" +
            this.previewImage +
            ", linkReceipt=" +
            this.linkReceipt +
            ", linkReceiptPaid=" +
            this.linkReceiptPaid +
            ", attachId=" +
            this.attachId +
            ", provider=" +
            this.provider +
            ", providerLogo=" +
            this.providerLogo +
            ", rechargeThreshold=" +
            this.rechargeThreshold +
            ", amountWithDiscount=" +
            this.amountWithDiscount +
            ", articleKoapDescription=" +
            this.articleKoapDescription +
            ", violationPlace=" +
            this.violationPlace +
            ", CTC=" +
            this.CTC +
            ", dateDeadline=" +
            this.dateDeadline +
            ", dateDeadlineDiscount=" +
            this.dateDeadlineDiscount +
            ", doneDate=" +
            this.doneDate +
            ", dateViolation=" +
            this.dateViolation +
            ", photos=" +
            this.photos +
            ", latitude=" +
            this.latitude +
            ", longitude=" +
            this.longitude +
            ", carNumber=" +
            this.carNumber +
            ", driverLicense=" +
            this.driverLicense +
            ", receiptData=" +
            this.receiptData +
            ')'.toString()
    }

    /**
     * The payment state. toJsonValue gives the lowercase string form of each constant.
     */
    enum class Status {
        DEFAULT,
        SUCCESS,
        AWAITING,
        ERROR;

        fun toJsonValue(): String {
            // The when has no else branch because it covers every constant, so adding a constant
            // without a branch here will not compile.
            return when (this) {
                MailPaymentsMeta.Status.DEFAULT -> "default"
                MailPaymentsMeta.Status.SUCCESS -> "success"
                MailPaymentsMeta.Status.AWAITING -> "awaiting"
                MailPaymentsMeta.Status.ERROR -> "error"
            }
        }

        companion object {

            /**
             * Scans values() and compares case-insensitively, so "SUCCESS" and "Success" both give
             * SUCCESS. Any string that matches nothing also gives DEFAULT, so a caller cannot tell
             * "default" apart from an unknown value.
             */
            @JvmStatic
            fun fromJsonValue(jsonValue: String): MailPaymentsMeta.Status {
                for (value in values()) {
                    if (value.toJsonValue().equals(jsonValue, ignoreCase = true)) {
                        return value
                    }
                }
                return MailPaymentsMeta.Status.DEFAULT
            }
        }
    }

    enum class Type {
        MAILRU_BILL,
        ORDER,
        INVOICE;

        fun toJsonValue(): String {
            return when (this) {
                MailPaymentsMeta.Type.MAILRU_BILL -> "MailRuBill"
                MailPaymentsMeta.Type.ORDER -> "Order"
                MailPaymentsMeta.Type.INVOICE -> "Invoice"
            }
        }

        companion object {

            /**
             * The comparison is case-insensitive, so "order" gives ORDER. It returns null when
             * nothing matches, and filterKnownTypes uses that null to drop the object.
             */
            @JvmStatic
            fun fromJsonValue(jsonValue: String): MailPaymentsMeta.Type? {
                for (value in values()) {
                    if (value.toJsonValue().equals(jsonValue, ignoreCase = true)) {
                        return value
                    }
                }
                return null
            }
        }
    }

    companion object {

        class Builder {

            private var skin: String = ""
            private var status: Status = MailPaymentsMeta.Status.DEFAULT
            private var merchantId: String = ""
            private var paymentUrl: String = ""
            private var detailedUrl: String = ""
            private var amount: String = ""
            private var photos: MutableList<String> = ArrayList()
            private var receiptData: LinkedHashMap<String, String> = LinkedHashMap()
        }
    }
}
