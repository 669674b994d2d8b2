/*
 * Carries a promo code's id, code text and barcode image URL. Parceling writes a long and then two
 * strings. CREATOR reads them back in that same order.
 */
package ru.pelraro.ui.bonus.model

import android.os.Parcel
import android.os.Parcelable

data class PromoCode(
        val id: Long,
        val code: String,
        val barcodeUrl: String
) : Parcelable {

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeLong(id)
        parcel.writeString(code)
        parcel.writeString(barcodeUrl)
    }

    override fun describeContents(): Int = 0

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<PromoCode> = object : Parcelable.Creator<PromoCode> {
            override fun createFromParcel(parcel: Parcel): PromoCode {
                // The read order must match writeToParcel, and both strings throw if they are
                // null.
                return PromoCode(
                        parcel.readLong(),
                        parcel.readString()!!,
                        parcel.readString()!!)
            }

            override fun newArray(size: Int): Array<PromoCode?> {
                return arrayOfNulls(size)
            }
        }
    }
}
