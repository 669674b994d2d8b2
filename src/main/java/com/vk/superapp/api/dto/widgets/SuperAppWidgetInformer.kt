/*
 * Carries one informer widget (title, optional text, image, app id and target URLs) and moves it
 * between server JSON and an Android Parcel. parse reads type from the top level and all other
 * fields from the nested "object". The Parcel constructor and writeToParcel must keep one field
 * order so that an instance rebuilt through CREATOR matches the one written.
 */
package com.vk.superapp.api.dto.widgets

import android.os.Parcel
import android.os.Parcelable
import com.vk.superapp.api.dto.app.WebImage
import org.json.JSONObject

data class SuperAppWidgetInformer(
    override val type: String,
    override val trackCode: String?,
    val title: String,
    val description: String?,
    val image: WebImage?,
    val appId: Int,
    val webviewUrl: String?,
    val link: String?
) : SuperAppWidget(type, trackCode), Parcelable {

    /**
     * Reads fields in exactly the order writeToParcel writes them, and a null type or title throws
     * here.
     */
    constructor(parcel: Parcel) : this(
        parcel.readString()!!,
        parcel.readString(),
        parcel.readString()!!,
        parcel.readString(),
        parcel.readParcelable(WebImage::class.java.classLoader),
        parcel.readInt(),
        parcel.readString(),
        parcel.readString()
    )

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        super.writeToParcel(parcel, flags)
        with(parcel) {
            writeString(type)
            writeString(trackCode)
            writeString(title)
            writeString(description)
            writeParcelable(image, flags)
            writeInt(appId)
            writeString(webviewUrl)
            writeString(link)
        }
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<SuperAppWidgetInformer> {
        override fun createFromParcel(parcel: Parcel): SuperAppWidgetInformer {
            return SuperAppWidgetInformer(parcel)
        }

        override fun newArray(size: Int): Array<SuperAppWidgetInformer?> {
            return arrayOfNulls(size)
        }

        fun parse(json: JSONObject): SuperAppWidgetInformer {
            val type = json.optString("type")
            // getJSONObject and getString throw JSONException when their key is missing, so an
            // informer without "object" or "main_text" fails to parse.
            val objectInfo = json.getJSONObject("object")

            val title = objectInfo.getString("main_text") ?: ""
            // optString returns "" rather than null for a missing key, so description, webviewUrl,
            // link and trackCode come out empty, and appId falls back to 0.
            val description = objectInfo.optString("additional_text")
            val icon = objectInfo.optJSONArray("header_icon")
            val image = icon?.let { WebImage.parse(it) }

            val appId = objectInfo.optInt("app_id", 0)
            val webViewUrl = objectInfo.optString("webview_url")
            val link = objectInfo.optString("link")
            val trackCode = objectInfo.optString("track_code")

            return SuperAppWidgetInformer(type, trackCode, title, description, image, appId, webViewUrl, link)
        }
    }

}
