/*
 * Carries a username and an optional password between Android components as a Parcelable.
 */
package com.vk.auth.api.models

import android.os.Parcel
import android.os.Parcelable

data class AuthCredentials(
        val username: String,
        val password: String?
) : Parcelable {

    override fun describeContents(): Int = 0

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeString(username)
        dest.writeString(password)
    }

    companion object {
        @JvmField
        val CREATOR = object : Parcelable.Creator<AuthCredentials> {
            // Fields are read in the order writeToParcel writes them, username first and password
            // second. The username must not come back null.
            override fun createFromParcel(source: Parcel) = AuthCredentials(
                    username = source.readString()!!,
                    password = source.readString()
                )

            override fun newArray(size: Int) = arrayOfNulls<AuthCredentials?>(size)
        }
    }
}
