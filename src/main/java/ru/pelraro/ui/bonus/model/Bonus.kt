/*
 * Holds one bonus offer: its texts, image URL, promo code, partner, validity dates and discount.
 * Parceling writes the fields in a fixed order and the secondary constructor reads them back in
 * that same order. The two dates travel as epoch milliseconds, and the nested PromoCode and
 * Partner are written as parcelables.
 */
package ru.pelraro.ui.bonus.model

import android.os.Parcel
import android.os.Parcelable

import java.util.Date

data class Bonus(
        val shortDescription: String,
        val longDescription: String,
        val promoImageUrl: String,
        val promoCode: PromoCode,
        val partner: Partner,
        val dateFrom: Date,
        val dateTo: Date,
        val discount: String
) : Parcelable {
    /**
     * The reads must mirror writeToParcel field for field, and each !! throws if a null string or
     * parcelable comes back.
     */
    constructor(parcel: Parcel) : this(
            parcel.readString()!!,
            parcel.readString()!!,
            parcel.readString()!!,
            parcel.readParcelable<PromoCode>(PromoCode::class.java.classLoader)!!,
            parcel.readParcelable<Partner>(Partner::class.java.classLoader)!!,
            Date(parcel.readLong()),
            Date(parcel.readLong()),
            parcel.readString()!!)

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(shortDescription)
        parcel.writeString(longDescription)
        parcel.writeString(promoImageUrl)
        parcel.writeParcelable(promoCode, 0)
        parcel.writeParcelable(partner, 0)
        parcel.writeLong(dateFrom.time)
        parcel.writeLong(dateTo.time)
        parcel.writeString(discount)
    }

    override fun describeContents(): Int = 0

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<Bonus> = object : Parcelable.Creator<Bonus> {
            override fun createFromParcel(parcel: Parcel): Bonus {
                return Bonus(parcel)
            }

            override fun newArray(size: Int): Array<Bonus?> {
                return arrayOfNulls(size)
            }
        }
    }
}
