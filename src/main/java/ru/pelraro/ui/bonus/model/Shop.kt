/*
 * Bundles a shop's short address, long address and hours into a Parcelable value. The Parcel is
 * written by writeToParcel and read back by CREATOR, field by field in the same order.
 */
package ru.pelraro.ui.bonus.model

import android.os.Parcel
import android.os.Parcelable

data class Shop(
    val shortAddress: String,
    val longAddress: String,
    val hours: String
) : Parcelable {

    companion object {
        @JvmField
        val CREATOR = object : Parcelable.Creator<Shop> {

            // Reads the three strings in the order writeToParcel writes them. The !! throws if any
            // of them reads back as null.
            private fun readShop(parcel: Parcel) = Shop(
                shortAddress = parcel.readString()!!, longAddress = parcel.readString()!!,
                hours = parcel.readString()!!
            )

            override fun createFromParcel(parcel: Parcel) = readShop(parcel)

            override fun newArray(size: Int) = arrayOfNulls<Shop>(size)
        }
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        with(parcel) {
            writeString(shortAddress)
            writeString(longAddress)
            writeString(hours)
        }
    }

    override fun describeContents() = 0
}
