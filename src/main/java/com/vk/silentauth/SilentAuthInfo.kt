/*
 * Carries one silent-auth user across process or component boundaries as a Parcelable. A Parcel
 * holds values by position only, so writeToParcel and CREATOR.createFromParcel must keep the same
 * field order and types.
 */
package com.vk.silentauth

import android.os.Parcel
import android.os.Parcelable

/**
 * A VK user signed in on this device by another app, offered for sign-in without a password.
 * secondaryAuth names the service (VkSecondaryAuth) the user came from, 0 for VK itself.
 */
data class SilentAuthInfo(
    val userId: Int,
    val uuid: String,
    val token: String,
    val expireTime: Long,
    val firstName: String,
    val photo50: String?,
    val photo100: String?,
    val photo200: String?,
    val lastName: String,
    val phone: String?,
    val serviceInfo: String?,
    val secondaryAuth: Int = 0
) : Parcelable {

    override fun describeContents(): Int = 0

    /**
     * Writes all twelve fields in constructor order. A new field must be added here and at the
     * same position in createFromParcel.
     */
    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeInt(userId)
        dest.writeString(uuid)
        dest.writeString(token)
        dest.writeLong(expireTime)
        dest.writeString(firstName)
        dest.writeString(photo50)
        dest.writeString(photo100)
        dest.writeString(photo200)
        dest.writeString(lastName)
        dest.writeString(phone)
        dest.writeString(serviceInfo)
        dest.writeInt(secondaryAuth)
    }

    companion object {
        @JvmField
        val CREATOR = object : Parcelable.Creator<SilentAuthInfo> {
            // Reads back in write order. uuid, token, firstName and lastName are asserted
            // non-null, so a parcel with null in any of those slots throws instead of building the
            // object.
            override fun createFromParcel(source: Parcel) = SilentAuthInfo(
                source.readInt(), source.readString()!!, source.readString()!!, source.readLong(),
                source.readString()!!, source.readString(), source.readString(), source.readString(),
                source.readString()!!, source.readString(), source.readString(), source.readInt()
            )

            override fun newArray(size: Int) = arrayOfNulls<SilentAuthInfo?>(size)
        }
    }
}
