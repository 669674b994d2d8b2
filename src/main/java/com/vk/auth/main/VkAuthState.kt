/*
 * Builds the parameters of a token request in one of several grant modes through companion
 * factories, and writes them into a Uri.Builder as query parameters. The state is an
 * insertion-ordered string map plus an access token and a secret, which only parcel restore
 * assigns. Parcelling writes the token, the secret, the map size and then each key/value pair, and
 * the creator reads them back in the same order.
 */
package com.vk.auth.main

import android.net.Uri
import android.os.Parcel
import android.os.Parcelable

import com.vk.auth.api.models.AuthCredentials

class VkAuthState private constructor() : Parcelable {
    private val params = mutableMapOf<String, String>()
    var accessToken: String? = null; private set
    var secret: String? = null; private set

    /**
     * Appends every stored pair in insertion order; calling this twice on one builder adds each
     * pair twice.
     */
    fun fillUri(uriBuilder: Uri.Builder) {
        params.forEach { (key, value) -> uriBuilder.appendQueryParameter(key, value) }
    }

    /**
     * Null unless a non-empty username is stored. forDirectAuth and forExtendSid store no
     * password, so their credentials carry a null one.
     */
    val authCredentials: AuthCredentials? get() = params["username"]?.takeIf { it.isNotEmpty() }?.let {
        AuthCredentials(it, params["password"])
    }

    /**
     * Changes and returns this same state, so calls can be chained; setting a key again overwrites
     * its value.
     */
    fun setCode(code: String) = apply { params["code"] = code }

    fun setLibverifyToken(session: String, token: String) = apply {
        params["validate_session"] = session
        params["validate_token"] = token
    }

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeString(accessToken)
        dest.writeString(secret)
        dest.writeInt(params.size)
        params.forEach {
            dest.writeString(it.key)
            dest.writeString(it.value)
        }
    }

    override fun describeContents(): Int = 0

    companion object {
        fun byExternalOAuthService(
            requestedService: String,
            restoredServiceSid: String,
            oauthAppId: String,
            oauthRedirectUri: String,
            oauthVerifier: String? = null
        ) = VkAuthState().apply {
            params["grant_type"] = "vk_external_auth"
            params["vk_service"] = requestedService
            params["vk_external_code"] = restoredServiceSid
            params["vk_external_client_id"] = oauthAppId
            params["vk_external_redirect_uri"] = oauthRedirectUri
            oauthVerifier?.let { params["code_verifier"] = it }
            params["2fa_supported"] = "1"
        }

        fun byExternalService(service: String, token: String) = VkAuthState().apply {
            params["grant_type"] = "vk_external_auth"
            params["vk_service"] = service
            params["vk_external_token"] = token
            params["2fa_supported"] = "1"
        }

        /**
         * A non-null sid switches the grant from plain password to phone confirmation and adds the
         * sid. For example, sid "abc" gives grant_type phone_confirmation_sid and sid abc.
         */
        fun byUsernamePassword(username: String, password: String, sid: String?) = VkAuthState().apply {
            if (sid == null) {
                params["grant_type"] = "password"
            } else {
                params["grant_type"] = "phone_confirmation_sid"
                params["sid"] = sid
            }
            params["username"] = username
            params["password"] = password
            params["2fa_supported"] = "1"
        }

        fun forDirectAuth(sid: String, username: String) = VkAuthState().apply {
            params["grant_type"] = "phone_confirmation_sid"
            params["sid"] = sid
            params["username"] = username
        }

        fun forExtendSid(sid: String, username: String, csrfHash: String) = VkAuthState().apply {
            params["grant_type"] = "extend_sid"
            params["sid"] = sid
            params["username"] = username
            params["hash"] = csrfHash
        }

        @JvmField
        val CREATOR = object : Parcelable.Creator<VkAuthState> {
            override fun createFromParcel(source: Parcel) = VkAuthState().apply {
                accessToken = source.readString()
                secret = source.readString()
                repeat(source.readInt()) {
                    // The !! expects non-null strings, which holds for data written by
                    // writeToParcel because map keys and values are non-null.
                    params[source.readString()!!] = source.readString()!!
                }
            }

            override fun newArray(size: Int): Array<VkAuthState?> = arrayOfNulls(size)
        }
    }
}
