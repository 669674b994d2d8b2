/*
 * Holds a weather widget's data, built from a server JSON object by parse or from a Parcel by the
 * secondary constructor, and written back out by writeToParcel. The companion is also the
 * Parcelable.Creator, so Android can rebuild instances passed between components. The parcel
 * constructor must read fields in the same order that writeToParcel writes them, from type through
 * webviewUrl.
 */
package com.vk.superapp.api.dto.widgets

import android.os.Parcel
import android.os.Parcelable
import com.vk.superapp.api.dto.app.WebImage
import org.json.JSONObject

data class SuperAppWidgetWeather(
    override val type: String,
    override val trackCode: String?,
    val title: String,
    val temperature: String,
    val description: String,
    val shortDescription: String,
    val shortDescriptionAdd: String,
    val image: WebImage,
    val appId: Int,
    val webviewUrl: String?
) : SuperAppWidget(type, trackCode) {

    /**
     * Each !! read throws if the parcel holds null at that position, so only trackCode and
     * webviewUrl may be absent.
     */
    constructor(parcel: Parcel) : this(
        parcel.readString()!!,
        parcel.readString(),
        parcel.readString()!!,
        parcel.readString()!!,
        parcel.readString()!!,
        parcel.readString()!!,
        parcel.readString()!!,
        parcel.readParcelable<WebImage>(WebImage::class.java.classLoader)!!,
        parcel.readInt(),
        parcel.readString()
    )

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        super.writeToParcel(parcel, flags)
        parcel.writeString(type)
        parcel.writeString(trackCode)
        parcel.writeString(title)
        parcel.writeString(temperature)
        parcel.writeString(description)
        parcel.writeString(shortDescription)
        parcel.writeString(shortDescriptionAdd)
        // The image is nested as a Parcelable, so the reader must pass WebImage's class loader to
        // get it back.
        parcel.writeParcelable(image, flags)
        parcel.writeInt(appId)
        parcel.writeString(webviewUrl)
    }

    override fun describeContents(): Int {
        return 0
    }

    /**
     * Naming the companion CREATOR exposes the static CREATOR field that Android looks up when
     * unparceling.
     */
    companion object CREATOR : Parcelable.Creator<SuperAppWidgetWeather> {
        fun parse(json: JSONObject): SuperAppWidgetWeather {
            // Only type is read from the top level; every other field, trackCode included, comes
            // from the nested "object".
            val type = json.optString("type")
            val jsonWidget = json.optJSONObject("object")

            // With no "object", the strings become empty, appId becomes -1, and webviewUrl and
            // trackCode become null. If "object" is present but a key is missing, optString gives
            // "" and optInt gives 0, so {"object":{}} yields appId 0 and webviewUrl "".
            val title = jsonWidget?.optString("title").orEmpty()
            val temperature = jsonWidget?.optString("temperature").orEmpty()
            val description = jsonWidget?.optString("main_description").orEmpty()
            val shortDescription = jsonWidget?.optString("short_description").orEmpty()
            val shortDescriptionAdd =
                jsonWidget?.optString("short_description_additional_value").orEmpty()
            val image = WebImage.parse(jsonWidget?.optJSONArray("images"))
            val appId = jsonWidget?.optInt("app_id") ?: -1
            val webviewUrl = jsonWidget?.optString("webview_url")
            val trackCode = jsonWidget?.optString("track_code")

            return SuperAppWidgetWeather(
                type = type,
                trackCode = trackCode,
                title = title,
                temperature = temperature,
                description = description,
                shortDescription = shortDescription,
                shortDescriptionAdd = shortDescriptionAdd,
                image = image,
                appId = appId,
                webviewUrl = webviewUrl
            )
        }

        override fun createFromParcel(parcel: Parcel): SuperAppWidgetWeather {
            return SuperAppWidgetWeather(parcel)
        }

        override fun newArray(size: Int): Array<SuperAppWidgetWeather?> {
            return arrayOfNulls(size)
        }
    }

}
