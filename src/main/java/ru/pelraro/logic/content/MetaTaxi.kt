/*
 * Holds three taxi strings as a value that Android can pass in a Parcel and Java can serialize.
 * The parcel constructor must read the strings in the same order that writeToParcel writes them.
 */
package ru.pelraro.logic.content

import android.os.Parcel
import android.os.Parcelable

import java.io.Serializable

data class MetaTaxi(val readableAddress: String, val locale: String, val dateStr: String) : Parcelable, Serializable {

    /**
     * Reads the strings in write order: address, locale, then date. The !! throws
     * NullPointerException if the parcel holds a null string.
     */
    constructor(parcel: Parcel) : this(
            parcel.readString()!!,
            parcel.readString()!!,
            parcel.readString()!!) {
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(readableAddress)
        parcel.writeString(locale)
        parcel.writeString(dateStr)
    }

    /**
     * Returns 0 because the parcel carries no file descriptors.
     */
    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<MetaTaxi> {
        override fun createFromParcel(parcel: Parcel): MetaTaxi {
            return MetaTaxi(parcel)
        }

        override fun newArray(size: Int): Array<MetaTaxi?> {
            return arrayOfNulls(size)
        }
    }
}
