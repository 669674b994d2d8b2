/*
 * Carries the outcome of a sign-in between Android components as a Parcelable. writeToParcel
 * writes every field in a fixed order, and CREATOR reads them back in that same order, so the two
 * must change together. The secondary constructor and userId serve callers that have only a user
 * id and the web-view tokens.
 */
package com.vk.auth.api.models

import android.os.Parcel
import android.os.Parcelable

/**
 * The tokens and user of a finished VK Connect sign-in. expiresIn and webviewExpired are in
 * milliseconds.
 */
data class AuthResult(
    val accessToken: String,
    val secret: String?,
    val uid: Int,
    val httpsRequired: Boolean = false,
    val expiresIn: Int = 0,
    val trustedHash: String? = null,
    val authCredentials: AuthCredentials? = null,
    val webviewAccessToken: String = "",
    val webviewRefreshToken: String = "",
    val webviewExpired: Int = 0
) : Parcelable {

    /**
     * This constructor always sets httpsRequired to false and leaves trustedHash and
     * authCredentials null.
     */
    constructor(
        accessToken: String,
        secret: String?,
        userId: Int,
        expiresIn: Int,
        webviewAccessToken: String,
        webviewRefreshToken: String,
        webviewExpired: Int
    ) : this(accessToken, secret, userId, false, expiresIn, null, null, webviewAccessToken, webviewRefreshToken, webviewExpired)

    val userId: Int
        get() = uid

    override fun describeContents(): Int = 0

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeString(accessToken)
        dest.writeString(secret)
        dest.writeInt(uid)
        // The boolean travels as an int, and createFromParcel reads only 1 as true.
        dest.writeInt(if (httpsRequired) 1 else 0)
        dest.writeInt(expiresIn)
        dest.writeString(trustedHash)
        // authCredentials may be null; it is read back with the class loader of AuthCredentials.
        dest.writeParcelable(authCredentials, flags)
        dest.writeString(webviewAccessToken)
        dest.writeString(webviewRefreshToken)
        dest.writeInt(webviewExpired)
    }

    companion object {
        @JvmField
        val CREATOR = object : Parcelable.Creator<AuthResult> {
            // accessToken and both web-view tokens are non-null here, so a parcel holding null in
            // any of those places throws on !!.
            override fun createFromParcel(source: Parcel) = AuthResult(
                accessToken = source.readString()!!,
                secret = source.readString(),
                uid = source.readInt(),
                httpsRequired = source.readInt() == 1,
                expiresIn = source.readInt(),
                trustedHash = source.readString(),
                authCredentials = source.readParcelable(AuthCredentials::class.java.classLoader),
                webviewAccessToken = source.readString()!!,
                webviewRefreshToken = source.readString()!!,
                webviewExpired = source.readInt()
            )

            override fun newArray(size: Int) = arrayOfNulls<AuthResult?>(size)
        }
    }
}
