/*
 * Parcelable pair of an optional Point and an AvatarsSize. The parcel constructor reads the fields
 * in the same order that writeToParcel writes them.
 */
package ru.pelraro.ui.fragments.tutorial

import android.graphics.Point
import android.os.Parcel
import android.os.Parcelable

data class AvatarParams(val location: Point?, val avatarsSize: AvatarsSize) : Parcelable {
    /**
     * location may be null, since writeParcelable stores null and readParcelable returns it.
     * avatarsSize travels as a Serializable enum and is cast back.
     */
    constructor(parcel: Parcel) : this(
            parcel.readParcelable(Point::class.java.classLoader),
            parcel.readSerializable() as AvatarsSize) {
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        with(parcel) {
            writeParcelable(location, flags)
            writeSerializable(avatarsSize)
        }
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<AvatarParams> {
        override fun createFromParcel(parcel: Parcel): AvatarParams {
            return AvatarParams(parcel)
        }

        override fun newArray(size: Int): Array<AvatarParams?> {
            return arrayOfNulls(size)
        }
    }

}
