/*
 * Holds one contact's email address and display name and carries them through Android Parcels.
 * writeToParcel and the Parcel constructor use the same field order, email first and display name
 * second, which the CREATOR relies on.
 */
package ru.pelraro.ui.popup.email

import android.os.Parcel
import android.os.Parcelable

data class ContactModel(
    val email: String,
    val displayName: String
): Parcelable {

    companion object CREATOR : Parcelable.Creator<ContactModel> {
        override fun createFromParcel(parcel: Parcel): ContactModel {
            return ContactModel(parcel)
        }

        override fun newArray(size: Int): Array<ContactModel?> {
            return arrayOfNulls(size)
        }
    }

    /**
     * Reads the fields in the order writeToParcel wrote them, and a null string becomes empty.
     */
    constructor(parcel: Parcel) : this(
        parcel.readString() ?: "",
        parcel.readString() ?: ""
    )

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        with (parcel) {
            writeString(email)
            writeString(displayName)
        }
    }

    override fun describeContents(): Int {
        return 0
    }
}
