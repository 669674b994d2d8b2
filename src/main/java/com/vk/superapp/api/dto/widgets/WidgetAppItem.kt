/*
 * Holds one app entry of a widget, parsed from JSON by parse or restored from a Parcel;
 * writeToParcel and the parcel constructor share one field order.
 */
package com.vk.superapp.api.dto.widgets

import android.os.Parcel
import android.os.Parcelable
import com.vk.superapp.api.dto.app.WebImage
import org.json.JSONObject

data class WidgetAppItem(
    val title: String,
    val badge: String?,
    val appId: Int,
    val image: WebImage
) : Parcelable {

    /**
     * The image is asserted non-null, so a parcel without one throws; badge alone may be null.
     */
    constructor(parcel: Parcel) : this(
        parcel.readString()!!,
        parcel.readString(),
        parcel.readInt(),
        parcel.readParcelable<WebImage>(WebImage::class.java.classLoader)!!
    )

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(title)
        parcel.writeString(badge)
        parcel.writeInt(appId)
        parcel.writeParcelable(image, flags)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<WidgetAppItem> {

        /**
         * Missing keys never give null here: title and badge become empty strings and appId
         * becomes 0. That means badge is null only when the item is built from a parcel or
         * directly.
         */
        fun parse(json: JSONObject): WidgetAppItem {
            val title = json.optString("title")
            val badge = json.optString("badge_text")
            val appId = json.optInt("app_id")
            val image = WebImage.parse(json.optJSONArray("images"))

            return WidgetAppItem(title, badge, appId, image)
        }

        override fun createFromParcel(parcel: Parcel): WidgetAppItem {
            return WidgetAppItem(parcel)
        }

        override fun newArray(size: Int): Array<WidgetAppItem?> {
            return arrayOfNulls(size)
        }
    }
}
