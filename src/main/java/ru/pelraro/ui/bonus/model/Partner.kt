/*
 * Describes a bonus partner by logo URL, shop list and title. It parcels these as a string, a
 * typed list of Shop and a string, and CREATOR reads them back in that order.
 */
package ru.pelraro.ui.bonus.model

import android.os.Parcel
import android.os.Parcelable

data class Partner(
        val logoUrl: String,
        val shops: List<Shop>,
        val title: String
) : Parcelable {

    /**
     * An alias for title with no state of its own, so it is not parcelled.
     */
    val name: String get() = title

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(logoUrl)
        parcel.writeTypedList(shops)
        parcel.writeString(title)
    }

    override fun describeContents(): Int = 0

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<Partner> = object : Parcelable.Creator<Partner> {
            override fun createFromParcel(parcel: Parcel): Partner {
                return Partner(
                        parcel.readString()!!,
                        mutableListOf<Shop>().apply {
                            parcel.readTypedList(this, Shop.CREATOR)
                        },
                        parcel.readString()!!)
            }

            override fun newArray(size: Int): Array<Partner?> {
                return arrayOfNulls(size)
            }
        }
    }
}
