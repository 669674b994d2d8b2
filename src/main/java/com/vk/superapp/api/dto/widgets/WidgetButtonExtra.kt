/*
 * Carries a widget button's app id, title and optional webview URL, built from JSON by parse or
 * from a Parcel, and written back in the int, string, string order that the Parcel constructor
 * reads.
 */
package com.vk.superapp.api.dto.widgets

import android.os.Parcel
import android.os.Parcelable
import org.json.JSONObject

data class WidgetButtonExtra(
    val appId: Int,
    val title: String,
    val webviewUrl: String?
) : Parcelable {

    constructor(parcel: Parcel) : this(parcel.readInt(), parcel.readString()!!, parcel.readString())

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeInt(appId)
        parcel.writeString(title)
        parcel.writeString(webviewUrl)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<WidgetButtonExtra> {

        fun parse(json: JSONObject): WidgetButtonExtra {
            // getInt and getString throw when their key is missing, so app_id and title are
            // required.
            val appId = json.getInt("app_id")
            val title = json.getString("title")
            // optString gives an empty string for a missing key, so this path never sets
            // webviewUrl to null.
            val webviewUrl = json.optString("webview_url")

            return WidgetButtonExtra(appId, title, webviewUrl)
        }


        override fun createFromParcel(parcel: Parcel): WidgetButtonExtra {
            return WidgetButtonExtra(parcel)
        }

        override fun newArray(size: Int): Array<WidgetButtonExtra?> {
            return arrayOfNulls(size)
        }
    }
}
