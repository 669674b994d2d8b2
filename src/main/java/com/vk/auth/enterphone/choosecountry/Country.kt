/*
 * Moves a country between components as a Parcelable. writeToParcel writes the calling code, the
 * ISO code and the name in that order, and CREATOR reads them back in the same order.
 */
package com.vk.auth.enterphone.choosecountry

import android.os.Parcel
import android.os.Parcelable

/**
 * A country of a phone number: its calling code without "+", ISO code and name.
 */
data class Country(
    val code: String,
    val isoCode: String,
    val name: String
) : Parcelable {

    override fun describeContents(): Int = 0

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeString(code)
        dest.writeString(isoCode)
        dest.writeString(name)
    }

    companion object {
        /**
         * Russia, with calling code 7, is the default country.
         */
        @JvmField
        val DEFAULT = Country("7", "RU", "Russia")

        @JvmField
        val CREATOR = object : Parcelable.Creator<Country> {
            // A null in any of the three places throws on !!.
            override fun createFromParcel(source: Parcel) =
                Country(source.readString()!!, source.readString()!!, source.readString()!!)

            override fun newArray(size: Int) = arrayOfNulls<Country?>(size)
        }
    }
}
