/*
 * Holds one catalog app, built either from server JSON through CREATOR.parse or from a Parcel. The
 * Parcel constructor and writeToParcel must agree field by field in order. isFavorite travels as
 * the int 1 or 0, and the icon travels as a nested WebImage parcelable.
 */
package com.vk.superapp.api.dto.app

import android.os.Parcel
import android.os.Parcelable
import org.json.JSONObject

/**
 * A mini-app or game of the catalog: what it is called, its icon, where its page is and how the
 * user has it.
 */
data class WebApiApplication(
    val id: Long,
    val title: String,
    val icon: WebImage,
    val type: String,
    val webViewUrl: String?,
    val communityId: Long,
    val isFavorite: Boolean
) : Parcelable {

    /**
     * type is compared with the two constants, so any other string makes both isMiniApp and
     * isHtmlGame false.
     */
    val isMiniApp: Boolean get() = type == TYPE_MINI_APP

    val isHtmlGame: Boolean get() = type == TYPE_HTML_GAME

    /**
     * title, icon and type are asserted non-null, so a parcel lacking them throws; webViewUrl may
     * stay null. WebImage's class loader lets the nested parcelable be found.
     */
    constructor(parcel: Parcel) : this(
        parcel.readLong(),
        parcel.readString()!!,
        parcel.readParcelable<WebImage>(WebImage::class.java.classLoader)!!,
        parcel.readString()!!,
        parcel.readString(),
        parcel.readLong(),
        parcel.readInt() == 1
    )

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeLong(id)
        parcel.writeString(title)
        parcel.writeParcelable(icon, flags)
        parcel.writeString(type)
        parcel.writeString(webViewUrl)
        parcel.writeLong(communityId)
        parcel.writeInt(if (isFavorite) 1 else 0)
    }

    override fun describeContents(): Int = 0

    /**
     * Naming the companion CREATOR makes it the Parcelable creator, and it also hosts parse and
     * the type constants.
     */
    companion object CREATOR : Parcelable.Creator<WebApiApplication> {
        const val TYPE_MINI_APP = "mini_app"
        const val TYPE_HTML_GAME = "html5_game"

        /**
         * The icon is read from its icon_<width> keys.
         */
        fun parse(json: JSONObject) = WebApiApplication(
            id = json.getLong("id"),
            title = json.optString("title"),
            icon = WebImage.parse("icon_", json),
            type = json.optString("type"),
            webViewUrl = json.optString("webview_url").ifEmpty { null },
            communityId = json.optLong("author_owner_id"),
            isFavorite = json.optBoolean("is_favorite")
        )

        override fun createFromParcel(parcel: Parcel) = WebApiApplication(parcel)

        override fun newArray(size: Int): Array<WebApiApplication?> = arrayOfNulls(size)
    }
}
