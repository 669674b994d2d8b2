/*
 * Holds one image variant's url and pixel size and moves it across Android Parcels, with CREATOR
 * rebuilding it through the Parcel constructor.
 */
package com.vk.superapp.api.dto.app

import android.os.Parcel
import android.os.Parcelable

/**
 * One size of an image: its address and its size in pixels.
 */
data class WebImageSize(val url: String, val width: Int, val height: Int) : Parcelable {

    /**
     * The reads must keep the order writeToParcel writes in, and a null url string makes the !!
     * throw NullPointerException.
     */
    constructor(parcel: Parcel) : this(parcel.readString()!!, parcel.readInt(), parcel.readInt())

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(url)
        parcel.writeInt(width)
        parcel.writeInt(height)
    }

    override fun describeContents(): Int = 0

    companion object CREATOR : Parcelable.Creator<WebImageSize> {
        override fun createFromParcel(parcel: Parcel) = WebImageSize(parcel)

        override fun newArray(size: Int): Array<WebImageSize?> = arrayOfNulls(size)
    }
}
