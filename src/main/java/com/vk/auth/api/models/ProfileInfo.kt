/*
 * Holds a user's names, two-factor flag and optional avatar URL, built from API JSON by parse or
 * restored from a Parcel. writeToParcel and CREATOR must keep the same field order: first name,
 * last name, 2FA flag as an int, then avatar.
 */
package com.vk.auth.api.models

import android.os.Parcel
import android.os.Parcelable
import org.json.JSONException
import org.json.JSONObject

/**
 * Base model class for general information
 * about current user
 */
data class ProfileInfo(
    /** User's first name */
    val firstName: String,

    /** User's last name */
    val lastName: String,

    /** If User is using double authentication */
    val has2FA: Boolean,

    /** URL of User's profile photo */
    val avatar: String?
) : Parcelable {

    /** User's full name - for example: "Vasily Pupkin" */
    val fullName: String = "$firstName $lastName"

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeString(firstName)
        dest.writeString(lastName)
        // The flag is stored as 1 or 0, and createFromParcel reads any nonzero int as true.
        dest.writeInt(if (has2FA) 1 else 0)
        dest.writeString(avatar)
    }

    override fun describeContents(): Int = 0

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<ProfileInfo> = object : Parcelable.Creator<ProfileInfo> {
            override fun createFromParcel(source: Parcel): ProfileInfo {
                // The assertion holds because writeToParcel writes the non-null name fields.
                val firstName = source.readString()!!
                val lastName = source.readString()!!
                val has2FA = source.readInt() != 0
                val avatar = source.readString()
                return ProfileInfo(firstName, lastName, has2FA, avatar)
            }

            override fun newArray(size: Int): Array<ProfileInfo?> = arrayOfNulls(size)
        }

        @Throws(JSONException::class)
        fun parse(json: JSONObject): ProfileInfo {
            // first_name is the only required key, so getString throws JSONException if it is
            // absent.
            val firstName = json.getString("first_name")
            // A missing last_name gives an empty string, so fullName for "Vasily" becomes "Vasily
            // " with a trailing space.
            val lastName = json.optString("last_name")
            val has2FA = json.optBoolean("has_2fa")
            // The null fallback leaves avatar null rather than empty when photo_200 is missing.
            val avatar = json.optString("photo_200", null)

            return ProfileInfo(firstName, lastName, has2FA, avatar)
        }
    }

}
